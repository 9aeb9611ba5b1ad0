/*
 * Shows the terms for linking an external service and builds the agree and decline requests. The
 * constructor turns each agreement link in the ExternalIdLinkApiResponse into a TermsInfo of name
 * and link, keeping response order, and wraps them in a TermsLinkList. Agree and decline share the
 * first request code. Decline passes true as the second Action argument, while agree uses the
 * one-argument form.
 */
package jp.co.jalrelin.exreserve.screen.external_id_link

import jp.co.jalrelin.exreserve.model.TermsInfo
import jp.co.jalrelin.exreserve.model.TermsLinkList
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class LinkConfirmationScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    private val termsLinkList: TermsLinkList

    init {
        val response = page.response as ExternalIdLinkApiResponse

        val agreementInfo = response.getAgreement()

        // The safe calls let one elvis cover both a null agreement and a null link list, and
        // either case throws IllegalArgumentException. An empty list is accepted and yields an
        // empty TermsLinkList.
        termsLinkList = TermsLinkList(
            agreementInfo?.agreementLinkList?.map { TermsInfo(it.agreementLinkName, it.agreementLink) } ?:
            throw IllegalArgumentException("agreementLinkList is null")
        )
    }

    fun buildAgreeAction(): Action {
        return Action(ExternalIdLinkApiRequest(
            "RSWP380A110",
            "RSWP380AIDA111"
        ))
    }

    fun buildDeclineAction(): Action {
        return Action(ExternalIdLinkApiRequest(
            "RSWP380A110",
            "RSWP380AIDA112"
        ), true)
    }

    fun getTermsLinkList() = termsLinkList

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen {
            return LinkConfirmationScreen(page, localizeMessageRepository)
        }
    }

}
