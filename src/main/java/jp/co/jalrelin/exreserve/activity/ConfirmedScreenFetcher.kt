/*
 * Maps each RideIC specified confirm screen to the navigator client's registration request;
 * ConfirmGroupRouter flatMaps its cast true group through this function.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedConfirmScreen

class ConfirmedScreenFetcher(
    private val navigatorClient: NavigatorClient
) : Function<RideICSpecifiedConfirmScreen, ObservableSource<out NormalScreen>> {

    override fun apply(it: RideICSpecifiedConfirmScreen): ObservableSource<out NormalScreen> {
        // The screen is never read, so every item starts its own registration call.
        return navigatorClient.registerRideICSpecified()
    }
}
