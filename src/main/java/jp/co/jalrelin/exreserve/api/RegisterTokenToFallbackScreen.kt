/*
 * Supplies the client's current screen as the fallback value for onErrorReturn and ignores the
 * error itself.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen

class RegisterTokenToFallbackScreen(private val navigatorClient: NavigatorClient) : Function<Throwable, Screen> {
    /**
     * The !! throws NullPointerException when no current screen is set.
     */
    private fun toFallbackScreen(it: Throwable) = navigatorClient.currentScreen!!

    /**
     * @param t Throwable
     * @return 現在の画面
     */
    override fun apply(t: Throwable): Screen = toFallbackScreen(t)

}
