/*
 * Turns each train list screen into a TrainListViewModel with the constructor flag as
 * firstPreOrder; the other two arguments are fixed at null and false.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function

import jp.co.jalrelin.exreserve.screen.preorder.PreOrderTrainListScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainListViewModel

/**
 * 前の列車に変更
 */
internal class PreviousTrainsListMapper(private val isPreviousTrains: Boolean) : Function<TrainListScreen, TrainListViewModel> {
    /**
     * Input that is not a PreOrderTrainListScreen throws ClassCastException.
     */
    override fun apply(it: TrainListScreen): TrainListViewModel = TrainListViewModel(it as PreOrderTrainListScreen, null, false, firstPreOrder = isPreviousTrains)
}
