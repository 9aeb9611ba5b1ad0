package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.SeatList
import jp.co.jalrelin.exreserve.model.SeatPosition
import jp.co.jalrelin.exreserve.model.SeatPositionList
import jp.co.jalrelin.exreserve.model.SeatRow
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.refund.RefundIndividualInfo
import jp.co.jalrelin.exreserve.model.refund.RefundPartStationInfo
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.retrofit.code.EquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.SeatColumnPosition
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell

/**
 * 一部払い戻し手数料確認画面 (RSWP230A201): the fee guidance and the choice of the seats or
 * passengers to refund, train by train of the outward itinerary.
 */
class RefundPartFeeConfirmScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseRefundScreen(page, localizeMessageRepository) {

    val adultCount: Int = information.adultNum
    val childCount: Int = information.childNum
    val passengerCount: Int = information.adultNum + information.childNum
    val seatSelectable: Boolean = information.seatSelectFlg == 1

    private val legs = information.contentsList?.firstOrNull()?.reservedInfo?.legList ?: emptyList()

    /** One header per train: which train of the itinerary, stations, seat type and car */
    val stationInfoList: List<RefundPartStationInfo> = legs.mapIndexed { index, leg ->
        RefundPartStationInfo(
            index + 1,
            StationCode.fromCode(leg.train.depStCode),
            StationCode.fromCode(leg.train.arvStCode),
            EquipmentCode.fromCode(leg.equipmentClassCode ?: EquipmentCode.NORMAL.code),
            leg.seatCodes?.firstOrNull()?.take(2)?.toIntOrNull()?.toString() ?: ""
        )
    }

    /** The passengers, per train */
    val individualInfoGroups: List<List<RefundIndividualInfo>> = legs.map {
        information.individualList?.map { individual ->
            RefundIndividualInfo(individual.type, individual.number, individual.seatCode, individual.selectableFlg == 1)
        } ?: emptyList()
    }

    /**
     * The seat map of each train, parallel to stationInfoList: the rows of the passengers' seats.
     * A passenger's seat carries the passenger and can be chosen; the other seats of those rows
     * are shown only.
     */
    val seatLists: List<SeatList> = legs.mapIndexed { index, leg ->
        val passengers = individualInfoGroups[index]
        val green = EquipmentCode.fromCode(leg.equipmentClassCode ?: EquipmentCode.NORMAL.code).seatType == SeatType.GREEN
        val columns = if (green) "ABCD" else "ABCDE"
        SeatList(
            SeatPositionList(leg.seatCodes ?: emptyList()).positionGroups().map { it.first().row() }.distinct().sorted()
                .map { row ->
                    val cells = columns.map { letter ->
                        val column = SeatColumnPosition.fromCode(letter.toString())
                        val passenger = passengers.firstOrNull {
                            it.id.length == 5 && SeatPosition(it.id).row() == row && SeatPosition(it.id).column() == column
                        }
                        if (passenger != null) {
                            SeatCell.NormalSeat(row, column, false, passenger)
                        } else {
                            SeatCell.NotCurrentTypeSeat(row, column)
                        }
                    }
                    if (green) SeatRow.FourSeat(row, cells) else SeatRow.FiveSeat(row, cells)
                }
        )
    }

    /**
     * 選んだ座席・人を払い戻す (一部払い戻し確認へ)
     */
    fun createSelectAction(selected: List<RefundIndividualInfo>): Action =
        Action(nextActionRequest().apply { refundTarget = selected.joinToString(",") { it.id.toString() } })

    private fun nextActionRequest() =
        jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest(page?.pageId, ACTION_SELECT)

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            RefundPartFeeConfirmScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action id of this page; partial refund pages take the RSWP235 action ids (see NormalScreen)
        const val ACTION_SELECT = "RSWP235AIDA201"
    }
}
