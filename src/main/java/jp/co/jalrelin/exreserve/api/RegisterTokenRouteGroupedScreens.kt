/*
 * Routes Boolean-keyed groups of screens. Each screen in a group keyed true is sent through a
 * local-back request, and flatMap merges the results. Any other group passes through unchanged.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.screen.Screen

class RegisterTokenRouteGroupedScreens(private val navigatorClient: NavigatorClient) :
    Function<GroupedObservable<Boolean, Screen>, ObservableSource<out Screen>> {
    /**
     * @param it 一般画面のグループ
     * @return キーがtrueならローカルバック後の画面、それ以外はそのままの画面
     */
    private fun routeGroupedScreens(it: GroupedObservable<Boolean, Screen>) = when (it.key) {
        // For example, screens A and B in a true group each trigger one local-back request. In a
        // false group, hide() re-emits A and B as a plain Observable.
        true -> it.flatMap(RegisterTokenRequestLocalBack(navigatorClient))
        else -> it.hide()
    }

    /**
     *  @param t 一般画面のグループ
     *  @return 振り分け後の画面
     */
    override fun apply(t: GroupedObservable<Boolean, Screen>): ObservableSource<out Screen> = routeGroupedScreens(t)

}
