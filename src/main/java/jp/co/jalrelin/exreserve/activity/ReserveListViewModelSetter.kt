/*
 * Consumer that wraps each reservation list screen in a ReserveListViewModel and stores it on the
 * activity.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

class ReserveListViewModelSetter(private val activity: RideICActivity) : Consumer<ReserveListScreen> {

    /**
     * Each emission replaces the activity's reservation list view model.
     */
    override fun accept(it: ReserveListScreen) {
        // This field is what the state saver writes under "ReserveListViewModel" and reads back on
        // restore.
        activity.reserveListViewModel = ReserveListViewModel(it)
    }
}
