/*
 * Holds the onward legs of a connecting journey and localizes each one; as a data class, two
 * instances are equal when their wrapped lists are equal.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter

data class TransitTrainList(private val value: List<Train>) : Localizable, Serializable {
    fun getTrainList(): List<Train> {
        return value
    }

    override fun localize(lc: LocalizeConverter) {
        value.forEach { it.localize(lc) }
    }
}
