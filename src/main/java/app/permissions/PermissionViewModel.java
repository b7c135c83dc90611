/*
 * Stateless ViewModel; HiltViewModelFactory maps it to switchingProvider23.
 */
package app.permissions;

import androidx.lifecycle.ViewModel;

public final class PermissionViewModel extends ViewModel {
}
