/*
 * Builds the actions for a relief screen that sends a confirmation number by mail, and reads
 * nothing from the page itself. Each builder returns a new Action around a freshly made request:
 * the request class picks the API family and three fixed ids pick the operation. The two default
 * builders attach nothing, and every other builder first stores the given number with
 * setCredentialNumber.
 */
package jp.co.jalrelin.exreserve.screen.confirmation_number

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class ConfirmationNumberNonDeliveryReliefSendingMailScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): NormalScreen(page, localizeMessageRepository) {
    fun buildDefaultModifyReserveAction(): Action {
        return Action(
            ModifyReserveApiRequest(
                "RSWP270Control",
                "RSWP270A828",
                "RSWP270AIDA835"
            )
        )
    }

    /**
     * Attaches no number. buildAuthAction shares the first two ids but uses "RSWP100AIDA829" and
     * sets the number.
     */
    fun buildDefaultAuthAction(): Action {
        return Action(
            AuthApiRequest(
                "RSWP100Control",
                "RSWP100A828",
                "RSWP100AIDA643"
            )
        )
    }

    /**
     * Example: SMART_EX yields the third id "RSWP350AIDA849", while EXPRESS_RESERVE or J_WEST
     * yield "RSWP350AIDA829". The number is set in every branch. The when has no else, so a new
     * CredentialType constant must get a branch here.
     */
    fun buildCredentialAction(number: String, credentialType: CredentialType): Action {
        return when (credentialType) {
            CredentialType.EXPRESS_RESERVE,
            CredentialType.J_WEST ->
                Action(
                    ModifyCustomerApiRequest(
                        "RSWP350Control",
                        "RSWP350A828",
                        "RSWP350AIDA829"
                    ).apply { setCredentialNumber(number) }
                )
            CredentialType.SMART_EX -> {
                Action(
                    ModifyCustomerApiRequest(
                        "RSWP350Control",
                        "RSWP350A828",
                        "RSWP350AIDA849"
                    ).apply { setCredentialNumber(number) }
                )
            }
        }
    }

    fun buildExternalIdLinkAction(number: String) =
        Action(
            ExternalIdLinkApiRequest(
                "RSWP380Control",
                "RSWP380A828",
                "RSWP380AIDA829"
            ).apply { setCredentialNumber(number) }
        )

    /**
     * Uses the RSWP230 ids, while buildModifyReserveFormAction uses RSWP270 with the same third-id
     * suffix. Callers must pick by method; the number alone does not decide the request.
     */
    fun buildModifyReserveAction(number: String) =
        Action(
            ModifyReserveApiRequest(
                "RSWP230Control",
                "RSWP230A828",
                "RSWP230AIDA829"
            ).apply { setCredentialNumber(number) }
        )

    fun buildModifyReserveFormAction(number: String) =
        Action(
            ModifyReserveApiRequest(
                "RSWP270Control",
                "RSWP270A828",
                "RSWP270AIDA829"
            ).apply { setCredentialNumber(number) }
        )

    fun buildAuthAction(number: String) =
        Action(
            AuthApiRequest(
                "RSWP100Control",
                "RSWP100A828",
                "RSWP100AIDA829"
            ).apply { setCredentialNumber(number) }
        )

    /**
     * Only constructs the screen, which has no init checks of its own.
     */
    internal class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ConfirmationNumberNonDeliveryReliefSendingMailScreen(page, localizeMessageRepository)
    }
}
