/*
 * Opens the about-app screen from the account menu and checks where each row leads. Four rows hand
 * an address to another app, and browsed() takes the last started intent to read it. The licence
 * and terms rows stay in the app and are checked by the text they show. A second test logs in a
 * member of another service and checks the rules and contact addresses for that member.
 */
package jp.co.jalrelin.exreserve.account

import jp.co.jalrelin.exreserve.activity.AboutAppActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 51: about the app: the licences, the terms, and the pages that open in the browser. */
class AboutAppTest : AccountTest() {

    @Test
    fun showsLicencesAndTermsAndOpensLinks() {
        openAccount()
        open("このアプリについて", AboutAppActivity::class.java)

        // Each click is followed at once by browsed(), so each read takes only the intent that
        // click started.
        clickText("プライバシーポリシー")
        assertEquals("http://operator.example/privacy/index.html", browsed())
        clickText("会員規約")
        assertEquals("https://reservation.example/rules/", browsed())
        clickText("アプリの使い方")
        assertEquals("https://reservation.example/howto/", browsed())
        clickText("お問い合わせ")
        assertEquals("https://reservation.example/contact/", browsed())

        clickText("著作権情報")
        waitFor("the licences") { shows("Apache License") }
        assertShows("■ Evergage", "Evergage Terms of Service", "■ AppsFlyer Android SDK", "AppsFlyer license terms",
            "■ Firebase", "Android Software Development Kit License", "■ Realm Java")
        // Back leaves the licences for the rows again before the terms row is clicked.
        pressBack()
        clickText("利用規約")
        waitFor("the terms") { shows("第23条（準拠法及び管轄）") }
    }

    @Test
    fun aJWestMemberGetsTheRulesAndContactOfItsService() {
        // This member of another service is expected to reach the same rules and contact addresses
        // as the first test.
        openAccount("7000000001", "J-WEST")
        open("このアプリについて", AboutAppActivity::class.java)
        clickText("会員規約")
        assertEquals("https://reservation.example/rules/", browsed())
        clickText("お問い合わせ")
        assertEquals("https://reservation.example/contact/", browsed())
    }
}
