package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.SeatList
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.refund.RefundIndividualInfo
import jp.co.jalrelin.exreserve.model.refund.RefundPartStationInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.EquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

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

    /** One header per train: train number, stations, seat type and car */
    val stationInfoList: List<RefundPartStationInfo> = legs.map { leg ->
        RefundPartStationInfo(
            leg.train.trainNum,
            StationCode.fromCode(leg.train.depStCode),
            StationCode.fromCode(leg.train.arvStCode),
            EquipmentCode.fromCode(leg.equipmentClassCode ?: EquipmentCode.NORMAL.code),
            leg.seatCodes?.firstOrNull()?.take(2) ?: ""
        )
    }

    /** The passengers, per train */
    val individualInfoGroups: List<List<RefundIndividualInfo>> = legs.map {
        information.individualList?.map { individual ->
            RefundIndividualInfo(individual.type, individual.number, individual.seatCode, individual.selectableFlg == 1)
        } ?: emptyList()
    }

    /** The seat map of each train, parallel to stationInfoList */
    val seatLists: List<SeatList> = legs.map { SeatList(emptyList()) }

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
