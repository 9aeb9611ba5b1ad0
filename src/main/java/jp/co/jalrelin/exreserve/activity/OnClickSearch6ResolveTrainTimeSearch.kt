/*
 * Finishes a train time search. If an earlier stage stored a message in the shared ref, that
 * message is shown with its cancel button closed. Otherwise the train list is handed to the
 * activity along with the search parameter given at construction.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen
import kotlin.jvm.internal.Ref

internal class OnClickSearch6ResolveTrainTimeSearch(
    private val message: Ref.ObjectRef<LocalizeMessage?>,
    private val activity: ReserveActivity,
    private val parameter: TrainTimeSearchParameter
) : Consumer<TrainListScreen> {

    override fun accept(screen: TrainListScreen) {
        // The ref is read when each screen arrives, so a message captured upstream in the same
        // chain wins over the list.
        message.element?.let {
            activity.showLocalizeMessage(
                localizeMessage = it,
                closeCancelButton = true
            )
        } ?: run {
            // Runs only when no message is pending. The parameter is the one captured when this
            // consumer was built.
            activity.onTrainListScreen(
                screen = screen,
                parameter = parameter
            )
        }
    }
}
