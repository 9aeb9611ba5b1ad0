package jp.co.jalrelin.exreserve.home

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.reserve.ReserveAppTest
import jp.co.jalrelin.exreserve.service.FcmService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Job 55: the push device token, kept when it changes and sent with a reservation. */
class DeviceTokenTest : ReserveAppTest() {

    /** The reservation of job 22: のぞみ 9 four days ahead, standard ordinary. */
    private fun reserve() {
        openSearch()
        searchByTime("東京", "新大阪", 4, "10")
        chooseTrain("のぞみ 9")
        chooseTicket("011:2")
        waitFor("the seat options") { shows("オプション選択") }
        click(R.id.seat_option_continue_button)
        holdingNext()
        confirm()
        awaitComplete()
    }

    @Test
    fun aNewTokenIsKeptAndSentWithTheNextReservation() {
        Robolectric.buildService(FcmService::class.java).create().get().onNewToken("device-new-0002")
        reserve()
        assertEquals("device-new-0002", server.deviceToken("9000000002"))
    }
}
