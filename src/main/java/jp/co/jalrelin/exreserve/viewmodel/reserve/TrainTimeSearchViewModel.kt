/*
 * Holds the train-time search form state, copied once from a TrainTimeSearchScreen in init and
 * read afterwards through properties and small lookups. The departure and arrival pickers use
 * StationCode lists with the recently used stations first, followed by the screen's own stations,
 * and the code/index methods convert between a picker position and a station code. Date choices
 * are checked against the screen's DateItemList. No method reassigns any state after init.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import android.content.Context
import java.io.Serializable
import java.util.Date
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.manager.RecentlyUsedStationManager
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.enums.RoundTripDisplayType
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.form.DateItemList
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.model.reservation.ReserveFlowState
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

class TrainTimeSearchViewModel(
        context: Context,
        screen: TrainTimeSearchScreen,
        private val language: LocalizeLanguage,
        val flowState: ReserveFlowState = ReserveFlowState()
) : Serializable {

    val date: Date?
    val isDateOnly: Boolean
    val isFlowActive: Boolean

    val caption: Caption
    val maxItems: Int
    /**
     * Stays true unless the screen's full and plain departure lists together hold exactly one
     * station, so an empty combination keeps it true.
     */
    var isMultipleDepartures: Boolean private set
    var isMultipleArrivals: Boolean private set

    val departureStations: List<StationCode>
    val arrivalStations: List<StationCode>
    val recentStations: List<StationCode>

    /**
     * Filled from the screen's own name list in init; nothing here builds these names from
     * departureStations or puts the recent stations in front of them.
     */
    val departureStationNames = ArrayList<String>()
    val arrivalStationNames = ArrayList<String>()

    val dateItems: DateItemList
    val parameter: TrainTimeSearchParameter
    val isDateFilter: Boolean
    val isTrainTypeVisible: Boolean

    val adultCount: Int
    val childCount: Int
    val passengerTotal: Int
    val seniorCount: Int
    val isDateSelectable: Boolean
    val isSeatSelectable: Boolean
    val isEquipmentOnly: Boolean
    private val showConnection: Boolean
    val roundTripDisplayType: RoundTripDisplayType
    val isReturnTrip: Boolean
    var departureName: String private set
    val equipmentTypes: List<SelectEquipmentType>

    init {
        date = screen.date
        isDateOnly = screen.isDateOnly
        isFlowActive = flowState.isActive

        caption = screen.caption
        isMultipleDepartures = true
        isMultipleArrivals = true
        adultCount = screen.adultCount
        childCount = screen.childCount
        passengerTotal = screen.passengerTotal
        seniorCount = screen.seniorCount
        isDateSelectable = screen.isDateSelectable
        isSeatSelectable = screen.isSeatSelectable
        isEquipmentOnly = screen.isEquipmentOnly
        isDateFilter = screen.isDateFilter
        maxItems = screen.maxItems
        departureName = ""

        dateItems = screen.dateItems

        departureStationNames.addAll(screen.departureStationNames)
        arrivalStationNames.addAll(screen.arrivalStationNames)

        // The combined lists, duplicates included, serve only to set isMultipleDepartures and
        // isMultipleArrivals; for example one full entry and no plain entry gives size 1 and
        // clears the flag.
        val departureStationsFull= mutableListOf<StationCode>()
        departureStationsFull.addAll(screen.departureStationsFull)
        departureStationsFull.addAll(screen.departureStations)
        val arrivalStationsFull = mutableListOf<StationCode>()
        arrivalStationsFull.addAll(screen.arrivalStationsFull)
        arrivalStationsFull.addAll(screen.arrivalStations)
        if (departureStationsFull.size == 1) isMultipleDepartures = false
        if (arrivalStationsFull.size == 1) isMultipleArrivals = false
        recentStations = RecentlyUsedStationManager.getRecentlyUsedStations(context)

        // 出発駅
        var depList = mutableListOf<StationCode>()
        // Recent stations take the first positions and the screen's plain departureStations
        // follow, not the full list, so a station in both appears twice and indexOf finds the
        // recent one.
        depList.addAll(recentStations)
        depList.addAll(screen.departureStations)
        departureStations = depList.toList()

        // 目的駅
        var arrList = mutableListOf<StationCode>()
        arrList.addAll(recentStations)
        arrList.addAll(screen.arrivalStations)
        arrivalStations = arrList.toList()

        parameter = screen.parameter
        roundTripDisplayType = screen.roundTripDisplayType
        showConnection = screen.getShowConnection()
        isTrainTypeVisible = screen.isTrainTypeVisible
        isReturnTrip = screen.isReturnTrip
        departureName = screen.departureName
        equipmentTypes = screen.equipmentTypes
    }

    /**
     * Delegates to dateItems.isSelectable and passes a null value through unchanged.
     */
    fun isDateItemAvailable(value: String?): Boolean {
        return dateItems.isSelectable(value)
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside arrivalStations, including the -1
     * from indexOfArrivalStation.
     */
    fun getArrivalStationCode(index: Int): String {
        return arrivalStations[index].code
    }

    /**
     * An empty code gives 0, the first picker position; an unknown code gives -1, and with
     * duplicates the first match wins.
     */
    fun indexOfArrivalStation(stationCode: String): Int {
        if (stationCode.isEmpty()) {
            return 0
        }
        var arrivalStations = arrivalStations.map { code ->
            code.code
        }
        var index = arrivalStations.indexOf(stationCode)
        return index
    }

    /**
     * Same bounds rule as getArrivalStationCode, applied to departureStations.
     */
    fun getDepartureStationCode(index: Int): String {
        return departureStations[index].code
    }

    /**
     * Matches codes against departureStations with the same rules: an empty code gives 0, an
     * unknown one gives -1, and the first match wins.
     */
    fun indexOfDepartureStation(stationCode: String): Int {
        if (stationCode.isEmpty()) {
            return 0
        }
        var departureStations = departureStations.map { code ->
            code.code
        }
        var index = departureStations.indexOf(stationCode)
        return index
    }
}
