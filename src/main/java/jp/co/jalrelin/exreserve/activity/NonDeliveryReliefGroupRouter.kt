package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.screen.NormalScreen

class NonDeliveryReliefGroupRouter(private val navigatorClient: NavigatorClient) :
    Function<GroupedObservable<Boolean, NormalScreen>, ObservableSource<out NormalScreen>> {

    override fun apply(it: GroupedObservable<Boolean, NormalScreen>): ObservableSource<out NormalScreen> {
        // Only a key of exactly true is cast and registered. A false key passes through,
        // hidden as a plain observable.
        if (it.key == true) {
            return it.map(NonDeliveryReliefSpecifiedConfirmScreenCast)
                .flatMap(NonDeliveryReliefConfirmedScreenFetcher(navigatorClient))
        }
        return it.hide()
    }
}
