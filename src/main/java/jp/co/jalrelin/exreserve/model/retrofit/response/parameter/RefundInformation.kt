package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 払戻情報 ("refundInformation"): the refund pages (RSWP250A101 fee, A102 confirm, A103 complete) and
 * the partial refund pages (RSWP230A201 fee and choice, A202 confirm, A203 complete). Amounts in
 * yen; messages are message ids; flags are 1 (on) or 0 (off).
 */
data class RefundInformation(
    // 手数料の案内, 完了のお知らせ, 取消のメッセージ
    val message: String? = null,
    val noticeMessage: String? = null,
    val cancelMessage: String? = null,
    // 払戻対象 (往路, 復路)
    val contentsList: List<RefundContents>? = null,
    // 合計: 購入額, 手数料, 払戻額, 払戻ポイント
    val totalPurchasePrice: Int = 0,
    val totalChargePrice: Int = 0,
    val totalRefundPrice: Int = 0,
    val totalRefundPoint: Int = 0,
    // 払戻あり (金額を表示), 払戻済み
    val refundFlg: Int? = null,
    val refundableFlg: Int? = null,
    // 一部払戻: 人数, 座席で選べる, 利用者 (往路の列車ごと), 座席表 (列車ごと)
    val adultNum: Int = 0,
    val childNum: Int = 0,
    val infantNum: Int = 0,
    val seatSelectFlg: Int? = null,
    val individualList: List<Individual>? = null,
    // 一部払戻の料金: 運賃計, 割引, 税, 利用ポイント, 付与ポイント, 払戻日 yyyyMMdd
    val fareTotal: Int = 0,
    val fareDiscount: Int = 0,
    val taxPrice: Int = 0,
    val pointsUsed: Int = 0,
    val pointsGranted: Int = 0,
    val refundDate: String? = null,
    // 一部払戻: 大人・小児の運賃 (1名分)
    val adultFare: Int = 0,
    val childFare: Int = 0,
    // クレジットカード: 支払, 払戻先
    val creditCompany: String? = null,
    val creditNo: String? = null,
    val refundCreditCompany: String? = null,
    val refundCreditNo: String? = null
) : Serializable {

    data class RefundContents(
        // 1: 往路, 2: 復路
        val wayType: Int = 1,
        val reservedNo: String? = null,
        val goDate: String = "",
        val ticketCd: String? = null,
        val adultNum: Int = 0,
        val childNum: Int = 0,
        val reservedInfo: TotalInformation.ReservedInfoList = TotalInformation.ReservedInfoList(),
        val purchasePrice: Int = 0,
        val chargePrice: Int = 0,
        val refundPrice: Int = 0,
        val refundPoint: Int = 0,
        val creditCompany: String? = null,
        val creditNo: String? = null
    ) : Serializable

    // 利用者: 0 大人 / 1 小児, 番号, 座席 (e.g. "0507A"), 選択可
    data class Individual(
        val type: Int = 0,
        val number: Int = 0,
        val seatCode: String = "",
        val selectableFlg: Int? = null
    ) : Serializable
}
