package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 検索条件入力情報 (Y01_0): the train time search page (RSWP200A101/A110, RSWP240A201/A211) and the
 * train number search page (RSWP200A201, RSWP240A301). Station values are StationCode codes, train
 * values TrainCode codes, dates yyyyMMdd and times HHmm; flags are 1 (on) or 0 (off).
 */
data class InputCondition(
    // 乗車日の選択肢
    val dateList: List<DateInfo>? = null,
    // 初期表示の乗車日
    val goDate: String? = null,
    // 乗車日のみ変更可
    val dateOnlyFlg: Int? = null,
    // 乗車日選択可
    val dateSelectFlg: Int? = null,
    // 乗車日の絞り込み
    val dateFilterFlg: Int? = null,
    // 座席種別選択可
    val seatSelectFlg: Int? = null,
    // 設備のみ選択可
    val equipmentOnlyFlg: Int? = null,
    // 設備選択の表示 (0: 非表示, 1: 有効, 2: 無効)
    val equipmentDispFlg: Int? = null,
    // 列車種別の表示
    val trainTypeDispFlg: Int? = null,
    // 乗換の表示
    val connectionDispFlg: Int? = null,
    // 往復表示種別 (0: 非表示, 1: 有効, 2: 無効)
    val roundTripDispType: Int? = null,
    // 復路の検索
    val returnTripFlg: Int? = null,
    // 前の画面へ戻れる
    val backFlg: Int? = null,
    // 乗車駅・降車駅の選択肢 (よく使う駅 / 全駅)
    val departureStationList: List<String>? = null,
    val departureStationFullList: List<String>? = null,
    val arrivalStationList: List<String>? = null,
    val arrivalStationFullList: List<String>? = null,
    // 乗継駅の選択肢 (列車番号検索)
    val connection1StationList: List<String>? = null,
    val connection2StationList: List<String>? = null,
    val connection1UnspecifiedFlg: Int? = null,
    val connection1TransferFlg: Int? = null,
    val connection2UnspecifiedFlg: Int? = null,
    val connection2TransferFlg: Int? = null,
    // 列車名の選択肢 (列車番号検索)
    val departureTrainList: List<String>? = null,
    val connection1TrainList: List<String>? = null,
    val connection2TrainList: List<String>? = null,
    // 列車名の絞り込み (列車番号検索)
    val trainFilterFlg: Int? = null,
    // 乗車駅名・降車駅名 (表示用)
    val departureName: String? = null,
    val arrivalName: String? = null,
    // 人数 (初期値) と選択できる上限
    val adultNum: Int = 1,
    val childNum: Int = 0,
    // 人数の選び方 (SelectSeatCounType): 7 往路 (上限まで選べる), 1 復路 (往路の人数のまま), ほかは今の人数まで
    val seatCountType: Int = 0,
    val maxNum: Int = 9,
    // 前回の検索条件
    val departureStationCode: String? = null,
    val arrivalStationCode: String? = null,
    val hour: String? = null,
    val minute: String? = null,
    // 乗車時刻の選択肢 (時 HH, 分 mm)
    val hourList: List<String>? = null,
    val minuteList: List<String>? = null,
    val roundTripFlg: Int? = null,
    val seatClassFlg: Int? = null,
    val transferFlg: Int? = null,
    val wheelchairFlg: Int? = null,
    val trainType: String? = null,
    val equipmentTypeCode: String? = null,
    // 設備の選択肢 (SelectEquipmentType codes)
    val equipmentTypeList: List<String>? = null
) : Serializable {

    data class DateInfo(
        // 日付 yyyyMMdd
        val date: String = "",
        // 本日
        val todayFlg: Int? = null,
        // 休日表示
        val holidayFlg: Int? = null,
        // 土曜日
        val saturdayFlg: Int? = null,
        // 選択可能
        val selectableFlg: Int? = null,
        // 事前申込の日 (sales not open yet; DateItem.isSelected)
        val selectedFlg: Int? = null
    ) : Serializable
}
