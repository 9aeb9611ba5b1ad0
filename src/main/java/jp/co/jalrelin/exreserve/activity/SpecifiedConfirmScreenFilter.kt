package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedConfirmScreen

object SpecifiedConfirmScreenFilter : Function<NormalScreen, Boolean> {

    /**
     * True only for RideICSpecifiedConfirmScreen; any other screen gives false.
     */
    override fun apply(it: NormalScreen): Boolean {
        return it is RideICSpecifiedConfirmScreen
    }
}
