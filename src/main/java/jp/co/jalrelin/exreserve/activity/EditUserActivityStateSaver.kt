/*
 * Copies thirteen EditUserActivity fields into a Bundle in save and reads them back in restore,
 * using the Android-State InjectionHelper for each put and get. Each field is stored under a fixed
 * string key, and the key in save must match the key in restore. If they differ, restore reads an
 * entry that was never written instead of the saved value. Strings and booleans use the helper's
 * typed methods, and every view model and the status enum go through the Serializable methods. The
 * class is generic over subclasses of EditUserActivity, so one saver serves the whole hierarchy.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.viewmodel.menu.AdControlViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

// Saves and restores EditUserActivity's state; Android-State finds this class by its name.
open class `EditUserActivity$$StateSaver`<T : EditUserActivity> : Injector.Object<T>() {

    companion object {
        /**
         * Nothing here ever adds to this map, so no custom Bundler takes part and every field uses
         * the helper's built-in string, boolean or Serializable handling.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is built from this saver's own class name, with each dollar sign escaped so
         * Kotlin does not read it as a string template.
         */
        private val HELPER = InjectionHelper("jp.co.jalrelin.exreserve.activity.EditUserActivity\$\$StateSaver", BUNDLERS)
    }

    /**
     * The !! throws if restore gets a null bundle, so restore must only be called when saved state
     * exists. After that first assertion the parameter is smart-cast to non-null, so the later
     * calls need no further check.
     */
    override fun restore(activity: T, savedInstanceState: Bundle?) {
        // The nullable cast turns a missing entry into null, but an entry of another type throws
        // ClassCastException.
        activity.adViewModel = HELPER.getSerializable(savedInstanceState!!, "AdViewModel") as AdControlViewModel?
        activity.cardMonth = HELPER.getString(savedInstanceState, "CardMonth")
        activity.cardNumber = HELPER.getString(savedInstanceState, "CardNumber")
        activity.cardYear = HELPER.getString(savedInstanceState, "CardYear")
        activity.isClickUpdateButton = HELPER.getBoolean(savedInstanceState, "ClickUpdateButton")
        activity.jWestUserId = HELPER.getString(savedInstanceState, "JWestUserId")
        activity.membershipStatusType = HELPER.getSerializable(savedInstanceState, "MembershipStatusType") as MembershipStatusType?
        activity.menuViewModel = HELPER.getSerializable(savedInstanceState, "MenuViewModel") as MenuViewModel?
        activity.pushNotificationHistoryInfoViewModel = HELPER.getSerializable(savedInstanceState, "PushNotificationHistoryInfoViewModel") as PushNotificationHistoryInfoViewModel?
        activity.reserveListViewModel = HELPER.getSerializable(savedInstanceState, "ReserveListViewModel") as ReserveListViewModel?
        activity.isTransitionsViaAllMailsUndelivered = HELPER.getBoolean(savedInstanceState, "TransitionsViaAllMailsUndelivered")
        activity.isTransitionsViaSomeMailsUndelivered = HELPER.getBoolean(savedInstanceState, "TransitionsViaSomeMailsUndelivered")
        (HELPER.getSerializable(savedInstanceState, "userInfoViewModel") as UserInfoViewModel?)?.let { activity.userInfoViewModel = it }
    }

    /**
     * Every field is written, including null references and false flags, so restore sees the same
     * thirteen keys that were saved.
     */
    override fun save(activity: T, outState: Bundle) {
        HELPER.putSerializable(outState, "AdViewModel", activity.adViewModel)
        HELPER.putString(outState, "CardMonth", activity.cardMonth)
        HELPER.putString(outState, "CardNumber", activity.cardNumber)
        HELPER.putString(outState, "CardYear", activity.cardYear)
        HELPER.putBoolean(outState, "ClickUpdateButton", activity.isClickUpdateButton)
        HELPER.putString(outState, "JWestUserId", activity.jWestUserId)
        HELPER.putSerializable(outState, "MembershipStatusType", activity.membershipStatusType)
        HELPER.putSerializable(outState, "MenuViewModel", activity.menuViewModel)
        HELPER.putSerializable(outState, "PushNotificationHistoryInfoViewModel", activity.pushNotificationHistoryInfoViewModel)
        HELPER.putSerializable(outState, "ReserveListViewModel", activity.reserveListViewModel)
        HELPER.putBoolean(outState, "TransitionsViaAllMailsUndelivered", activity.isTransitionsViaAllMailsUndelivered)
        HELPER.putBoolean(outState, "TransitionsViaSomeMailsUndelivered", activity.isTransitionsViaSomeMailsUndelivered)
        HELPER.putSerializable(outState, "userInfoViewModel", activity.userInfoViewModel)
    }
}
