package jp.co.jalrelin.exreserve.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import jp.co.jalrelin.exreserve.CardCompanyWebView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.AccountActivity
import jp.co.jalrelin.exreserve.activity.CreditCardScanActivity
import jp.co.jalrelin.exreserve.activity.EditUserActivity
import jp.co.jalrelin.exreserve.cardCompanyPage
import jp.co.jalrelin.exreserve.view.CreditCardInputSpinner
import jp.co.jalrelin.exreserve.view.input.CreditCardNumberInputView
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 43: the registered credit card changed from the customer information (smart EX members). */
@Config(shadows = [CardCompanyWebView::class])
class CreditCardChangeTest : AccountTest() {

    private fun openCardInput() {
        loginToHome("8000000001", "スマートEX")
        click(R.id.toolbar_account_image)
        followTo(AccountActivity::class.java)
        open("お客様情報", EditUserActivity::class.java)
        clickText("ワンタイムパスワードを送信")
        waitFor("the code input") { shows("次へ") }
        type(R.id.edit, server.oneTimeCode("8000000001"))
        clickText("次へ")
        waitFor("the form") { shows("************1234") }
        changeCard()
    }

    /** 変更 of the card on the form: the card input. */
    private fun changeCard() {
        click(R.id.credit_card_change_button)
        waitFor("the card input") { shows("カメラで読み取り") }
    }

    private fun typeCard(number: String = "4111111111111111") {
        view<CreditCardNumberInputView>(R.id.credit_card_input_input_view).cardNumber = number
        view<CreditCardInputSpinner>(R.id.credit_card_input_date_spinner).apply { month = "12"; year = "30" }
    }

    /**
     * Registers the card input and passes the notice; the card company takes the card, then checks
     * it (the 3-D Secure page); the form shows what the server keeps.
     */
    private fun registerAs(holder: String) {
        type(R.id.credit_cardholder_name_input_edit_text, holder)
        click(R.id.credit_card_input_button)
        clickText("次へ")
        cardCompanyPage()
        cardCompanyPage()
        waitFor("the changed card") { shows("会員情報が変更されました。") }
        assertShows("************1111", "12/30", holder)
    }

    @Test
    fun changesCardTyped() {
        openCardInput()
        typeCard("3530111333001111")
        registerAs("HANAKO SATO")
        // the brand of the number
        assertShows("JCB")
        // once more, from the form the first change ends on
        clickText("OK")
        changeCard()
        typeCard()
        registerAs("TARO SATO")
    }

    /**
     * The camera: card.io, behind the app's scan screen, reads the card (its year in four digits).
     * card.io's classes carry no stack map frames, so the tests run where the JVM does not verify
     * them (-XX:-BytecodeVerificationRemote in app/pom.xml).
     */
    @Test
    fun changesCardReadByCamera() {
        openCardInput()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        clickText("カメラで読み取り")
        val scan = follow() as CreditCardScanActivity
        val cardIo = shadowOf(app).nextStartedActivity
        shadowOf(scan).receiveResult(cardIo, Activity.RESULT_OK,
            Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, CreditCard("4111111111111111", 12, 2030, "", "", "")))
        finishTop()
        registerAs("TARO SCAN")
    }
}
