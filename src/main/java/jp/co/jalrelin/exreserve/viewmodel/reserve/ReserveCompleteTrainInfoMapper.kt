/*
 * Maps one reservation train entry to a TrainInfo. When the reservation has more than one train,
 * the entry is numbered by its one-based position in the list; a single train gets -1.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.reservation.ReserveContentsInfo
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail

/**
 * TrainInfo マッパークラス
 */
internal class ReserveCompleteTrainInfoMapper(private val reserveContentsInfo: ReserveContentsInfo) : Function<ReserveTransitDetail, TrainInfo> {
    override fun apply(t: ReserveTransitDetail): TrainInfo {
        return t.toTrainInfo()
    }

    private fun ReserveTransitDetail.toTrainInfo(): TrainInfo {
        if (reserveContentsInfo.trains.size > 1)
            // indexOf uses equality, so duplicate entries share the first match's number.
            return TrainInfo(this, reserveContentsInfo.trains.indexOf(this) + 1)
        else
            return TrainInfo(this, -1)
    }
}
