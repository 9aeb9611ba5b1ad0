package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen

class CardsScreenSourceFetcher(
    private val navigatorClient: NavigatorClient
) : Function<NormalScreen, ObservableSource<out NormalScreen>> {

    /**
     * Passes true only for SmsAuthenticationScreen. Every other screen requests
     * with false, as the one-time input screen does.
     */
    override fun apply(screen: NormalScreen): ObservableSource<out NormalScreen> {
        return navigatorClient.requestOnetimeNumberByEmail(screen is SmsAuthenticationScreen)
    }
}
