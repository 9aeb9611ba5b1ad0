/*
 * Turns an emitted train list screen into the screen observable returned when the navigator
 * manager validates a fixed action against it.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

/**
 * The action is set at construction and reused for every emitted screen, so one instance applies
 * the same action each time.
 */
internal class SelectTrainNavigateFromTrainList(
    private val client: NavigatorClient,
    private val action: Action
) : Function<TrainListScreen, ObservableSource<out Screen>> {
    override fun apply(
        trainListScreen: TrainListScreen
    ): ObservableSource<out Screen> {
        return client.navigatorManager.validateAction(
            trainListScreen,
            action
        )
    }
}
