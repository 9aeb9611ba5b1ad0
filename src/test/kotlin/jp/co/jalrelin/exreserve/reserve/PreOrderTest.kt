package jp.co.jalrelin.exreserve.reserve

import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.NewPreOrderActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Job 28 (and the application of job 57): a search on a day whose sales are not open shows the
 * advance notice; going on applies for a pre-order (first and second choice, product, security
 * code).
 */
@Config(qualifiers = "w400dp-h2400dp")
class PreOrderTest : ReserveAppTest() {

    @Test
    fun theAdvanceNoticeLeadsToAPreOrderApplication() {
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
        waitFor("the first choice") { shows("のぞみ 9") }
        pickRow("のぞみ 9")
        click(R.id.preorder_select_continue_next_button)
        waitFor("the second choice") { shows("ひかり 509") }
        pickRow("ひかり 509")
        click(R.id.preorder_select_continue_next_button)
        chooseTicket("011:2")
        waitFor("the seat options") { top.findViewById<View>(R.id.seat_option_continue_button)?.isShown == true }
        click(R.id.seat_option_continue_button)
        waitFor("the confirmation") { top.findViewById<View>(R.id.preorder_confirmation_continue_reservation)?.isShown == true }
        find(view(R.id.preorder_confirmation_input_security_code)) { it is android.widget.EditText }!!.let {
            (it as android.widget.EditText).setText("123")
        }
        click(R.id.preorder_confirmation_continue_reservation)
        waitFor("the precaution") { shows("ご注意") }
        clickText("申し込む")
        waitFor("the completion") { top.findViewById<View>(R.id.preorder_complete_back_to_top_button)?.isShown == true }
    }

    /** Taps the row of the pre-order train list that shows [name]. */
    private fun pickRow(name: String) {
        val list = view<ViewGroup>(R.id.train_list_view)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> find(row) { it is android.widget.TextView && it.text.toString() == name } != null }
        row.performClick()
        idle()
    }
}
