package jp.co.jalrelin.exreserve.model.preference

import de.devland.esperandro.SharedPreferenceActions
import de.devland.esperandro.annotations.SharedPreferences

/**
 * Whether a push notification opens the reservation list. Implemented by
 * `NotificationTrainDelayPreference$$Impl`.
 */
@SharedPreferences(name = "notificationTrainDelay")
interface NotificationTrainDelayPreference : SharedPreferenceActions {
    fun isReservationListDisplayAtPushEnabled(): Boolean
    fun isReservationListDisplayAtPushEnabled(value: Boolean)
}
