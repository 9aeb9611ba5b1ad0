/*
 * Screen for a busy, waiting state. It reads counter data from an auth or sign-up response and
 * turns it into CounterInfo. CounterInfo holds the waiting time, the one-month reserve display
 * flag as a boolean, and a list of parsed available dates. The two action factories build auth
 * requests that share their first id and differ only in the second.
 */
package jp.co.jalrelin.exreserve.screen.busycounter

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
import jp.co.jalrelin.exreserve.model.CounterInfo
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.util.DateUtil

class BusyCounterScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(
    page = page,
    localizeMessageRepository = localizeMessageRepository
) {

    class Parser : ScreenParser() {

        override fun parse(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository
        ) = BusyCounterScreen(page, localizeMessageRepository)
    }

    val counterInfo: CounterInfo

    init {
        // Any response other than these two types, or a null counter, makes construction throw
        // IllegalArgumentException.
        val counter = when (page.response) {
            is AuthApiResponse -> page.response.getCounter()
            is SignUpApiResponse -> page.response.counter
            else -> null
        } ?: throw java.lang.IllegalArgumentException("counterInfo is null")

        // Available dates arrive as a comma separated string
        counterInfo =
            CounterInfo(
                counter.waitingTime,
                counter.oneMonthReserveDispFlg.toFlagBoolean(),
                if (counter.availableDate.isEmpty()) {
                    // Splitting an empty string would still give one empty element to parse, so
                    // the empty case is handled separately and gives no dates.
                    listOf()
                } else {
                    // Pieces are not trimmed, so a value such as "a, b" passes " b" with its
                    // leading space to DateUtil.parseDate.
                    counter.availableDate.split(",").map { DateUtil.parseDate(it) }.toList()
                }
            )
    }

    /**
     * Uses the same first id as createSecondAction; only the second id separates the two requests.
     */
    fun createFirstAction() = Action(
        AuthApiRequest("RSWP100A801", "RSWP100AIDA803")
    )

    fun createSecondAction() = Action(
        AuthApiRequest("RSWP100A801", "RSWP100AIDA802")
    )
}
