/*
 * Performs an unchecked cast of a Screen to RideICSpecifiedScreen, packaged as an RxJava Function;
 * any other screen type throws ClassCastException.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedScreen

object CastToRideICSpecifiedScreenForRegisterRideICCards: Function<Screen, RideICSpecifiedScreen> {

    override fun apply(newScreen: Screen): RideICSpecifiedScreen {
        return newScreen as RideICSpecifiedScreen
    }
}
