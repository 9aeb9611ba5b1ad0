/*
 * Casts a Screen to NormalScreen, for use as an RxJava Function.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

object RemindPasswordInputOnetimeToNormalScreen : Function<Screen, NormalScreen> {
    /**
     * Throws ClassCastException for any other screen type.
     */
    private fun toNormalScreen(newScreen: Screen) = newScreen as NormalScreen
    override fun apply(t: Screen): NormalScreen = toNormalScreen(t)
}
