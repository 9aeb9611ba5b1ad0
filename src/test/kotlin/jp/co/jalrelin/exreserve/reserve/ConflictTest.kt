package jp.co.jalrelin.exreserve.reserve

import jp.co.jalrelin.exreserve.R
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 27: a train overlapping a reservation of the member is warned about; continue or stop. */
class ConflictTest : ReserveAppTest() {

    @Test
    fun theWarningOfAnOverlappingReservationCanBePassed() {
        openSearch()
        searchByTime("東京", "新大阪", 3, "11")
        chooseTrain("のぞみ 11")
        waitFor("the conflict warning") { shows("このまま予約を続ける") }
        assertTrue(shows("予約内容の重複"))
        click(R.id.confirm_button)
        chooseTicket("011:2")
        waitFor("the seat options") { shows("オプション選択") }
    }

    /** A train number search warned of the overlap goes on to the train's reserved-seat products. */
    @Test
    fun theWarningOfATrainNumberSearchGoesOnToItsProducts() {
        openSearch()
        searchByNumber("11", 3)
        waitFor("the conflict warning") { shows("このまま予約を続ける") }
        click(R.id.confirm_button)
        chooseTicket("011:2")
        waitFor("the seat options") { shows("オプション選択") }
    }

    @Test
    fun backFromTheWarningReturnsToTheTrains() {
        openSearch()
        searchByTime("東京", "新大阪", 3, "11")
        chooseTrain("のぞみ 11")
        waitFor("the conflict warning") { shows("このまま予約を続ける") }
        top.onBackPressed()
        waitFor("the train list") { shows("列車選択") && !shows("このまま予約を続ける") }
    }
}
