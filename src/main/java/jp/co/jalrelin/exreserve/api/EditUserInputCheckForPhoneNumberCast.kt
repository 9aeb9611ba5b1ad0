/*
 * RxJava function that narrows a Screen to NormalScreen; mismatched screens throw
 * ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen

object EditUserInputCheckForPhoneNumberCast : Function<Screen, NormalScreen> {
    override fun apply(newScreen: Screen): NormalScreen = newScreen as NormalScreen
}
