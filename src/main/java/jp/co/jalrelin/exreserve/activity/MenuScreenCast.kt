/*
 * Converts a Screen to MenuScreen by a plain cast so it can serve as a stream mapping step. One
 * shared instance with no state is exposed through the companion.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

internal class MenuScreenCast private constructor(): Function<Screen, MenuScreen> {
    private fun asMenuScreen(it: Screen): MenuScreen {
        // The cast is unchecked here: a screen of any other type throws ClassCastException, which
        // ends the stream with an error.
        return it as MenuScreen
    }

    override fun apply(t: Screen): MenuScreen {
        return asMenuScreen(t)
    }

    companion object {
        internal val instance =
            MenuScreenCast()
    }
}
