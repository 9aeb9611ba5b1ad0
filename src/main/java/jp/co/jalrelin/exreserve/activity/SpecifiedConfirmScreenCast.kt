/*
 * Narrows NormalScreen items to RideICSpecifiedConfirmScreen in ConfirmGroupRouter's true group,
 * so ConfirmedScreenFetcher receives its declared type.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedConfirmScreen

object SpecifiedConfirmScreenCast : Function<NormalScreen, RideICSpecifiedConfirmScreen> {

    /**
     * Any non-confirm screen throws ClassCastException.
     */
    override fun apply(s: NormalScreen): RideICSpecifiedConfirmScreen {
        // Inside map, a failed cast ends the stream with onError.
        return s as RideICSpecifiedConfirmScreen
    }
}
