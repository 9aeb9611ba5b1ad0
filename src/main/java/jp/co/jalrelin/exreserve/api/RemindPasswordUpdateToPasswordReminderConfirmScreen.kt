/*
 * Casts a Screen to PasswordReminderConfirmScreen so that the RxJava chain can continue with that
 * type.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.passreminder.PasswordReminderConfirmScreen

object RemindPasswordUpdateToPasswordReminderConfirmScreen :
    Function<Screen, PasswordReminderConfirmScreen> {
    /**
     * A screen of another type throws ClassCastException.
     */
    private fun toPasswordReminderConfirmScreen(newScreen: Screen) =
        newScreen as PasswordReminderConfirmScreen

    override fun apply(t: Screen): PasswordReminderConfirmScreen = toPasswordReminderConfirmScreen(t)
}
