package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

/**
 * Filter predicate that passes only screens that are MenuScreen instances, including subclasses.
 * This is a stateless predicate, so one shared instance serves every stream. It is true for
 * MenuScreen and its subtypes only.
 */
internal class MenuScreenFilter private constructor(): Function<Screen, Boolean> {
    private fun isMenuScreen(it: Screen): Boolean {
        return it is MenuScreen
    }

    override fun apply(t: Screen): Boolean {
        return isMenuScreen(t)
    }

    companion object {
        internal val instance =
            MenuScreenFilter()
    }
}
