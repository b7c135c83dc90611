package f0

import android.content.Context

/** The application module: it supplies the application Context ([b]) to the components. */
class d(@JvmField val b: Context)
