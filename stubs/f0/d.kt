// R8's name for Hilt's ApplicationContextModule (dagger.hilt.android.internal.modules).
package f0

import android.content.Context

/** The application module: it supplies the application Context ([b]) to the components. */
class d(@JvmField val b: Context)
