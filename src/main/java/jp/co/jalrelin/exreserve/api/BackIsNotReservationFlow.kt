/*
 * Predicate that is true only when flag is set and the client reports the screen as outside the
 * reservation flow.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen

internal class BackIsNotReservationFlow(private val flag: Boolean,
                                        private val client: NavigatorClient) : Function<Screen, Boolean>{
    override fun apply(s: Screen): Boolean {
        return flag && !client.isReservationFlow(s)
    }
}
