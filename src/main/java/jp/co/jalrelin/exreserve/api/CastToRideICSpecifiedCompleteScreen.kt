/*
 * Casts a Screen to RideICSpecifiedCompleteScreen as an RxJava Function; an input of any other
 * screen type makes the cast throw ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedCompleteScreen

object CastToRideICSpecifiedCompleteScreen: Function<Screen, RideICSpecifiedCompleteScreen> {

    override fun apply(newScreen: Screen): RideICSpecifiedCompleteScreen {
        return newScreen as RideICSpecifiedCompleteScreen
    }
}
