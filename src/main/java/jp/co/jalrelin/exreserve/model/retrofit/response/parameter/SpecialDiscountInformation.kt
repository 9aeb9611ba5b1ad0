package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 特別割引情報 ("specialDiscountInformation"): the change-guidance page of a specially discounted
 * reservation (RSWP240A815, RSWP240A816). Flags show the buttons.
 */
data class SpecialDiscountInformation(
    // 案内 (message id)
    val message: String? = null,
    // 割引を引き継いで変更
    val discountTakeOverBtnFlg: Int? = null,
    // 座席のみ変更
    val changeSeatOnlyBtnFlg: Int? = null,
    // 列車のみ変更
    val changeTrainOnlyBtnFlg: Int? = null,
    // 通常の変更
    val normalChangeBtnFlg: Int? = null,
    // 設備の選択肢 (SelectEquipmentType codes)
    val equipmentTypeList: List<String>? = null
) : Serializable
