/*
 * Backs the completion page of IC card designation. It reads designationType once from the
 * rideICSpecifiedInfo of the ModifyReserveApiResponse, using code 0 when the block or the value is
 * missing. It offers one follow-up: a request on the current page id with ACTION_PAIR, which
 * applies the same card to the paired reservation.
 */
package jp.co.jalrelin.exreserve.screen.rideic

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.rideic.DesignationType
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 登録IC乗車券指定（完了画面）(RSWP270A104)
 */
class RideICSpecifiedCompleteScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Example: a response without rideICSpecifiedInfo gives DesignationType.fromCode(0); the cast
     * still throws for any other response type.
     */
    private val designationType: DesignationType = DesignationType.fromCode(
        (page.response as ModifyReserveApiResponse).rideICSpecifiedInfo?.designationType ?: 0
    )

    /**
     * Visible inside the module only; the value never changes after construction.
     */
    internal fun getDesignationType(): DesignationType = designationType

    /**
     * 往復の対の予約にも同じICを指定する
     */
    fun createPairAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_PAIR))

    class Parser : ScreenParser() {
        // Each parsed page yields a new screen.
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RideICSpecifiedCompleteScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action id of this page (not named elsewhere in the code)
        const val ACTION_PAIR = "RSWP270AIDA105"
    }
}
