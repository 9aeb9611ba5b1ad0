package jp.co.jalrelin.exreserve.reserve

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.ReserveInfoActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 26: a trip with a transfer: the list offers のぞみ 9 to 名古屋 with a change to a こだま; the
 * second train list gives the connecting train, and both trains are held, confirmed and reserved.
 */
class TransferTest : ReserveAppTest() {

    @Test
    fun aTripWithATransferReservesBothTrains() {
        openSearch()
        searchByTime("東京", "京都", 4, "10")
        waitFor("the train list") { shows("こだま 707") }
        // the tutorial of the change of trains, shown with the first transfer listed
        clickText("閉じる")
        chooseTrain("こだま 707")
        waitFor("the second train list") { shows("ひかり 509") }
        clickText("ひかり 509")
        click(R.id.train_next_button)
        chooseTicket("011:2")
        waitFor("the seat options") { shows("オプション選択") }
        click(R.id.seat_option_continue_button)
        holdingNext()
        assertTrue(shows("のぞみ 9") && shows("ひかり 509"))
        confirm()
        awaitComplete()
        assertTrue(shows("のぞみ 9") && shows("ひかり 509"))
        clickText("トップへ戻る")
        awaitStarted(DashBoardActivity::class.java)
        follow()
        awaitStarted(ReserveInfoActivity::class.java)
        followTo(ReserveInfoActivity::class.java)
        waitFor("my reservations") { shows("予約一覧") }
        // のぞみ 9 leaves 東京 at 10:00, ひかり 509 reaches 京都 at 12:55
        assertTrue(texts().toString(), texts().containsAll(listOf("10:00", "12:55")))
    }
}
