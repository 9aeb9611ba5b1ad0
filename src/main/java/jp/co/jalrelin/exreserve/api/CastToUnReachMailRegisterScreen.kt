/*
 * Narrows a Screen to UnReachMailRegisterScreen as an RxJava Function; if the input is another
 * screen type, ClassCastException is thrown.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailRegisterScreen

object CastToUnReachMailRegisterScreen: Function<Screen, UnReachMailRegisterScreen> {

    override fun apply(newScreen: Screen): UnReachMailRegisterScreen {
        return newScreen as UnReachMailRegisterScreen
    }
}
