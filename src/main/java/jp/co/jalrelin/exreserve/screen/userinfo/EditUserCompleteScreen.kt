/*
 * Models the screen shown after a customer's details have been edited, and builds the follow-up
 * modify-customer actions. Its nested Parser constructs it from a parsed page. It offers a
 * finishing action and a device-token action that also reports which kind of app sent it.
 */
package jp.co.jalrelin.exreserve.screen.userinfo

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class EditUserCompleteScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): NormalScreen(page, localizeMessageRepository) {

    fun createFinishAction(): Action {
        // Unlike the device-token action, this one passes true as the second Action argument.
        return Action(ModifyCustomerApiRequest("RSWP350A103", "RSWP350AIDA901"), true)
    }

    fun createDeviceTokenAction(deviceToken: String): Action {
        return Action(ModifyCustomerApiRequest("RSWP350A103", "RSWP350AIDA220").apply {
            setDeviceToken(deviceToken)

            // 送信元アプリケーション区分を設定する
            val devTypNum = if (!Binary.isForeign) "2" else if (!Binary.isRide) "4" else "6"
            // The code is "2" when Binary.isForeign is false. Otherwise it is "4" when isRide is
            // false, and "6" otherwise; for example, a build where both flags are true sends "6".
            setAppType(devTypNum)
        })
    }

    class Parser: ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) = EditUserCompleteScreen(page, localizeMessageRepository)
    }
}
