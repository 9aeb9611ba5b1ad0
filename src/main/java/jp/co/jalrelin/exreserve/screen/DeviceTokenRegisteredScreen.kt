/*
 * Screen object for the page shown after device-token registration; its Parser builds it from a
 * ParsedPage, and it offers one action that sends a ModifyCustomerApiRequest.
 */
package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

/**
 * デバイストークン登録完了
 */
class DeviceTokenRegisteredScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * A new Action on each read, carrying RSWP350A220, the id this screen is registered under.
     */
    val iCDeviceTokenRegistered: Action
        get() = Action(ModifyCustomerApiRequest("RSWP350A220", "RSWP350AIDA901"), true)

    class Parser : ScreenParser() {
        public override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): DeviceTokenRegisteredScreen {
            return DeviceTokenRegisteredScreen(page, localizeMessageRepository)
        }
    }
}
