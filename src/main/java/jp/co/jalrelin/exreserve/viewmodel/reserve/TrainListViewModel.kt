package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.model.TrainListResult
import jp.co.jalrelin.exreserve.model.reservation.ReserveFlowState
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 列車一覧画面 ViewModel
 *
 * The delay notices of the list are the guide messages of the delayed trains, shown in the list
 * (with its help) and in the delay popup; the page gives no other notice text, so the on-time
 * notice stays empty.
 *
 * @param screen 列車一覧画面
 * @param searchParams 検索条件 (null for a page reached without a search, e.g. previous/next trains)
 * @param isFromNoVacant 満席からの列車の選び直しか
 * @param reserveFlowState 予約の流れ
 * @param firstPreOrder 事前申込の第1希望の一覧か (the second choice is picked on the same list)
 */
class TrainListViewModel(
    screen: TrainListScreen,
    val searchParams: SearchParams?,
    val isFromNoVacant: Boolean,
    reserveFlowState: ReserveFlowState = ReserveFlowState(),
    private val firstPreOrder: Boolean = true
) : Serializable {

    private val caption: Caption = screen.caption

    private val results: List<TrainListResult> = screen.results

    private val searchDate: String = screen.departureDate()?.let { DateUtil.formatDate(DATE_FORMAT, it) } ?: ""

    private val delayTrainNotice: String = screen.trains
        .filter { it.delayTrainFlg.isDelayed }
        .mapNotNull { it.guideMessage?.takeIf { message -> message.isNotEmpty() } }
        .distinct()
        .joinToString("\n")

    /**
     * The message of the page, shown by the host after the list.
     */
    val message: LocalizeMessage? = screen.localizeMessage

    val hasMessage: Boolean = message != null

    /** 予約変更の列車一覧か */
    val isChangeMode: Boolean = screen.isChangeFlow

    /** 片道か、往復のどちらの行程か */
    val ticketInfo: TicketInfo = TicketInfo(reserveFlowState.ticketType)

    /** 列車を選べるか */
    val isSelectable: Boolean = screen.isReservable

    /** 前の列車 (header) はないか */
    val isHeaderHidden: Boolean = !screen.hasPreviousTrains

    /** 次の列車 (footer) はないか */
    val isFooterHidden: Boolean = !screen.hasNextTrains

    /**
     * 満席: no itinerary of the list can be chosen.
     */
    val isNoVacant: Boolean = results.isNotEmpty() && results.none { it.isComplete() }

    /**
     * 以降の列車も表示: offered only when the list holds itineraries that cannot be chosen.
     */
    val isTrainSectionVisible: Boolean = results.any { !it.isComplete() }

    /** 遅延のお知らせ (header of the notice); the page gives none. */
    val delayNotice: String = ""

    val isDelayNoticeHelpVisible: Boolean = false

    val isDelayTrainHelpVisible: Boolean = delayTrainNotice.isNotEmpty()

    val isOnTimeHelpVisible: Boolean = false

    val isCombinedDelay: Boolean = false

    val isDelayFirstSection: Boolean = delayTrainNotice.isNotEmpty()

    val isDelaySecondSection: Boolean = false

    private val unavailableMessage: String = screen.noTrainsMessage.getText()

    fun getCaption(): Caption = caption

    /**
     * All itineraries, or only the ones that can be chosen.
     */
    fun getTrainResults(isIncludingLaterTrain: Boolean): List<TrainListResult> =
        if (isIncludingLaterTrain) results else results.filter { it.isComplete() }

    fun getUnavailableMessage(): String? = unavailableMessage

    /** 乗車日 shown above the re-search time */
    fun getSearchDateLabel(): String = searchDate

    /** Whether the re-search row has its help button; the page gives no help text. */
    fun getSearchTimeLabel(): Boolean = false

    fun getReSearchMessage(): String? = null

    fun getDelayNoticeHeader(): String = delayNotice

    fun getDelayTrainNotice(): String = delayTrainNotice

    fun getDelayTrainText(): String = delayTrainNotice

    fun getOnTimeNotice(): String = ""

    fun getOnTimeText(): String = ""

    fun hasOnTimeNotice(): Boolean = getOnTimeNotice().isNotEmpty()

    fun shouldShowDelayPopup(): Boolean = delayTrainNotice.isNotEmpty()

    fun getDelayPopupHeader(): String = ""

    fun getFirstDelayDetail(): String = delayTrainNotice

    fun getSecondDelayDetail(): String = ""

    fun getOnTimeDetail(): String = ""

    /**
     * 注記: an itinerary with a train whose suspension has been lifted.
     */
    fun shouldShowAnnotation(): Boolean = results.any { it.hasUnderReleaseTrain() }

    /**
     * 乗換変更のご案内: an itinerary whose transfer can be changed.
     */
    fun isTransitChangeNeeded(): Boolean = results.any { it.isTransferAvailable() }

    /**
     * 設備 of the search; "" when the search asked for none.
     */
    fun getEquipmentCode(): String = ""

    /** 事前申込の復路の一覧か: the second flow of a pre-order is its return leg. */
    private val isSecondFlow: Boolean = screen.isSecondFlow()

    /** The row chosen on the pre-order list of this page; null while none is. */
    private var selectedRow: Int? = null

    fun isFirstPreOrder(): Boolean = firstPreOrder

    fun isReturnTrip(): Boolean = isSecondFlow

    fun selectedIndex(): Int? = selectedRow

    fun updateSelectedIndex(index: Int?) {
        selectedRow = index
    }

    companion object {
        private const val DATE_FORMAT = "yyyy/MM/dd"
    }
}
