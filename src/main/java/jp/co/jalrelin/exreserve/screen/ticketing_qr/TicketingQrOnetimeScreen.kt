/*
 * Holds a one-time confirmation number step during QR ticketing. The constructor reads only the
 * notice method, taken from the response's confirmation-number button control. Every other member
 * builds an Action wrapping a ModifyReserveApiRequest made from fixed identifier strings. The
 * instance builders all use RSWP230A103. The companion builders use RSWP230A825 or RSWP230A820, so
 * they can be called without a screen instance. Several builders choose between identifiers with a
 * Boolean flag, and createNumberAction also puts the caller's number on the request.
 */
package jp.co.jalrelin.exreserve.screen.ticketing_qr

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.TwoFactorAuthenticationMethod
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

class TicketingQrOnetimeScreen :
    NormalScreen {

    val noticeMethod: TwoFactorAuthenticationMethod

    constructor(
        page: ParsedPage,
        localizeMessageRepository: LocalizeMessageRepository
    ) : super(
        page,
        localizeMessageRepository
    ) {
        val response = page.response as ModifyReserveApiResponse
        val info = response.getConfirmationNumberBtnCtrl()
        // When the button control is missing, a null notice type is passed on, and
        // TwoFactorAuthenticationMethod.valueBy decides the resulting method.
        noticeMethod = TwoFactorAuthenticationMethod.valueBy(info?.confirmNumberNoticeType)
    }

    /**
     * Two-argument requests leave out the leading RSWP230Control argument that the three-argument
     * builders pass.
     */
    fun createActionA008(): Action = Action(ModifyReserveApiRequest("RSWP230A103", "RSWP230AIDA008"))

    fun createActionA932(): Action =
        Action(ModifyReserveApiRequest("RSWP230Control", "RSWP230A103", "RSWP230AIDA932"))

    fun createActionA931(): Action =
        Action(ModifyReserveApiRequest("RSWP230Control", "RSWP230A103", "RSWP230AIDA931"))

    fun createActionA009(): Action =
        Action(ModifyReserveApiRequest("RSWP230A103", "RSWP230AIDA009"))

    fun createActionA049(): Action =
        Action(ModifyReserveApiRequest("RSWP230A103", "RSWP230AIDA049"))

    /**
     * true selects RSWP230AIDA034 and false selects RSWP230AIDA024; the first two arguments are
     * the same either way.
     */
    fun createActionA034Or024(useA034: Boolean): Action = Action(
        ModifyReserveApiRequest(
            "RSWP230Control",
            "RSWP230A103",
            if (useA034) "RSWP230AIDA034" else "RSWP230AIDA024"
        )
    )

    companion object {
        fun createActionA826(): Action = Action(
            ModifyReserveApiRequest(
                "RSWP230Control",
                "RSWP230A825",
                "RSWP230AIDA826"
            )
        )
        // The flag switches the screen identifier and the action identifier together: true gives
        // RSWP230A825 with A612, false gives RSWP230A820 with A602.
        fun createActionA612Or602(useA612: Boolean): Action = if (useA612) {
            Action(ModifyReserveApiRequest("RSWP230A825", "RSWP230AIDA612"))
        } else {
            Action(ModifyReserveApiRequest("RSWP230A820", "RSWP230AIDA602"))
        }
        // Uses the same pairing as createActionA612Or602, with A613/A603 in place of A612/A602.
        // confirmNumber is set inside apply before the Action wraps the request, and the number is
        // passed through unchecked.
        fun createNumberAction(number: String, useA613: Boolean): Action = if (useA613) {
            Action(ModifyReserveApiRequest("RSWP230A825", "RSWP230AIDA613").apply {
                confirmNumber = number
            })
        } else {
            Action(ModifyReserveApiRequest("RSWP230A820", "RSWP230AIDA603").apply {
                confirmNumber = number
            })
        }
    }

    /**
     * This is the factory hook that lets the parsing layer build this screen from a ParsedPage.
     */
    class Parser : ScreenParser() {

        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen =
            TicketingQrOnetimeScreen(page, localizeMessageRepository)
    }
}
