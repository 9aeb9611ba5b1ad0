package jp.co.jalrelin.exreserve.reserve

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.NewPreOrderActivity
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.activity.SearchActivity
import jp.co.jalrelin.exreserve.view.calendar.CalendarOneDayView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The steps of a reservation as a member takes them: the search form of SearchActivity (stations,
 * date, time), the train list, the products and the confirmation of ReserveActivity. The stand-in
 * timetable runs のぞみ at :00, こだま at :15 and ひかり at :30 from 06 to 21 o'clock; member
 * 9000000002 holds のぞみ 11 (11:00 東京→新大阪) three days ahead.
 */
abstract class ReserveAppTest : AppTest() {

    /** The day [daysAhead] from today (Japan time), as the server names it (yyyyMMdd). */
    fun day(daysAhead: Long): String =
        LocalDate.now(ZoneId.of("Asia/Tokyo")).plusDays(daysAhead).format(DateTimeFormatter.BASIC_ISO_DATE)

    /** Logs in to home and opens the search by 新規予約. */
    fun openSearch(id: String = "9000000002"): SearchActivity {
        loginToHome(id)
        click(R.id.new_reservation_button)
        awaitStarted(SearchActivity::class.java)
        return followTo(SearchActivity::class.java)
    }

    fun awaitStarted(cls: Class<*>) {
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        waitFor("${cls.simpleName} to start") { shadow.peekNextStartedActivity()?.component?.className == cls.name }
    }

    /**
     * The view [id] on the page of the search tabs shown (the pages beside it hold views of the
     * same ids), else in the dialog or the window.
     */
    fun pageView(id: Int): View {
        val pager = find(top.window.decorView) { it is ViewPager } as ViewPager?
        val page = pager?.let { p ->
            (top as FragmentActivity).supportFragmentManager.fragments.firstNotNullOfOrNull {
                it.childFragmentManager.findFragmentByTag("android:switcher:${p.id}:${p.currentItem}")
            }?.view
        }
        return page?.findViewById(id) ?: view(id)
    }

    /** Chooses [text] on the spinner view [id] (a station, ...). */
    fun choose(id: Int, text: String) {
        val spinner = find(pageView(id)) { it is Spinner } as Spinner
        val i = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == text }
        spinner.setSelection(i)
        idle()
    }

    /** The time picker of the time spinner: hour, minute and 出発/到着. */
    fun pickTime(hour: String, minute: String) {
        click(R.id.time_spinner_layout)
        view<NumberPicker>(R.id.hour_picker).let { it.value = it.displayedValues.indexOf(hour) }
        view<NumberPicker>(R.id.minute_picker).let { it.value = it.displayedValues.indexOf(minute) }
        clickText("OK")
    }

    /** The calendar of the calendar spinner [id]: the day [daysAhead] from today. */
    fun pickDate(daysAhead: Long, id: Int = R.id.train_time_search_calendar_spinner) {
        tap(find(pageView(id)) { it.id == R.id.spinner_view_text }!!)
        idle()
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val target = day(daysAhead)
        tap(find(root) { it is CalendarOneDayView && it.dateItem?.requestValue == target }!!)
        idle()
        clickText("OK")
    }

    /** The time search: from, to, the day and the time, then 検索する; the train list opens. */
    fun searchByTime(from: String, to: String, daysAhead: Long, hour: String, minute: String = "00") {
        fillTimeSearch(from, to, daysAhead, hour, minute)
        search()
    }

    /** The time search's form: from, to, the day and the time. */
    fun fillTimeSearch(from: String, to: String, daysAhead: Long, hour: String, minute: String = "00") {
        choose(R.id.train_time_search_departure_station_spinner, from)
        choose(R.id.train_time_search_arrival_station_spinner, to)
        pickDate(daysAhead)
        pickTime(hour, minute)
    }

    /** The train number search: のぞみ [number] from 東京 to 新大阪, [daysAhead] from today, then 検索する. */
    fun searchByNumber(number: String, daysAhead: Long) {
        clickText("列車名から")
        tap(pageView(R.id.number_input_1).findViewById(R.id.train_number_spinner_button)!!)
        choose(R.id.departure_station_spinner, "東京")
        choose(R.id.train_spinner, "のぞみ")
        type(R.id.train_number_input_edit_text, number)
        clickText("OK")
        choose(R.id.arrival_spinner, "新大阪")
        pickDate(daysAhead, R.id.calendar_spinner)
        search()
    }

    /** 検索する, and the reservation screens it opens. */
    fun search(): ReserveActivity {
        click(R.id.train_search_button)
        awaitStarted(ReserveActivity::class.java)
        return followTo(ReserveActivity::class.java).also { idle() }
    }

    /** The holding page's 次へ, then the confirmation. */
    fun holdingNext() {
        waitFor("the holding") { top.findViewById<View>(R.id.next_button)?.isShown == true }
        click(R.id.next_button)
        waitFor("the confirmation") { shows("予約内容の確認") }
    }

    /** The reservation of job 22 up to its confirmation: のぞみ 9 four days ahead, standard ordinary. */
    fun nozomi9ToConfirmation() {
        openSearch()
        searchByTime("東京", "新大阪", 4, "10")
        nozomi9Chosen()
    }

    /** From the train list: のぞみ 9, standard ordinary and the seat options, to the confirmation. */
    fun nozomi9Chosen() {
        chooseTrain("のぞみ 9")
        chooseTicket("011:2")
        waitFor("the seat options") { shows("オプション選択") }
        click(R.id.seat_option_continue_button)
        holdingNext()
    }

    /**
     * Job 28's pre-order, to its completion: a search on a day whose sales are not open shows the
     * advance notice; going on applies (のぞみ 9 first, ひかり 509 second, standard ordinary).
     */
    fun preOrderToCompletion() {
        openSearch()
        choose(R.id.train_time_search_departure_station_spinner, "東京")
        choose(R.id.train_time_search_arrival_station_spinner, "新大阪")
        pickDate(33)
        pickTime("10", "00")
        click(R.id.train_search_button)
        awaitStarted(NewPreOrderActivity::class.java)
        followTo(NewPreOrderActivity::class.java)
        waitFor("the advance notice") { shows("You can apply in advance.") }
        click(R.id.confirm_pre_order_button)
        pickRow("のぞみ 9")
        click(R.id.preorder_select_continue_next_button)
        // the second choice's list, which shows ひかり 509 as the first choice's did
        waitFor("the second choice") { shows("第2希望") }
        pickRow("ひかり 509")
        click(R.id.preorder_select_continue_next_button)
        chooseTicket("011:2")
        waitFor("the seat options") { top.findViewById<View>(R.id.seat_option_continue_button)?.isShown == true }
        click(R.id.seat_option_continue_button)
        waitFor("the confirmation") { top.findViewById<View>(R.id.preorder_confirmation_continue_reservation)?.isShown == true }
        (find(view(R.id.preorder_confirmation_input_security_code)) { it is EditText } as EditText).setText("123")
        click(R.id.preorder_confirmation_continue_reservation)
        waitFor("the precaution") { shows("ご注意") }
        clickText("申し込む")
        waitFor("the completion") { top.findViewById<View>(R.id.preorder_complete_back_to_top_button)?.isShown == true }
    }

    /** Taps the row of the pre-order train list that shows [name], once it shows. */
    private fun pickRow(name: String) {
        waitFor(name) { shows(name) }
        val list = view<ViewGroup>(R.id.train_list_view)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> find(row) { it is android.widget.TextView && it.text.toString() == name } != null }
        tap(row)
    }

    /** The security code and 予約する, agreeing to the notes the confirmation shows. */
    fun confirm(securityCode: String = "123") {
        type(R.id.security_code_edit_text, securityCode)
        click(R.id.reserve_confirmation_continue_reservation)
        if (shows("確認して予約する")) clickText("確認して予約する")
    }

    fun awaitComplete() = waitFor("the completion") { shows("予約が完了しました") }

    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
