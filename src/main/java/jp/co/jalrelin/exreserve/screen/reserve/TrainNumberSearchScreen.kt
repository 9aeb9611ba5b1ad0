/*
 * Presents the train-number search form from the input condition block of a new-reservation
 * response. Construction converts the date and station lists once with the helpers in
 * TrainTimeSearchScreen's companion, and builds parameter as the form's start values. The getters
 * return those stored lists or read single fields of the block, while the train-code getters
 * convert on every call. createSearchAction and createTrainTimeSearchAction build the requests,
 * and isChangeFlow chooses between the change-flow and new-reservation action ids.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.RoundTripDisplayType
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.form.DateItemList
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberInput
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberSearchParameter
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainCode
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.InputCondition
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 列車番号検索画面 (RSWP200A201; 予約変更 RSWP240A301)
 *
 * Reads the same input condition block (Y01_0) as the train time search page; construction throws
 * without it.
 */
class TrainNumberSearchScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Must stay the first property, because the lists and parameter below read it during
     * construction. Any other response type throws ClassCastException on the cast.
     */
    private val condition: InputCondition = (page.response as NewReserveApiResponse).inputCondition
        ?: throw IllegalArgumentException("inputCondition is null")

    /**
     * The shared helpers drop unknown station codes and turn a null list into an empty one, the
     * same as on the train time search page.
     */
    private val dateItems: DateItemList = TrainTimeSearchScreen.toDateItems(condition.dateList)
    private val departureStations = TrainTimeSearchScreen.toStations(condition.departureStationList)
    private val departureStationsFull = TrainTimeSearchScreen.toStations(condition.departureStationFullList)
    private val arrivalStations = TrainTimeSearchScreen.toStations(condition.arrivalStationList)
    private val arrivalStationsFull = TrainTimeSearchScreen.toStations(condition.arrivalStationFullList)
    private val connection1Stations = TrainTimeSearchScreen.toStations(condition.connection1StationList)
    private val connection2Stations = TrainTimeSearchScreen.toStations(condition.connection2StationList)

    // the way the passengers are chosen (SelectSeatCounType), for adults and children alike
    val passengerTotal: Int = condition.seatCountType
    val seniorCount: Int = condition.seatCountType
    /**
     * Only the value 1 counts as true for these flags; 0 or any other value gives false.
     */
    val isReturnTrip: Boolean = condition.returnTripFlg == 1
    val isSeatSelectable: Boolean = condition.seatSelectFlg == 1
    val isEquipmentOnly: Boolean = condition.equipmentOnlyFlg == 1
    val canGoBack: Boolean = condition.backFlg == 1
    /**
     * A missing name becomes the empty string.
     */
    val departureName: String = condition.departureName ?: ""
    val arrivalName: String = condition.arrivalName ?: ""
    /**
     * One entry per code, with nothing filtered; a null list gives an empty list.
     */
    val equipmentTypes: List<SelectEquipmentType> =
        condition.equipmentTypeList?.map { SelectEquipmentType.fromCode(it) } ?: emptyList()

    /**
     * The search conditions the page was answered with, as the start values of the form.
     */
    val parameter: TrainNumberSearchParameter = TrainNumberSearchParameter(
        condition.goDate ?: "",
        condition.roundTripFlg == 1,
        // departure, connection 1 and 2: station code, train name code and number, as the form keeps them
        listOf(
            TrainNumberInput(null, condition.departureTrainList?.firstOrNull(), null),
            TrainNumberInput(null, condition.connection1TrainList?.firstOrNull(), null),
            TrainNumberInput(null, condition.connection2TrainList?.firstOrNull(), null)
        ),
        condition.arrivalStationCode ?: "",
        condition.transferFlg == 1,
        condition.adultNum,
        condition.childNum,
        condition.seatClassFlg == 1,
        condition.wheelchairFlg == 1,
        false,
        null,
        condition.equipmentTypeCode ?: ""
    )

    /**
     * Read from the block on each call, the same values parameter starts from.
     */
    fun getAdultCount(): Int = condition.adultNum

    fun getChildCount(): Int = condition.childNum

    /**
     * Read as sent and not checked against the lengths of the station lists.
     */
    fun getMaxStations(): Int = condition.maxNum

    /**
     * True for any value other than 1, including 0, so it is the negation of the round-trip value
     * that parameter starts from.
     */
    fun isOneWay(): Boolean = condition.roundTripFlg != 1

    fun roundTripDisplayType(): RoundTripDisplayType = RoundTripDisplayType.valueBy(condition.roundTripDispType)

    fun hasTrainFilter(): Boolean = condition.trainFilterFlg == 1

    fun showEquipment(): Boolean = condition.equipmentDispFlg == 1

    /**
     * The station and date getters return the lists built once at construction, so every call
     * returns the same list.
     */
    fun getDateItems(): DateItemList = dateItems

    fun getDepartureStations(): List<StationCode> = departureStations

    fun getDepartureStationsFull(): List<StationCode> = departureStationsFull

    fun getArrivalStations(): List<StationCode> = arrivalStations

    fun getArrivalStationsFull(): List<StationCode> = arrivalStationsFull

    fun getConnection1Stations(): List<StationCode> = connection1Stations

    /**
     * Only the value 1 counts as true for these connection flags.
     */
    fun hasConnection1Unspecified(): Boolean = condition.connection1UnspecifiedFlg == 1

    fun hasConnection1Transfer(): Boolean = condition.connection1TransferFlg == 1

    fun getConnection2Stations(): List<StationCode> = connection2Stations

    fun hasConnection2Unspecified(): Boolean = condition.connection2UnspecifiedFlg == 1

    fun hasConnection2Transfer(): Boolean = condition.connection2TransferFlg == 1

    /**
     * Converted on each call rather than stored, so each call returns a new list.
     */
    fun getDepartureTrainCodes(): List<TrainCode> = toTrainCodes(condition.departureTrainList)

    fun getConnection1TrainCodes(): List<TrainCode> = toTrainCodes(condition.connection1TrainList)

    fun getConnection2TrainCodes(): List<TrainCode> = toTrainCodes(condition.connection2TrainList)

    /**
     * Empty strings are removed before fromCode, and nothing is filtered after conversion, unlike
     * toStations. E.g. a list of a code, an empty string and another code gives two TrainCodes;
     * null gives an empty list.
     */
    private fun toTrainCodes(codes: List<String>?): List<TrainCode> =
        codes?.filter { it.isNotEmpty() }?.map { TrainCode.fromCode(it) } ?: emptyList()

    /**
     * 列車番号で検索する
     */
    fun createSearchAction(parameter: TrainNumberSearchParameter): Action {
        // In the change flow the request is a ModifyReserveApiRequest with the 240 action id;
        // otherwise it is a NewReserveApiRequest with the 200 id. Both carry the current page id.
        val request = if (isChangeFlow) {
            ModifyReserveApiRequest(page?.pageId, ACTION_SEARCH_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_SEARCH)
        }
        // Runs on the request before it is wrapped, so the Action carries the parameter's values.
        request.applySearch(parameter)
        return Action(request)
    }

    /**
     * 列車時刻検索へ切り替える
     */
    fun createTrainTimeSearchAction(): Action = Action(
        if (isChangeFlow) {
            // Same flow switch as the search action; no form values are added to the request.
            ModifyReserveApiRequest(page?.pageId, ACTION_TO_TRAIN_TIME_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_TO_TRAIN_TIME)
        }
    )

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            TrainNumberSearchScreen(page, localizeMessageRepository)
    }

    companion object {
        // 列車番号検索 (the code names these ids in ApiInitialParser: trains suspended for sale)
        const val ACTION_SEARCH = "RSWP200AIDA106"
        const val ACTION_SEARCH_MODIFY = "RSWP240AIDA050"
        // Action ids of this page not named elsewhere in the code
        const val ACTION_TO_TRAIN_TIME = "RSWP200AIDA107"
        const val ACTION_TO_TRAIN_TIME_MODIFY = "RSWP240AIDA107"
    }
}
