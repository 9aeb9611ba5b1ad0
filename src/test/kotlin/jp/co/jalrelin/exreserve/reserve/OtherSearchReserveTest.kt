/*
 * Runs two reservation paths through the ReserveAppTest helpers. A train number search goes
 * straight to that train's products, then on through the seat options, the holding page and the
 * confirmation. A non-reserved seat search skips the train and product choice and lands on the
 * confirmation. Both paths end on the completion page.
 */
package jp.co.jalrelin.exreserve.reserve

import android.view.View
import android.widget.ListView
import android.widget.TextView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 23: search by train number; job 24: a non-reserved seat ticket. */
class OtherSearchReserveTest : ReserveAppTest() {

    @Test
    fun trainNumberSearchGoesToTheProductsOfThatTrain() {
        openSearch()
        searchByNumber("9", 4)
        // the product's row shows its name, as the ticket definitions give it for the device's
        // language (English here)
        waitFor("the products") { top.findViewById<View>(R.id.product_select_list)?.isShown == true }
        val list = view<ListView>(R.id.product_select_list)
        // The adapter mixes Product rows with other items, so the first Product's position is
        // searched for instead of assuming row 0; first throws if there is none.
        val row = (0 until list.adapter.count).first { list.adapter.getItem(it) is Product }
        // getView, given a null convertView, builds the row anew so that its label text can be
        // read.
        assertEquals("EX reservation", list.adapter.getView(row, null, list).findViewById<TextView>(R.id.product_list_text).text)
        chooseTicket("011:1")
        waitFor("the seat options") { shows("オプション選択") }
        click(R.id.seat_option_continue_button)
        holdingNext()
        assertTrue(shows("のぞみ 9"))
        assertTrue(shows("グリーン"))
        confirm()
        awaitComplete()
    }

    @Test
    fun nonReservedSeatSearchGoesStraightToTheConfirmation() {
        openSearch()
        clickText("自由席")
        choose(R.id.departure_spinner, "東京")
        choose(R.id.arrival_spinner, "名古屋")
        // The non-reserved form has its own calendar spinner, so its id is passed in place of the
        // time search's default.
        pickDate(5, R.id.calendar_spinner)
        search()
        waitFor("the confirmation") { shows("予約内容の確認") }
        assertTrue(shows("自由席"))
        confirm()
        awaitComplete()
    }
}
