/*
 * Finds the first hour-and-minute slot, in list order, that is not earlier than the current time,
 * and formats its hour and minute as two digits.
 */
package jp.co.jalrelin.exreserve.model.reservation

import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.SECOND
import java.util.Locale

class SearchNearTime(
    hours: List<String>,
    minutes: List<String>,
    currentTime: Calendar = Calendar.getInstance(Locale.JAPAN)
) {

    /**
     * Hours form the outer loop and minutes the inner, so ["09","10"] with ["00","30"] yields
     * 09:00, 09:30, 10:00, 10:30, all on today's date.
     */
    private val times = hours.asSequence().flatMap { minutes.toTimes(it) }
    /**
     * The first match in list order wins, so unsorted lists may not give the earliest time.
     */
    private val nearestTime = times.firstOrNull { it >= currentTime }

    /**
     * Check hasNearestTime first; otherwise the format argument is null.
     */
    fun formatHour(): String = "%02d".format(nearestTime?.get(HOUR_OF_DAY))

    fun formatMinute(): String = "%02d".format(nearestTime?.get(MINUTE))

    fun hasNearestTime() = nearestTime != null

    private fun List<String>.toTimes(hour: String) = asSequence().map { toCalendar(hour, it) }

    private fun toCalendar(hour: String, minute: String): Calendar {
        return Calendar.getInstance(Locale.JAPAN).apply {
            set(HOUR_OF_DAY, hour.toInt())
            set(MINUTE, minute.toInt())
            // Seconds become zero, so with currentTime 09:30:15 the 09:30 slot is earlier and is
            // skipped.
            clear(SECOND)
        }
    }
}
