package jp.co.jalrelin.exreserve.reserve

import jp.co.jalrelin.exreserve.R
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 23: search by train number; job 24: a non-reserved seat ticket. */
class OtherSearchReserveTest : ReserveAppTest() {

    @Test
    fun trainNumberSearchGoesToTheProductsOfThatTrain() {
        openSearch()
        clickText("列車名から")
        tap(pageView(R.id.number_input_1).findViewById(R.id.train_number_spinner_button)!!)
        choose(R.id.departure_station_spinner, "東京")
        choose(R.id.train_spinner, "のぞみ")
        type(R.id.train_number_input_edit_text, "9")
        clickText("OK")
        choose(R.id.arrival_spinner, "新大阪")
        pickDate(4, R.id.calendar_spinner)
        search()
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
        pickDate(5, R.id.calendar_spinner)
        search()
        waitFor("the confirmation") { shows("予約内容の確認") }
        assertTrue(shows("自由席"))
        confirm()
        awaitComplete()
    }
}
