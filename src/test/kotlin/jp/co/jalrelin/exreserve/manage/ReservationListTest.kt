/*
 * Checks the reservation list and detail screens against the test server's reservations for three
 * members: the default one with one-way trips, one with none, and one holding a round trip. Each
 * test opens the list with the inherited openList, optionally for a member ID, and taps a
 * reservation number to reach its detail.
 */
package jp.co.jalrelin.exreserve.manage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 32: my reservations, the list (and the empty list) and a reservation's detail. */
class ReservationListTest : ManageTest() {

    @Test
    fun listShowsTheReservationsAndATapOpensItsDetail() {
        openList()
        val list = texts()
        // The list rows must already carry both numbers, the route and the times, before any
        // detail is opened.
        assertTrue(list.toString(), list.containsAll(listOf("2101", "2102", "東京", "新大阪", "11:00", "13:25")))

        clickText("2102")
        await(jp.co.jalrelin.exreserve.activity.ReserveActivity::class.java)
        waitFor("the detail") { shows("予約詳細") }
        val detail = texts()
        assertTrue(detail.toString(), detail.containsAll(listOf("2102", "のぞみ 214", "大人2名", "39,020円")))
        // the train's seats as one car, and each ticket's seat
        assertTrue(detail.toString(), detail.containsAll(listOf("4号車 1番A/B席", "4号車 1番A席", "4号車 1番B席")))
        assertTrue(detail.toString(), detail.containsAll(listOf("変更する", "払戻（全部・一部）", "QRチケット")))
    }

    @Test
    fun memberWithoutReservationsSeesTheEmptyList() {
        openList("9000000001")
        assertTrue(texts().toString(), shows("予約はありません"))
        assertFalse(shows("予約番号"))
    }

    @Test
    fun roundTripShowsBothWaysUnderItsTwoNumbers() {
        openList("9000000030")
        // Each way of the round trip is its own row, labelled with its own number and the other
        // way's number in brackets.
        assertTrue(texts().toString(), shows("2103（2104）") && shows("2104（2103）"))

        clickText("2103（2104）")
        await(jp.co.jalrelin.exreserve.activity.ReserveActivity::class.java)
        waitFor("the detail") { shows("予約詳細") }
        val detail = texts()
        assertTrue(detail.toString(), detail.containsAll(listOf("往路", "復路", "のぞみ 7", "のぞみ 222")))
        // the total of both ways
        assertEquals(detail.toString(), 1, detail.count { it == "27,720円" })
    }
}
