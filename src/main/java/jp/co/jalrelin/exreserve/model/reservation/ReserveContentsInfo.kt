/*
 * Gathers a reservation's departure day, train legs, reservation detail, subtotal, points and
 * credit card into one serializable object that can be localized.
 */
package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.CreditCard
import jp.co.jalrelin.exreserve.model.Subtotal

class ReserveContentsInfo(
    var departureDay: String,
    var trains: List<ReserveTransitDetail>,
    var reservationDetail: ReserveDetail,
    val subtotal: Subtotal?,
    var reservePoint: ReservePoint?,
    val creditCard: CreditCard?
) : Serializable, Localizable {

    /**
     * Only the train legs are localized, in list order; other fields stay unchanged, and an empty
     * list makes this a no-op.
     */
    override fun localize(converter: LocalizeConverter) {
        trains.forEach { it.localize(converter) }
    }
}
