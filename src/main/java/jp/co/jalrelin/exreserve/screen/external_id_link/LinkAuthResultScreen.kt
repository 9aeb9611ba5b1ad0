/*
 * Copies the result of an external-service link authorization out of the page response and sends
 * it back in one ExternalIdLinkApiRequest. Only the auth result itself is required, and the
 * constructor throws IllegalArgumentException when it is null. A missing user data or
 * verify-parameter block, or any missing value inside them, becomes an empty string. buildAction
 * therefore always sets six non-null strings, and each call builds a new request from the same
 * stored values.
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

class LinkAuthResultScreen (
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    private val serviceId: String
    private val serviceType: String
    private val idpSessionId: String
    private val state: String
    private val codeVerifier: String
    private val nonce: String

    init {
        val response = page.response as ExternalIdLinkApiResponse

        val authResultInfo = response.getAuthResult() ?: throw IllegalArgumentException("authResultInfo is null")
        // Each field falls back on its own. If userData is null, serviceId, serviceType and
        // idpSessionId are all empty strings, while state, codeVerifier and nonce can still come
        // from authVerifyParam.
        serviceId = authResultInfo.userData?.serviceId ?: ""
        serviceType = authResultInfo.userData?.serviceType ?: ""
        idpSessionId = authResultInfo.userData?.idpSessionId ?: ""
        state = authResultInfo.authVerifyParam?.state ?: ""
        codeVerifier = authResultInfo.authVerifyParam?.codeVerifier ?: ""
        nonce = authResultInfo.authVerifyParam?.nonce ?: ""
    }

    fun buildAction(): Action {
        return Action(ExternalIdLinkApiRequest(
            "RSWP380A140",
            "RSWP380AIDA141"
        ).apply {
            setServiceId(serviceId)
            setServiceType(serviceType)
            setIdpSessionId(idpSessionId)
            setState(state)
            setCodeVerifier(codeVerifier)
            setNonce(nonce)
        })
    }

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen {
            return LinkAuthResultScreen(page, localizeMessageRepository)
        }
    }

}
