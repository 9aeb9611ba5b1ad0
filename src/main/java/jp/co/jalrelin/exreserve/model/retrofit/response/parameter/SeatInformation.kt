package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 座席表 ("seatInformation"): the seat select pages (RSWP200A302/A303/A304, RSWP240A302/A303/A304).
 * Messages are message ids; flags are 1 (on) or 0 (off).
 */
data class SeatInformation(
    // 空席なし
    val noVacantFlg: Int? = null,
    val headerMessage: String? = null,
    val noticeMessage: String? = null,
    val footerMessage: String? = null,
    val trainMessage: String? = null,
    // 座席表を逆向きに表示
    val reversedFlg: Int? = null,
    // 前方・付近の設備 (FrontAndNearEquipment codes)
    val frontEquipmentList: List<String>? = null,
    val nearEquipmentList: List<String>? = null,
    // 号車
    val carList: List<Car>? = null,
    // 表示中の列車 (0-based, 何列車目), 列車名の表示, 号車変更可, 座席選択可, お知らせの表示
    val selectedCarIndex: Int = 0,
    val trainNameDispFlg: Int? = null,
    val carChangeFlg: Int? = null,
    val seatSelectFlg: Int? = null,
    val noticeDispFlg: Int? = null,
    // 座席の列
    val rowList: List<Row>? = null
) : Serializable {

    data class Car(
        // 号車番号
        val carId: String? = null,
        // "普通 12 禁煙" style label
        val label: String = "",
        // 1: the car shown
        val reservableFlg: Int? = null
    ) : Serializable

    data class Row(
        // 列番号
        val seatNumber: Int = 0,
        // 5席の列 (A-E); else 4席 (A-D)
        val fiveSeatFlg: Int? = null,
        val cellList: List<Cell>? = null
    ) : Serializable

    data class Cell(
        // 座席位置 (SeatColumnPosition code)
        val column: String = "",
        // 0: 座席 (flg 1 = 予約済), 1: 座席なし, 2: 対象外の席種, 3: 車いすスペース, 4: 車いす席,
        // 5: 車いす席 (新型車両), 6: 車いす介助者席, 7: 車いす席付近; flg 1 = 利用不可 for 3-7
        val type: Int = 0,
        val flg: Int? = null
    ) : Serializable
}
