package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedConfirmScreen

object NonDeliveryReliefSpecifiedConfirmScreenFilter : Function<NormalScreen, Boolean> {

    /**
     * True only for RideICSpecifiedConfirmScreen; any other screen type gives false.
     */
    override fun apply(it: NormalScreen): Boolean {
        return it is RideICSpecifiedConfirmScreen
    }
}
