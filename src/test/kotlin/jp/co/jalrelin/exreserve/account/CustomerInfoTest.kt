package jp.co.jalrelin.exreserve.account

import android.widget.TextView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.AccountActivity
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.EditUserActivity
import jp.co.jalrelin.exreserve.view.SwitchableTextView
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 42 and 41: the customer information viewed and changed (the address found by its postcode, the phone, the mails taken). */
class CustomerInfoTest : AccountTest() {

    @Test
    fun changesCustomerInformation() {
        openCustomerForm()
        type(R.id.edit_user_info_post_code_text, "4500002")
        waitFor("the address") { view<TextView>(R.id.edit_user_info_address_city_text).text.isNotEmpty() && shows("愛知県") }
        type(R.id.edit_user_info_address_line_text, "1-2-3")
        type(R.id.edit_user_info_phone_text, "09033334444")
        type(R.id.address1_text_input_edit_text, "taro2@mail.example")
        type(R.id.address1_confirm_text_input_edit_text, "taro2@mail.example")
        clickText("確認メール")
        clickText("変更を登録")
        waitForStart()
        followTo(DashBoardActivity::class.java)

        // the server keeps the change: the customer information opens with it
        click(R.id.toolbar_account_image)
        followTo(AccountActivity::class.java)
        open("お客様情報", EditUserActivity::class.java)
        waitFor("the form again") { shows("変更を登録") }
        assertShows("4500002", "愛知県", "名古屋市中村区", "1-2-3", "09033334444", "taro2@mail.example")
        assertTrue(view<SwitchableTextView>(R.id.confirmation_mail_switch_text).isChecked)
    }

    /** Jobs 42 and 43: a smart EX member's form saved as it opened (the login password as the server masks it). */
    @Test
    fun savesSmartExFormUnchanged() {
        openCustomerForm("8000000001", "スマートEX")
        clickText("変更を登録")
        waitForStart()
        followTo(DashBoardActivity::class.java)
    }
}
