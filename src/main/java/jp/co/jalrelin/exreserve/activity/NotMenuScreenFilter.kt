/*
 * Boolean predicate over any Screen, decided by a single type check.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen

/**
 * Passes every screen except MenuScreen.
 */
object NotMenuScreenFilter : Function<Screen, Boolean> {

    override fun apply(screen: Screen): Boolean {
        // The is-check matches subclasses too, so any MenuScreen subtype also gives false.
        if (screen is MenuScreen) {
            return false
        }
        return true
    }
}
