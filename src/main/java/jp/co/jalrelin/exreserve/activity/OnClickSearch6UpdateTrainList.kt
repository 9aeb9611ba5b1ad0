/*
 * Passes the train list's localize message to the activity for handling; the list itself is not
 * used here.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

internal class OnClickSearch6UpdateTrainList(
    private val activity: ReserveActivity
) : Consumer<TrainListScreen> {

    override fun accept(screen: TrainListScreen) {
        activity.handleLocalizeMessage(screen.localizeMessage)
    }
}
