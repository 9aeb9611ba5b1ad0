/*
 * Backs the confirm page of a member information change, using every form value of
 * BaseUserInformationScreen for display. Both actions post on the current page id. The confirm
 * action picks the smart EX or the ordinary update id from the credential type, and the back
 * action sends ACTION_BACK.
 */
package jp.co.jalrelin.exreserve.screen.userinfo

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 会員情報変更確認画面 (RSWP350A102, RSWP350A112)
 */
class EditUserConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseUserInformationScreen(page, localizeMessageRepository) {

    /**
     * 変更する: the answer is the complete page (RSWP350A103).
     */
    fun createConfirmAction(type: CredentialType): Action =
        Action(ModifyCustomerApiRequest(page?.pageId, if (type == CredentialType.SMART_EX) ACTION_UPDATE_SMART_EX else ACTION_UPDATE))

    /**
     * Passes true as the second Action argument, which the confirm action leaves at its default.
     */
    fun createBackAction(): Action = Action(ModifyCustomerApiRequest(page?.pageId, ACTION_BACK), true)

    class Parser : ScreenParser() {
        // Fails as the base class does when the response has no member block.
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            EditUserConfirmScreen(page, localizeMessageRepository)
    }

    /**
     * Each id is paired with page?.pageId, so a null page sends a null page id.
     */
    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_UPDATE = "RSWP350AIDA103"
        const val ACTION_UPDATE_SMART_EX = "RSWP350AIDA113"
        const val ACTION_BACK = "RSWP350AIDA104"
    }
}
