/*
 * RxJava function that narrows a Screen to EditUserCompleteScreen; a different screen type throws
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserCompleteScreen

object EditUserConfirmScreenCompleteCast : Function<Screen, EditUserCompleteScreen> {
    override fun apply(newScreen: Screen): EditUserCompleteScreen = newScreen as EditUserCompleteScreen
}
