package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICInputOneTimeScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedConfirmScreen

object SmsOrOneTimeOrConfirmFilter : Function<NormalScreen, Boolean> {

    /**
     * True for exactly the three screen types ScreenSourceSelector turns into requests; any
     * other screen gives false.
     */
    override fun apply(it: NormalScreen): Boolean {
        return it is SmsAuthenticationScreen || it is RideICInputOneTimeScreen || it is RideICSpecifiedConfirmScreen
    }
}
