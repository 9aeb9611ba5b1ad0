/*
 * Holds the seat maps and passenger counts used to choose which seats to refund. It toggles
 * selection so that all cells tied to the same refund record switch together.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.refund.RefundIndividualInfo
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartFeeConfirmScreen

class RefundPartSeatSelectViewModel(screen: RefundPartFeeConfirmScreen) : Serializable {

    val caption = screen.caption
    val passengerCount = screen.passengerCount

    // 返金座席情報
    val seatLists = screen.seatLists
    val seatSelectable = screen.seatSelectable
    val individualInfoGroups = screen.individualInfoGroups
    val stationInfoList = screen.stationInfoList
    val adultCount = screen.adultCount
    val childCount = screen.childCount
    /**
     * Recomputed on each read as the sum of the adult and child counts, e.g. 2 adults and 1 child
     * give 3.
     */
    val totalCount get() = adultCount + childCount

    var selectedSeats: MutableList<RefundIndividualInfo> = mutableListOf()

    fun selectSeat(seatCell: SeatCell.NormalSeat) {

        // The tapped cell flips first, even when it has no refund record and the loop below is
        // skipped.
        seatCell.selected = !seatCell.selected

        if (seatCell.refundInfo == null) return

        seatLists.forEach { seatList ->
            seatList.rows.forEach { seatRow ->
                seatRow.seatCells.forEach { seatCellItem ->
                    if (seatCellItem is SeatCell.NormalSeat) {
                        val refundInfo = seatCellItem.refundInfo
                        if (refundInfo != null &&
                            refundInfo.id == seatCell.refundInfo.id
                        ) {

                            // Every normal seat, in every list and row, whose refund id matches is
                            // set to the tapped cell's new state. This includes the tapped cell
                            // itself, so a record spread over several cells stays in step.
                            seatCellItem.selected = seatCell.selected
                        }
                    }
                }
            }
        }
    }
}
