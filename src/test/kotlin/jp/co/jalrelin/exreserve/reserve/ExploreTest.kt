package jp.co.jalrelin.exreserve.reserve

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.Spinner
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.activity.SearchActivity
import jp.co.jalrelin.exreserve.view.calendar.CalendarOneDayView
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ExploreTest : AppTest() {
    fun openSearch() {
        loginToHome("9000000002")
        click(R.id.new_reservation_button)
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        waitFor("the search") { shadow.peekNextStartedActivity()?.component?.className == SearchActivity::class.java.name }
        followTo(SearchActivity::class.java)
    }

    /** Chooses [text] on the station spinner [id]. */
    fun choose(id: Int, text: String) {
        val spinner = find(view<View>(id)) { it is Spinner } as Spinner
        val i = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == text }
        spinner.setSelection(i)
        idle()
    }

    fun pickTime(hour: String, minute: String) {
        click(R.id.time_spinner_layout)
        (view<NumberPicker>(R.id.hour_picker)).let { p -> p.value = p.displayedValues.indexOf(hour) }
        (view<NumberPicker>(R.id.minute_picker)).let { p -> p.value = p.displayedValues.indexOf(minute) }
        clickText("OK")
    }

    fun pickDate(daysAhead: Long) {
        val day = LocalDate.now(ZoneId.of("Asia/Tokyo")).plusDays(daysAhead).format(DateTimeFormatter.BASIC_ISO_DATE)
        click(R.id.spinner_view_text)
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        (find(root) { it is CalendarOneDayView && it.dateItem?.requestValue == day } as View).performClick()
        idle()
        clickText("OK")
    }

    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    @Test
    fun explore() {
        openSearch()
        println("SEARCH: " + texts())
        choose(R.id.train_time_search_departure_station_spinner, "東京")
        choose(R.id.train_time_search_arrival_station_spinner, "新大阪")
        pickDate(4)
        pickTime("10", "00")
        println("SEARCH2: " + texts())
        click(R.id.train_search_button)
        waitFor("the train list") { runCatching { follow() }.isSuccess }
        waitFor("list") { top is ReserveActivity && texts().size > 5 }
        println("LIST: " + texts())
        clickText("のぞみ 9")
        waitFor("product") { !shows("列車選択") }
        println("PRODUCT: " + texts())
        clickText("OK")
        val list = view<android.widget.ListView>(R.id.product_select_list)
        for (i in 0 until list.adapter.count) println("ROW $i: " + list.adapter.getItem(i))
        println("PRODUCT2: " + texts())
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        idle()
        click(R.id.product_select_continue_reservation_button)
        println("OPTION: " + texts())
        click(R.id.seat_option_continue_button)
        waitFor("holding") { shows("仮押さえ") }
        println("HOLDING: " + texts())
        click(R.id.next_button)
        waitFor("confirm") { shows("予約内容の確認") }
        println("CONFIRM: " + texts())
        type(R.id.security_code_edit_text, "123")
        click(R.id.reserve_confirmation_continue_reservation)
        clickText("確認して予約する")
        waitFor("complete") { !shows("予約内容の確認") }
        println("COMPLETE: " + texts())
    }
}
