/*
 * Simulates pushes reaching the app's messaging service and the user tapping the notification,
 * then checks the screen the push leads to. receivePushAndTap hands the data to FcmService, reads
 * the notification posted under id 1 and launches PushNotificationActivity with the intent saved
 * in its content PendingIntent. A reservation list appears only with show_view 1, an ID saved by
 * savedAccount, notifications enabled and the list setting on. The token given to onNewToken must
 * be one the server holds.
 */
package jp.co.jalrelin.exreserve.home

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import de.devland.esperandro.Esperandro
import jp.co.jalrelin.exreserve.AppTest
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ErrorActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.PushNotificationActivity
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.activity.TrainDelayNoticeActivity
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.LoginUserData
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.preference.UserPreference
import jp.co.jalrelin.exreserve.service.FcmService
import jp.co.jalrelin.exreserve.view.SwitchableTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs 52 to 54: a train-delay push, the reservation list it opens before login, and the setting of
 * that list; on a device set to Japanese (the server's message texts show in Japanese).
 */
@Config(qualifiers = "ja-rJP")
class PushTest : AppTest() {

    /**
     * Built on first use and kept for the test, so the token set by onNewToken and the later
     * pushes go through one service instance.
     */
    private val fcm: FcmService by lazy { Robolectric.buildService(FcmService::class.java).create().get() }

    /** The device receives a push with [data]; the user taps its notification. */
    private fun receivePushAndTap(vararg data: Pair<String, String>): Notification {
        fcm.onMessageReceived(RemoteMessage(mapOf(*data)))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is read under id 1, so every push of a test, including a second one, is
        // read from that id.
        val notification = shadowOf(manager).getNotification(1)
        // The tap is reproduced by launching the activity with the Intent stored in the
        // PendingIntent, not by sending the PendingIntent.
        launch(PushNotificationActivity::class.java, shadowOf(notification.contentIntent).savedIntent)
        return notification
    }

    /** The member's ID was saved at an earlier login on this device. */
    private fun savedAccount(id: String) {
        // Writes the ID through the same manager and preference store the app reads, so push
        // handling finds it as if saved at a login; the other arguments are passed as they stand.
        UserAccountManager(app, Esperandro.getPreferences(UserPreference::class.java, app))
            .saveLoginUser(CredentialType.EXPRESS_RESERVE, LoginUserData(id, true, ""))
    }

    @Test
    fun aTrainDelayPushOpensTheDelayNoticeAndItsLogin() {
        returningUser()
        // With show_view 0 the push leads to the delay notice even though the user has used the
        // app before.
        val shown = receivePushAndTap("title" to "のぞみ11号 遅延のお知らせ", "body" to "約30分の遅れが出ています。", "show_view" to "0")
        assertEquals("のぞみ11号 遅延のお知らせ", shown.extras.getString(Notification.EXTRA_TITLE))
        // follow moves to the activity the push screen started; the title is checked first on the
        // notification, then on that screen.
        follow()
        assertEquals(TrainDelayNoticeActivity::class.java, top.javaClass)
        assertTrue(texts().toString(), shows("のぞみ11号 遅延のお知らせ") && shows("約30分の遅れが出ています。"))

        click(R.id.train_delay_notice_login)
        assertEquals(LoginActivity::class.java, follow().javaClass)
    }

    /** A push that asks for the reservation list, on a device where member [id] saved the ID and got [token]. */
    private fun openReservationsFromAPush(id: String = "9000000002", token: String = "device-9000000002") {
        returningUser()
        savedAccount(id)
        fcm.onNewToken(token)
        receivePushAndTap("title" to "のぞみ11号 遅延", "body" to "遅れています。", "show_view" to "1")
    }

    @Test
    fun aPushShowsTheReservationsBeforeLoginAndTheLoginOpensOne() {
        openReservationsFromAPush()
        waitFor("the reservation list") { shows("2101") }
        // The list shows before any password is entered: the reservation numbers, the member ID
        // and the stations come from the server for the saved ID and token.
        assertTrue(texts().toString(), texts().containsAll(listOf("予約一覧", "2101", "2102", "9000000002", "東京", "新大阪")))
        // the back key stays on the list
        (top as PushNotificationActivity).onBackPressedDispatcher.onBackPressed()
        assertFalse(top.isFinishing)

        clickText("2101")
        assertTrue(texts().toString(), shows("9000000002"))
        // Picking a reservation asks only for the password of the saved ID; after login the detail
        // of 2101 opens and the server records the sign-in.
        type(R.id.login_password_edit_text, "pass1234")
        click(R.id.login)
        arrive(ReserveActivity::class.java)
        waitFor("the reservation detail") { shows("予約詳細") }
        assertTrue(texts().toString(), texts().containsAll(listOf("2101", "のぞみ 11", "2号車 1番A席")))
        assertTrue(server.signedIn("9000000002"))
    }

    @Test
    fun theSettingTurnsTheReservationListOffForTheNextPush() {
        openReservationsFromAPush()
        waitFor("the reservation list") { shows("2101") }
        click(R.id.toolbar_menu_setting_image)
        assertTrue(view<SwitchableTextView>(R.id.reservation_list_display_switch).isChecked)
        // Turning the switch off and saving keeps the current list on screen; only the next push
        // goes to the delay notice instead.
        clickText("プッシュ通知から予約一覧を表示")
        clickText("保存する")
        assertTrue(texts().toString(), shows("2101"))

        receivePushAndTap("title" to "のぞみ11号 遅延", "body" to "遅れています。", "show_view" to "1")
        assertEquals(TrainDelayNoticeActivity::class.java, follow().javaClass)
        assertTrue(shows("のぞみ11号 遅延"))
    }

    @Test
    fun withoutASavedIdOrWithNotificationsOffThePushOpensTheDelayNotice() {
        returningUser()
        // First a token but no saved ID, then a saved ID with notifications off at the system
        // level; both pushes fall back to the delay notice.
        fcm.onNewToken("device-9000000002")
        receivePushAndTap("title" to "のぞみ11号 遅延", "body" to "遅れています。", "show_view" to "1")
        assertEquals(TrainDelayNoticeActivity::class.java, follow().javaClass)

        savedAccount("9000000002")
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        receivePushAndTap("title" to "のぞみ11号 遅延", "body" to "遅れています。", "show_view" to "1")
        assertEquals(TrainDelayNoticeActivity::class.java, follow().javaClass)
    }

    @Test
    fun aTokenTheServerDoesNotHoldGetsAnError() {
        // The token device-old is not held by the server, so the push ends on ErrorActivity and no
        // sign-in is recorded for the member.
        openReservationsFromAPush(token = "device-old")
        arrive(ErrorActivity::class.java)
        assertTrue(texts().toString(), shows("ご本人様を確認できません"))
        assertFalse(server.signedIn("9000000002"))
    }
}
