/*
 * Decides per screen which navigator client source replaces it inside GroupRouter's true group: a
 * one-time number request, a registration, or the group itself. It holds the group it was built
 * for, so the fallback can return that stream hidden behind hide().
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICInputOneTimeScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedConfirmScreen

class ScreenSourceSelector(
    private val navigatorClient: NavigatorClient,
    private val group: GroupedObservable<Boolean, NormalScreen>
) : Function<NormalScreen, ObservableSource<out NormalScreen>> {

    /**
     * SMS authentication requests the one-time number with true, the one-time input screen with
     * false. Any other screen falls back to the group behind hide().
     */
    override fun apply(screen: NormalScreen): ObservableSource<out NormalScreen> {
        // The first matching type wins; for example, a RideICSpecifiedConfirmScreen takes the
        // third branch and becomes registerRideICSpecified().
        return when (screen) {
            is SmsAuthenticationScreen -> navigatorClient.requestOnetimeNumberByEmail(true)
            is RideICInputOneTimeScreen -> navigatorClient.requestOnetimeNumberByEmail(false)
            is RideICSpecifiedConfirmScreen -> navigatorClient.registerRideICSpecified()
            else -> group.hide()
        }
    }
}
