/*
 * Holds one leg of a refund: the reservation, its trains, three amounts, points and an optional
 * credit card. Amounts are only given out formatted, through formattedPrice, while points come
 * back raw. The card getters return "" when there is no card, so callers check hasCreditCard to
 * tell that case from an empty field.
 */
package jp.co.jalrelin.exreserve.model.refund

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.CreditCard
import jp.co.jalrelin.exreserve.model.reservation.ReserveDetail
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.util.StringUtil

/**
 * @brief 払戻の内容(片道分).
 *
 * @property reservationDetail 予約の詳細
 * @property trains 乗車区間
 */
class RefundContentsInfo(
    val reservationDetail: ReserveDetail,
    val trains: List<ReserveTransitDetail>,
    private val purchasePrice: Int,
    private val chargePrice: Int,
    private val refundPrice: Int,
    private val refundPoint: Int,
    private val creditCard: CreditCard?
) : Serializable, Localizable {

    /**
     * @brief 払戻の金額の種類.
     */
    enum class RefundType {
        /** 購入金額 */
        PURCHASE_PRICE,
        /** 払戻手数料 */
        CHARGE_PRICE,
        /** 払戻金額 */
        REFUND_PRICE
    }

    /** 金額の表示文言 */
    fun formattedPrice(context: Context, type: RefundType): String =
        StringUtil.formatPrice(
            context,
            when (type) {
                // Exhaustive over RefundType, just as in Refund, so both places must change when a
                // type is added.
                RefundType.PURCHASE_PRICE -> purchasePrice
                RefundType.CHARGE_PRICE -> chargePrice
                RefundType.REFUND_PRICE -> refundPrice
            }
        )

    /** 払戻ポイント */
    fun refundPoint(): Int = refundPoint

    /** クレジットカードで払い戻すか */
    fun hasCreditCard(): Boolean = creditCard != null

    /** クレジットカード会社 */
    fun creditCardBrand(): String = creditCard?.company ?: ""

    /** クレジットカード番号 */
    fun creditCardNumber(): String = creditCard?.number ?: ""

    /**
     * Only the trains are localized.
     */
    override fun localize(converter: LocalizeConverter) {
        trains.forEach { it.localize(converter) }
    }
}
