/*
 * Narrows a Screen reached after one-time password handling to ReserveListScreen with a plain
 * cast; apply throws ClassCastException for any other Screen subtype.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen

internal object TransitionFromOneTimePasswordToReserveList :
    Function<Screen, ReserveListScreen> {
    override fun apply(s: Screen): ReserveListScreen {
        return s as ReserveListScreen
    }
}
