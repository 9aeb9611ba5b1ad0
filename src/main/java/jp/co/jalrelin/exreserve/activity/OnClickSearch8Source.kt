/*
 * Branches on one Boolean-keyed group of normal screens. The true group is cast to pre-order
 * pages, its message is recorded in the shared ref, and acceptance is confirmed. Any other group
 * is forwarded unchanged.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import kotlin.jvm.internal.Ref

internal class OnClickSearch8Source(
    private val message: Ref.ObjectRef<LocalizeMessage?>,
    private val activity: ReserveActivity
) : Function<GroupedObservable<Boolean, NormalScreen>, ObservableSource<out Screen>> {

    override fun apply(group: GroupedObservable<Boolean, NormalScreen>): ObservableSource<out Screen> {
        // A true key is expected only for pre-order pages, since the cast in the next map fails on
        // anything else.
        return if (group.key == true) {
            group.map(OnClickSearch8AsPreOrder)
                .doOnNext(OnClickSearch8CaptureMessage(message))
                .flatMap(OnClickSearch8NavigateAfterPreOrder(activity))
        } else {
            // Forwards the false group's screens as they are, as a plain Observable.
            group.hide()
        }
    }
}
