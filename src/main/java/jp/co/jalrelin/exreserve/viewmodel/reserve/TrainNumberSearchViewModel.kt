/*
 * Holds the train-number search form state, copied once from a TrainNumberSearchScreen in the init
 * block and then read by the UI through properties and lookups. The departure and arrival pickers
 * work on StationCode lists with the recently used stations first, and the code/index methods
 * convert between a picker position and a station code. The two connection pickers instead work on
 * lists of display names built by createTransitStation, and each connection lookup picks
 * connection1Station or connection2Station by TrainNumberParameterSetType. Train codes are kept
 * per leg and mapped to and from positions the same way. No method reassigns any state after init,
 * so every lookup sees the lists as they were built there.
 */
package jp.co.jalrelin.exreserve.viewmodel.reserve

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.fragment.reserve.TrainNumberSearchFragment.TrainNumberParameterSetType
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.manager.RecentlyUsedStationManager
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.enums.RoundTripDisplayType
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.form.DateItemList
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberSearchParameter
import jp.co.jalrelin.exreserve.model.reservation.ReserveFlowState
import jp.co.jalrelin.exreserve.model.reservation.TransitStation
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainCode
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen

/**
 * Implements Serializable, so serializing an instance also writes every stored field, such as the
 * lists, caption and parameter; flowState is read only once, for its isActive flag.
 */
class TrainNumberSearchViewModel(
    context: Context,
    screen: TrainNumberSearchScreen,
    private val language: LocalizeLanguage,
    flowState: ReserveFlowState = ReserveFlowState()
) : Serializable {

    val caption: Caption
    /**
     * Stays true unless the screen's combined departure lists hold exactly one station, so an
     * empty combination also leaves it true.
     */
    var isMultipleDepartures: Boolean private set
    var isMultipleArrivals: Boolean private set
    private val screenDepartureStations: List<StationCode>
    private val fullDepartureStations: List<StationCode>
    private val flowActive: Boolean
    val isOneWay: Boolean
    val maxStations: Int
    val departureStations: List<StationCode>
    val arrivalStations: List<StationCode>
    val recentStations: List<StationCode>
    var arrivalName: String private set
    var departureName: String private set
    val dateItems: DateItemList
    /**
     * Picker data for the first connection, built once in init; the connection lookups below read
     * this or connection2Station, chosen by TrainNumberParameterSetType.
     */
    private val connection1Station: TransitStation
    private val connection2Station: TransitStation
    private val hasTrainFilter: Boolean
    val departureTrainCodes: List<TrainCode>
    val connection1TrainCodes: List<TrainCode>
    val connection2TrainCodes: List<TrainCode>
    val roundTripDisplayType: RoundTripDisplayType
    val parameter: TrainNumberSearchParameter
    val adultCount: Int
    val childCount: Int
    val seniorCount: Int
    val passengerTotal: Int
    val isReturnTrip: Boolean
    val isSeatSelectable: Boolean
    val isEquipmentOnly: Boolean
    val equipmentTypes: List<SelectEquipmentType>
    val isShowEquipment: Boolean

    init {
        caption = screen.caption
        isMultipleDepartures = true
        isMultipleArrivals = true
        maxStations = screen.getMaxStations()
        departureName = ""
        arrivalName = ""
        isOneWay = screen.isOneWay()
        flowActive = flowState.isActive
        dateItems = screen.getDateItems()
        screenDepartureStations = screen.getDepartureStations()
        fullDepartureStations = screen.getDepartureStations()

        // The short and full departure lists are counted together, duplicates included, only to
        // set isMultipleDepartures; for example one entry in getDepartureStations and none in the
        // full list gives size 1 and turns the flag off.
        val departureStationsFull = mutableListOf<StationCode>()
        departureStationsFull.addAll(screen.getDepartureStations())
        departureStationsFull.addAll(screen.getDepartureStationsFull())

        val arrivalStationsFull = mutableListOf<StationCode>()
        arrivalStationsFull.addAll(screen.getArrivalStations())
        arrivalStationsFull.addAll(screen.getArrivalStationsFull())
        if (departureStationsFull.size == 1) isMultipleDepartures = false
        if (arrivalStationsFull.size == 1) isMultipleArrivals = false
        recentStations = RecentlyUsedStationManager.getRecentlyUsedStations(context)

        // Recent stations come first and the full list follows, so position 0 is the first recent
        // station when any exist; a station in both lists appears twice, and
        // indexOfDepartureStation returns its earlier, recent position.
        val departureStations = mutableListOf<StationCode>()
        departureStations.addAll(recentStations)
        departureStations.addAll(screen.getDepartureStationsFull())
        this.departureStations = departureStations.toList()

        val arrivalStations = mutableListOf<StationCode>()
        arrivalStations.addAll(recentStations)
        arrivalStations.addAll(screen.getArrivalStationsFull())
        this.arrivalStations = arrivalStations.toList()

        // Connection pickers are matched by display name, so the recent stations are turned into
        // names here once and shared by both connection lists.
        val recentlyUsedStationNames = ArrayList<String>(recentStations.map { code ->
            StationCode.getStationName(context, code)
        })

        connection1Station = createTransitStation(
            context,
            recentlyUsedStationNames,
            screen.getConnection1Stations(),
            screen.hasConnection1Unspecified(),
            screen.hasConnection1Transfer()
        )
        connection2Station = createTransitStation(
            context,
            recentlyUsedStationNames,
            screen.getConnection2Stations(),
            screen.hasConnection2Unspecified(),
            screen.hasConnection2Transfer()
        )

        departureTrainCodes = screen.getDepartureTrainCodes()
        connection1TrainCodes = screen.getConnection1TrainCodes()
        connection2TrainCodes = screen.getConnection2TrainCodes()

        parameter = screen.parameter

        roundTripDisplayType = screen.roundTripDisplayType()
        hasTrainFilter = screen.hasTrainFilter()

        isShowEquipment = screen.showEquipment()
        adultCount = screen.getAdultCount()
        childCount = screen.getChildCount()
        passengerTotal = screen.passengerTotal
        seniorCount = screen.seniorCount
        isReturnTrip = screen.isReturnTrip
        isSeatSelectable = screen.isSeatSelectable
        isEquipmentOnly = screen.isEquipmentOnly
        departureName = screen.departureName
        arrivalName = screen.arrivalName
        equipmentTypes = screen.equipmentTypes
    }

    /**
     * Builds one connection picker as a list of names: recent names, then an optional unspecified
     * entry, then the screen's stations. The unspecified position is that entry's index, or null
     * when hasUnspecified is false. Example: two recent names with hasUnspecified gives [recent1,
     * recent2, unspecified] and position 2, and the screen's stations start at position 3.
     */
    private fun createTransitStation(context: Context,
                                     recentStations: List<String>,
                                     screenStations: List<StationCode>,
                                     hasUnspecified: Boolean,
                                     hasTransfer: Boolean): TransitStation {

        // A new list is filled so the adds below leave the shared recentStations list, used by
        // both connection pickers, unchanged.
        val stations = ArrayList<String>()
        stations.addAll(recentStations)
        val unspecified: Int?
        if (hasUnspecified) {
            val unspecifiedStr = context.getString(R.string.unspecified)
            stations.add(unspecifiedStr)
            // Read right after the add and before the screen stations are appended, so it is the
            // unspecified entry's own index.
            unspecified = stations.size - 1
        } else {
            unspecified = null
        }

        val items = screenStations.map { code ->
            val displayName = StationCode.getStationName(context, code)
            displayName
        }
        stations.addAll(items)

        return TransitStation(
            stations,
            unspecified,
            hasUnspecified,
            hasTransfer
        )
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside departureStations, including the -1
     * that indexOfDepartureStation returns for an unknown code.
     */
    fun getDepartureStationCode(index: Int): String {
        val departure = departureStations[index]
        return departure.code
    }

    fun getArrivalStationCode(index: Int): String {
        val arrival = arrivalStations[index]
        return arrival.code
    }

    /**
     * An empty code selects position 0; a code not in the list gives -1, and with duplicates the
     * first, recent-station position wins.
     */
    fun indexOfDepartureStation(stationCode: String): Int {
        if (stationCode.isEmpty()) {
            return 0
        }
        val departureStations = departureStations.map { station ->
            station.code
        }
        val index = departureStations.indexOf(stationCode)
        return index
    }

    /**
     * Same rules as indexOfDepartureStation, applied to arrivalStations.
     */
    fun indexOfArrivalStation(stationCode: String): Int {
        if (stationCode.isEmpty()) {
            return 0
        }
        val arrivalStations = arrivalStations.map { station ->
            station.code
        }
        val index = arrivalStations.indexOf(stationCode)
        return index
    }

    // 乗換駅 採番
    fun getConnectionIndex(connection: TrainNumberParameterSetType): Int? {
        // Only the two connection legs carry a stored position; DEPARTURE falls to the else branch
        // and gets null.
        return when (connection) {
            TrainNumberParameterSetType.CONNECTION1 -> this.connection1Station.stationIndex
            TrainNumberParameterSetType.CONNECTION2 -> connection2Station.stationIndex
            else -> null
        }
    }

    /**
     * Returns the chosen connection's isOrigin flag; DEPARTURE always gives false.
     */
    fun hasConnectionStation(type: TrainNumberParameterSetType): Boolean {
        return when (type) {
            TrainNumberParameterSetType.CONNECTION1 -> connection1Station.isOrigin
            TrainNumberParameterSetType.CONNECTION2 -> connection2Station.isOrigin
            else -> false
        }
    }

    // 乗換駅 駅名
    fun getConnectionStationNames(connection: TrainNumberParameterSetType): List<String> {
        return when (connection) {
            TrainNumberParameterSetType.CONNECTION1 -> connection1Station.stationListForDisplay
            TrainNumberParameterSetType.CONNECTION2 -> connection2Station.stationListForDisplay
            else -> emptyList<String>()
        }
    }

    /**
     * An empty name falls back to the connection's stored position, or 0 when that is null, which
     * is always the case for DEPARTURE. Otherwise the name is searched in the display list, giving
     * -1 when absent and the first match when a recent name repeats.
     */
    fun indexOfStation(stationName: String, connection: TrainNumberParameterSetType): Int {
        if (stationName.isEmpty()) {
            return getConnectionIndex(connection) ?: 0
        }
        val stationNames = getConnectionStationNames(connection)
        val index = stationNames.indexOf(stationName)
        return index
    }

    /**
     * Returns the chosen connection's isDestination flag; DEPARTURE is never selectable here.
     */
    fun isConnectionSelectable(connection: TrainNumberParameterSetType): Boolean {
        return when (connection) {
            TrainNumberParameterSetType.CONNECTION1 -> connection1Station.isDestination
            TrainNumberParameterSetType.CONNECTION2 -> connection2Station.isDestination
            else -> false
        }
    }

    /**
     * This when has no else, so DEPARTURE, CONNECTION1 and CONNECTION2 cover the type; an index
     * outside the chosen list throws.
     */
    fun getTrainCode(index: Int, connection: TrainNumberParameterSetType): String {
        val trainCodes = when (connection) {
            TrainNumberParameterSetType.DEPARTURE -> this.departureTrainCodes
            TrainNumberParameterSetType.CONNECTION1 -> this.connection1TrainCodes
            TrainNumberParameterSetType.CONNECTION2 -> this.connection2TrainCodes
        }
        return trainCodes[index].code
    }

    /**
     * An empty code maps to 0; otherwise the result is the first position whose code matches, or
     * -1 when none does.
     */
    fun indexOfTrainCode(trainCode: String, connection: TrainNumberParameterSetType): Int {
        if (trainCode.isEmpty()) {
            return 0
        }
        val trainCodes = when (connection) {
            TrainNumberParameterSetType.DEPARTURE -> this.departureTrainCodes
            TrainNumberParameterSetType.CONNECTION1 -> this.connection1TrainCodes
            TrainNumberParameterSetType.CONNECTION2 -> this.connection2TrainCodes
        }
        val index = trainCodes.map{ code ->
            code.code
        }.indexOf(trainCode)
        return index
    }

}
