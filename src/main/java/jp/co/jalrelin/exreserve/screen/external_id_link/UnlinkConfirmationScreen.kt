/*
 * Resolves the localized disconnect message for an external-service unlink at construction and
 * builds the close and unlink requests. The constructor casts page.response to
 * ExternalIdLinkApiResponse and throws IllegalArgumentException when the auth result is missing.
 * Close and unlink share the first request code. Close passes true as the second Action argument,
 * while unlink uses the one-argument form, matching the decline and agree pair in
 * LinkConfirmationScreen.
 */
package jp.co.jalrelin.exreserve.screen.external_id_link

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class UnlinkConfirmationScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    private val disconnectMessage: String

    init {
        // This is an as-cast, so any other response type fails here with ClassCastException.
        val apiResponse = page.response as ExternalIdLinkApiResponse
        val authResultInfo = apiResponse.getAuthResult() ?: throw IllegalArgumentException("authResultInfo is null")
        // authResult is required, but dispData may be null, in which case getMessagesByIds receives
        // null. The text is resolved once here, so every getDisconnectMessage call returns the
        // same string.
        disconnectMessage = localizeMessageRepository
            .getMessagesByIds(authResultInfo.dispData?.disconnectMessage)
            .getText()
    }

    fun buildCloseAction(): Action {
        return Action(ExternalIdLinkApiRequest(
            "RSWP380A210",
            "RSWP380AIDA212"
        ), true)
    }

    /**
     * No request setters are called, so nothing held by this screen is sent.
     */
    fun buildUnlinkAction(): Action {
        return Action(ExternalIdLinkApiRequest(
            "RSWP380A210",
            "RSWP380AIDA211"
        ))
    }

    fun getDisconnectMessage() = disconnectMessage

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen {
            return UnlinkConfirmationScreen(page, localizeMessageRepository)
        }
    }

}
