/*
 * Presents the entered user information for confirmation, reusing BaseUserInformationScreen for
 * the display. It offers two actions, and each posts a SignUpApiRequest with the current page id
 * and the register or back action id. Only the back action passes true as the Action's second
 * argument.
 */
package jp.co.jalrelin.exreserve.screen.registration

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.screen.userinfo.BaseUserInformationScreen

/**
 * 新規会員登録確認画面 (RSWP110A213, RSWP110A208): the entered user information to confirm.
 */
class RegisterUserConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseUserInformationScreen(page, localizeMessageRepository) {

    /**
     * 登録する
     */
    fun createRegisterAction(): Action = Action(SignUpApiRequest(page?.pageId, ACTION_REGISTER))

    /**
     * 入力画面に戻る
     */
    fun createBackAction(): Action = Action(SignUpApiRequest(page?.pageId, ACTION_BACK), true)

    /**
     * Wraps whatever parsed page it is given; the user information comes from the base class.
     */
    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RegisterUserConfirmScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_REGISTER = "RSWP110AIDA213"
        /**
         * createBackAction sends this id; changing either constant changes what the server is
         * asked to do.
         */
        const val ACTION_BACK = "RSWP110AIDA214"
    }
}
