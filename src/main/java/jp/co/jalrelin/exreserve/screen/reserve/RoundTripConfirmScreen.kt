/*
 * Turns a modify-reservation response into a terminal confirmation screen. The init block reads
 * the response's reserved-detail block once and copies from it four display flags and the messages
 * for its note. The two builders return modify requests that share the first code and differ only
 * in the second. Parser creates the screen from a parsed page.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * Construction fails when the page response is not a ModifyReserveApiResponse (ClassCastException
 * from the cast) or when its reservedDetailInformation is null (IllegalArgumentException), so a
 * built screen has all four flags set.
 */
class RoundTripConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    val repayDisplayFlag2: Boolean
    val repayDisplayFlag3: Boolean
    val changeDisplayFlag2: Boolean
    val changeDisplayFlag3: Boolean

    //往復分のお知らせ
    var noteMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(null)
        private set

    init {
        val details = (page.response as ModifyReserveApiResponse).reservedDetailInformation
            ?: throw IllegalArgumentException("reservedDetailInformation is null")
        // Only the exact value 1 gives true here, so 0 and 2 both give false; the change flags
        // below use toFlagBoolean instead.
        repayDisplayFlag2 = details.repayDisplayFlg2 == 1
        repayDisplayFlag3 = details.repayDisplayFlg3 == 1
        changeDisplayFlag2 = details.changeDisplayFlg2.toFlagBoolean()
        changeDisplayFlag3 = details.changeDisplayFlg3.toFlagBoolean()
        // The property initializer above runs first because it is declared before this block, and
        // this assignment replaces its result with the messages for the response's note.
        noteMessage = localizeMessageRepository.getMessagesByIds((page.response as ModifyReserveApiResponse).note)
    }

    override fun isTerminal(): Boolean = true

    fun createModifyAction019() = Action(
        ModifyReserveApiRequest(
            "RSWP230A104",
            "RSWP230AIDA019"
        ),
    )

    /**
     * Like createModifyAction019, this passes no second argument to Action.
     */
    fun createModifyAction018() = Action(
        ModifyReserveApiRequest(
            "RSWP230A104",
            "RSWP230AIDA018"
        ),
    )

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return RoundTripConfirmScreen(page, localizeMessageRepository)
        }
    }
}
