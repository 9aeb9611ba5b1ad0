package jp.co.jalrelin.exreserve.account

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ExIcCardListActivity
import jp.co.jalrelin.exreserve.scanIcCard
import org.junit.Test

/**
 * Job 44: the IC card tied to the membership, its number typed, registered from the customer
 * information, its number typed or read by the camera.
 */
class ExIcCardTest : AccountTest() {

    @Test
    fun registersMembershipIcCard() {
        openCustomerForm()
        assertShows("未登録")
        click(R.id.ic_card_change_chip)
        waitForStart()
        followTo(ExIcCardListActivity::class.java)
        // the list's add row, as the user sees it
        clickText("ICカードを追加する")
        type(R.id.ic_card_input_text, "je801234567890123")
        click(R.id.ic_card_input_button)
        waitFor("the card registered") { top.isFinishing }
        finishTop()
        // the form shows the card as the server now holds it
        assertShows("JE801 2345 6789 0123", "会員情報が変更されました。")
    }

    @Test
    fun readsMembershipIcCardWithTheCamera() {
        openCustomerForm()
        click(R.id.ic_card_change_chip)
        waitForStart()
        followTo(ExIcCardListActivity::class.java)
        click(R.id.add_item_layout)
        scanIcCard("JE801 2345 6789 0123")
        click(R.id.ic_card_input_button)
        waitFor("the card registered") { top.isFinishing }
        finishTop()
        assertShows("JE801 2345 6789 0123", "会員情報が変更されました。")
    }
}
