/*
 * Holds seat choices, translates all of them together and keeps selection to a single option.
 */
package jp.co.jalrelin.exreserve.model.form

import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter

/** 座席指定の選択肢リスト管理クラス */
data class SeatOptionList(val value: List<SeatOption>):
    Localizable, Serializable {

    override fun localize(
        converter: LocalizeConverter
    ) {
        value.forEach {
            it.localize(converter)
        }
    }

    /**
     * Returns the first selected option, or null if none is selected.
     */
    fun getSelectedOption(): SeatOption? =
        value.firstOrNull {
            it.isSelected
        }

    /**
     * Clears every flag before setting the given one; if that option is not in the list, no option
     * in the list stays selected.
     */
    fun selectOption(seatOption: SeatOption) {
        value.forEach { it.isSelected = false }
        seatOption.isSelected = true
    }
}
