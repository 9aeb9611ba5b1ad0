package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable
import java.util.Date
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.Passenger
import jp.co.jalrelin.exreserve.model.Ticket
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

/**
 * @brief 予約の詳細(片道分).
 *
 * @property reservationNumber 予約番号
 * @property date 乗車日
 * @property ticket 券種
 * @property productName 商品名
 * @property isValidProduct 商品が有効か
 * @property businessNumber 集計用番号(なしの場合はnull)
 * @property isRoundTrip 往復か
 * @property hasReserved 旅行会社(AGT)経由の予約か
 * @property seatDecisionDate 座席の確定日(yyyyMMdd, 確定済みの場合はnullまたは空)
 * @property tripDetailText 片道分の案内文(なしの場合はnull)
 */
class ReserveDetail(
    val reservationNumber: Int,
    val date: Date,
    val ticket: Ticket,
    val departureStation: StationCode,
    val arrivalStation: StationCode,
    val productName: String?,
    val isValidProduct: Boolean,
    val departureTime: Time?,
    val arrivalTime: Time?,
    val passenger: Passenger,
    val businessNumber: BusinessNumber?,
    val isRoundTrip: Boolean,
    val hasReserved: Boolean,
    val seatDecisionDate: String?,
    val tripDetailText: String? = null
) : Serializable {

    /** 料金を表示しないか. A reservation without a valid product has no price to show. */
    val isPriceHidden: Boolean
        get() = !isValidProduct
}
