/*
 * Handles each Boolean-keyed group from a groupBy of screens. In the true group, each screen is
 * mapped through CastToMenuScreen and then flat-mapped through MenuScreenNextMapper into the
 * navigator's next screens. The false group passes through unchanged.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.screen.Screen

class ErrorScreenGroupMapper(private val navigatorClient: NavigatorClient) : Function<GroupedObservable<Boolean, Screen>, ObservableSource<out Screen>> {
    override fun apply(group: GroupedObservable<Boolean, Screen>): ObservableSource<out Screen> = run {
        // Because the key is compared with true, a null key goes to the pass-through branch.
        if (group.key == true) {
            return@run group.map(CastToMenuScreen).flatMap(MenuScreenNextMapper(navigatorClient))
        } else {
            // hide() re-emits the same screens but exposes them as a plain Observable rather than
            // the GroupedObservable itself.
            return@run group.hide()
        }
    }
}
