package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

/**
 * Filter predicate that passes only screens that are MenuScreen instances, including subclasses.
 */
internal object MenuScreenFilter: Function<Screen, Boolean> {
    override fun apply(it: Screen): Boolean = isMenuScreen(it)

    private fun isMenuScreen(it: Screen): Boolean = it is MenuScreen
}
