package common

import java.util.Locale

/** The languages the app can be forced into (see MainActivity.applyForcedLanguage). */
object SupportedLocales {
    val locales: List<Locale> = listOf(
        Locale.ENGLISH,
        Locale("es"),
        Locale("es", "MX"),
        Locale("tl")
    )
}
