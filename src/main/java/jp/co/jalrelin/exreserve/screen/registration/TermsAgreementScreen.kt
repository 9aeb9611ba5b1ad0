/*
 * Terms-of-use screen that, at construction, turns the agreement block of a sign-up response into
 * a TermsLinkList of title and URL pairs plus a localized guide message. Both the agreement block
 * and its link list are required, so either being null makes construction throw. The companion
 * builds the agreement action without needing a screen instance.
 */
package jp.co.jalrelin.exreserve.screen.registration

import jp.co.jalrelin.exreserve.model.TermsInfo
import jp.co.jalrelin.exreserve.model.TermsLinkList
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 利用規約画面
 */
class TermsAgreementScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) :
    NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): TermsAgreementScreen {
            return TermsAgreementScreen(page, localizeMessageRepository)
        }
    }

    /** 契約約款リンクリスト */
    val termsLinkList: TermsLinkList

    init {
        val response = page.response as SignUpApiResponse

        val agreementInfo = requireNotNull(response.agreement) { "agreementLinkList is null" }
        // An empty link list is accepted and gives an empty termsInfoList; only null is rejected.
        val agreementLinkList = requireNotNull(agreementInfo.agreementLinkList) { "agreementLinkList is null" }

        // The guide message is resolved once, through the repository passed to the constructor,
        // and is not fetched again later.
        val agreementText = localizeMessageRepository.getMessagesByIds(agreementInfo.agreementGuideMessage)

        termsLinkList = TermsLinkList(
            termsInfoList = agreementLinkList.map {
                TermsInfo(
                    agreementTitle = it.agreementLinkName,
                    agreementLinkUrl = it.agreementLink
                )
            },
            guideMessage = agreementText
        )
    }

    companion object {
        /**
         * 利用規約同意のアクションを作成する
         * @return アクション
         */
        fun buildTermsAgreementAction(): Action {
            val action = SignUpApiRequest("RSWP110A403", "RSWP100AIDA060")
            // The plan is fixed at 1, so no caller input changes this action.
            action.setPlan(1)
            return Action(action)
        }
    }
}
