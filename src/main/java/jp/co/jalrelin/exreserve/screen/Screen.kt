/*
 * Serves as the base for every screen: it holds the parsed page and extracts pageKey from the
 * response's spApiUri at construction.
 */
package jp.co.jalrelin.exreserve.screen

import java.util.regex.Pattern

import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage

abstract class Screen protected constructor(val page: ParsedPage?) : Localizable {
    var pageKey: String? = null
        private set

    init {
        page?.response?.spApiUri?.let { spApiUri ->
            val matcher = Pattern.compile("/RSV_P/p([0-9a-zA-Z]+)/ClientServiceSp").matcher(spApiUri)
            // Only the first match counts; group 1 is the alphanumeric run after "/p", and pageKey
            // stays null without a match.
            if (matcher.find()) {
                pageKey = matcher.group(1)
            }
        }
    }

    /**
     * Subclasses override this to mark a screen as terminal.
     */
    open fun isTerminal(): Boolean {
        return false
    }
}
