/*
 * Checks adding a reservation to the device calendar from its detail menu, using a ContentProvider
 * registered under the calendar authority before each test. The provider answers every query with
 * one calendar row and keeps each inserted ContentValues in a list in its companion. The set-up
 * empties that list because it outlives test instances. Tests grant or withhold the calendar
 * permissions, pick the calendar from the dialog the app shows, and read the written events back.
 */
package jp.co.jalrelin.exreserve.manage

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import jp.co.jalrelin.exreserve.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 38: a reservation put into the device calendar from its detail. */
class CalendarTest : ManageTest() {

    /** The device's calendar: one writable calendar; the events written are kept. */
    class Calendar : ContentProvider() {
        override fun onCreate() = true
        /**
         * Selection and arguments are ignored; the row holds three values, so the app's projection
         * must name exactly three columns, read as id, name and account type.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(projection).apply { addRow(arrayOf<Any>(7L, "マイカレンダー", "LOCAL")) }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            events.add(values!!)
            // Returns the uri with the event's 1-based position appended, e.g. the first insert
            // gets the uri ending in 1, so the app receives a non-null result.
            return Uri.withAppendedPath(uri, events.size.toString())
        }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Kept in the companion because the provider instance is created during the
             * Robolectric set-up and the tests read what it received through the class.
             */
            val events = ArrayList<ContentValues>()
        }
    }

    @Before
    fun calendar() {
        Calendar.events.clear()
        // Registers the fake under CalendarContract.AUTHORITY, so the app's calendar queries and
        // inserts reach it.
        Robolectric.setupContentProvider(Calendar::class.java, CalendarContract.AUTHORITY)
    }

    @Test
    fun reservationIsPutIntoTheCalendar() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val detail = openDetail("2101")
        assertTrue(shadowOf(detail).clickMenuItem(R.id.action_schedule))
        // Runs the posted work so that the calendar chooser dialog exists before clickItem looks
        // for it.
        idle()
        clickItem("マイカレンダー")
        assertTrue(texts().toString(), shows("カレンダーに登録しました"))

        val event = Calendar.events.single()
        assertEquals(7L, event.getAsLong(CalendarContract.Events.CALENDAR_ID))
        assertEquals("東京", event.getAsString(CalendarContract.Events.EVENT_LOCATION))
        assertTrue(event.toString(), event.getAsString(CalendarContract.Events.TITLE).startsWith("のぞみ 11"))
        assertTrue(event.toString(), event.getAsString(CalendarContract.Events.DESCRIPTION).contains("東京 → 新大阪"))
        // 11:00 to 13:25 on the day of the reservation
        assertEquals(145 * 60 * 1000L,
            event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART))
    }

    @Test
    fun roundTripPutsBothWays() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val detail = openDetail("2103（2104）", "9000000030")
        shadowOf(detail).clickMenuItem(R.id.action_schedule)
        idle()
        clickItem("マイカレンダー")
        // A round trip writes one event per way, outward first, each located at its departure
        // station.
        assertEquals(listOf("東京", "新大阪"), Calendar.events.map { it.getAsString(CalendarContract.Events.EVENT_LOCATION) })
    }

    @Test
    fun withoutPermissionTheCalendarIsAskedForFirst() {
        val detail = openDetail("2101")
        shadowOf(detail).clickMenuItem(R.id.action_schedule)
        idle()
        // Without the permissions nothing is written; the request made by the activity must
        // include both the read and the write permission.
        val asked = shadowOf(detail).lastRequestedPermission
        assertTrue(asked.requestedPermissions.toList().containsAll(
            listOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)))
        assertTrue(Calendar.events.isEmpty())
    }
}
