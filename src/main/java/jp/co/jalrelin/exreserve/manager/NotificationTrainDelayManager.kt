/*
 * Stores and reads whether the reservation list is shown when a push notification arrives, kept as
 * an Esperandro-backed NotificationTrainDelayPreference.
 */
package jp.co.jalrelin.exreserve.manager

import android.content.Context
import de.devland.esperandro.Esperandro
import jp.co.jalrelin.exreserve.model.preference.NotificationTrainDelayPreference

object NotificationTrainDelayManager {

  /**
   * Looks up the preference object with the given Context on each call, then writes the flag
   * through it.
   */
  fun setPushEnabled(context: Context, enabled: Boolean) {
    Esperandro.getPreferences(NotificationTrainDelayPreference::class.java, context)
      .isReservationListDisplayAtPushEnabled(enabled)
  }

  /**
   * プッシュ通知時に予約一覧を表示するか
   * @param context Context
   * @return true:表示する false:表示しない
   */
  fun isPushEnabled(context: Context): Boolean {
    return Esperandro.getPreferences(NotificationTrainDelayPreference::class.java, context)
      .isReservationListDisplayAtPushEnabled()
  }

}
