package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

/**
 * @brief 領収書(購入履歴詳細)の乗車区間.
 *
 * A receipt carries no times, so both stay null in Train.
 *
 * @property seatIndex 座席の並び順
 */
class ReceiptTransitDetail(
    trainName: String?,
    trainNumber: Int,
    equipmentInfo: Train.TrainTypeAndEquipmentInfo,
    departureStation: StationCode,
    arrivalStation: StationCode,
    val seatIndex: Int
) : Train(
    trainName,
    trainNumber,
    equipmentInfo,
    departureStation,
    arrivalStation,
    null,
    null
), Localizable, Serializable
