/*
 * Groups the train legs of one pre-order wish with its price, passenger counts and points, and
 * formats them for display. localize passes the translation on to each leg. getTrainInfoList wraps
 * each leg in a TrainInfo along with its position. The format methods build price and point
 * strings from Android string resources, using English locale formatting.
 */
package jp.co.jalrelin.exreserve.model.preorder

import android.content.Context

import io.reactivex.rxjava3.core.Observable

import java.io.Serializable
import java.util.Date
import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainInfo

class PreOrderWishDetail(
    val preOrderTransitDetails: List<PreOrderTransitDetail>,
    departureDate: Date,
    val price: Price?,
    val adultCount: Int,
    val childCount: Int,
    val point: Int?
) : Localizable, Serializable {
    override fun localize(converter: LocalizeConverter) {
        preOrderTransitDetails.forEach { it.localize(converter) }
    }

    /**
     * The RxJava chain runs synchronously over an in-memory list, so blockingGet returns the
     * mapped list at once on the calling thread.
     */
    fun getTrainInfoList(context: Context): List<TrainInfo> {
        return Observable.fromIterable(preOrderTransitDetails)
            .map {
                // A single train gets no position number
                val seatIndex = if (preOrderTransitDetails.size > 1) {
                    // Positions are 1-based, so three legs get 1, 2 and 3.
                    preOrderTransitDetails.indexOf(it) + 1
                } else {
                    -1
                }
                // The downgrade caution is shown for the trains that allow a downgrade.
                TrainInfo(
                    it, seatIndex, it.downgradeAllowed, context.getString(R.string.reserve_confirmation_downgrade_message)
                )
            }
            .toList()
            .blockingGet()
    }

    /**
     * Locale.ENGLISH keeps digit formatting the same whatever the device locale is.
     */
    private fun formatPrice(context: Context, price: Int): String {
        return String.format(Locale.ENGLISH, context.getString(R.string.price_format), price)
    }

    fun formatPoint(context: Context): String {
        return String.format(Locale.ENGLISH, context.getString(R.string.point_format), point)
    }

    enum class PriceType {
        ADULT, CHILD, TOTAL
    }

    fun formatPriceByType(context: Context, priceType: PriceType): String? {
        // With no price, every price type returns null.
        val price = this.price ?: return null
        return when (priceType) {
            // The format gets the formatted per-person price and the count; for example, an adult
            // price of 1000 with adultCount 2 passes the formatted 1000 and 2.
            PriceType.ADULT -> String.format(
                Locale.ENGLISH,
                context.getString(R.string.adult_price_format),
                formatPrice(context, price.adult),
                this.adultCount
            )
            PriceType.CHILD -> String.format(
                Locale.ENGLISH,
                context.getString(R.string.child_price_format),
                formatPrice(context, price.child),
                this.childCount
            )
            // The total uses price.amount alone, with no count.
            PriceType.TOTAL -> formatPrice(context, price.amount)
        }
    }
}
