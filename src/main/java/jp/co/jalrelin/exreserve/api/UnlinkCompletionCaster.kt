/*
 * Casts the next Screen to UnlinkCompletionScreen for an RxJava map step; any other screen type
 * throws ClassCastException, which the stream delivers as an error.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.external_id_link.UnlinkCompletionScreen

object UnlinkCompletionCaster : Function<Screen, UnlinkCompletionScreen> {

    override fun apply(screen: Screen): UnlinkCompletionScreen = run {
        return@run screen as UnlinkCompletionScreen
    }
}
