package jp.co.jalrelin.exreserve.manage

import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.AccountActivity
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.HistoryActivity
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.activity.ReserveInfoActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 34 and 35: refunding a whole reservation (a round trip too), and a part of one. */
class RefundTest : ManageTest() {

    /** 予約一覧へ戻る on the completion: home again, then the list as the server now has it. */
    private fun backToList() {
        clickText("予約一覧へ戻る")
        await(DashBoardActivity::class.java)
        await(ReserveInfoActivity::class.java)
        settle()
    }

    /** From home: the purchase history, with the purchase of reservation [number] open. */
    private fun openPurchase(number: String) {
        click(R.id.toolbar_account_image)
        await(AccountActivity::class.java)
        clickText("購入履歴・領収書")
        await(HistoryActivity::class.java)
        waitFor("the history") { shows(number) }
        clickText(number)
        clickText("購入")
    }

    @Test
    fun wholeReservationIsRefundedAndLeavesTheList() {
        openDetail("2101")
        clickText("払戻")
        settle()
        assertTrue(texts().toString(), shows("A refund fee applies."))
        clickText("次へ")
        settle()
        val confirm = texts()
        assertTrue(confirm.toString(), confirm.containsAll(listOf("払戻内容の確認", "2101", "13,860円", "340円", "13,520円")))

        clickText("払戻")
        settle()
        assertTrue(texts().toString(), shows("完了") && shows("13,520円"))
        backToList()
        assertFalse(texts().toString(), shows("2101"))
        assertTrue(shows("2102"))

        // the purchase history: 2101 was bought at its fare, and the refund's row shows its fee
        finishTop()
        openPurchase("2101")
        assertTrue(texts().toString(), shows("13,860円"))
        pressBack()
        clickText("払戻")
        assertTrue(texts().toString(), shows("払戻手数料") && shows("340円"))
    }

    @Test
    fun roundTripIsRefundedBothWays() {
        openDetail("2103（2104）", "9000000030")
        clickText("払戻")
        settle()
        clickText("往復とも払い戻す")
        settle()
        clickText("次へ")
        settle()
        val confirm = texts()
        assertTrue(confirm.toString(), confirm.containsAll(listOf("2103", "2104", "のぞみ 7", "のぞみ 222", "27,040円")))

        clickText("払戻")
        settle()
        backToList()
        assertFalse(texts().toString(), shows("2103") || shows("2104"))
        assertTrue(shows("2105"))
    }

    @Test
    fun partOfTheSeatsIsRefunded() {
        openDetail("2105", "9000000030")
        clickText("払戻（全部・一部）")
        clickItem("一部払戻")
        settle()
        clickText("次へ")
        settle()
        assertTrue(texts().toString(), shows("払い戻す座席を選んでください"))
        // the child's seat
        clickText("3 C")
        assertFalse(shows("払い戻す座席を選んでください"))
        clickText("次へ")
        settle()
        // before: two adults and the child, after: the two adults; the fee of one passenger
        val confirm = texts()
        assertTrue(confirm.toString(), confirm.containsAll(listOf(
            "払戻前", "大人 11,780円 × 2名", "小人 5,890円 × 1名", "29,450円",
            "払戻後", "23,560円", "340円")))
        click(R.id.refund_part_button)
        settle()
        assertTrue(texts().toString(), shows("完了") && shows("2105"))

        backToList()
        clickText("2105")
        await(ReserveActivity::class.java)
        waitFor("the detail") { shows("予約詳細") }
        assertTrue(texts().toString(), shows("大人2名") && !shows("小人1名") && !shows("3号車 3番C席"))

        // a second part, of the two left: one adult
        clickText("払戻（全部・一部）")
        clickItem("一部払戻")
        settle()
        clickText("次へ")
        settle()
        clickText("3 B")
        clickText("次へ")
        settle()
        val second = texts()
        assertTrue(second.toString(), second.containsAll(listOf("大人 11,780円 × 2名", "23,560円", "11,780円", "340円")))
        click(R.id.refund_part_button)
        settle()
        assertTrue(texts().toString(), shows("完了") && shows("2105"))

        // the purchase history: each part's row with its own fee
        while (top !is DashBoardActivity) finishTop()
        openPurchase("2105")
        pressBack()
        val count = view<RecyclerView>(R.id.history_list).adapter!!.itemCount
        for (position in count - 2 until count) {
            tap(view<RecyclerView>(R.id.history_list).findViewHolderForAdapterPosition(position)!!.itemView)
            assertTrue(texts().toString(), shows("払戻手数料") && shows("340円") && !shows("680円"))
            pressBack()
        }
    }

    /** Jobs 34, 35, 39: the rest refunded after a part shows that refund's amounts, not those of both. */
    @Test
    fun restRefundedAfterAPartShowsItsOwnAmounts() {
        openDetail("2102")
        clickText("払戻（全部・一部）")
        clickItem("一部払戻")
        settle()
        clickText("次へ")
        settle()
        clickText("1 B")
        clickText("次へ")
        settle()
        click(R.id.refund_part_button)
        settle()
        backToList()
        clickText("2102")
        await(ReserveActivity::class.java)
        waitFor("the detail") { shows("予約詳細") }
        clickText("払戻")
        settle()
        clickText("次へ")
        settle()
        clickText("払戻")
        settle()
        val done = texts()
        assertTrue(done.toString(), done.containsAll(listOf("完了", "19,510円", "340円", "19,170円")) && !shows("680円"))

        // the purchase history: the purchase at both fares, each refund's row with its own fee
        while (top !is DashBoardActivity) finishTop()
        openPurchase("2102")
        assertTrue(texts().toString(), shows("39,020円"))
        pressBack()
        clickText("払戻")
        assertTrue(texts().toString(), shows("払戻手数料") && shows("340円") && !shows("680円"))
        pressBack()
        val rows = view<RecyclerView>(R.id.history_list)
        tap(rows.findViewHolderForAdapterPosition(rows.adapter!!.itemCount - 1)!!.itemView)
        assertTrue(texts().toString(), shows("払戻手数料") && shows("340円") && !shows("680円"))
    }

    @Test
    fun choosingEverySeatIsNoPartialRefund() {
        openDetail("2105", "9000000030")
        clickText("払戻（全部・一部）")
        clickItem("一部払戻")
        settle()
        clickText("次へ")
        settle()
        clickText("3 A")
        clickText("3 B")
        clickText("3 C")
        clickText("次へ")
        // the whole reservation is no part of it: back to the detail is offered
        assertTrue(texts().toString(), shows("予約詳細へ戻る"))
        clickText("予約詳細へ戻る")
        settle()
        assertTrue(texts().toString(), shows("予約詳細") && shows("小人1名"))
    }
}
