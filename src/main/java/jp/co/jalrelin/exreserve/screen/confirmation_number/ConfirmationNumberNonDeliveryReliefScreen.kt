/*
 * Derives two button display flags for a confirmation-number relief screen from whichever of five
 * API response types the page carries, and builds the follow-up actions. The constructor maps the
 * response to its button control block and throws if none is found, so the nested Parser fails for
 * such pages. Each builder returns a new Action wrapping a fresh request that carries three fixed
 * string ids and no other data, and the request class picks the API family. Most builders take
 * isResendAll and use it to choose between two third ids; no builder reads the flags.
 */
package jp.co.jalrelin.exreserve.screen.confirmation_number

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class ConfirmationNumberNonDeliveryReliefScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): NormalScreen(page, localizeMessageRepository) {
    //　メール送信ボタン
    val mailBtnDisp: Boolean

    // 問合せ番号（IVR）受取ボタン
    val ivrBtnDisp: Boolean

    init {
        // SignUpApiResponse exposes the block as a property and the other four through
        // getConfirmationNumberBtnCtrl(). The first matching is-branch wins, and any other
        // response type, or a null response, yields null.
        val btnCtrlInfo = when (val response = page.response) {
            is ModifyReserveApiResponse -> response.getConfirmationNumberBtnCtrl()
            is SignUpApiResponse -> response.confirmationNumberBtnCtrl
            is AuthApiResponse -> response.getConfirmationNumberBtnCtrl()
            is ModifyCustomerApiResponse -> response.getConfirmationNumberBtnCtrl()
            is ExternalIdLinkApiResponse -> response.getConfirmationNumberBtnCtrl()
            else -> null
        }
        // Stops construction with IllegalArgumentException when no block was found, and
        // smart-casts btnCtrlInfo so the flag reads below need no null checks.
        requireNotNull(btnCtrlInfo) { "btnDispCntlInfo is null" }
        mailBtnDisp = btnCtrlInfo.mailBtnDispFlg.toFlagBoolean()
        ivrBtnDisp = btnCtrlInfo.ivrBtnDispFlg.toFlagBoolean()
    }

    /**
     * Takes no resend choice and uses the RSWP270 ids, the same ModifyReserveApiRequest family as
     * buildModifyReserveAltAction but with its own third id.
     */
    fun buildDefaultAction(): Action {
        return Action(
            ModifyReserveApiRequest(
                "RSWP270Control",
                "RSWP270A827",
                "RSWP270AIDA825"
            )
        )
    }

    /**
     * Example: true sends the third id "RSWP350AIDA834" and false sends "RSWP350AIDA824". The
     * first two ids are the same in both branches.
     */
    fun buildModifyCustomerAction(isResendAll: Boolean) =
        when (isResendAll) {
            true -> Action(
                ModifyCustomerApiRequest(
                    "RSWP350Control",
                    "RSWP350A827",
                    "RSWP350AIDA834"
                )
            )
            false -> Action(
                ModifyCustomerApiRequest(
                    "RSWP350Control",
                    "RSWP350A827",
                    "RSWP350AIDA824"
                )
            )
        }

    /**
     * Same shape as the other resend builders: true picks "RSWP380AIDA632" and false picks
     * "RSWP380AIDA622".
     */
    fun buildExternalIdLinkAction(isResendAll: Boolean) =
        when (isResendAll) {
            true -> Action(
                ExternalIdLinkApiRequest(
                    "RSWP380Control",
                    "RSWP380A827",
                    "RSWP380AIDA632"
                )
            )
            false -> Action(
                ExternalIdLinkApiRequest(
                    "RSWP380Control",
                    "RSWP380A827",
                    "RSWP380AIDA622"
                )
            )
        }

    /**
     * Uses the RSWP230 ids, while buildModifyReserveAltAction builds the same request class with
     * the RSWP270 ids, so the two produce different requests for the same isResendAll.
     */
    fun buildModifyReserveAction(isResendAll: Boolean) =
        when (isResendAll) {
            true -> Action(
                ModifyReserveApiRequest(
                    "RSWP230Control",
                    "RSWP230A827",
                    "RSWP230AIDA632"
                )
            )
            false -> Action(
                ModifyReserveApiRequest(
                    "RSWP230Control",
                    "RSWP230A827",
                    "RSWP230AIDA622"
                )
            )
        }

    /**
     * Has no isResendAll variant and always sends the same three ids.
     */
    fun buildSignUpAction(): Action {
        return Action(
            SignUpApiRequest(
                "RSWP110Control",
                "RSWP110A827",
                "RSWP110AIDA622"
            )
        )
    }

    fun buildModifyReserveAltAction(isResendAll: Boolean) =
        when (isResendAll) {
            true -> Action(
                ModifyReserveApiRequest(
                    "RSWP270Control",
                    "RSWP270A827",
                    "RSWP270AIDA632"
                )
            )
            false -> Action(
                ModifyReserveApiRequest(
                    "RSWP270Control",
                    "RSWP270A827",
                    "RSWP270AIDA622"
                )
            )
        }

    /**
     * Example: buildAuthAction(false) yields an AuthApiRequest whose third id is "RSWP100AIDA622",
     * and true yields "RSWP100AIDA632".
     */
    fun buildAuthAction(isResendAll: Boolean) =
        when (isResendAll) {
            true -> Action(
                AuthApiRequest(
                    "RSWP100Control",
                    "RSWP100A827",
                    "RSWP100AIDA632"
                )
            )
            false -> Action(
                AuthApiRequest(
                    "RSWP100Control",
                    "RSWP100A827",
                    "RSWP100AIDA622"
                )
            )
        }


    /**
     * Adds no parsing logic; it only hands the page and repository to the screen constructor,
     * where the flag checks run.
     */
    internal class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ConfirmationNumberNonDeliveryReliefScreen(page, localizeMessageRepository)
    }
}
