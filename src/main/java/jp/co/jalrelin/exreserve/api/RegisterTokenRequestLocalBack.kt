/*
 * Turns a screen into a stream of screens by asking the navigator manager to validate a local-back
 * action on it. Because it returns an ObservableSource, it can be passed to flatMap.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.screen.Screen

/**
 * The client is used only to reach its navigatorManager, and a new LocalBackAction is built for
 * each applied screen.
 */
class RegisterTokenRequestLocalBack(private val navigatorClient: NavigatorClient) :
    Function<Screen, ObservableSource<out Screen>> {
    /**
     * @param it 一般画面
     * @return ローカルバック後の画面
     */
    private fun requestLocalBack(it: Screen): ObservableSource<out Screen> =
        navigatorClient.navigatorManager.validateAction(it, LocalBackAction())

    /**
     * ローカルバックをリクエスト
     *  @param t 一般画面
     *  @return ローカルバック後の画面
     */
    override fun apply(t: Screen): ObservableSource<out Screen> = requestLocalBack(t)

}
