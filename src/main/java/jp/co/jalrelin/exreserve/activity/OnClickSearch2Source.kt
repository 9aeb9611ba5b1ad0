/*
 * Handles one group from a groupBy with Boolean keys. Screens in the true group are treated as
 * pre-order advance pages: their message is captured, then acceptance is confirmed. Screens in any
 * other group pass through as they are.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.screen.Screen
import kotlin.jvm.internal.Ref

internal class OnClickSearch2Source(
    private val message: Ref.ObjectRef<LocalizeMessage?>,
    private val activity: ReserveActivity
) : Function<GroupedObservable<Boolean, Screen>, ObservableSource<out Screen>> {

    override fun apply(group: GroupedObservable<Boolean, Screen>): ObservableSource<out Screen> {
        // Key true means the grouping function judged these screens to be pre-order pages. The
        // cast in the following map throws if that is not so.
        return if (group.key == true) {
            group.map(OnClickSearch2AsPreOrder)
                .doOnNext(OnClickSearch2CaptureMessage(message))
                .flatMap(OnClickSearch2NavigateAfterPreOrder(activity))
        } else {
            // hide() exposes the group as a plain Observable, emitting its screens unchanged.
            group.hide()
        }
    }
}
