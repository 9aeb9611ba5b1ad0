package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 商品情報 (Y05_0): the product select page (RSWP200A104, RSWP240A204) and the second train list
 * (RSWP200A107, RSWP240A207). Texts are message ids unless noted; flags are 1 (on) or 0 (off).
 */
data class ProductInformation(
    // 選択した列車
    val trainList: List<TrainDetail>? = null,
    // 商品と券種
    val productList: List<ProductItem>? = null,
    // 座席指定の方法
    val seatOptionList: List<SeatOptionItem>? = null,
    val message: String? = null,
    val trainMessage: String? = null,
    // 表示用の条件 (plain texts)
    val displayText: String? = null,
    val searchKey: String? = null,
    val remarks: String? = null,
    val departureStation: String? = null,
    val arrivalStation: String? = null,
    val viaStation: String? = null,
    val dropOffStation: String? = null,
    val seatClass: String? = null,
    val userType: String? = null,
    val fareType: String? = null,
    val trainType: String? = null,
    val carType: String? = null,
    val facilityType: String? = null,
    val sortOrder: String? = null,
    val note: String? = null,
    val originName: String? = null,
    // 設備 (SelectEquipmentType code)
    val equipmentTypeCode: String? = null,
    // 選択済みコード
    val selectedCodes: List<String>? = null,
    // 有効時刻 HHmm
    val timeLimit: String? = null,
    val minSeats: Int? = null,
    val maxSeats: Int? = null,
    // 人数
    val adultNum: Int = 0,
    val childNum: Int = 0,
    val disabledNum: Int = 0,
    // 遅延 (分)
    val delay: Int? = null,
    val changeableFlg: Int? = null,
    val premiumFlg: Int? = null,
    val equipmentIconDispFlg: Int? = null,
    val sortAscFlg: Int? = null,
    val directRouteFlg: Int? = null,
    val allSelectedFlg: Int? = null,
    val crowdedFlg: Int? = null,
    val departureDateDispFlg: Int? = null,
    val offPeakFlg: Int? = null,
    val roundTripFlg: Int? = null,
    val returnFlowFlg: Int? = null,
    // 座席表から選べる
    val seatSelectFlg: Int? = null,
    // 2列車目の選択 (乗継)
    val secondFlowFlg: Int? = null,
    // 事前申込 (予約開始前)
    val advancePreOrderFlg: Int? = null
) : Serializable {

    data class ProductItem(
        // 商品コード
        val code: String = "",
        val ticketList: List<TicketInfo>? = null
    ) : Serializable

    data class TicketInfo(
        val value: String = "",
        val price: Int = 0,
        // 空席状況 (TicketAvailability code), 席種 (EquipmentCode code)
        val availability: String? = null,
        val equipmentCode: String? = null,
        val annotatedFlg: Int? = null,
        val showFlg: Int? = null,
        val showPriceFlg: Int? = null,
        val gradeDownFlg: Int? = null,
        // 券種の対象列車: 自由席, グリーンなし
        val trainList: List<TicketTrain>? = null
    ) : Serializable

    data class TicketTrain(
        val unreservedFlg: Int? = null,
        val noGreenFlg: Int? = null
    ) : Serializable

    data class SeatOptionItem(
        val value: String = "",
        val label: String = "",
        val selectedFlg: Int? = null
    ) : Serializable
}
