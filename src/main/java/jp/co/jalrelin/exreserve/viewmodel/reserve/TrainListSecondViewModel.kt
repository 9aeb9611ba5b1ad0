package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.TrainListResult
import jp.co.jalrelin.exreserve.model.reservation.ReserveFlowState
import jp.co.jalrelin.exreserve.screen.reserve.TrainListSecondScreen

/**
 * 乗継列車選択画面 ViewModel
 *
 * Each row pairs the first train, chosen on the train list, with one connecting train of the
 * page, so every result holds two legs and selects its connecting train.
 *
 * @param screen 乗継列車選択画面
 * @param firstTrains 1列車目 (the itinerary chosen on the train list)
 * @param searchParams 検索条件
 * @param flowState 予約の流れ
 */
class TrainListSecondViewModel(
    screen: TrainListSecondScreen,
    firstTrains: List<Train>,
    val searchParams: SearchParams? = null,
    flowState: ReserveFlowState = ReserveFlowState()
) : Serializable {

    val caption: Caption = screen.caption

    val trains: List<TrainListResult> = screen.trains.mapIndexed { index, train ->
        TrainListResult(
            listOfNotNull(firstTrains.firstOrNull(), train),
            true,
            screen.createSelectSecondTrainAction(index),
            false,
            train.guideMessage ?: ""
        )
    }

    /** 設備 (code); the page names none. */
    val carClass: String = ""

    /** 片道か、往復のどちらの行程か */
    val reserveCondition: TicketInfo = TicketInfo(flowState.ticketType)

    private val isChangeMode: Boolean = screen.isChangeFlow

    /** 選択中の行 (null: none) */
    var selectedIndex: Int? = null
        private set

    /** The page message heads the list; the train message is its attention line. */
    val headerMessage: String = screen.message?.getText() ?: ""
    val hasHeaderHelp: Boolean = false
    val headerHelpMessage: String = ""
    val attentionMessage: String = screen.trainMessage?.getText() ?: ""

    /** 運行情報・遅延・平常運転のお知らせ: the page gives none. */
    val operationMessage: String = ""
    val hasOperationHelp: Boolean = false
    val operationHelpMessage: String = ""
    val delayMessage: String = ""
    val hasDelayHelp: Boolean = false
    val delayHelpMessage: String = ""
    val onTimeMessage: String = ""
    val hasOnTimeHelp: Boolean = false
    val onTimeHelpMessage: String = ""
    val showsNotice: Boolean = false

    fun updateSelectedIndex(index: Int?) {
        selectedIndex = index
    }

    /**
     * True in a change of a reservation (the subtitle then names the stations).
     */
    fun hasReturnTripTickets(): Boolean = isChangeMode
}
