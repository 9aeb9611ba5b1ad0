/*
 * RxJava function that narrows a Screen to ErrorScreen, throwing ClassCastException for any other
 * type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.ErrorScreen
import jp.co.jalrelin.exreserve.screen.Screen

object ErrorScreenCast : Function<Screen, ErrorScreen> {
    override fun apply(it: Screen): ErrorScreen = it as ErrorScreen
}
