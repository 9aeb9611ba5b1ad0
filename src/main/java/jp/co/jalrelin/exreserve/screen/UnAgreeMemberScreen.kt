/*
 * Screen for a member who has not yet agreed to the terms. It builds a list of terms links from
 * the agreement in an auth or sign-up response, using localized guide messages. A companion
 * factory creates the action that submits the agreement. When Binary.isForeign is true the list is
 * empty and the response is never read. Otherwise construction throws IllegalArgumentException if
 * no usable agreement is found.
 */
package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.TermsInfo
import jp.co.jalrelin.exreserve.model.TermsLinkList
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

class UnAgreeMemberScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Runs during construction, and the foreign branch never calls createTermsLinkList, so a
     * response without agreement data cannot throw there.
     */
    val termsLinkList = when (Binary.isForeign) {
        true -> TermsLinkList(emptyList())
        false -> createTermsLinkList(page, localizeMessageRepository)
    }

    /**
     * A missing agreement and a missing agreementLinkList both reach the elvis below and throw the
     * same exception, even though its message names only agreementInfo.
     */
    private fun createTermsLinkList(
        page: ParsedPage,
        localizeMessageRepository: LocalizeMessageRepository
    ) = when (val response = page.response) {
        is AuthApiResponse -> response.getAgreement()
        is SignUpApiResponse -> response.agreement
        else -> null
    }?.let { agreementInfo ->
        agreementInfo.agreementLinkList?.let { agreementLinkList ->
            TermsLinkList(
                guideMessage = localizeMessageRepository.getMessagesByIds(
                    agreementInfo.agreementGuideMessage
                ),
                termsInfoList = agreementLinkList.map {
                    // Each agreement link maps to one TermsInfo in order, so an empty link list
                    // gives an empty termsInfoList rather than an exception.
                    TermsInfo(
                        agreementTitle = it.agreementLinkName,
                        agreementLinkUrl = it.agreementLink
                    )
                }
            )
        }
    } ?: throw java.lang.IllegalArgumentException("agreementInfo is null")

    companion object {
        // Lives in the companion so it can be built without a screen instance. It sets the
        // agreement flag to 1 on the request before wrapping it in an Action.
        fun createAgreementAction(): Action {
            val request = AuthApiRequest("RSWP100A410", "RSWP100AIDA410")
            request.termsConditionAgreementFlag = 1
            return Action(request)
        }
    }
}
