/*
 * Treats the first reservable car in the list as the selected one and returns its neighbours, or
 * null past either end.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.form.CarInfo

/**
 * @brief 車両情報リスト.
 */
data class CarInfoList (
    /**
     * @brief 車両情報リスト.
     */
    val value: List<CarInfo>
) : Serializable {
    /**
     * @brief 選択されている車両の次の車両を取得.
     */
    fun getNextCarInfo(): CarInfo? {
        // With no reservable car the index is -1, so this becomes 0 and the first car is returned.
        val newIndex = getSelectedIndex() + 1
        return if (newIndex >= value.size) {
            null
        } else {
            value[newIndex]
        }
    }

    /**
     * @brief 選択されている車両の前の車両を取得.
     */
    fun getPreviousCarInfo(): CarInfo? {
        // Covers both a selection at index 0 and the -1 of no reservable car.
        val newIndex = getSelectedIndex()
        return if (newIndex <= 0) {
            null
        } else {
            value[newIndex - 1]
        }
    }

    /**
     * @brief 選択された車両情報を取得.
     */
    fun getSelectedCarInfo(): CarInfo {
        // Throws NoSuchElementException when no car is reservable.
        return value.first { it.isReservable }
    }

    /**
     * @brief 選択された車両情報のindexを取得.
     */
    fun getSelectedIndex(): Int {
        return value.indexOfFirst { it.isReservable }
    }
}
