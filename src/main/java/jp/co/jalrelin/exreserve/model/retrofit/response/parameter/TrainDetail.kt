package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 列車情報: one train of a search result, a product or a seat map. Stations are StationCode codes,
 * times HHmm ("" for none), trainCode a TrainCode code.
 */
data class TrainDetail(
    // 列車名 (message id or name) と列車名コード
    val trainName: String? = null,
    val trainCode: String? = null,
    val railstarFlg: Int? = null,
    // 列車番号
    val trainNum: Int = 0,
    // 車両形式 (TrainTypeCode), 本日の編成 (TrainTypeCodeToday), 設備 (TrainEquipmentCode)
    val trainTypeCode: Int? = null,
    val trainTypeTodayCode: Int? = null,
    val trainEquipmentCode: Int? = null,
    val depStCode: String = "",
    val arvStCode: String = "",
    val depTime: String = "",
    val arvTime: String = "",
    // 始発時刻, 終着時刻, 乗換時刻
    val originTime: String = "",
    val terminalTime: String = "",
    val transferTime: String = "",
    // 遅延フラグ (DelayTrainFlag code), 遅延分
    val delayFlg: Int? = null,
    val delayMinutes: Int? = null,
    // 号車数, 座席数
    val coachCount: Int = 0,
    val seatCount: Int = 0,
    // 空席状況 (TicketAvailability code): 全体, 指定席
    val ticketAvailability: String? = null,
    val reservedTicketAvailability: String? = null,
    // 直通, 経由駅, 乗換駅
    val nonStopFlg: Int? = null,
    val viaStCode: String? = null,
    val transferStCode: String? = null,
    // 臨時列車 (1)
    val trainSequence: Int? = null,
    // 選択中
    val selectedFlg: Int? = null,
    // 案内 (the text shown, as the train lists take it)
    val guideMessage: String? = null
) : Serializable
