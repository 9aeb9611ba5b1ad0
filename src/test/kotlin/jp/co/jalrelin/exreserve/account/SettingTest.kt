package jp.co.jalrelin.exreserve.account

import jp.co.jalrelin.exreserve.activity.SettingActivity
import jp.co.jalrelin.exreserve.manager.BiometricAuthManager
import jp.co.jalrelin.exreserve.manager.FirebaseTrackingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 40: the settings switch biometric login and the sending of usage data on and off. */
class SettingTest : AccountTest() {

    @Test
    fun switchesBiometricLoginAndAnalytics() {
        openAccount()
        open("設定", SettingActivity::class.java)
        assertFalse(BiometricAuthManager.isActivated(app))
        val tracking = FirebaseTrackingManager.isTrackingEnabled(app)

        clickText("生体認証でログイン")
        assertTrue(BiometricAuthManager.isActivated(app))
        clickText("アプリの利用状況を送信")
        assertEquals(!tracking, FirebaseTrackingManager.isTrackingEnabled(app))

        // a settings screen opened again shows what was chosen, and switches it back
        launch(SettingActivity::class.java, SettingActivity.createIntent(app, null))
        clickText("生体認証でログイン")
        assertFalse(BiometricAuthManager.isActivated(app))
        clickText("アプリの利用状況を送信")
        assertEquals(tracking, FirebaseTrackingManager.isTrackingEnabled(app))
    }
}
