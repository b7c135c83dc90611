package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

/** Key under which the creation callback is looked up in the creation extras. */
public final class ViewModelKey implements CreationExtras.Key {
}
