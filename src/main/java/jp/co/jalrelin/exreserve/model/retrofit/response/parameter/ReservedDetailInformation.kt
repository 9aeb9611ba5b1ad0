package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 予約詳細情報 ("reservedDetailInformation"): the reservation detail page (RSWP230A103) and the
 * round trip choice (RSWP230A104). Messages are message ids; flags are 1 (on) or 0 (off).
 */
data class ReservedDetailInformation(
    // 予約番号
    val reservedNo: String? = null,
    // 予約状態 (未使用, 使用済, …)
    val reservedInfoStatus: String? = null,
    // 往路・復路
    val forwardWayInfo: WayInfo? = null,
    val backwardWayInfo: WayInfo? = null,
    val travelFlg: Int? = null,
    // 往復の払戻・変更ボタン (2: 往路, 3: 復路)
    val repayDisplayFlg2: Int? = null,
    val repayDisplayFlg3: Int? = null,
    val changeDisplayFlg2: Int? = null,
    val changeDisplayFlg3: Int? = null,
    // 変更, 払戻, 一部払戻, 発券QR, 乗車票QR, 登録IC乗車券, MaaS
    val changeFlg: Int? = null,
    val refundFlg: Int? = null,
    val refundPartFlg: Int? = null,
    val ticketingQrFlg: Int? = null,
    val rideQrFlg: Int? = null,
    val rideIcFlg: Int? = null,
    val maasLinkFlg: Int? = null,
    // 遅延のお知らせ, 未登録ICの注意, 問合せ番号
    val delayNoticeFlg: Int? = null,
    val icCardAttentionFlg: Int? = null,
    val agtInquiryNumber: String? = null,
    // 案内 (message ids)
    val subtitle: String? = null,
    val subtitleChanged: String? = null,
    val reservationGuideMessage: String? = null,
    val staffReliefGuideMessage: String? = null,
    val unregisteredIcCardAttentionMessage: String? = null,
    // ポータルサイトURL
    val portalSiteLink: String? = null,
    // クレジットカード
    val creditCompany: String? = null,
    val creditNo: String? = null
) : Serializable {

    data class WayInfo(
        // 乗車日 yyyyMMdd, 商品コード, 指定済み
        val goDate: String = "",
        val ticketCd: String? = null,
        val specifiedFlg: Int? = null,
        val reservedInfoList: ReservedInfoList = ReservedInfoList(),
        val kosatsuInfoList: List<KosatsuInfoList>? = null,
        val searchConditionList: SearchConditionList = SearchConditionList()
    ) : Serializable {

        data class ReservedInfoList(
            val trainNum: Int = 1,
            val legList: List<TotalInformation.ReservedInfoList.Leg>? = null,
            val suspendedTrainSectionList: List<SuspendedTrainSection>? = null
        ) : Serializable {

            class SuspendedTrainSection(
                private val suspendDepSt: String = "",
                private val suspendArvSt: String = ""
            ) : Serializable {
                fun getSuspendDepSt(): String = suspendDepSt
                fun getSuspendArvSt(): String = suspendArvSt
            }
        }

        // 個札 (one per passenger and train): 発券状態, 座席, IC乗車券 IDi
        data class KosatsuInfoList(
            val kosatsuIssueFlg: String = "",
            val seatCode: String? = null,
            val iDi: String = ""
        ) : Serializable

        data class SearchConditionList(
            val originalTicketUnitPriceAdult: Int? = null,
            val originalTicketUnitPriceChild: Int? = null,
            val originalTicketSubtotal: Int? = null,
            val originalTicketGoAdultCnt: Int = 0,
            val originalTicketGoChildCnt: Int = 0
        ) : Serializable
    }
}
