/*
 * Drives new-member sign-up from the login screen for the EX and smart EX services, filling each
 * form through its view IDs. start opens the registration for a service. exUpToPassword adds the
 * EX identity check, terms, address, contact details and password, and cardAndIcCard covers card
 * entry, the card company's page and a scanned EX-IC card. An EX sign-up ends in a temporary
 * registration that leaves activation parameters on the server, whereas a smart EX one completes
 * and logs in at once. The card company's web view runs under the CardCompanyWebView shadow
 * registered in @Config.
 */
package jp.co.jalrelin.exreserve.membership

import android.view.View
import androidx.fragment.app.FragmentActivity
import jp.co.jalrelin.exreserve.CardCompanyWebView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.RegisterUserActivity
import jp.co.jalrelin.exreserve.cardCompanyPage
import jp.co.jalrelin.exreserve.fragment.userregister.RegisterCompleteFragment
import jp.co.jalrelin.exreserve.fragment.userregister.RegisterTemporaryFragment
import jp.co.jalrelin.exreserve.scanIcCard
import jp.co.jalrelin.exreserve.signin.SignInAppTest
import jp.co.jalrelin.exreserve.view.CreditCardInputSpinner
import jp.co.jalrelin.exreserve.view.input.BirthDayInputView
import jp.co.jalrelin.exreserve.view.input.CreditCardNumberInputView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 13: the sign-up of a new member. */
@Config(shadows = [CardCompanyWebView::class])
class SignUpTest : SignInAppTest() {

    /**
     * The registration's last steps are told apart by the fragment in its container.
     */
    private fun fragment() = (top as FragmentActivity).supportFragmentManager.findFragmentById(R.id.container)

    private fun start(service: String) {
        returningUser()
        launch(LoginActivity::class.java)
        waitFor("the login form") { loginFormShown() }
        click(R.id.register_account_button)
        clickText(service)
        clickText("OK")
        // The service is chosen in a dialog confirmed with OK, and RegisterUserActivity must then
        // be the next screen.
        assertTrue(next("the registration") is RegisterUserActivity)
    }

    /** An EX sign-up by the holder of card 7000000001, up to its password. */
    private fun exUpToPassword(password: String, confirm: String = password) {
        start("エクスプレス予約")
        // The EX holder is identified by card 7000000001, birthday and credit card number, on the
        // same input IDs the password reminder uses.
        type(R.id.pass_reminder_id_input, "7000000001")
        view<BirthDayInputView>(R.id.pass_reminder_birth_day_input).setBirthDay("1990", "09", "09")
        type(R.id.pass_reminder_credit_input, "4970000000011234")
        click(R.id.pass_reminder_send_button)
        settle()
        clickText("規約に同意する")
        clickText("次へ")
        settle()
        type(R.id.edit_user_info_post_code_text, "6008216")
        // the address the post code finds comes first; what is typed then stands
        waitFor("the address of the post code") { view<android.widget.TextView>(R.id.edit_user_info_address_city_text).text.isNotEmpty() }
        type(R.id.edit_user_info_address_city_text, "京都市下京区")
        type(R.id.edit_user_info_address_line_text, "東塩小路町1")
        type(R.id.register_input_phone_text, "08011112222")
        type(R.id.address1_text_input_edit_text, "new@mail.example")
        type(R.id.address1_confirm_text_input_edit_text, "new@mail.example")
        click(R.id.register_input_next_button)
        type(R.id.password_input_main, password)
        type(R.id.password_input_confirm, confirm)
        click(R.id.pass_reminder_register_button)
    }

    /** The card (typed), its check by the card company, and the EX-IC card read by the camera, up to the confirmation. */
    private fun cardAndIcCard(holder: String) {
        waitFor("the card") { top.findViewById<View>(R.id.credit_card_input_input_view)?.isShown == true }
        // Card number and expiry are set on the custom views directly rather than typed; the
        // expiry is given as month 12 and two-digit year 30.
        view<CreditCardNumberInputView>(R.id.credit_card_input_input_view).cardNumber = "4980123456781234"
        view<CreditCardInputSpinner>(R.id.credit_card_input_date_spinner).apply { month = "12"; year = "30" }
        type(R.id.credit_cardholder_name_input_edit_text, holder)
        click(R.id.credit_card_input_button)
        click(R.id.credit_card_authenticate_button)
        // The EX-IC input is awaited only after the card company's page has been passed.
        cardCompanyPage()
        waitFor("the EX-IC card") { top.findViewById<View>(R.id.ic_card_input_text)?.isShown == true }
        // The scanned number comes back grouped with spaces, and the confirmation must show it
        // that way.
        scanIcCard("JE123 4567 8901 2345")
        click(R.id.ic_card_input_button)
        waitFor("the confirmation with the card read") { shows("登録内容の確認") && shows("JE123 4567 8901 2345") }
    }

    @Test
    fun aPasswordAndItsConfirmationMustMatch() {
        // newpass13 differs from newpass12 in its last character only; the mismatch alert shows
        // and the password page stays.
        exUpToPassword("newpass12", "newpass13")
        waitFor("the alert") { shows(app.getString(R.string.register_input_password_not_matched_message)) }
        assertTrue(view<View>(R.id.password_input_main).isShown)
    }

    @Test
    fun anExMemberIsRegisteredTemporarilyAfterTheCardCheck() {
        exUpToPassword("newpass12")
        waitFor("the card") { top.findViewById<View>(R.id.credit_card_input_input_view)?.isShown == true }
        view<CreditCardNumberInputView>(R.id.credit_card_input_input_view).cardNumber = "4980123456781234"
        view<CreditCardInputSpinner>(R.id.credit_card_input_date_spinner).apply { month = "12"; year = "30" }
        type(R.id.credit_cardholder_name_input_edit_text, "JIRO TANAKA")
        click(R.id.credit_card_input_button)
        click(R.id.credit_card_authenticate_button)

        cardCompanyPage()
        waitFor("the EX-IC card") { top.findViewById<View>(R.id.ic_card_input_text)?.isShown == true }
        // Here the EX-IC number is typed unspaced instead of scanned.
        type(R.id.ic_card_input_text, "JE123456789012345")
        click(R.id.ic_card_input_button)
        // The confirmation must keep the typed mail and the address line typed over the post-code
        // lookup.
        waitFor("the confirmation with what was typed") { shows("登録内容の確認") && shows("new@mail.example") && shows("東塩小路町1") }
        click(R.id.submit_button)
        waitFor("the temporary registration") { fragment() is RegisterTemporaryFragment }
        // The temporary registration leaves activation parameters on the server for the new
        // address, the kind ActivateTest opens through its link.
        assertNotNull(server.activationParameters("new@mail.example"))
        click(R.id.button_complete_temporary)
        // Closing the temporary registration finishes the screen with no login.
        assertTrue(top.isFinishing)
    }

    @Test
    fun aSmartExMemberIsRegisteredAndLogsIn() {
        start("スマートEX")
        waitFor("the terms") { shows("規約に同意する") }
        clickText("規約に同意する")
        clickText("次へ")
        settle()
        // smart EX has no member check: name, kana and birthday go on the registration form
        // itself.
        type(R.id.register_input_name_text, "山本 花")
        type(R.id.register_input_name_kana_text, "ヤマモト ハナ")
        view<BirthDayInputView>(R.id.register_input_birth_day).setBirthDay("1993", "03", "03")
        type(R.id.edit_user_info_post_code_text, "4600001")
        type(R.id.edit_user_info_address_city_text, "名古屋市中区")
        type(R.id.edit_user_info_address_line_text, "三の丸1-1")
        type(R.id.register_input_phone_text, "09055550000")
        type(R.id.address1_text_input_edit_text, "hana@mail.example")
        type(R.id.address1_confirm_text_input_edit_text, "hana@mail.example")
        click(R.id.register_input_next_button)
        type(R.id.password_input_main, "newpass12")
        type(R.id.password_input_confirm, "newpass12")
        click(R.id.pass_reminder_register_button)
        cardAndIcCard("HANA YAMAMOTO")
        click(R.id.submit_button)
        waitFor("the completion") { fragment() is RegisterCompleteFragment }
        click(R.id.continue_button)
        assertTrue(top.isFinishing)

        // The mail address serves as the login ID of the smart EX member, with the service and the
        // new password.
        login("hana@mail.example", "スマートEX", "newpass12")
        home("山本 花")
    }
}
