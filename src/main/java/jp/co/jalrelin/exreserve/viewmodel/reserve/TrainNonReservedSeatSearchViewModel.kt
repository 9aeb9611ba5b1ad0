package jp.co.jalrelin.exreserve.viewmodel.reserve

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.manager.RecentlyUsedStationManager
import jp.co.jalrelin.exreserve.model.form.DateItemList
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen

/**
 * 自由席検索 ViewModel. Built from the train time search screen, like TrainTimeSearchViewModel;
 * departure and arrival are chosen from one station list.
 *
 * Context is used only during init and is not stored. The station lists are snapshots taken at
 * construction.
 */
class TrainNonReservedSeatSearchViewModel(
    context: Context,
    screen: TrainTimeSearchScreen,
    private val language: LocalizeLanguage
) : Serializable {

    val dateList: DateItemList = screen.dateItems

    /**
     * The date the form starts with when no date has been chosen yet (the date of the search
     * screen).
     */
    val defaultDateValue: String = screen.parameter.dateValue

    val recentlyUsedStations: List<StationCode> = RecentlyUsedStationManager.getRecentlyUsedStations(context)

    /**
     * Recent stations lead, then the departure stations of the screen.
     */
    val stations: List<StationCode> = recentlyUsedStations + screen.departureStations

    /**
     * Search conditions (wheelchair) can be set only where the screen offers seat selection.
     */
    val isConditionAvailable: Boolean = screen.isSeatSelectable

    /**
     * The train name (trip id) can be typed only where the screen shows the train type.
     */
    val isTripIdEnabled: Boolean = screen.isTrainTypeVisible

    /**
     * The index must lie within stations, or List.get throws.
     */
    fun getStationCode(index: Int): String = stations[index].code

    /**
     * An empty code gives 0 and an unknown code gives -1. A code that is both recent and from the
     * screen resolves to its recent position.
     */
    fun getStationPosition(stationCode: String): Int {
        if (stationCode.isEmpty()) {
            return 0
        }
        return stations.map { it.code }.indexOf(stationCode)
    }
}
