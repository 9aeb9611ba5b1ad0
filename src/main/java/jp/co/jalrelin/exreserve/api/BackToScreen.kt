package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen

internal class BackToScreen(private val client: NavigatorClient,
                            private val flag: Boolean) : Function<Screen, ObservableSource<out Screen>> {
    /**
     * The incoming screen is ignored, so flag alone decides the call, and every emission triggers
     * a new back.
     */
    override fun apply(it: Screen): ObservableSource<out Screen> {
        return client.back(flag)
    }

}
