package jp.co.jalrelin.exreserve.model

import java.io.Serializable

/**
 * @brief キャプション
 *
 */
data class Caption(val message: LocalizeMessage?) : Serializable {
    /**
     * @brief 表示対象か
     */
    val isDisplayable: Boolean = message !== null && !message.isEmpty()
}
