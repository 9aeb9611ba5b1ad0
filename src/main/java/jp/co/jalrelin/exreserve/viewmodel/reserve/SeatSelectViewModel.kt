/*
 * Builds seat-selection state from a SeatSelectScreen, the candidate trains, the seat count and
 * the equipment type, assigning every val once in init. When the screen reports no vacancy, the
 * car and equipment lists are empty and the notice message is kept. Otherwise cars are sorted,
 * reversed if the screen asks for it, and then wrapped in CarInfoList.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.CarInfoList
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.SeatList
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.form.CarInfo
import jp.co.jalrelin.exreserve.model.reservation.EquipmentAdditionalInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.FrontAndNearEquipment
import jp.co.jalrelin.exreserve.screen.reserve.SeatSelectScreen

class SeatSelectViewModel(
    screen: SeatSelectScreen,
    trainList: List<Train>,
    seatCount: Int,
    selectEquipmentType: SelectEquipmentType
) : Serializable {

    val seatCount: Int
    val selectEquipmentType: SelectEquipmentType
    val noVacant: Boolean
    val headerMessage: LocalizeMessage
    val caption: Caption
    val reversed: Boolean
    val frontEquipments: List<FrontAndNearEquipment>
    val nearEquipments: List<FrontAndNearEquipment>
    val noticeMessage: LocalizeMessage?
    val carInfoList: CarInfoList
    val trainInfo: TrainInfo
    val showTrainName: Boolean
    val trainMessage: LocalizeMessage
    val selectedCarIndex: Int
    val multipleTrains: Boolean
    val canChangeCar: Boolean
    val seatSelectable: Boolean
    val footerMessage: LocalizeMessage?
    val showNotice: Boolean
    val seatList: SeatList

    init {
        this.seatCount = seatCount
        this.selectEquipmentType = selectEquipmentType

        noVacant = screen.noVacant
        headerMessage = screen.headerMessage
        caption = screen.caption

        // The if expression both yields the car list and assigns the branch-dependent vals. Each
        // branch must therefore set reversed, both equipment lists and noticeMessage exactly once,
        // or init will not compile.
        val carInfos = if (noVacant) {
            reversed = false
            frontEquipments = emptyList()
            nearEquipments = emptyList()
            noticeMessage = screen.noticeMessage
            emptyList<CarInfo>()
        } else {
            reversed = screen.reversed
            frontEquipments = screen.frontEquipments
            nearEquipments = screen.nearEquipments
            noticeMessage = null
            screen.carInfos
                .sortedWith(compareBy({ it.seatCount }, { it.smokingType.code }, { carAdditionalInfoToOrdinal(it) }))
                .let { if (reversed) it.reversed() else it }
        }

        carInfoList = CarInfoList(carInfos)

        // selectedCarIndex is also used as an index into trainList, so it must lie within that
        // list's bounds or get throws IndexOutOfBoundsException. Seat index -1 makes this
        // TrainInfo report isAssigned false.
        trainInfo = TrainInfo(
            trainList[screen.selectedCarIndex],
            -1,
            screen.showTrainName,
            screen.trainMessage.getText()
        )
        showTrainName = screen.showTrainName
        trainMessage = screen.trainMessage
        selectedCarIndex = screen.selectedCarIndex
        canChangeCar = screen.canChangeCar
        seatSelectable = screen.seatSelectable
        footerMessage = screen.footerMessage
        multipleTrains = trainList.size >= 2
        showNotice = screen.showNotice
        seatList = screen.seatList
    }

    /**
     * NONE ranks as 0. Any other value ranks by its code converted to Int.
     */
    private fun carAdditionalInfoToOrdinal(it: CarInfo): Int {
        return if (it.additionalInfo == EquipmentAdditionalInfo.NONE) 0 else it.additionalInfo.code.toInt()
    }
}
