/*
 * Holds the last login time, which parse builds from a twelve-digit year-to-minute string.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class LastLoginDate(private val value: Date?) : Serializable {
    fun getDate(): Date? = value

    companion object {
        fun parse(value: String?): LastLoginDate {
            // A null or empty input gives the current time instead of a null date.
            return if (value == null || value.isEmpty()) {
                LastLoginDate(Date())
            } else {
                // An unparsable string makes SimpleDateFormat throw ParseException.
                val parsed = SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).parse(value)
                LastLoginDate(parsed)
            }
        }
    }
}
