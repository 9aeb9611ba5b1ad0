package jp.co.jalrelin.exreserve.manage

import android.view.View
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.activity.RideICActivity
import jp.co.jalrelin.exreserve.util.StringUtil
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 36: the IC card each passenger boards with, designated from the reservation, with the one-time code. */
class RideIcTest : ManageTest() {

    /** On the designation: the ticket of [seat] gets a new card [number], registered for the member or for this reservation only. */
    private fun addCard(seat: String, number: String, register: Boolean = true) {
        clickText(seat)
        clickText("ICカードを追加する")
        if (!register) click(R.id.ic_card_input_check)
        type(R.id.ic_card_input_text, number)
        click(R.id.ic_card_input_button)
        waitFor("the card on the designation") {
            top.findViewById<View>(R.id.ic_card_input_text) == null && (shows(number) || shows(StringUtil.formatIdiWithSpaces(number)))
        }
    }

    /** 確定する, then the one-time code the server sent, to the completion. */
    private fun decideWithCode(member: String) {
        clickText("確定する")
        waitFor("the one-time code page") { top.findViewById<View>(R.id.edit)?.isShown == true }
        type(R.id.edit, server.oneTimeCode(member))
        click(R.id.onetime_password_next)
        waitFor("the completion") { shows("完了") }
    }

    @Test
    fun cardIsDesignatedWithTheOneTimeCode() {
        openDetail("2101")
        clickText("乗車ICカードの指定")
        await(RideICActivity::class.java)
        assertTrue(texts().toString(), shows("2号車 1番A席") && shows("ICカード指定なし"))

        addCard("2号車 1番A席", "JE801234567890123", register = false)
        decideWithCode("9000000002")
        // a one-way reservation: no other way to register
        assertTrue(texts().toString(), shows("トップへ戻る") && !shows("ICカードを登録"))

        // the reservation now boards with that card, though the member did not register it
        pressBack()
        finishTop()
        openDetailAgain("2101")
        clickText("乗車ICカードの指定")
        await(RideICActivity::class.java)
        assertTrue(texts().toString(), shows("JE801234567890123") && !shows("ICカード指定なし"))
    }

    /** Another card chosen for a passenger shows on the passenger's row on coming back, before 確定する. */
    @Test
    fun cardChosenShowsOnTheRowAtOnce() {
        openDetail("2101")
        clickText("乗車ICカードの指定")
        await(RideICActivity::class.java)
        // a card registered for the member, then one for this reservation only, on the row
        addCard("2号車 1番A席", "JE809876543210987")
        addCard("2号車 1番A席", "JE801234567890123", register = false)
        clickText("2号車 1番A席")
        clickText("IC1")
        waitFor("the designation") { !shows("ICカードを追加する") }
        assertTrue(texts().toString(), shows("JE809876543210987") && !shows("JE801 2345 6789 0123") && shows("確定する"))
    }

    @Test
    fun childTravellingShowsTheGuidanceFirst() {
        openDetail("2105", "9000000030")
        clickText("乗車ICカードの指定")
        await(RideICActivity::class.java)
        waitFor("the guidance") { shows("次へ") }
        assertTrue(texts().toString(), !shows("確定する"))
        clickText("次へ")
        settle()
        assertTrue(texts().toString(), shows("3号車 3番A席") && shows("3号車 3番C席") && shows("確定する"))
    }

    @Test
    fun roundTripOffersTheSameCardForTheReturnWay() {
        openDetail("2103（2104）", "9000000030")
        clickText("乗車ICカードの指定")
        await(RideICActivity::class.java)
        addCard("2号車 5番A席", "JE809876543210987")
        decideWithCode("9000000030")

        clickText("復路のICカードを登録")
        waitFor("the return way's designation") { shows("確定する") }
        assertTrue(texts().toString(), shows("JE809876543210987"))
        clickText("確定する")
        waitFor("the completion") { shows("完了") }
    }

    @Test
    fun shortCardNumberIsRefused() {
        openDetail("2101")
        clickText("乗車ICカードの指定")
        await(RideICActivity::class.java)
        clickText("2号車 1番A席")
        clickText("ICカードを追加する")
        type(R.id.ic_card_input_text, "JE8012345")
        click(R.id.ic_card_input_button)
        assertTrue(texts().toString(), shows("ICカード番号は17桁で入力してください。"))
    }

    private fun openDetailAgain(number: String) {
        // back on the list under the detail
        while (top !is jp.co.jalrelin.exreserve.activity.ReserveInfoActivity) finishTop()
        clickText(number)
        await(ReserveActivity::class.java)
        waitFor("the detail") { shows("予約詳細") }
    }
}
