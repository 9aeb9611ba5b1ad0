/*
 * Drops the credential type from a type and screen pair and re-emits only the screen, so later
 * steps in the flow work with the plain Screen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.screen.Screen

internal object PairScreenMapper : Function<Pair<CredentialType, Screen>, ObservableSource<out Screen>> {

    override fun apply(it: Pair<CredentialType, Screen>): ObservableSource<out Screen>
        = toScreenObservable(it)

    private fun toScreenObservable(it: Pair<CredentialType, Screen>): ObservableSource<out Screen> {
        // Observable.just emits this one screen and then completes.
        return Observable.just(it.second)
    }

}
