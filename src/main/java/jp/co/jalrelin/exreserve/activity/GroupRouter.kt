package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.screen.NormalScreen

class GroupRouter(private val navigatorClient: NavigatorClient) :
    Function<GroupedObservable<Boolean, NormalScreen>, ObservableSource<out NormalScreen>> {

    /**
     * Only a key of exactly true goes through ScreenSourceSelector. False keys pass
     * through unchanged, hidden as a plain observable.
     */
    override fun apply(it: GroupedObservable<Boolean, NormalScreen>): ObservableSource<out NormalScreen> {
        if (it.key == true) {
            return it.flatMap(ScreenSourceSelector(navigatorClient, it))
        }
        return it.hide()
    }
}
