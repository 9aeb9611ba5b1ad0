package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen

// Goes back from the temp holding screen to the detail screen unless told to stay on it.
internal class BackFromTrainNumberInputTempHoldingStep(
    private val skipTempHolding: Boolean,
    private val client: NavigatorClient
) : Function<ReserveTempHoldingScreen, ObservableSource<out NormalScreen>> {

    override fun apply(it: ReserveTempHoldingScreen): ObservableSource<out NormalScreen> {
        if (!skipTempHolding) {
            // The screen the back action lands on must be a ReserveDetailScreen, or the cast ends
            // the stream with a ClassCastException.
            return client.navigatorManager.validateAction(it, it.createBackAction())
                .map(BackFromTrainNumberInputDetailCast)
        }
        // When skipping, the temp holding screen itself is emitted.
        return Observable.just(it)
    }
}
