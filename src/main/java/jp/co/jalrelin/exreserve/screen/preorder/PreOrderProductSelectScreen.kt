/*
 * Adapts the reserve flow's product selection screen to pre-orders. It recognises its own page IDs
 * and replaces the action, so that the chosen seat option, the note and the fixed-seat flag go out
 * in a NewPreOrderApiRequest. The second identifier of that request depends on the page family and
 * on isSecondFlow().
 */
package jp.co.jalrelin.exreserve.screen.preorder

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.NewPreOrderApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

class PreOrderProductSelectScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository,
) : ProductSelectScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository,
        ): Screen {
            return PreOrderProductSelectScreen(page, localizeMessageRepository)
        }
    }

    fun isRswp210Screen(): Boolean {
        // A null page or pageId gives false.
        return page?.pageId in listOf("RSWP210A104", "RSWP210A124")
    }

    fun isRswp205Screen(): Boolean {
        return page?.pageId in listOf("RSWP205A104", "RSWP205A124")
    }

    override fun createAction(
        note: String?,
        selectedSeatOptionValue: String,
        isFixedSeat: Boolean,
        isHighlightSeat: Boolean,
    ): Action {
        // Any page not in the 205 list, including one that is in neither list, gets the 210
        // identifiers. isSecondFlow() then picks between the two strings of that branch.
        return Action(NewPreOrderApiRequest(
            page?.pageId,
            if (isRswp205Screen()) {
                if (isSecondFlow()) {
                    "RSWP205AIDA209"
                } else {
                    "RSWP205AIDA009"
                }
            } else {
                if (isSecondFlow()) {
                    "RSWP210AIDA209"
                } else {
                    "RSWP210AIDA009"
                }
            }
        ).apply {
            setY503Value(selectedSeatOptionValue)
            setY504Value(note)
            // Sends "1" only when the inherited seat-selection check passes and a fixed seat was
            // requested. For example, isFixedSeat true with seat selection unavailable still sends
            // "0".
            setY505Value(if (super.isSeatSelectionAvailable() && isFixedSeat) "1" else "0")
        })
    }

    override fun isLoginRequired(): Boolean = true
}
