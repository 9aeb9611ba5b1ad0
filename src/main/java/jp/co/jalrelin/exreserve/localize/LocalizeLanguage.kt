package jp.co.jalrelin.exreserve.localize

import java.util.Locale

/**
 * The languages the app shows the server's texts in.
 *
 * [code] is the language as the config server's definition files name it (the type of their
 * language entries, e.g. in SP_APP_Messageinfo.xml), so it selects stored messages and products.
 * [locale] formats dates in the language.
 */
enum class LocalizeLanguage(val code: String, val locale: Locale) {
    JAPANESE("Japanese", Locale.JAPANESE),
    ENGLISH("English", Locale.ENGLISH)
}
