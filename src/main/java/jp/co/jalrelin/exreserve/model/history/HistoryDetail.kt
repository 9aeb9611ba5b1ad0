/*
 * Extends a history entry with receipt data: card details, display type and date, price and
 * transit details. It is built from an existing History through the copy constructor. Localizing
 * translates the inherited remarks first, then each transit detail.
 */
package jp.co.jalrelin.exreserve.model.history

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Price
import jp.co.jalrelin.exreserve.model.ReceiptTransitDetail
import jp.co.jalrelin.exreserve.model.enums.ReceiptDispType

class HistoryDetail(
    history: History,
    val localizeMessage: LocalizeMessage?,
    val personalCardNumber: String,
    val receiptDispType: ReceiptDispType,
    val displayDate: String,
    val price: Price,
    val creditCardCompany: String,
    val creditCardNumber: String,
    val receiptTransitDetailList: List<ReceiptTransitDetail>,
    val transitCount: Int
) : History(history) {

    override fun localize(converter: LocalizeConverter) {
        super.localize(converter)

        // Transit details are localized in place, in list order; with an empty list only the
        // remarks change.
        receiptTransitDetailList.forEach {
            it.localize(converter)
        }
    }
}
