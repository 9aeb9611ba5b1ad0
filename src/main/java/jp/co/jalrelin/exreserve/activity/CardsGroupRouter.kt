package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.screen.NormalScreen

class CardsGroupRouter(private val navigatorClient: NavigatorClient) :
    Function<GroupedObservable<Boolean, NormalScreen>, ObservableSource<out NormalScreen>> {

    override fun apply(it: GroupedObservable<Boolean, NormalScreen>): ObservableSource<out NormalScreen> {
        // Each screen in the true group becomes a one-time number request. False keys pass
        // through behind hide().
        if (it.key == true) {
            return it.flatMap(CardsScreenSourceFetcher(navigatorClient))
        }
        return it.hide()
    }
}
