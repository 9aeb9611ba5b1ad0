/*
 * Shows the advance-registration notice during a reservation and builds the request that continues
 * past it. At construction, init reads the notice ids from the NewReserveApiResponse and resolves
 * them to a localized message, failing fast if they are missing. createRequestAction then chooses
 * a modify or new reservation request based on isChangeFlow, and the screen reports itself as
 * terminal.
 */
package jp.co.jalrelin.exreserve.screen.preorder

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

class PreOrderAdvanceInformationScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(
    page, localizeMessageRepository
) {
    val advanceRegistrationMessage: LocalizeMessage

    init {
        // Construction fails with ClassCastException if the response is not a
        // NewReserveApiResponse, and with IllegalArgumentException if the confirm info is null, so
        // no instance exists without a message.
        advanceRegistrationMessage = run {
            val info =
                (page.response as NewReserveApiResponse).advanceRegistrationConfirmInfo
            if (info == null) {
                throw IllegalArgumentException("advanceRegistrationConfirmInfo is null")
            }
            // The message ids from the confirm info are resolved through the repository once and
            // kept for the screen's lifetime.
            localizeMessageRepository.getMessagesByIds(info.advanceRegistrationInfoMessage)
        }
    }

    override fun isTerminal(): Boolean = true

    /**
     * isChangeFlow is not declared in this class. When true, the method sends
     * ModifyReserveApiRequest with "RSWP240" ids; otherwise it sends NewReserveApiRequest with
     * "RSWP200" ids. Both use the same A814 page and AIDA222 action suffixes.
     */
    fun createRequestAction(): Action {
        return if (isChangeFlow) {
            Action(
                ModifyReserveApiRequest(
                    "RSWP240Control",
                    "RSWP240A814",
                    "RSWP240AIDA222"
                )
            )
        } else {
            Action(
                NewReserveApiRequest(
                    "RSWP200Control",
                    "RSWP200A814",
                    "RSWP200AIDA222"
                )
            )
        }
    }

    class Parser() : ScreenParser() {
        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen = PreOrderAdvanceInformationScreen(page, localizeMessageRepository)
    }
}
