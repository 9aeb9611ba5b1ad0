/*
 * Builds the change-history detail display from ChangeHistoryDetailScreen by copying captions,
 * stations and the message, and by assembling a ProductInfo whose product code is resolved through
 * DatabaseManager in the detected language. The three price amounts are formatted once in init
 * with the price_format resource. The message is kept only when the operation is not a purchase.
 * Train rows are rebuilt from the transit details each time trainInfoList is read.
 */
package jp.co.jalrelin.exreserve.viewmodel.history

import android.content.Context

import io.reactivex.rxjava3.core.Observable

import java.io.Serializable
import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.enums.OperationType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.screen.history.ChangeHistoryDetailScreen
import jp.co.jalrelin.exreserve.util.StringUtil
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductInfo
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainInfo

class ChangeHistoryDetailViewModel(context: Context, screen: ChangeHistoryDetailScreen) :
    Serializable {

    /** 表示文言情報 */
    var caption = screen.caption

    var reservationNumber = screen.reservationNumber

    /* 予約情報 */
    /** 予約情報・予約列車情報（乗車区間）リスト */
    private val transitDetails = screen.transitDetails

    /** 予約情報・乗車区間情報（出発）・名称 */
    var startStation = screen.startStation

    /** 予約情報・乗車区間情報（到着）・名称 */
    var endStation = screen.endStation

    /** 予約情報・商品情報 */
    val productInfo = screen.let {
        // A missing screen code or an unmatched findProduct lookup leaves productCode null, and
        // extraFlag is also null when there is no code; missing stations fall back to
        // StationCode.UNKNOWN.
        ProductInfo(
            productCode = it.productCode?.let { code ->
                DatabaseManager.findProduct(
                    language = LocalizeLanguageManager.detectLanguage().code,
                    ticketCode = code
                )?.code
            },
            departureDate = null,
            travelDate = it.travelDate,
            departureTime = null,
            arrivalTime = null,
            departureStation = it.departureStation ?: StationCode.UNKNOWN,
            arrivalStation = it.arrivalStation ?: StationCode.UNKNOWN,
            passenger = it.passenger,
            note = it.note,
            extraFlag = it.productCode?.let { code -> StringUtil.isTicketFlagSet(code) },
            businessNumber = BusinessNumber.UnAvailable,
            ticketType = null
        )
    }

    /** 購入以外の場合に表示するメッセージ */
    val message = if (screen.operationType != OperationType.PURCHASE) screen.message else null

    /** 予約情報・金額・合計金額（表示用） */
    var priceText: String? = null
        private set

    /** 購入情報・金額・差額金額（表示用） */
    var altPriceText: String? = null
        private set

    /** 予約情報・合計金額（表示用） */
    var totalPriceText: String
        private set

    init {
        // Amounts are formatted with Locale.ENGLISH so digits do not follow the device locale; a
        // null price or altPrice leaves its text null.
        val format = context.getString(R.string.price_format)
        priceText = screen.price?.run {
            String.format(
                Locale.ENGLISH,
                format,
                amount
            )
        }
        altPriceText = screen.altPrice?.run {
            String.format(
                Locale.ENGLISH,
                format,
                amount
            )
        }
        // Unlike the two above, this is always assigned because the property is non-null. With no
        // total, it is left empty.
        totalPriceText = screen.totalPrice?.run {
            String.format(
                Locale.ENGLISH,
                format,
                amount
            )
        } ?: ""
    }

    /**
     * 駅情報の有無をチェックします。
     * @return true: 駅情報が存在する、false: 駅情報が存在しない
     */
    fun hasStations(): Boolean {
        return !startStation.isNullOrEmpty() && !endStation.isNullOrEmpty()
    }

    /**
     * 金額と差額の両方があるかをチェックします。
     * @return true: 両方あり、false: いずれかがない
     */
    fun hasBothPrices(): Boolean {
        // Each text is null only when its screen amount was null, so this reports whether both
        // screen.price and screen.altPrice were present.
        return priceText != null && altPriceText != null
    }

    /**
     * 列車セル表示一覧を取得します。
     */
    val trainInfoList: List<TrainInfo>
        get() =
            Observable.fromIterable(transitDetails)
                .map {
                    // Three details are numbered 1, 2 and 3, while a single detail gets -1;
                    // indexOf returns the first equal element, so details that compare equal share
                    // a number.
                    if (transitDetails.size > 1) {
                        TrainInfo(it, transitDetails.indexOf(it) + 1)
                    } else {
                        TrainInfo(it, -1)
                    }
                }
                .toList()
                .blockingGet()
}
