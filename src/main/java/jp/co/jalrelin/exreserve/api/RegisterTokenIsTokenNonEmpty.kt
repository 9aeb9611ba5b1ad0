package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.reserve.ReserveCompleteScreen

/**
 * Ignores the screen: the answer comes only from the constructor token, so an empty token yields
 * false every time.
 */
class RegisterTokenIsTokenNonEmpty(private val token: String) : Function<ReserveCompleteScreen, Boolean> {

    /**
     * @param it ReserveCompleteScreen
     * @return トークンが空でなければtrue
     */
    private fun isTokenNonEmpty(it: ReserveCompleteScreen) = token.isNotEmpty()

    /**
     * トークン有無判定
     * @param t 予約完了
     * @return トークンが空でなければtrue
     */
    override fun apply(t: ReserveCompleteScreen): Boolean = isTokenNonEmpty(t)

}
