package jp.co.jalrelin.exreserve.manage

import android.view.View
import android.widget.NumberPicker
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.activity.ReserveInfoActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 33: changing a reservation: another train, a way of a round trip, a discounted one, the holding. */
class ChangeTest : ManageTest() {

    /** 変更する on the detail: the search of the change opens. */
    private fun startChange() {
        clickText("変更する")
        waitFor("the change search") { top.findViewById<View>(R.id.train_search_button)?.isShown == true }
    }

    /** The search from [hour] o'clock, the train [name] and the ticket [value] with its seats: the holding. */
    private fun chooseTrain(hour: String, name: String, value: String = "011:2") {
        seatOptions(hour, name, value)
        click(R.id.seat_option_continue_button)
        waitFor("the holding") { top.findViewById<View>(R.id.next_button)?.isShown == true }
    }

    /** The search from [hour] o'clock, the train [name] and the ticket [value]: the seat options. */
    private fun seatOptions(hour: String, name: String, value: String) {
        click(R.id.time_spinner_layout)
        view<NumberPicker>(R.id.hour_picker).let { it.value = it.displayedValues.indexOf(hour) }
        clickText("OK")
        click(R.id.train_search_button)
        chooseTrain(name)
        chooseTicket(value)
        waitFor("the seat options") { shows("オプション選択") }
    }

    /** 次へ on the holding and 確認して変更する on the confirmation: the completion. */
    private fun confirmChange() {
        click(R.id.next_button)
        waitFor("the confirmation") { shows("予約内容の確認") }
        type(R.id.security_code_edit_text, "123")
        click(R.id.reserve_confirmation_continue_reservation)
        clickText("確認して変更する")
        waitFor("the completion") { shows("予約の変更が完了しました") }
    }

    /** 予約一覧へ戻る on the completion: home again, then the list as the server now has it. */
    private fun backToList() {
        clickText("予約一覧へ戻る")
        await(DashBoardActivity::class.java)
        await(ReserveInfoActivity::class.java)
        settle()
    }

    private fun reopen(number: String) {
        clickText(number)
        await(ReserveActivity::class.java)
        waitFor("the detail") { shows("予約詳細") }
    }

    @Test
    fun reservationIsChangedToAnotherTrain() {
        openDetail("2101")
        startChange()
        chooseTrain("13", "のぞみ 15")
        confirmChange()
        val done = texts()
        assertTrue(done.toString(), done.containsAll(listOf("2101", "のぞみ 15", "13:00", "15:25")))

        backToList()
        val list = texts()
        assertTrue(list.toString(), list.contains("2101") && !list.contains("11:00"))
        reopen("2101")
        assertTrue(texts().toString(), shows("のぞみ 15") && !shows("のぞみ 11"))
    }

    /**
     * Job 25 with a mistake: one seat on the seat map for the two travellers of 2102; the server's
     * alert shows over the map, and with the second seat the change goes on.
     */
    @Test
    fun seatMapAlertedGoesOnWithTheSecondSeat() {
        openDetail("2102")
        startChange()
        seatOptions("13", "のぞみ 214", "011:2")
        click(R.id.show_seat_map_button)
        waitFor("the seat map") { top.findViewById<View>(R.id.seat_select_list)?.isShown == true }
        tapSeat(2, R.id.seat_cell_5_1)
        click(R.id.seat_select_continue_reservation_button)
        waitFor("the alert") { shows("Please check what you entered.") }
        clickText("OK")
        tapSeat(2, R.id.seat_cell_5_2)
        click(R.id.seat_select_continue_reservation_button)
        waitFor("the holding") { top.findViewById<View>(R.id.next_button)?.isShown == true }
        confirmChange()
        assertTrue(texts().toString(), shows("2号車 2番A/B席"))
    }

    @Test
    fun theWayChosenOfARoundTripIsChangedAlone() {
        openDetail("2103（2104）", "9000000030")
        clickText("変更する")
        waitFor("the choice of the way") { shows("往路を変更する") && shows("復路を変更する") }
        clickText("復路を変更する")
        waitFor("the change search") { top.findViewById<View>(R.id.train_search_button)?.isShown == true }
        chooseTrain("18", "のぞみ 224")
        confirmChange()
        assertTrue(texts().toString(), shows("2104") && shows("のぞみ 224"))

        backToList()
        reopen("2103（2104）")
        val detail = texts()
        assertTrue(detail.toString(), detail.containsAll(listOf("のぞみ 7", "のぞみ 224")) && !detail.contains("のぞみ 222"))
    }

    @Test
    fun discountedReservationIsChangedKeepingItsDiscount() {
        openDetail("2105", "9000000030")
        clickText("変更する")
        waitFor("the discount guidance") { shows("割引を引き継いで変更する") }
        assertTrue(texts().toString(), shows("座席のみ変更する") && shows("通常の変更をする"))
        clickText("割引を引き継いで変更する")
        waitFor("the change search") { top.findViewById<View>(R.id.train_search_button)?.isShown == true }
        chooseTrain("10", "のぞみ 9", "021:2")
        confirmChange()
        // the discounted product and its fares stay; no refund fee
        val done = texts()
        assertTrue(done.toString(), done.containsAll(listOf("2105", "021", "のぞみ 9", "29,450円", "0円")))

        backToList()
        reopen("2105")
        assertTrue(texts().toString(), shows("のぞみ 9") && shows("021") && shows("小人1名"))
    }

    @Test
    fun heldChangeLeftAtItsConfirmationChangesNothing() {
        openDetail("2101")
        startChange()
        chooseTrain("13", "のぞみ 15")
        // the outward way alone hides the held train's 変更する, both ways show it again
        clickText("往路のみ／往復を切り替える")
        assertFalse(texts().toString(), shows("変更する"))
        clickText("往路のみ／往復を切り替える")
        clickText("変更する")
        waitFor("the confirmation") { shows("予約内容の確認") }
        assertTrue(texts().toString(), shows("変更前") && shows("変更後"))

        backToList()
        reopen("2101")
        assertTrue(texts().toString(), shows("のぞみ 11") && !shows("のぞみ 15"))
    }
}
