/*
 * Presents the train time search form from the input condition block of a new-reservation
 * response. Flags, counts, lists and the parameter holding the form's start values are all read or
 * derived once at construction. The create methods build the search, non-reserved seat search,
 * switch and back requests, each choosing the change-flow or new-reservation action id through
 * isChangeFlow. toStations and toDateItems in the companion are internal and shared with
 * TrainNumberSearchScreen.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import java.util.Date
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.RoundTripDisplayType
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.form.DateItem
import jp.co.jalrelin.exreserve.model.form.DateItemList
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.parameter.TrainNonReservedSeatSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.InputCondition
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 列車時刻検索画面 (RSWP200A101, RSWP200A110; 予約変更 RSWP240A201, RSWP240A211)
 *
 * Construction throws when the response carries no input condition (Y01_0).
 */
class TrainTimeSearchScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * Must stay the first property, because every property below reads it during construction. Any
     * other response type throws ClassCastException on the cast.
     */
    private val condition: InputCondition = (page.response as NewReserveApiResponse).inputCondition
        ?: throw IllegalArgumentException("inputCondition is null")

    /**
     * A null or empty goDate gives null without calling DateUtil.parseDate.
     */
    val date: Date? = condition.goDate?.takeIf { it.isNotEmpty() }?.let { DateUtil.parseDate(it) }
    /**
     * Only the value 1 counts as true for these flags; 0 or any other value gives false.
     */
    val isDateOnly: Boolean = condition.dateOnlyFlg == 1
    val isDateSelectable: Boolean = condition.dateSelectFlg == 1
    val isDateFilter: Boolean = condition.dateFilterFlg == 1
    val isSeatSelectable: Boolean = condition.seatSelectFlg == 1
    val isEquipmentOnly: Boolean = condition.equipmentOnlyFlg == 1
    val isTrainTypeVisible: Boolean = condition.trainTypeDispFlg == 1
    val isReturnTrip: Boolean = condition.returnTripFlg == 1
    val canGoBack: Boolean = condition.backFlg == 1
    /**
     * Kept private and read through getShowConnection().
     */
    private val showConnection: Boolean = condition.connectionDispFlg == 1
    val roundTripDisplayType: RoundTripDisplayType = RoundTripDisplayType.valueBy(condition.roundTripDispType)

    /**
     * These two must stay above parameter, which reads them during construction.
     */
    val adultCount: Int = condition.adultNum
    val childCount: Int = condition.childNum
    // the way the passengers are chosen (SelectSeatCounType), for adults and children alike
    val seniorCount: Int = condition.seatCountType
    val passengerTotal: Int = condition.seatCountType
    // the seat type spinner (TrainTimeSearchFragment): 0 hidden, 1 chosen in the dialog, 2 disabled
    val maxItems: Int = condition.equipmentDispFlg ?: 0

    /**
     * Built once with the companion helper, which keeps both the raw string and the parsed date of
     * each entry.
     */
    val dateItems: DateItemList = toDateItems(condition.dateList)

    /**
     * toStations drops unknown codes, and a null list gives an empty one.
     */
    val departureStations: List<StationCode> = toStations(condition.departureStationList)
    val departureStationsFull: List<StationCode> = toStations(condition.departureStationFullList)
    val arrivalStations: List<StationCode> = toStations(condition.arrivalStationList)
    val arrivalStationsFull: List<StationCode> = toStations(condition.arrivalStationFullList)
    // The choices of the time picker: hours and minutes (TrainTimeSearchViewModel keeps them under
    // these names)
    val departureStationNames: List<String> = condition.hourList ?: emptyList()
    /**
     * Must stay above parameter, which copies this list and departureStationNames into new
     * ArrayLists. Changes to the form's lists therefore do not reach these.
     */
    val arrivalStationNames: List<String> = condition.minuteList ?: emptyList()
    val departureName: String = condition.departureName ?: ""
    /**
     * One entry per code, with nothing filtered; a null list gives an empty list.
     */
    val equipmentTypes: List<SelectEquipmentType> =
        condition.equipmentTypeList?.map { SelectEquipmentType.fromCode(it) } ?: emptyList()

    /**
     * The search conditions the page was answered with, as the start values of the form.
     */
    val parameter: TrainTimeSearchParameter = TrainTimeSearchParameter(
        condition.goDate ?: "",
        condition.minute,
        null,
        condition.roundTripFlg == 1,
        condition.departureStationCode ?: "",
        condition.arrivalStationCode ?: "",
        false,
        adultCount,
        childCount,
        condition.wheelchairFlg == 1,
        condition.transferFlg == 1,
        condition.seatClassFlg == 1,
        false,
        false,
        false,
        condition.hour,
        ArrayList(departureStationNames),
        ArrayList(arrivalStationNames),
        condition.equipmentTypeCode ?: ""
    )

    fun getShowConnection(): Boolean = showConnection

    /**
     * 列車を検索する: the conditions go as the fields of the request.
     */
    fun createSearchAction(parameter: TrainTimeSearchParameter): Action {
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
     * 自由席の列車を検索する
     */
    fun createNonReservedSeatSearchAction(parameter: TrainNonReservedSeatSearchParameter): Action {
        // Same flow switch as the search action, with the non-reserved seat ids and parameter
        // type.
        val request = if (isChangeFlow) {
            ModifyReserveApiRequest(page?.pageId, ACTION_NON_RESERVED_SEARCH_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_NON_RESERVED_SEARCH)
        }
        request.applySearch(parameter)
        return Action(request)
    }

    /**
     * 列車番号検索へ切り替える
     */
    fun createTrainNumberSearchAction(): Action = Action(
        if (isChangeFlow) {
            // No form values are added; only the page id and the switch action id are sent.
            ModifyReserveApiRequest(page?.pageId, ACTION_TO_TRAIN_NUMBER_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_TO_TRAIN_NUMBER)
        }
    )

    /**
     * 前の画面へ戻る
     */
    fun createBackAction(): Action = Action(
        if (isChangeFlow) {
            // The true second argument is passed here as in the paging and back actions of the
            // other screens.
            ModifyReserveApiRequest(page?.pageId, ACTION_BACK_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_BACK)
        },
        true
    )

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            TrainTimeSearchScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_SEARCH = "RSWP200AIDA101"
        const val ACTION_SEARCH_MODIFY = "RSWP240AIDA101"
        const val ACTION_TO_TRAIN_NUMBER = "RSWP200AIDA102"
        const val ACTION_TO_TRAIN_NUMBER_MODIFY = "RSWP240AIDA102"
        const val ACTION_BACK = "RSWP200AIDA104"
        const val ACTION_NON_RESERVED_SEARCH = "RSWP200AIDA108"
        const val ACTION_NON_RESERVED_SEARCH_MODIFY = "RSWP240AIDA108"
        const val ACTION_BACK_MODIFY = "RSWP240AIDA104"

        /**
         * Maps each code and then drops those that fromCode returns as UNKNOWN, so the result can
         * be shorter than the input. E.g. three codes of which one is not known give two stations;
         * null gives an empty list.
         */
        internal fun toStations(codes: List<String>?): List<StationCode> =
            codes?.map { StationCode.fromCode(it) }?.filter { it != StationCode.UNKNOWN } ?: emptyList()

        /**
         * One DateItem per entry, each holding the raw date string and its parsed form. The today,
         * holiday, selectable and selected flags are true only for the value 1, and a null list
         * gives an empty DateItemList.
         */
        internal fun toDateItems(dates: List<InputCondition.DateInfo>?): DateItemList =
            DateItemList(dates?.map {
                DateItem(
                    it.date,
                    DateUtil.parseDate(it.date),
                    it.todayFlg == 1,
                    it.holidayFlg == 1,
                    it.selectableFlg == 1,
                    it.selectedFlg == 1
                )
            } ?: emptyList())
    }
}
