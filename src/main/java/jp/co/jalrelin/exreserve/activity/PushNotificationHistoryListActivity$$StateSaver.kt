/*
 * Copies three view model fields of PushNotificationHistoryListActivity into a Bundle and reads
 * them back, all through the state library's InjectionHelper. save writes each field with
 * putSerializable under a fixed string key. restore reads the same keys and casts the results back
 * onto the activity, so the keys in the two methods must match.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

class `PushNotificationHistoryListActivity$$StateSaver`<T: PushNotificationHistoryListActivity> : Injector.Object<T>() {
    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("jp.co.jalrelin.exreserve.activity.PushNotificationHistoryListActivity\$\$StateSaver", BUNDLERS)
    }

    override fun restore(activity: T, savedInstanceState: Bundle) {
        val h = HELPER
        // Each cast is to a nullable type, so a null read leaves the field null instead of failing
        // the cast.
        activity.menuViewModel = h.getSerializable(savedInstanceState, "MenuViewModel") as MenuViewModel?
        activity.pushNotificationHistoryInfoViewModel = h.getSerializable(savedInstanceState, "PushNotificationHistoryInfoViewModel") as PushNotificationHistoryInfoViewModel?
        activity.reserveListViewModel = h.getSerializable(savedInstanceState, "ReserveListViewModel") as ReserveListViewModel?
    }

    override fun save(activity: T, outState: Bundle) {
        val h = HELPER
        // A key renamed here but not in restore would bring that field back as null after
        // recreation.
        h.putSerializable(outState, "MenuViewModel", activity.menuViewModel)
        h.putSerializable(outState, "PushNotificationHistoryInfoViewModel", activity.pushNotificationHistoryInfoViewModel)
        h.putSerializable(outState, "ReserveListViewModel", activity.reserveListViewModel)
    }

}
