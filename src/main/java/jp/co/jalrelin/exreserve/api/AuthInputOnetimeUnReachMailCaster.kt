/*
 * Casts a Screen to AuthInputOnetimeScreen as an RxJava map function; a screen of any other type
 * throws ClassCastException, which the stream delivers as an error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.AuthInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.Screen

object AuthInputOnetimeUnReachMailCaster : Function<Screen, AuthInputOnetimeScreen> {
    override fun apply(screen: Screen): AuthInputOnetimeScreen = run {
        return@run screen as AuthInputOnetimeScreen
    }
}
