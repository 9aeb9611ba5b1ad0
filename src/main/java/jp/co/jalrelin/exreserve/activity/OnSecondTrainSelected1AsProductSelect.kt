/*
 * Narrows a NormalScreen to ProductSelectScreen after a second train is chosen. A screen of any
 * other type throws ClassCastException as a stream error.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen

internal object OnSecondTrainSelected1AsProductSelect : Function<NormalScreen, ProductSelectScreen> {

    override fun apply(screen: NormalScreen): ProductSelectScreen {
        return screen as ProductSelectScreen
    }
}
