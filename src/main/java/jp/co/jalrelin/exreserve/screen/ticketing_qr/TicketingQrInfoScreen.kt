/*
 * Builds the QR ticket display from a ModifyReserveApiResponse, which it requires to contain
 * ticketingQrCodeInfo. The URL and accept code are copied as they are, and two date strings are
 * parsed with fixed patterns. Empty ID strings become null, so callers can test for an ID with a
 * null check. The nested Parser is the ScreenParser hook that builds this screen from a
 * ParsedPage.
 */
package jp.co.jalrelin.exreserve.screen.ticketing_qr

import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * QR券表示画面
 *
 * @property ticketingQrCodeUrl QR券URL
 * @property acceptCode 引受票番号
 * @property acceptCodeLimitDate 引受票番号有効期限
 * @property hakkouDateAndTime 購入日
 * @property comUserId QR券のID（空の場合はnull）
 * @property comUserIdWest West側のQR券のID（空の場合はnull）
 */
class TicketingQrInfoScreen : NormalScreen {

    val ticketingQrCodeUrl: String
    val acceptCode: String
    val acceptCodeLimitDate: Date
    val hakkouDateAndTime: Date
    val comUserId: String?
    val comUserIdWest: String?

    constructor(
        page: ParsedPage,
        localizeMessageRepository: LocalizeMessageRepository
    ) : super(
        page,
        localizeMessageRepository
    ) {
        // A page holding another response type fails the cast with ClassCastException, and missing
        // QR info throws IllegalArgumentException, so a screen never exists without QR data.
        val info = (page.response as ModifyReserveApiResponse).ticketingQrCodeInfo
            ?: throw IllegalArgumentException("ticketingQrCodeInfo is null")

        ticketingQrCodeUrl = info.ticketingQrCodeUrl
        acceptCode = info.acceptCode
        // Locale.ENGLISH makes parsing independent of the device locale; the result is midnight in
        // the default time zone, and text not matching the pattern throws ParseException out of
        // the constructor.
        val parser = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)
        acceptCodeLimitDate = parser.parse(info.acceptCodeLimit)

        // This needs its own formatter because the field carries hours and minutes; text without
        // the time part fails to parse.
        val parser2 = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH)
        hakkouDateAndTime = parser2.parse(info.hakkouDateAndTime)

        // ifEmpty maps only the empty string to null; whitespace-only values are kept.
        comUserId = info.comUserId.ifEmpty { null }
        comUserIdWest = info.comUserIdWest.ifEmpty { null }
    }

    /**
     * Each call builds a new screen, so exceptions from the constructor propagate out of
     * createScreen.
     */
    class Parser : ScreenParser() {

        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ): Screen =
            TicketingQrInfoScreen(page, localizeMessageRepository)
    }
}
