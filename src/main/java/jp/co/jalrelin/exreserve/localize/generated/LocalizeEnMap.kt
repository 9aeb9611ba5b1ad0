package jp.co.jalrelin.exreserve.localize.generated

import jp.co.jalrelin.exreserve.localize.LocalizeMap

/**
 * English texts for the server's Japanese ones, used by LocalizeConverter for ENGLISH.
 *
 * It holds no entries: nothing in the app names a text to translate, and the English (foreign) build
 * is dormant (Binary.currentBinary() is DOMESTIC_ANDROID), so every text stays as the server sent it.
 * Entries are pairs of the server's exact Japanese text and its English text.
 */
class LocalizeEnMap : LocalizeMap() {
    override val map: Map<String, String> = emptyMap()
}
