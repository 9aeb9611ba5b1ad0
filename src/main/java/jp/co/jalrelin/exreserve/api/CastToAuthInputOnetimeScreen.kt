/*
 * Narrows each emitted Screen to AuthInputOnetimeScreen for an RxJava map step; any other screen
 * type throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.AuthInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.Screen

object CastToAuthInputOnetimeScreen: Function<Screen, AuthInputOnetimeScreen> {

    override fun apply(t: Screen): AuthInputOnetimeScreen {
        return t as AuthInputOnetimeScreen
    }
}
