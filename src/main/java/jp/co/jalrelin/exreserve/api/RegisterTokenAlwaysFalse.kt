package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen

/**
 * Ignores its input and returns false for every screen, whatever its type.
 */
object RegisterTokenAlwaysFalse : Function<Screen, Boolean> {

    /**
     * @param it 一般画面
     * @return false
     */
    private fun alwaysFalse(it: Screen) = false

    /**
     * 常にfalseを返す
     *  @param t 一般画面
     *  @return false
     */
    override fun apply(t: Screen): Boolean = alwaysFalse(t)
}
