/*
 * Holds an hour and a minute parsed from four-character HHmm text. Values sort in time order and
 * are formatted as hour:minute.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import java.util.Locale

data class Time(
        val hour: Int,
        val minute: Int
) : Serializable, Comparable<Time> {

    companion object {
        /**
         * An empty string gives null and a shorter one throws. Non-digits throw
         * NumberFormatException, characters after the fourth are ignored, and the values are not
         * range-checked: "0915" gives 9:15.
         */
        fun parse(HHmm: String): Time? {
            if (HHmm.isEmpty()) return null
            if (HHmm.length < 4) throw IllegalArgumentException()
            return Time(hour = HHmm.substring(0, 2).toInt(), minute = HHmm.substring(2, 4).toInt())
        }
    }

    /**
     * Earlier times compare lower: 9:15 is before 10:00.
     */
    override fun compareTo(other: Time): Int = compareValuesBy(this, other, { it.hour }, { it.minute })

    fun format2(): String {
        // 9:15, 10:45
        return String.format(Locale.ENGLISH, "%d:%02d", hour, minute)
    }

}
