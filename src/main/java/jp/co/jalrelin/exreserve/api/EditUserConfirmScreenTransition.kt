/*
 * Optionally sends a device token after the edit-user complete screen. With text, it validates
 * createDeviceTokenAction through the navigatorManager, and any error is replaced by the client's
 * current screen through EditUserConfirmScreenFallback.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserCompleteScreen

class EditUserConfirmScreenTransition(
    private val text: String,
    private val client: NavigatorClient
) : Function<EditUserCompleteScreen, ObservableSource<out Screen>> {
    override fun apply(s: EditUserCompleteScreen): ObservableSource<out Screen> =
        if (text.isEmpty()) {
            Observable.just(s)
        } else {
            client.navigatorManager.validateAction(s, s.createDeviceTokenAction(text))
                .onErrorReturn(EditUserConfirmScreenFallback(client))
        }
}
