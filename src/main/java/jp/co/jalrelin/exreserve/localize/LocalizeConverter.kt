/*
 * Translates text for the chosen language through a LocalizeMap built once, when the converter is
 * constructed; empty input is returned without consulting the map.
 */
package jp.co.jalrelin.exreserve.localize

import jp.co.jalrelin.exreserve.localize.generated.LocalizeEnMap

class LocalizeConverter(private val language: LocalizeLanguage) {

    private val map: LocalizeMap = createMap(language)

    private fun createMap(language: LocalizeLanguage): LocalizeMap {
        // ENGLISH gets the generated LocalizeEnMap; every other language, JAPANESE included, gets
        // a plain LocalizeMap.
        return when (language) {
            LocalizeLanguage.ENGLISH -> LocalizeEnMap()
            else -> LocalizeMap()
        }
    }

    fun translate(originalText: String): String {
        if (originalText.isEmpty()) return originalText
        return map.convert(originalText)
    }

    fun isNotJapanese(): Boolean {
        return this.language != LocalizeLanguage.JAPANESE
    }
}
