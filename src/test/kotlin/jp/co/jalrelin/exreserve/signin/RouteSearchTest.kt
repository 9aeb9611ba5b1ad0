/*
 * Tests the app opened from a route search site's link. openLink resolves the link against the
 * manifest, launches the matching activity, and follows it to login. After the first login has
 * been shown, login keeps the site key, and home then opens the search with the trip the server
 * handed over. Before that, the same link gives a plain login with no site key.
 */
package jp.co.jalrelin.exreserve.signin

import android.content.Intent
import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.RouteSearchActivity
import jp.co.jalrelin.exreserve.activity.SearchActivity
import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.manager.FirstLoginManager
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 12: the app opened from a route search site's link, with the trip it handed over. */
class RouteSearchTest : SignInAppTest() {

    /** What the device does with the site's link: the manifest's filter picks the activity that opens it. */
    private fun openLink(site: String): LoginActivity {
        // The BROWSABLE category is added, as on a link opened from a browser; an intent filter
        // for web links only matches when it carries that category.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://service1.reserve.example/RSV_P/route_search?site=$site"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolved by Robolectric's package manager from the app's manifest; the !! fails the test
        // when no filter matches.
        val resolved = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(RouteSearchActivity::class.java.name, resolved.name)
        launch(RouteSearchActivity::class.java, link.setClassName(resolved.packageName, resolved.name))
        // RouteSearchActivity finishes at once and starts login.
        assertTrue(top.isFinishing)
        return next("login") as LoginActivity
    }

    @Test
    fun afterLoginTheSearchOpensWithTheTrip() {
        returningUser()
        // Marks the first login as already shown; the second test leaves this unset and gets the
        // plain login.
        FirstLoginManager.setFirstLoginDisplayed(app, true)
        // Tomorrow as yyyyMMdd: now plus 86,400,000 ms, which is one day.
        val day = SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(Date(System.currentTimeMillis() + 86_400_000))
        // The server keeps the trip (stations 013 to 016, that day, 1030) and returns the site key
        // that the link carries.
        val site = server.handOverTrip("013", "016", day, "1030")

        val login = openLink(site)
        assertEquals(site, login.searchSite)
        waitFor("the login form") { loginFormShown() }
        type(R.id.login_user_id_edit_text, "9000000002")
        type(R.id.login_password_edit_text, "pass1234")
        click(R.id.login)
        // Chooses the service, then answers the dialog that follows.
        clickText("エクスプレス予約")
        clickText("OK")
        home("サトウ ハナコ")
        // home opens the search with the trip the site handed over
        val search = shadowOf(app).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        val trip = (search.getSerializableExtra(TrainTimeSearchViewModel::class.java.simpleName) as TrainTimeSearchViewModel).parameter
        assertEquals("013", trip.departureStationCode)
        assertEquals("016", trip.arrivalStationCode)
        // the hour and minute chosen in the form
        assertEquals("10", SearchParams(trip).departure)
        assertEquals("30", SearchParams(trip).arrival)
    }

    @Test
    fun beforeTheFirstLoginTheLinkOpensThePlainLogin() {
        returningUser()
        // The date has no effect here, since the link is not acted on before the first login.
        val login = openLink(server.handOverTrip("013", "016", "20300101", "1030"))
        assertNull(login.routeSearchSiteParameter)
        assertFalse(login.searchSite.isNotEmpty())
    }
}
