package jp.co.jalrelin.exreserve.model

import java.io.Serializable

/**
 * @brief 集計用の電話番号を表すbase class.
 *
 */
sealed class BusinessNumber : Serializable {
    /**
     * @brief 集計用を使用して予約した場合を表す.
     *
     * @property number 集計用電話番号.
     */
    data class Available (val number: String) : BusinessNumber()

    /**
     * @brief 集計用を使用せずに予約した場合を表す.
     *
     */
    object UnAvailable : BusinessNumber()

    companion object {
        /**
         * @brief [BusinessNumber]を生成.
         *
         * @param available 集計用を使用して予約した場合はtrue
         * @param number 集計用電話番号
         */
        fun create(available: Boolean, number: String): BusinessNumber {
            // The number is discarded when available is false, so UnAvailable never carries one.
            return if (available) {
                Available(number)
            } else {
                UnAvailable
            }
        }
    }
}
