/*
 * Builds the action for provisional registration; the screen reads nothing beyond what
 * NormalScreen does. The companion builder creates a SignUpApiRequest that carries the device
 * token and a device-type code chosen from build flags.
 */
package jp.co.jalrelin.exreserve.screen.registration

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 会員お客様情報登録・変更仮登録画面
 */
class RegisterTemporaryScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) :
    NormalScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen {
            return RegisterTemporaryScreen(page, localizeMessageRepository)
        }
    }

    companion object {

        /**
         * @param deviceToken 端末トークン
         * @return アクション
         */
        fun buildRegisterTemporaryAction(deviceToken: String): Action {
            val request = SignUpApiRequest("RSWP110A219", "RSWP110AIDA221")
            request.setDeviceId(deviceToken)
            // The two Binary flags are checked in order: not foreign gives "2"; foreign but not
            // ride gives "4"; foreign and ride gives "6".
            request.setDeviceType(when (!Binary.isForeign) {
                true -> "2"
                else -> when (!Binary.isRide) {
                    true -> "4"
                    else -> "6"
                }
            })

            return Action(request)
        }
    }
}
