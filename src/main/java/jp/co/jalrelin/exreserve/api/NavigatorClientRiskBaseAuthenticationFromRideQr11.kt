/*
 * Turns a received Screen into a new observable of screens by asking the client's navigatorManager
 * to check a back action against it; its signature fits a flatMap-style operator.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.screen.Screen

/**
 * 前の画面に戻る。
 */
internal class NavigatorClientRiskBaseAuthenticationFromRideQr11 (private val client: NavigatorClient) : Function<Screen, ObservableSource<out Screen>> {
    /**
     * Each call builds a fresh LocalBackAction and returns validateAction's source unchanged.
     */
    override fun apply(t: Screen): ObservableSource<out Screen> =
        client.navigatorManager.validateAction(t, LocalBackAction())
}
