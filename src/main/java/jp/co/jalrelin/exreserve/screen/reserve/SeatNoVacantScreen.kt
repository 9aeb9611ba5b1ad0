/*
 * Builds the full-seat warning screen from a new-reservation response. The init block reads the
 * warning block, resolves its title and first message through the localization repository, and
 * converts the four button flags to booleans. The action builders read only isChangeFlow,
 * inherited from NormalScreen. In the change flow they build modify requests on RSWP240A401, and
 * otherwise they build new-reservation requests on RSWP200A401. createModifyAction110 is the
 * exception and builds a modify request in both flows. All fields are set once in init and are
 * read-only afterwards, and Parser is how a parsed page becomes this screen.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class SeatNoVacantScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    // メッセージ
    val titleMessage: LocalizeMessage
    val fullMessage: LocalizeMessage

    // 各種ボタン表示フラグ
    val freeSeatButtonFlag: Boolean
    val changeTrainButtonFlag: Boolean
    val seatTicketButtonFlag: Boolean
    val cancelButtonFlag: Boolean

    // isChangeFlow かつ全てのボタン表示フラグが 0 の場合 true
    val cancelOnly: Boolean

    /**
     * For example, when isChangeFlow is true and all four raw flags are 0, cancelOnly is true. If
     * cancelBtnFlg is set to 1, cancelOnly becomes false.
     */
    init {
        // This throws ClassCastException if the response is another type and
        // IllegalArgumentException if the warning block is null, so construction stops before any
        // field is set.
        val fullSeatWarning = (page.response as NewReserveApiResponse).fullSeatWarning
            ?: throw IllegalArgumentException("fullSeatWarning is null")
        titleMessage = localizeMessageRepository.getMessagesByIds(fullSeatWarning.funcTitle)
        fullMessage = localizeMessageRepository.getMessagesByIds(fullSeatWarning.fullMessage1)
        freeSeatButtonFlag = fullSeatWarning.freeSeatBtnFlg.toFlagBoolean()
        changeTrainButtonFlag = fullSeatWarning.changeTrainBtnFlg.toFlagBoolean()
        seatTicketButtonFlag = fullSeatWarning.seatTicketBtnFlg.toFlagBoolean()
        cancelButtonFlag = fullSeatWarning.cancelBtnFlg.toFlagBoolean()
        // Compares the raw flag values with 0 rather than reusing the converted button flags. It
        // is always false when isChangeFlow is false.
        cancelOnly = isChangeFlow &&
                fullSeatWarning.changeTrainBtnFlg == 0 &&
                fullSeatWarning.seatTicketBtnFlg == 0 &&
                fullSeatWarning.freeSeatBtnFlg == 0 &&
                fullSeatWarning.cancelBtnFlg == 0
    }

    /**
     * Always builds a modify request, whatever isChangeFlow is.
     */
    fun createModifyAction110() = Action(
        ModifyReserveApiRequest(
            "RSWP240A401",
            "RSWP240AIDA110",
        ),
        true
    )

    /**
     * When isChangeFlow is true, this builds a modify request on RSWP240A401. Otherwise it builds
     * a new-reservation request on RSWP200A401. The refresh and back actions follow the same
     * split.
     */
    fun createSeatTrainAction(): Action =
        if (isChangeFlow)
            Action(
                ModifyReserveApiRequest(
                    "RSWP240A401",
                    "RSWP240AIDA059",
                ),
                true
            )
        else
            Action(
                NewReserveApiRequest(
                    "RSWP200A401",
                    "RSWP200AIDA112",
                ),
                true
            )

    /**
     * This follows the same isChangeFlow split as createSeatTrainAction, with RSWP240AIDA058 in
     * the change flow and RSWP200AIDA089 otherwise; both branches pass true as the second Action
     * argument.
     */
    fun createSeatRefreshAction(): Action =
        if (isChangeFlow)
            Action(
                ModifyReserveApiRequest(
                    "RSWP240A401",
                    "RSWP240AIDA058",
                ),
                true
            )
        else
            Action(
                NewReserveApiRequest(
                    "RSWP200A401",
                    "RSWP200AIDA089",
                ),
                true
            )

    /**
     * Unlike the other builders in this class, neither branch passes a second argument to Action.
     */
    fun createBackAction(): Action =
        if (isChangeFlow)
            Action(
                ModifyReserveApiRequest(
                    "RSWP240A401",
                    "RSWP240AIDA060",
                )
            )
        else
            Action(
                NewReserveApiRequest(
                    "RSWP200A401",
                    "RSWP200AIDA090",
                )
            )

    /**
     * Each parse call builds a new screen, and any exception thrown by its init block propagates
     * out of parse.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return SeatNoVacantScreen(page, localizeMessageRepository)
        }
    }
}
