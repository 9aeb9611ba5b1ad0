/*
 * Reads three button display flags for a confirmation-number relief screen from an AuthApiResponse
 * and builds the actions the screen can send. The constructor reads the button control block once;
 * a missing block makes construction fail, so the nested Parser fails too. Each builder returns a
 * new Action wrapping a fresh AuthApiRequest with three fixed string ids. The builders never read
 * the flags and share no state.
 */
package jp.co.jalrelin.exreserve.screen.confirmation_number

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
): NormalScreen(page, localizeMessageRepository) {
    //　電話番号送信ボタン
    val telNumDisp: Boolean

    //　SMS/EMAIL受取ボタン
    val smsBtnDisp: Boolean

    //　IVR番号受取ボタン
    val ivrBtnDisp: Boolean

    /**
     * The three flags are vals without initializers, so this block must assign each of them once.
     * The cast requires the page response to be an AuthApiResponse and throws for any other value,
     * null included.
     */
    init {
        val btnCtrlInfo = (page.response as AuthApiResponse).getConfirmationNumberBtnCtrl()
        // Throws IllegalArgumentException with this message when there is no button control info,
        // and smart-casts btnCtrlInfo to non-null for the reads below.
        requireNotNull(btnCtrlInfo) { "btnDispCntlInfo is null" }
        telNumDisp = btnCtrlInfo.telNumDispFlg.toFlagBoolean()
        smsBtnDisp = btnCtrlInfo.smsBtnDispFlg.toFlagBoolean()
        ivrBtnDisp = btnCtrlInfo.ivrBtnDispFlg.toFlagBoolean()
    }

    fun buildDefaultAction(): Action {
        return Action(
            AuthApiRequest(
                "RSWP100Control",
                "RSWP100A821",
                "RSWP100AIDA623"
            )
        )
    }


    /**
     * The branches differ only in the third id: true sends "RSWP100AIDA642" and false sends
     * "RSWP100AIDA652". Both attach phoneNumber before wrapping.
     */
    fun buildPhoneNumberAction(phoneNumber: String, isResendAll: Boolean) =
        when (isResendAll) {
            true -> Action(
                AuthApiRequest(
                    "RSWP100Control",
                    "RSWP100A821",
                    "RSWP100AIDA642"
                ).apply { setPhoneNumber(phoneNumber) }
            )
            false -> Action(
                AuthApiRequest(
                    "RSWP100Control",
                    "RSWP100A821",
                    "RSWP100AIDA652"
                ).apply { setPhoneNumber(phoneNumber) }
            )
        }

    /**
     * EXPRESS_RESERVE and J_WEST share "RSWP100AIDA822", and SMART_EX gets "RSWP100AIDA832". The
     * when has no else, so a new CredentialType constant stops this from compiling until it has a
     * branch.
     */
    fun buildCredentialAction(number: String, credentialType: CredentialType) =
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE,
            CredentialType.J_WEST ->
                Action(
                    AuthApiRequest(
                        "RSWP100Control",
                        "RSWP100A821",
                        "RSWP100AIDA822"
                    ).apply { setCredentialNumber(number) }
                )
            CredentialType.SMART_EX -> Action(
                AuthApiRequest(
                    "RSWP100Control",
                    "RSWP100A821",
                    "RSWP100AIDA832"
                ).apply { setCredentialNumber(number) }
            )
        }



    /**
     * parse builds the screen directly, so a wrong response type or a missing block surfaces as an
     * exception from parse.
     */
    internal class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen(page, localizeMessageRepository)
    }
}
