/*
 * Narrows the next Screen to AuthInputOnetimeScreen for use in an RxJava map; a mismatched screen
 * type throws ClassCastException, and the stream then errors.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.AuthInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.Screen

object AuthInputOnetimeUnReachMailSecondCaster : Function<Screen, AuthInputOnetimeScreen> {
    override fun apply(newScreen: Screen): AuthInputOnetimeScreen = run {
        return@run newScreen as AuthInputOnetimeScreen
    }
}
