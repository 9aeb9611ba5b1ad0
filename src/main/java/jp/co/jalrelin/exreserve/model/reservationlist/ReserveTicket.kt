package jp.co.jalrelin.exreserve.model.reservationlist

import java.io.Serializable
import java.util.Date
import jp.co.jalrelin.exreserve.model.SaveAccount
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.enums.FinalizingStatus
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketState
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketType

/**
 * @brief 予約一覧の予約(片道分).
 *
 * The sections are listed from the last leg to the first, so the first leg is the last section.
 * The flags of up to three legs are 1 when set.
 *
 * @property reservationNumber 予約番号
 * @property state 利用状態
 * @property roundTripNumber 往復の相手の予約番号(片道は空)
 * @property date 乗車日
 * @property ticketType 発券の種類
 * @property isOneWayTour 旅行商品(片道)か
 * @property sections 乗車区間(最後の区間から)
 * @property isDiscountTransfer 特割の乗継変更か
 * @property isDelayed 遅延しているか
 * @property finalizingStatus 列車・座席の確定状態(確定済みはnull)
 * @property numberOfTrain 列車の本数
 * @property userId 予約した会員のID
 */
class ReserveTicket(
    val reservationNumber: String,
    val state: TicketState,
    val roundTripNumber: String,
    val date: Date,
    val ticketType: TicketType?,
    val isOneWayTour: Boolean,
    val sections: List<Section>,
    val isDiscountTransfer: Boolean,
    val isDelayed: Boolean,
    val finalizingStatus: FinalizingStatus?,
    private val departedFlg1: Int?,
    private val suspendedFlg1: Int?,
    private val delayFlg1: Int?,
    private val departedFlg2: Int?,
    private val suspendedFlg2: Int?,
    private val delayFlg2: Int?,
    private val departedFlg3: Int?,
    private val suspendedFlg3: Int?,
    private val delayFlg3: Int?,
    private val departureTimeText: String,
    val numberOfTrain: Int,
    val userId: String?
) : Serializable {

    /**
     * @brief 列車・座席の確定状態.
     *
     * @property isFinalized 列車と座席が確定済みか
     */
    class TrainSeat(val isFinalized: Boolean) : Serializable

    /** 予約した会員(保存したIDから見つかった場合) */
    var saveAccount: SaveAccount? = null

    private val firstSection: Section?
        get() = sections.lastOrNull()

    private val lastSection: Section?
        get() = sections.firstOrNull()

    /** 乗車駅 */
    val departureStation: StationCode
        get() = firstSection?.departureStation ?: StationCode.fromCode(null)

    /** 降車駅 */
    val arrivalStation: StationCode
        get() = lastSection?.arrivalStation ?: StationCode.fromCode(null)

    /** 出発時刻(予定). Without sections it is read from the first leg's time text. */
    val departureTime: Time?
        get() = firstSection?.departureTime ?: Time.parse(departureTimeText)

    /** 到着時刻(予定) */
    val arrivalTime: Time?
        get() = lastSection?.arrivalTime

    /** 出発時刻の注意表示(1: 表示) */
    val departureDelayFlag: Int?
        get() = firstSection?.departureAttentionFlag

    /** 到着時刻の注意表示(1: 表示) */
    val arrivalDelayFlag: Int?
        get() = lastSection?.arrivalAttentionFlag

    /** 出発予測時刻 */
    val originTime: Time?
        get() = firstSection?.predictionDepartureTime

    /** 到着予測時刻 */
    val nextTime: Time?
        get() = lastSection?.predictionArrivalTime

    /** 時刻未定の列車が出発する目安の時刻 */
    val previousTime: Time?
        get() = firstSection?.undecidedDepartureTime

    /** 最初の列車の遅延フラグ */
    val delayTrainFlag: DelayTrainFlag
        get() = firstSection?.delayFlag ?: DelayTrainFlag.ON_TIME1

    /** 定時運行か */
    val isOnTime: Boolean
        get() = delayTrainFlag == DelayTrainFlag.ON_TIME1

    /** いずれかの列車が運休か */
    val isSuspended: Boolean
        get() = listOf(suspendedFlg1, suspendedFlg2, suspendedFlg3).any { it == 1 }

    /** 払い戻し済みか */
    val isCancelled: Boolean
        get() = state == TicketState.REFUNDED

    /**
     * 当日中に変更できるか. A delayed or suspended reservation can be changed on the day while
     * none of its trains has departed.
     */
    val canBeChangedToday: Boolean
        get() = (isDelayed || isSuspended) &&
            listOf(departedFlg1, departedFlg2, departedFlg3).none { it == 1 }

    /** 列車・座席の確定状態 */
    val trainSeat: TrainSeat
        get() = TrainSeat(finalizingStatus == null)
}
