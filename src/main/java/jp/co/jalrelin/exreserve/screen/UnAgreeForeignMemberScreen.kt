/*
 * Defines the screen for a foreign member who has not yet agreed to the terms, on top of
 * NormalScreen, and adds a companion factory for the next request.
 */
package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

/**
 * 海外会員の未同意画面の情報を管理するクラス
 */
class UnAgreeForeignMemberScreen internal constructor(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) :
    NormalScreen(page, localizeMessageRepository) {
    companion object {
        fun buildAction(): Action {
            val request = AuthApiRequest("RSWP100A410", "RSWP100AIDA410")
            // termsConditionAgreementFlag is set to 1 before the request is wrapped, so the
            // returned Action always carries this flag.
            request.termsConditionAgreementFlag = 1

            return Action(request)
        }
    }
}
