package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable

/**
 * @brief 商品選択から戻る先の画面.
 */
sealed class ReserveReturnBeforeScreen : Serializable {
    /** 通常(列車一覧) */
    object Normal : ReserveReturnBeforeScreen()
}
