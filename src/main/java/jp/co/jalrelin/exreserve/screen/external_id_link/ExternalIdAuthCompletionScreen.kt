/*
 * Turns an external-ID authentication result carried by the page response into the next request.
 * The constructor casts page.response to ExternalIdAuthApiResponse and throws
 * IllegalArgumentException when the auth result, its user data, the credential type or the verify
 * parameters are null, so a constructed screen always holds all five values. buildAction then
 * chooses a command code from the credential type and sends the stored session id, state, code
 * verifier and nonce in one ExternalIdAuthApiRequest. The nested Parser only calls the
 * constructor.
 */
package jp.co.jalrelin.exreserve.screen.external_id_link

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdAuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdAuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.credentialType
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class ExternalIdAuthCompletionScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    private val credentialType: CredentialType
    private val idpSessionId: String
    private val state: String
    private val nonce: String
    private val codeVerifier: String

    init {
        // This is an as-cast, so a page carrying any other response type fails here with
        // ClassCastException before any field is set.
        val response = page.response as ExternalIdAuthApiResponse

        val authResultInfo = response.getAuthResult() ?: throw IllegalArgumentException("authResultInfo is null")
        val userInfo = authResultInfo.userData ?: throw IllegalArgumentException("userData is null")
        credentialType = userInfo.credentialType ?: throw IllegalArgumentException("userType is null")
        idpSessionId = userInfo.idpSessionId

        val authRequest = authResultInfo.authVerifyParam ?: throw IllegalArgumentException("authVerifyParam is null")
        state = authRequest.state
        nonce = authRequest.nonce
        codeVerifier = authRequest.codeVerifier
    }

    fun buildAction(): Action {
        // The when is an expression over the enum with no else branch, so adding a CredentialType
        // constant stops compilation until it gets a branch here. For example, J_WEST gives
        // RSWP100AIDA042 whatever Binary.isForeign is.
        val commandCode = when (credentialType) {
            CredentialType.EXPRESS_RESERVE -> "RSWP100AIDA041"
            CredentialType.J_WEST -> "RSWP100AIDA042"
            // SMART_EX is the only type whose command code also depends on Binary.isForeign.
            CredentialType.SMART_EX -> if (Binary.isForeign) {
                "RSWP100AIDA044"
            } else {
                "RSWP100AIDA043"
            }

        }
        // Only the third argument depends on the credential type; the first two are the same for
        // every branch.
        return Action(
            ExternalIdAuthApiRequest(
                "RSWP100Control",
                "RSWP100A040",
                commandCode
            ).apply {
                setIdpSessionId(idpSessionId)
                setState(state)
                setCodeVerifier(codeVerifier)
                setNonce(nonce)
            }
        )
    }

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen {
            return ExternalIdAuthCompletionScreen(page, localizeMessageRepository)
        }
    }

}
