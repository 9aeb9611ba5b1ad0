package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.screen.NormalScreen

class ConfirmGroupRouter(private val navigatorClient: NavigatorClient) :
    Function<GroupedObservable<Boolean, NormalScreen>, ObservableSource<out NormalScreen>> {

    override fun apply(it: GroupedObservable<Boolean, NormalScreen>): ObservableSource<out NormalScreen> {
        // The true group is cast to the confirm screen, and each item triggers registration. False
        // keys pass through behind hide().
        when (it.key) {
            true -> {
                return it.map(SpecifiedConfirmScreenCast).flatMap(ConfirmedScreenFetcher(navigatorClient))
            }
            else -> {
                return it.hide()
            }
        }
    }
}
