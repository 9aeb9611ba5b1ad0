/*
 * Narrows a NormalScreen from an Rx stream to BaseReserveSelectScreen, so product and train list
 * selections can be handled as one type.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.BaseReserveSelectScreen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListSecondScreen

/**
 * ProductSelectScreen又はTrainListSecondScreenをBaseReserveSelectScreenとして返す
 */
object SelectScreenMapper : Function<NormalScreen, BaseReserveSelectScreen> {

    override fun apply(t: NormalScreen): BaseReserveSelectScreen = toSelectScreen(t)

    /**
     * Any other screen type makes the cast throw, which fails the stream.
     */
    fun toSelectScreen(it: NormalScreen): BaseReserveSelectScreen = if (it is ProductSelectScreen) it else it as TrainListSecondScreen
}
