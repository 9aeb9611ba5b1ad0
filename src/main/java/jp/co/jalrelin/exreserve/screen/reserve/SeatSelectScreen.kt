/*
 * Turns the seat-selection block of a new-reservation response into the values the seat map needs.
 * These are message texts resolved through the localize repository, car and equipment lists,
 * flags, and a SeatList built row by row through toCell. Everything is read once during
 * construction. createSelectSeatAction and createShowCarAction build the requests for reserving
 * the chosen seats and for showing another car. Both go through request(), which picks the
 * change-flow or new-reservation action id and adds the current page id.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import java.util.Locale
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.SeatList
import jp.co.jalrelin.exreserve.model.SeatRow
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.form.CarInfo
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.parameter.SeatSelectParameter
import jp.co.jalrelin.exreserve.model.retrofit.code.FrontAndNearEquipment
import jp.co.jalrelin.exreserve.model.retrofit.code.SeatColumnPosition
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.SeatInformation
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell

/**
 * 座席選択画面 (RSWP200A302/A303/A304; 予約変更 RSWP240A302/A303/A304)
 *
 * Construction throws when the response carries no seat information.
 */
class SeatSelectScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Must stay the first property, because every property below reads it during construction. The
     * cast throws ClassCastException for any other response type.
     */
    private val information: SeatInformation = (page.response as NewReserveApiResponse).seatInformation
        ?: throw IllegalArgumentException("seatInformation is null")

    /**
     * For this and every flag below, only the value 1 counts as true; 0 or any other value gives
     * false.
     */
    val noVacant: Boolean = information.noVacantFlg == 1
    val headerMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(information.headerMessage)
    /**
     * Null when the block has no notice message ids; the repository is then not asked.
     */
    val noticeMessage: LocalizeMessage? =
        information.noticeMessage?.let { localizeMessageRepository.getMessagesByIds(it) }
    val footerMessage: LocalizeMessage? =
        information.footerMessage?.let { localizeMessageRepository.getMessagesByIds(it) }
    val trainMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(information.trainMessage)
    val reversed: Boolean = information.reversedFlg == 1
    /**
     * Codes that FrontAndNearEquipment.fromCode maps to null are dropped, so the list can be
     * shorter than the code list. A null code list gives an empty list.
     */
    val frontEquipments: List<FrontAndNearEquipment> =
        information.frontEquipmentList?.mapNotNull { FrontAndNearEquipment.fromCode(it) } ?: emptyList()
    val nearEquipments: List<FrontAndNearEquipment> =
        information.nearEquipmentList?.mapNotNull { FrontAndNearEquipment.fromCode(it) } ?: emptyList()
    /**
     * A null car list gives an empty list; each car is reservable only when its flag is 1.
     */
    val carInfos: List<CarInfo> =
        information.carList?.map { CarInfo(it.carId, it.label, it.reservableFlg == 1) } ?: emptyList()
    /**
     * Passed on as sent and not checked against the size of carInfos.
     */
    val selectedCarIndex: Int = information.selectedCarIndex
    val showTrainName: Boolean = information.trainNameDispFlg == 1
    val canChangeCar: Boolean = information.carChangeFlg == 1
    val seatSelectable: Boolean = information.seatSelectFlg == 1
    val showNotice: Boolean = information.noticeDispFlg == 1

    /**
     * The seat map of the shown car, one row per seat number.
     */
    val seatList: SeatList = SeatList(information.rowList?.map { row ->
        val cells = row.cellList?.map { toCell(row.seatNumber, it) } ?: emptyList()
        // Flag 1 makes a five-seat row and any other value a four-seat row. A null cell list gives
        // a row with no cells.
        if (row.fiveSeatFlg == 1) SeatRow.FiveSeat(row.seatNumber, cells) else SeatRow.FourSeat(row.seatNumber, cells)
    } ?: emptyList())

    /**
     * Builds one cell of the seat map from the row's seat number, the cell's column code and its
     * type code.
     */
    private fun toCell(seatNumber: Int, cell: SeatInformation.Cell): SeatCell {
        val position = SeatColumnPosition.fromCode(cell.column)
        // Only types 3 to 7 and the default case receive this flag; types 1 and 2 ignore it.
        val flag = cell.flg == 1
        // Any type outside 1 to 7 falls to NormalSeat; e.g. type 0 or type 8 gives an ordinary
        // seat that carries the cell's flag.
        return when (cell.type) {
            1 -> SeatCell.NoSeat(seatNumber, position)
            2 -> SeatCell.NotCurrentTypeSeat(seatNumber, position)
            3 -> SeatCell.WheelChairSpaceSeat(seatNumber, position, flag)
            4 -> SeatCell.WheelChairSeat(seatNumber, position, flag)
            5 -> SeatCell.WheelChairSeatForNewerTrain(seatNumber, position, flag)
            6 -> SeatCell.WheelChairAttendantSeat(seatNumber, position, flag)
            7 -> SeatCell.NearWheelChairSeat(seatNumber, position, flag)
            else -> SeatCell.NormalSeat(seatNumber, position, flag)
        }
    }

    /**
     * この座席で予約する: the shown car and the chosen seats, e.g. "07A,07B,08A". The parameter holds
     * the first row number with its positions, then the second row number with its positions.
     */
    fun createSelectSeatAction(parameter: SeatSelectParameter): Action {
        // Each code is a number zero-padded to two digits, followed by the position code. Upper
        // positions take parameter.carNumber and lower positions take parameter.seatNumber. E.g.
        // carNumber 7 with positions A and B, and seatNumber 8 with A, gives 07A, 07B and 08A,
        // with the upper codes first. Locale.ENGLISH keeps the digits ASCII whatever the device
        // locale is.
        val codes = parameter.upperPositions.map { String.format(Locale.ENGLISH, "%02d", parameter.carNumber) + it.code } +
                parameter.lowerPositions.map { String.format(Locale.ENGLISH, "%02d", parameter.seatNumber) + it.code }
        return Action(request(ACTION_SELECT_SEAT, ACTION_SELECT_SEAT_MODIFY).apply {
            carNumber = carInfos.firstOrNull { it.isReservable }?.carId
            // The codes are sent as one comma-separated string; with no positions the string is
            // empty.
            seatCodes = codes.joinToString(",")
        })
    }

    /**
     * 別の号車を表示する; the index is zero-based and sent one-based.
     */
    fun createShowCarAction(carIndex: Int): Action =
        Action(request(ACTION_SHOW_CAR, ACTION_SHOW_CAR_MODIFY).apply {
            // E.g. index 0 sends "1" and index 2 sends "3".
            carNumber = (carIndex + 1).toString()
        }, true)

    /**
     * In the change flow the request is a ModifyReserveApiRequest with the 240 action id;
     * otherwise it is a NewReserveApiRequest with the 200 id. Both carry the current page id,
     * which is null when page is null.
     */
    private fun request(actionId: String, modifyActionId: String): NewReserveApiRequest =
        if (isChangeFlow) {
            ModifyReserveApiRequest(page?.pageId, modifyActionId)
        } else {
            NewReserveApiRequest(page?.pageId, actionId)
        }

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            SeatSelectScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_SELECT_SEAT = "RSWP200AIDA302"
        const val ACTION_SELECT_SEAT_MODIFY = "RSWP240AIDA302"
        const val ACTION_SHOW_CAR = "RSWP200AIDA303"
        const val ACTION_SHOW_CAR_MODIFY = "RSWP240AIDA303"
    }
}
