package jp.co.jalrelin.exreserve.screen.registration

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.screen.userinfo.BaseUserInformationScreen

/**
 * 新規会員登録ユーザ情報入力画面 (RSWP110A207, RSWP110A210)
 */
class RegisterUserInformationScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseUserInformationScreen(page, localizeMessageRepository) {

    /**
     * The request of the confirm button (to RSWP110A213 / A208); the caller sets the entered
     * values on it.
     */
    fun createConfirmRequest(): SignUpApiRequest = SignUpApiRequest(page?.pageId, ACTION_CONFIRM)

    fun createConfirmAction(request: SignUpApiRequest): Action = Action(request)

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RegisterUserInformationScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action id of this page (not named elsewhere in the code)
        const val ACTION_CONFIRM = "RSWP110AIDA207"
    }
}
