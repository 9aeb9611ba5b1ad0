package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICInputOneTimeScreen

object SmsOrInputOneTimeFilter : Function<NormalScreen, Boolean> {

    /**
     * True for the two screens CardsScreenSourceFetcher turns into one-time number requests; others
     * give false.
     */
    override fun apply(it: NormalScreen): Boolean {
        return it is SmsAuthenticationScreen || it is RideICInputOneTimeScreen
    }
}
