/*
 * Builds the SMS confirmation screen and works out the two-factor method from whichever of four
 * response types the page carries. The Parser only constructs the screen. The init block reads the
 * confirmation-number button control info and passes its notice type to
 * TwoFactorAuthenticationMethod.valueBy.
 */
package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.enums.TwoFactorAuthenticationMethod
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

class SmsAuthenticationScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {

        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ) = SmsAuthenticationScreen(page, localizeMessageRepository)
    }

    /**
     * Assigned once in init and never changed afterward.
     */
    val authenticationMethod: TwoFactorAuthenticationMethod

    init {
        // The four response types expose this info differently: a property on SignUpApiResponse
        // and getter methods on the other three. That is why each type is matched separately. Any
        // other response gives null, and then valueBy receives null as well.
        val confirmationNumberBtnCtrlInfo = when (val response = page.response) {
            is SignUpApiResponse -> response.confirmationNumberBtnCtrl
            is ModifyReserveApiResponse -> response.getConfirmationNumberBtnCtrl()
            is ModifyCustomerApiResponse -> response.getConfirmationNumberBtnCtrl()
            is ExternalIdLinkApiResponse -> response.getConfirmationNumberBtnCtrl()
            else -> null
        }
        authenticationMethod = TwoFactorAuthenticationMethod.valueBy(
            confirmationNumberBtnCtrlInfo?.confirmNumberNoticeType
        )
    }
}
