package jp.co.jalrelin.exreserve.localize

/**
 * Translates the server's Japanese texts by exact match. The base map has no entries, so every text
 * stays as the server sent it.
 */
open class LocalizeMap {

    protected open val map: Map<String, String> = emptyMap()

    /**
     * Returns the translation of the text, or the text itself when the map has none.
     */
    fun convert(originalText: String): String = map[originalText] ?: originalText
}
