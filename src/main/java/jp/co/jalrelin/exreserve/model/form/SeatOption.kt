/*
 * Represents a seat-selection choice whose selection flag is mutable and whose label can be
 * replaced by its translation.
 */
package jp.co.jalrelin.exreserve.model.form

import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter

/** 座席指定の方法を選択するための選択肢管理用クラス */
class SeatOption(
    val value: String, label: String,
    var isSelected: Boolean
) : Localizable, Serializable {

    /**
     * Only the class itself can set the label, through localize.
     */
    var label: String = label
        private set

    override fun localize(
        converter: LocalizeConverter
    ) {
        label = converter.translate(label)
    }

}
