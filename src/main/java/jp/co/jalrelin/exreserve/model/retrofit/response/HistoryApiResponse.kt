/*
 * Holds the history lookup reply as five nullable blocks keyed P08_0 and P12_0 to P15_0, filled by
 * Gson. All are val with defaults, so the object is read-only after parsing and any absent block
 * stays null. It does not implement ICookieInfoResponse and has no Y22_0 block, so cookie handling
 * built on that interface does not cover it.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.HistorySearchConditionInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.MenuInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.PurchaseHistoryInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.UsageHistoryDetailInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.UsageHistoryInfo

/**
 * APIレスポンス: 履歴照会
 *
 * @param menuInformation (P08_0) 会員お客様メニュー情報
 * @param historySearchCondition (P12_0) 履歴照会条件表示情報
 * @param purchaseHistory (P13_0) 購入履歴照会結果表示情報
 * @param usageHistory (P14_0) 利用履歴照会結果表示情報
 * @param usageHistoryDetail (P15_0) 利用履歴明細表示情報
 */
class HistoryApiResponse(
    @SerializedName("P08_0")
    private val menuInformation: MenuInformation? = null,

    @SerializedName("P12_0")
    private val historySearchCondition: HistorySearchConditionInfo? = null,

    @SerializedName("P13_0")
    private val purchaseHistory: PurchaseHistoryInfo? = null,

    @SerializedName("P14_0")
    private val usageHistory: UsageHistoryInfo? = null,

    @SerializedName("P15_0")
    private val usageHistoryDetail: UsageHistoryDetailInfo? = null,

    ) : ApiResponseBase(), Serializable {

    fun getMenuInformation(): MenuInformation? {
        return menuInformation
    }

    fun getHistorySearchCondition(): HistorySearchConditionInfo? {
        return historySearchCondition
    }

    /**
     * Returns the P13_0 purchase-history block. It is null when the reply lacks it.
     */
    fun getPurchaseHistory(): PurchaseHistoryInfo? {
        return purchaseHistory
    }

    /**
     * Returns the P14_0 usage-history list block. The detail block comes separately through
     * getUsageHistoryDetail.
     */
    fun getUsageHistory(): UsageHistoryInfo? {
        return usageHistory
    }

    /**
     * Returns P15_0. It may be null even when P14_0 is present, since each block is parsed on its
     * own.
     */
    fun getUsageHistoryDetail(): UsageHistoryDetailInfo? {
        return usageHistoryDetail
    }
}
