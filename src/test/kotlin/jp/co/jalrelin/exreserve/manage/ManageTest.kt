package jp.co.jalrelin.exreserve.manage

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.activity.ReserveInfoActivity
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The reservations of a member, from home: the list, a reservation's detail and what the detail
 * leads to. The screen is tall so that the lists and the detail show whole.
 *
 * Seeded reservations (stubs/server reservations.tsv): 9000000002 has 2101 (one adult, seat 0201A)
 * and 2102 (two adults, green); 9000000030 has the round trip 2103/2104 and 2105 (an early-booking
 * discount, two adults and a child, seats 0303A-C).
 */
@Config(qualifiers = "w360dp-h2400dp")
abstract class ManageTest : AppTest() {

    /** Waits until the top activity starts another, then follows to an activity of [cls]. */
    fun <T : Activity> await(cls: Class<T>): T {
        waitFor("${cls.simpleName} to start") { shadowOf(app).peekNextStartedActivity() != null }
        return followTo(cls)
    }

    /** Waits until the progress dialog of the step just taken is gone. */
    fun settle() = waitFor("the step to end") { !shows("読み込み中") }

    /** Logs in as [member] and opens the reservation list from home. */
    fun openList(member: String = "9000000002"): ReserveInfoActivity {
        loginToHome(member)
        click(R.id.reservation_list_button)
        return await(ReserveInfoActivity::class.java).also { settle() }
    }

    /** Opens the detail of the reservation whose list entry shows [number]. */
    fun openDetail(number: String, member: String = "9000000002"): ReserveActivity {
        openList(member)
        clickText(number)
        return await(ReserveActivity::class.java).also {
            waitFor("the detail") { shows("予約詳細") }
        }
    }

    /** Taps the row showing [text] of the list in the dialog shown (setItems). */
    fun clickItem(text: String) {
        val root = ShadowDialog.getLatestDialog()?.window?.decorView ?: fail("no dialog") as View
        val list = find(root) { it is AbsListView } as AbsListView? ?: fail("no list in the dialog") as AbsListView
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (find(row) { it is TextView && it.text.toString() == text } != null) {
                list.performItemClick(row, i, list.adapter.getItemId(i))
                idle()
                return
            }
        }
        fail("no row \"$text\" in the dialog; it shows: ${texts()}")
    }

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
