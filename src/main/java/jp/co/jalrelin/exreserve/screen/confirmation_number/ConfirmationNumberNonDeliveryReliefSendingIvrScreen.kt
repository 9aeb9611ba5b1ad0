/*
 * Builds the actions for a relief screen that sends a confirmation number by IVR, and keeps no
 * state of its own beyond NormalScreen. The two default builders take no input. Every other
 * builder stores the given number with setCredentialNumber before wrapping the request in a new
 * Action. The request class picks the API family and three fixed string ids pick the operation, so
 * calls are independent and can come in any order.
 */
package jp.co.jalrelin.exreserve.screen.confirmation_number

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class ConfirmationNumberNonDeliveryReliefSendingIvrScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
): NormalScreen(page, localizeMessageRepository) {
    /**
     * Attaches no number. buildModifyReserveFormAction uses the same first two ids but the third
     * id "RSWP270AIDA839", and it carries the number.
     */
    fun buildDefaultModifyReserveAction(): Action {
        return Action(
            ModifyReserveApiRequest(
                "RSWP270Control",
                "RSWP270A829",
                "RSWP270AIDA845"
            )
        )
    }

    /**
     * Like the other default builder, this sets nothing on the request; its third id is
     * "RSWP100AIDA653", while buildAuthAction uses "RSWP100AIDA839".
     */
    fun buildDefaultAuthAction(): Action {
        return Action(
            AuthApiRequest(
                "RSWP100Control",
                "RSWP100A829",
                "RSWP100AIDA653"
            )
        )
    }

    /**
     * All three constants use ModifyCustomerApiRequest: EXPRESS_RESERVE and J_WEST send
     * "RSWP350AIDA839", and SMART_EX sends "RSWP350AIDA859". The when has no else, so a new
     * CredentialType constant breaks compilation until it is handled.
     */
    fun buildCredentialAction(number: String, credentialType: CredentialType): Action {
        return when (credentialType) {
            CredentialType.EXPRESS_RESERVE,
            CredentialType.J_WEST ->
                Action(
                    ModifyCustomerApiRequest(
                        "RSWP350Control",
                        "RSWP350A829",
                        "RSWP350AIDA839"
                    ).apply { setCredentialNumber(number) }
                )
            CredentialType.SMART_EX -> {
                Action(
                    ModifyCustomerApiRequest(
                        "RSWP350Control",
                        "RSWP350A829",
                        "RSWP350AIDA859"
                    ).apply { setCredentialNumber(number) }
                )
            }
        }
    }

    fun buildExternalIdLinkAction(number: String) =
        Action(
            ExternalIdLinkApiRequest(
                "RSWP380Control",
                "RSWP380A829",
                "RSWP380AIDA839"
            ).apply { setCredentialNumber(number) }
        )

    /**
     * Shares its third-id suffix with buildModifyReserveFormAction but uses the RSWP230 ids
     * instead of RSWP270, so the same number produces two different requests.
     */
    fun buildModifyReserveAction(number: String) =
        Action(
            ModifyReserveApiRequest(
                "RSWP230Control",
                "RSWP230A829",
                "RSWP230AIDA839"
            ).apply { setCredentialNumber(number) }
        )

    fun buildSignUpAction(number: String) =
        Action(
            SignUpApiRequest(
                "RSWP110Control",
                "RSWP110A829",
                "RSWP110AIDA829"
            ).apply { setCredentialNumber(number) }
        )

    fun buildModifyReserveFormAction(number: String) =
        Action(
            ModifyReserveApiRequest(
                "RSWP270Control",
                "RSWP270A829",
                "RSWP270AIDA839"
            ).apply { setCredentialNumber(number) }
        )

    fun buildAuthAction(number: String) =
        Action(
            AuthApiRequest(
                "RSWP100Control",
                "RSWP100A829",
                "RSWP100AIDA839"
            ).apply { setCredentialNumber(number) }
        )

    /**
     * Adds no checks of its own; parse just wraps the page in a new screen.
     */
    internal class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ConfirmationNumberNonDeliveryReliefSendingIvrScreen(page, localizeMessageRepository)
    }
}
