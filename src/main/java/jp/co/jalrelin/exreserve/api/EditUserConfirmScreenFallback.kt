/*
 * Error handler that replaces any Throwable with the client's current screen; a null currentScreen
 * throws NullPointerException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen

class EditUserConfirmScreenFallback(
    private val client: NavigatorClient
) : Function<Throwable, Screen> {
    override fun apply(it: Throwable): Screen {
        return client.currentScreen!!
    }
}
