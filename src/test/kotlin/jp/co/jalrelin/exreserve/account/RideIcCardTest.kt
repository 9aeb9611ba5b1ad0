/*
 * Manages the boarding IC card list from the account menu. addCard types a number and submits it
 * without waiting, so each caller waits for its own result. The first test adds two cards, with a
 * one-time code asked before the first save only. It then renames the first card and deletes the
 * second in edit mode, and reopens the list from home to check that the server kept the edit. The
 * second test checks that a number one character short is stopped with a validation message before
 * any code is asked.
 */
package jp.co.jalrelin.exreserve.account

import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.AccountActivity
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.RideIcCardListActivity
import org.junit.Assert.assertFalse
import org.junit.Test

/** Job 45: the IC cards used for boarding, added, edited and deleted from the account menu. */
class RideIcCardTest : AccountTest() {

    private fun addCard(number: String) {
        type(R.id.ic_card_input_text, number)
        click(R.id.ic_card_input_button)
    }

    @Test
    fun addsRenamesAndDeletesCards() {
        openAccount("9000000001")
        open("ICカードリスト", RideIcCardListActivity::class.java)
        click(R.id.add_card_button)
        type(R.id.ic_card_input_name_text, "通勤用")
        // Seventeen characters, shown grouped as 5, 4, 4 and 4.
        addCard("JE801234567890123")
        // saving the list asks for a one-time code first, once
        waitFor("the code input") { shows("次へ") }
        type(R.id.edit, server.oneTimeCode("9000000001"))
        clickText("次へ")
        waitFor("the list") { shows("JE801 2345 6789 0123") }
        assertShows("通勤用")
        // The second card is added from a different button, and no code is asked again.
        click(R.id.add_account_button)
        addCard("JE809999999999999")
        waitFor("the second card") { shows("JE809 9999 9999 9999") }

        // edit: the first renamed, the second deleted
        click(R.id.toolbar_edit_label)
        // Rows are taken by child position, so position 0 must be the first card added and both
        // rows must be laid out.
        val rows = view<RecyclerView>(R.id.ic_card_list)
        // The name is set straight on the row's text view, not through type().
        rows.getChildAt(0).findViewById<TextView>(R.id.ic_card_text)!!.text = "定期券"
        tap(rows.getChildAt(1).findViewById(R.id.ic_card_edit_trash)!!)
        clickText("完了")
        waitFor("the edited list") { shows("定期券") && !shows("JE809") }

        // the server keeps the list: back home, the menu opens it again as edited
        (top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        waitForStart()
        followTo(DashBoardActivity::class.java)
        click(R.id.toolbar_account_image)
        followTo(AccountActivity::class.java)
        open("ICカードリスト", RideIcCardListActivity::class.java)
        assertShows("定期券", "JE801 2345 6789 0123")
        assertFalse(shows("JE809"))
    }

    @Test
    fun numberOfWrongLengthIsNotSent() {
        openAccount("9000000001")
        open("ICカードリスト", RideIcCardListActivity::class.java)
        click(R.id.add_card_button)
        // Sixteen characters, one short of the seventeen that are accepted.
        addCard("JE80123456789012")
        assertShows(app.getString(R.string.transportation_ic_validation_error))
        clickText("OK")
        // No one-time-code prompt means the number was never sent.
        assertFalse(shows("ワンタイムパスワード"))
    }
}
