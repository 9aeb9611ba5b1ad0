/*
 * Registers a token from a reserve-complete screen. The screen builds the registration action from
 * the token, the navigator manager validates it, and any error is replaced by the client's current
 * screen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveCompleteScreen

/**
 * Because of onErrorReturn, a failed registration emits the fallback screen once and then
 * completes, instead of passing the error downstream.
 */
class RegisterTokenRequestTokenRegistration(
    private val navigatorClient: NavigatorClient,
    private val token: String
) :
    Function<ReserveCompleteScreen, ObservableSource<out Screen>> {

    /**
     * @param it ReserveCompleteScreen
     * @return トークン登録結果の画面（エラー時は現在の画面）
     */
    private fun requestTokenRegistration(it: ReserveCompleteScreen) =
        navigatorClient.navigatorManager.validateAction(it, it.createTokenRegisterAction(token))
            .onErrorReturn(RegisterTokenToFallbackScreen(navigatorClient))

    /**
     * 連携IDトークン登録
     * @param t 予約完了
     * @return トークン登録結果の画面
     */
    override fun apply(t: ReserveCompleteScreen): ObservableSource<out Screen> = requestTokenRegistration(t)

}
