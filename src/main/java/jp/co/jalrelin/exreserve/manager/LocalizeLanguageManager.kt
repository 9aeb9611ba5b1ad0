/*
 * Chooses the app language from the default JVM locale: Japanese only when the language code
 * matches, otherwise English.
 */
package jp.co.jalrelin.exreserve.manager

import java.util.Locale

import jp.co.jalrelin.exreserve.localize.LocalizeLanguage

object LocalizeLanguageManager {

    /**
     * 優先言語の判定
     */
    fun detectLanguage(): LocalizeLanguage {
        val currentLocale = Locale.getDefault()

        // Only the language code is compared, so ja_JP gives JAPANESE and fr_FR gives ENGLISH.
        if (currentLocale.language == Locale.JAPANESE.language) {
            return LocalizeLanguage.JAPANESE
        }
        return LocalizeLanguage.ENGLISH
    }
}
