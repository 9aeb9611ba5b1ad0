/*
 * Carries the purchase history list, which may be null. Each Purchase describes one purchase with
 * its dates, stations, price and the card used.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 購入履歴照会結果表示情報 (P13_0): one entry per purchase (RSWP360A206).
 */
data class PurchaseHistoryInfo(
    val historyList: List<Purchase>? = null
) : Serializable {

    /**
     * Non-null fields default to empty strings or zero, so a missing key yields "" or 0. usedDate,
     * useType, the stations, remarks and message stay null instead.
     */
    data class Purchase(
        val reservedNumber: String = "",
        // 明細日, 利用日 yyyyMMdd
        val detailDate: String = "",
        val usedDate: String? = null,
        // 利用区分 (UseTypeCode), 領収書表示区分 (ReceiptDispType)
        val useType: Int? = null,
        val receiptDispType: Int = 0,
        val fromStation: String? = null,
        val toStation: String? = null,
        // 備考, お知らせ (message id)
        val remarks: String? = null,
        val message: String? = null,
        val personalCardNumber: String = "",
        val displayDate: String = "",
        val price: Int = 0,
        val creditCardCompany: String = "",
        val creditCardNumber: String = "",
        val transitCount: Int = 0
    ) : Serializable
}
