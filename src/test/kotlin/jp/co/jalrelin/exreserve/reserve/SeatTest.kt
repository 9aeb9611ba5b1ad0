package jp.co.jalrelin.exreserve.reserve

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.form.CarInfo
import jp.co.jalrelin.exreserve.view.InputDialogSpinnerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 25: the seat map, other cars, and the no-vacancy page of a full train. */
class SeatTest : ReserveAppTest() {

    /** A tall screen: the seat map shows all its rows. */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    fun aSeatChosenInAnotherCarIsReserved() {
        openSeatMap(4, "10", "のぞみ 9")
        chooseCar("3")
        tapSeat(2, R.id.seat_cell_5_1)
        // one passenger: a second seat is not taken
        tapSeat(3, R.id.seat_cell_5_2)
        click(R.id.seat_select_continue_reservation_button)
        holdingNext()
        assertTrue(shows("3号車 2番A席"))
        assertFalse(shows("3番B席"))
        confirm()
        awaitComplete()
    }

    /** A seat another member holds (のぞみ 7, five days ahead: 2号車 5番A席) cannot be chosen. */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    fun aTakenSeatCannotBeChosen() {
        openSeatMap(5, "09", "のぞみ 7")
        tapSeat(5, R.id.seat_cell_5_1)
        assertEquals("続けて列車を選択", view<Button>(R.id.seat_select_continue_reservation_button).text.toString())
        tapSeat(5, R.id.seat_cell_5_2)
        assertEquals("次へ", view<Button>(R.id.seat_select_continue_reservation_button).text.toString())
    }

    /** A finger on a free seat of the map (not a click on the cell) chooses it. */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    fun aSeatIsChosenByATouchOnTheMap() {
        openSeatMap(5, "09", "のぞみ 7")
        val cell = view<RecyclerView>(R.id.seat_select_list).findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.seat_cell_5_2)
        val at = IntArray(2).also { cell.getLocationInWindow(it) }
        val x = at[0] + cell.width / 2f
        val y = at[1] + cell.height / 2f
        val t = SystemClock.uptimeMillis()
        top.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        top.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        assertEquals("次へ", view<Button>(R.id.seat_select_continue_reservation_button).text.toString())
    }

    /** The search, the train, the standard ticket and the seat map button of the seat options. */
    private fun openSeatMap(daysAhead: Long, hour: String, train: String) {
        openSearch()
        searchByTime("東京", "新大阪", daysAhead, hour)
        chooseTrain(train)
        chooseTicket("011:2")
        waitFor("the seat options") { shows("オプション選択") }
        click(R.id.show_seat_map_button)
        waitFor("the seat map") { top.findViewById<View>(R.id.seat_select_list)?.isShown == true }
    }

    /** Another car on the car spinner of the seat map, by its car number. */
    private fun chooseCar(car: String) {
        val spinner = view<InputDialogSpinnerView>(R.id.seat_select_train_spinner).spinner
        spinner.setSelection((0 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as CarInfo).carId == car })
        idle()
        waitFor("the seat map of car $car") { view<InputDialogSpinnerView>(R.id.seat_select_train_spinner).spinner !== spinner }
        assertEquals(car, (view<InputDialogSpinnerView>(R.id.seat_select_train_spinner).spinner.selectedItem as CarInfo).carId)
    }

    @Test
    fun aFullTrainOffersItsNonReservedSeats() {
        openSearch()
        searchByTime("東京", "新大阪", 4, "12")
        chooseTrain("こだま 713")
        waitFor("the no-vacancy page") { shows("自由席で予約する") }
        click(R.id.non_reserved_seat_button)
        waitFor("the non-reserved confirmation") { top.findViewById<android.view.View>(R.id.without_reservation_confirmation_continue_reservation)?.isShown == true }
        click(R.id.without_reservation_confirmation_continue_reservation)
        holdingNext()
        assertTrue(shows("こだま 713"))
        confirm()
        awaitComplete()
    }
}
