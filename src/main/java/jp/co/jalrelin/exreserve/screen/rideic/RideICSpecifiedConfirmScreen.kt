/*
 * Backs the confirm page of IC card designation. It holds no response data of its own.
 * createRegisterAction sends its request under the first two entries of
 * ApiRequestBase.RIDE_IC_REGISTER, not the current page id, and the nested Parser makes a new
 * screen for every parsed page.
 */
package jp.co.jalrelin.exreserve.screen.rideic

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 登録IC乗車券指定（確認画面）(RSWP270A102)
 */
class RideICSpecifiedConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * 指定する: the answer is the complete page or the specify page (ApiRequestBase.isA104Route).
     */
    fun createRegisterAction(): Action =
        Action(ModifyReserveApiRequest(ApiRequestBase.RIDE_IC_REGISTER[0], ApiRequestBase.RIDE_IC_REGISTER[1]))

    class Parser : ScreenParser() {
        // No response fields are read here, so this works for any response type.
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RideICSpecifiedConfirmScreen(page, localizeMessageRepository)
    }
}
