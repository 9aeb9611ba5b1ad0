/*
 * Turns a received Screen into the observable that navigatorManager returns when it checks a move
 * to the ride QR screen against that screen.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.RideQrInfoScreen

/**
 * 乗車QRコード表示画面に遷移する
 */
internal class NavigatorClientRiskBaseAuthenticationFromRideQr12(private val client: NavigatorClient) : Function<Screen, ObservableSource<out Screen>> {
    /**
     * Its output is an ObservableSource, so it suits a flatMap-style operator rather than map.
     */
    override fun apply(t: Screen): ObservableSource<out Screen> {
        // RideQrInfoScreen.create() is called again on every apply, so each emission gets its own
        // target.
        return client.navigatorManager.validateAction(t, RideQrInfoScreen.create())
    }
}
