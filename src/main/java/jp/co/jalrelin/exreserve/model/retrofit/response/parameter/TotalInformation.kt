package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 予約内容・料金情報 ("totalInformation"): the confirm pages (RSWP200A105/A111, RSWP240A206/A212) and
 * the complete pages (RSWP200A109/A112, RSWP240A210/A213). Flags are 1 (on) or 0 (off), amounts in
 * yen.
 */
data class TotalInformation(
    // IC乗車の受取方法 (TicketType code) 往路・復路
    val reservedCompleteInfoList: ReservedCompleteInfoList? = null,
    // 往復
    val travelFlg: Int? = null,
    // 予約 (reservedInfoFlg 1/2: 往路, 3: 復路)
    val reservedInfoList: List<ReservedInfoList>? = null,
    val priceNewList: PriceNewList? = null,
    val priceOldList: PriceOldList? = null,
    // 利用ポイント, 取消手数料
    val subsPoint: Int? = null,
    val cancelFee: Int? = null,
    // 3Dセキュア
    val _3dsecureFlg: Int? = null,
    // 注意事項 / 申込情報 (message ids)
    val attentionAgreementMessage: String? = null,
    val orderInfoMessage: String = "",
    // 設備選択へ戻るボタン
    val backEquipselectDisplayFlg: Int? = null,
    // 完了画面: 見出し, 確認, お知らせ, フッタ (message ids)
    val titleMessage: String? = null,
    val confirmMessage: String? = null,
    val noticeMessage: String? = null,
    val footerMessage: String? = null,
    // 完了画面: 支払期限 yyyyMMddHHmm, 座席変更可, 有効期限間近, 割引, 旅行商品リンク
    val paymentDue: String? = null,
    val seatChangeFlg: Int? = null,
    val expiringFlg: Int? = null,
    val discountFlg: Int? = null,
    val toursLinkUrl: String? = null,
    // 完了画面: 列車詳細あり
    val trainDetailFlg: Int? = null
) : Serializable {

    data class ReservedCompleteInfoList(
        val _1stIcFlg: Int? = null,
        val _2ndIcFlg: Int? = null
    ) : Serializable

    data class ReservedInfoList(
        // 1, 2: 往路 (2: 変更あり), 3: 復路
        val reservedInfoFlg: Int = 0,
        // 予約番号
        val reservedNo: String? = null,
        // 出張番号
        val businessTripNoDisplayFlg: Int? = null,
        val businessTripNo: String? = null,
        // 商品コード
        val ticketCd: String = "",
        // 列車数 and the end stations of each leg
        val trainNum: Int = 1,
        val go1stDepStCode: String? = null,
        val go1stArvStCode: String? = null,
        val go2ndArvStCode: String? = null,
        val go3rdArvStCode: String? = null,
        // 座席確定日
        val seatDecisionDate: String? = null,
        // 乗車する列車 (one to three)
        val legList: List<Leg>? = null,
        // 運休区間
        val suspendedTrainSectionList: List<SuspendedTrainSection>? = null
    ) : Serializable {

        data class Leg(
            val train: TrainDetail = TrainDetail(),
            // 号車, 座席 (e.g. "0207A"), 喫煙 (message id), 設備 (EquipmentCode)
            val seatNum: Int = 0,
            val seatCodes: List<String>? = null,
            val smokingClass: String? = null,
            val equipmentClassCode: String? = null,
            // 座席指定済み, 付帯設備 (EquipmentAdditionalInfo code)
            val designatedFlg: Int? = null,
            val equipmentAdditionalInfo: Int? = null
        ) : Serializable

        class SuspendedTrainSection(
            private val suspendDevSt: String = "",
            private val suspendArvSt: String = ""
        ) : Serializable {
            fun getSuspendDevSt(): String = suspendDevSt
            fun getSuspendArvSt(): String = suspendArvSt
        }
    }

    data class PriceNewList(
        val priceList: List<PriceList>? = null,
        val totalFare: Int? = null,
        val totalAdultFare: Int? = null,
        val totalChildFare: Int? = null,
        val totalPoint: Int? = null
    ) : Serializable {

        data class PriceList(
            // 1: 往路, 2: 復路
            val wayType: Int = 0,
            val depDate: String = "",
            val adultNum: Int = 0,
            val childNum: Int = 0,
            val adultFare: Int? = null,
            val childFare: Int? = null,
            val wayFare: Int? = null,
            val wayPoint: Int? = null,
            val creditCompanyDisplayFlg: Int? = null,
            val creditCompany: String = "",
            val creditNo: String = "",
            val cancelFee: Int = 0
        ) : Serializable
    }

    data class PriceOldList(
        val priceList: List<PriceList>? = null,
        val totalFare: Int? = null,
        val totalAdultFare: Int? = null,
        val totalChildFare: Int? = null,
        val totalPoint: Int? = null
    ) : Serializable {

        data class PriceList(
            val wayType: Int = 0,
            val depDate: String = "",
            val adultNum: Int = 0,
            val childNum: Int = 0,
            val adultFare: Int? = null,
            val childFare: Int? = null,
            val wayFare: Int? = null,
            val wayPoint: Int? = null,
            val creditCompanyDisplayFlg: Int? = null,
            val creditCompany: String = "",
            val creditNo: String = "",
            val cancelFee: Int = 0
        ) : Serializable
    }
}
