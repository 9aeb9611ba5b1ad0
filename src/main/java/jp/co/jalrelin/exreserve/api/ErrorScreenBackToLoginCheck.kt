/*
 * RxJava function that maps an ErrorScreen to the boolean returned by its isBackToLogin.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.ErrorScreen

object ErrorScreenBackToLoginCheck : Function<ErrorScreen, Boolean> {
    override fun apply(it: ErrorScreen): Boolean = it.isBackToLogin()
}
