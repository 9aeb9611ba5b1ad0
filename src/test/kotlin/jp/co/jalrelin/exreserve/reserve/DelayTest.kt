package jp.co.jalrelin.exreserve.reserve

import android.widget.CheckBox
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DelayHelpActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 30: a delayed train (the stand-in's ひかり leaving at 14:30) shows the delay popup and the
 * notice with its help on the train list, and its delay is confirmed before a product is bought.
 */
class DelayTest : ReserveAppTest() {

    @Test
    fun aDelayedTrainIsAnnouncedAndConfirmedBeforeBuying() {
        openSearch()
        searchByTime("東京", "新大阪", 4, "14", "30")
        waitFor("the delay popup") { shows("約10分遅れて") && shows("閉じる") }
        clickText("閉じる")
        assertTrue(shows("ひかり号は車両点検の影響で約10分遅れて運転しています。"))
        click(R.id.help_button)
        awaitStarted(DelayHelpActivity::class.java)
        follow()
        waitFor("the delay help") { shows("約10分遅れて") }
        finishTop()
        chooseTrain("ひかり 517")
        chooseTicket("011:2")
        waitFor("the delay confirmation") { top.findViewById<android.view.View>(R.id.confirm_agree)?.isShown == true }
        view<CheckBox>(R.id.confirm_agree).isChecked = true
        idle()
        click(R.id.confirm_button)
        waitFor("the seat options") { shows("オプション選択") }
        assertTrue(shows("座席表から選ぶ"))
    }
}
