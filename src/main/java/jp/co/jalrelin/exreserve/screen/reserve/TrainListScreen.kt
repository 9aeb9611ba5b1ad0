/*
 * Reads the train search result from either a new-reservation or a pre-order response and exposes
 * it two ways. trains is a flat list of every train, and results holds one entry per itinerary
 * with its selection action already built. Counts, date and flags are read straight from the
 * result block. Request ids switch between the new-reservation and change flows through request().
 * localize() passes the converter to every train and result after the base screen has been
 * localized.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import java.util.Date
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.TrainListResult
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewPreOrderApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.InquireTransactionResult
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 列車一覧画面 (RSWP200A103; 予約変更 RSWP240A203)
 *
 * Open: the pre-order train list extends it. Construction throws when the response carries no
 * inquiry result (Y02_0).
 */
open class TrainListScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    // The pre-order train list reads the same block from its own response class.
    private val result: InquireTransactionResult = when (val response = page.response) {
        is NewReserveApiResponse -> response.inquireTransactionResult
        is NewPreOrderApiResponse -> response.inquireTransactionResult
        else -> null
    } ?: throw IllegalArgumentException("inquireTransactionResult is null")

    /**
     * True when the flag is 1 or when searchList is null or empty, so an empty result counts as no
     * trains even without the flag. isReadyToSearch() returns its negation.
     */
    val hasNoTrains: Boolean = result.noTrainsFlg == 1 || result.searchList.isNullOrEmpty()
    val noTrainsMessage: LocalizeMessage = localizeMessageRepository.getMessagesByIds(result.noTrainsMessage)
    /**
     * A null or empty message gives null without asking the repository.
     */
    val localizeMessage: LocalizeMessage? =
        result.message?.takeIf { it.isNotEmpty() }?.let { localizeMessageRepository.getMessagesByIds(it) }
    val isReservable: Boolean = result.reservableFlg == 1
    val hasPreviousTrains: Boolean = result.previousTrainsFlg == 1
    val hasNextTrains: Boolean = result.nextTrainsFlg == 1
    /**
     * Must stay above results, which reads it during construction.
     */
    val isRoundTrip: Boolean = result.roundTripFlg == 1

    /**
     * Every train of the result, itinerary by itinerary.
     */
    val trains: List<Train> = result.searchList?.flatMap { search ->
        search.trainList?.map { BaseReserveInformationScreen.toTrain(it) } ?: emptyList()
    } ?: emptyList()

    /**
     * One entry per itinerary, with the action that selects it.
     */
    val results: List<TrainListResult> = result.searchList?.mapIndexed { index, search ->
        TrainListResult(
            search.trainList?.map { BaseReserveInformationScreen.toTrain(it) } ?: emptyList(),
            search.selectableFlg == 1,
            createSelectAction(index, null),
            (search.trainList?.size ?: 0) > 1,
            localizeMessageRepository.getMessagesByIds(search.transferGuideMessage).getText(),
            isRoundTrip,
            isDiscountable = search.discountFlg == 1
        )
    } ?: emptyList()

    /**
     * Passenger counts are read from the result as sent, not derived from the train list.
     */
    fun adultNum(): Int = result.adultNum

    fun childNum(): Int = result.childNum

    /**
     * A null or empty goDate returns null without calling DateUtil.parseDate.
     */
    fun departureDate(): Date? = result.goDate?.takeIf { it.isNotEmpty() }?.let { DateUtil.parseDate(it) }

    /**
     * True while the second train of a transfer is being chosen.
     */
    fun isSecondFlow(): Boolean = result.secondFlowFlg == 1

    /**
     * True when the result holds trains to choose from.
     */
    fun isReadyToSearch(): Boolean = !hasNoTrains

    /**
     * The base screen is localized first, then every train of the flat list, then every itinerary
     * entry.
     */
    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)
        trains.forEach { it.localize(converter) }
        results.forEach { it.localize(converter) }
    }

    /**
     * 列車を選択する. The indices are zero-based and are sent one-based; a null ticket index sends
     * "99" (指定なし).
     */
    fun createSelectAction(trainRowIndex: Int, ticketIndex: Int?): Action =
        Action(request(ACTION_SELECT_TRAIN, ACTION_SELECT_TRAIN_MODIFY).apply {
            // E.g. row index 0 with ticket index 2 sends trainIndex "1" and ticketIndex "3"; row 0
            // with no ticket sends "1" and "99".
            trainIndex = (trainRowIndex + 1).toString()
            // results calls this during construction with a null ticket index, so the action of
            // every itinerary entry sends "99".
            this.ticketIndex = ticketIndex?.let { (it + 1).toString() } ?: "99"
        })

    /**
     * 前の列車 / 次の列車
     */
    fun createPreviousTrainsAction(): Action =
        Action(request(ACTION_PREVIOUS_TRAINS, ACTION_PREVIOUS_TRAINS_MODIFY), true)

    fun createNextTrainsAction(): Action =
        Action(request(ACTION_NEXT_TRAINS, ACTION_NEXT_TRAINS_MODIFY), true)

    /**
     * In the change flow the request is a ModifyReserveApiRequest with the 240 action id;
     * otherwise it is a NewReserveApiRequest with the 200 id. Both carry the current page id.
     */
    private fun request(actionId: String, modifyActionId: String): NewReserveApiRequest =
        if (isChangeFlow) {
            ModifyReserveApiRequest(page?.pageId, modifyActionId)
        } else {
            NewReserveApiRequest(page?.pageId, actionId)
        }

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            TrainListScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_SELECT_TRAIN = "RSWP200AIDA007"
        const val ACTION_SELECT_TRAIN_MODIFY = "RSWP240AIDA007"
        const val ACTION_PREVIOUS_TRAINS = "RSWP200AIDA005"
        const val ACTION_PREVIOUS_TRAINS_MODIFY = "RSWP240AIDA005"
        const val ACTION_NEXT_TRAINS = "RSWP200AIDA006"
        const val ACTION_NEXT_TRAINS_MODIFY = "RSWP240AIDA006"
    }
}
