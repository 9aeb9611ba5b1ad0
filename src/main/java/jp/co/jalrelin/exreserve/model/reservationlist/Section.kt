package jp.co.jalrelin.exreserve.model.reservationlist

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

/**
 * @brief 予約一覧の乗車区間(列車1本分).
 *
 * @property departureTime 出発時刻(予定)
 * @property arrivalTime 到着時刻(予定)
 * @property departureAttentionFlag 出発時刻の注意表示(1: 表示)
 * @property arrivalAttentionFlag 到着時刻の注意表示(1: 表示)
 * @property predictionDepartureTime 出発予測時刻
 * @property predictionArrivalTime 到着予測時刻
 * @property undecidedDepartureTime 時刻未定の列車が出発する目安の時刻
 * @property delayFlag 遅延フラグ
 */
class Section(
    val departureStation: StationCode,
    val arrivalStation: StationCode,
    val departureTime: Time?,
    val arrivalTime: Time?,
    val departureAttentionFlag: Int?,
    val arrivalAttentionFlag: Int?,
    val predictionDepartureTime: Time?,
    val predictionArrivalTime: Time?,
    val undecidedDepartureTime: Time?,
    val delayFlag: DelayTrainFlag
) : Serializable
