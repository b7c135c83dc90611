package common

import android.content.Context
import java.util.Locale

/** Gives a context whose resources use another language (tags such as "en", "es", "tl"). */
object LocaleHelper {
    fun wrapContext(context: Context, language: String): Context {
        val locale = Locale.forLanguageTag(language)
        Locale.setDefault(locale)
        val configuration = android.content.res.Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}
