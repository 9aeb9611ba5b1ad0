package jp.co.jalrelin.exreserve.home

import jp.co.jalrelin.exreserve.reserve.ReserveAppTest
import jp.co.jalrelin.exreserve.service.FcmService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Job 55: the push device token, kept when it changes and sent with a reservation. */
class DeviceTokenTest : ReserveAppTest() {

    @Test
    fun aNewTokenIsKeptAndSentWithTheNextReservation() {
        Robolectric.buildService(FcmService::class.java).create().get().onNewToken("device-new-0002")
        nozomi9ToConfirmation()
        confirm()
        awaitComplete()
        assertEquals("device-new-0002", server.deviceToken("9000000002"))
    }
}
