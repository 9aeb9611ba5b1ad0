package jp.co.jalrelin.exreserve.account

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DetailActivity
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 42: customer information the server refuses: its input error page names the item. */
class CustomerInfoInputErrorTest : AccountTest() {

    @Test
    fun refusedMailAddressShowsInputErrorPage() {
        openCustomerForm()
        type(R.id.address1_text_input_edit_text, "taro.mail.example")
        type(R.id.address1_confirm_text_input_edit_text, "taro.mail.example")
        clickText("変更を登録")
        waitForStart()
        followTo(DetailActivity::class.java)
        // the item the server names shows its message; the others stay hidden
        assertEquals("入力内容をご確認ください。", view<TextView>(R.id.user_info_input_error_email_address_1).text.toString())
        assertTrue(view<View>(R.id.user_info_input_error_email_address_1_area).isShown)
        assertFalse(view<View>(R.id.user_info_input_error_phone_number_area).isShown)
    }

    /** A smart EX member's wrong login password is refused. */
    @Test
    fun refusedSmartExPasswordShowsInputErrorPage() {
        openCustomerForm("8000000001", "スマートEX")
        type(R.id.name_edit_text, "wrong1234")
        clickText("変更を登録")
        waitForStart()
        followTo(DetailActivity::class.java)
        assertTrue(view<View>(R.id.user_info_input_error_login_password_area).isShown)
    }
}
