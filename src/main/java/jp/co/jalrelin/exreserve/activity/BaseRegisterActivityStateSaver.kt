/*
 * Writes the six `@State` fields of `BaseRegisterActivity` into a Bundle and reads them back,
 * using fixed string keys through `InjectionHelper`. The bundler map is left empty here, so every
 * value is stored as a `Serializable`. `save` and `restore` must use identical keys, or restored
 * fields come back null.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import java.util.HashMap

import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.viewmodel.menu.AdControlViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

class `BaseRegisterActivity$$StateSaver`<T : BaseRegisterActivity> : Injector.Object<T>() {

    companion object {
        /**
         * Nothing is added to this map in the code shown.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER =
            InjectionHelper("jp.co.jalrelin.exreserve.activity.BaseRegisterActivity\$\$StateSaver", BUNDLERS)
    }


    /**
     * `credentialType` is assigned only when a value was found, since a lateinit property cannot
     * hold null. The other fields are assigned even when the key is absent, which sets them to
     * null.
     */
    override fun restore(target: T, savedInstanceState: Bundle) {
        target.adViewModel =
                HELPER.getSerializable(savedInstanceState, "AdViewModel") as AdControlViewModel?
        (HELPER.getSerializable(savedInstanceState, "credentialType") as CredentialType?)?.let {
            target.credentialType = it
        }
        target.menuViewModel = HELPER.getSerializable(savedInstanceState, "MenuViewModel") as MenuViewModel?
        target.pushNotificationHistoryInfoViewModel = HELPER.getSerializable(savedInstanceState, "PushNotificationHistoryInfoViewModel") as PushNotificationHistoryInfoViewModel?
        target.reserveDetailViewModel =
            HELPER.getSerializable(savedInstanceState, "ReserveDetailViewModel") as ReserveDetailViewModel?
        target.reserveListViewModel =
                HELPER.getSerializable(savedInstanceState, "ReserveListViewModel") as ReserveListViewModel?
    }


    /**
     * Reads `credentialType` directly, so it must already be assigned when the activity saves its
     * instance state.
     */
    override fun save(target: T, outState: Bundle) {
        HELPER.putSerializable(outState, "AdViewModel", target.adViewModel)

        HELPER.putSerializable(outState, "credentialType", target.credentialType)

        HELPER.putSerializable(outState, "MenuViewModel", target.menuViewModel)

        HELPER.putSerializable(outState, "PushNotificationHistoryInfoViewModel", target.pushNotificationHistoryInfoViewModel)

        HELPER.putSerializable(
            outState,
            "ReserveDetailViewModel",
            target.reserveDetailViewModel
        )

        HELPER.putSerializable(
            outState,
            "ReserveListViewModel",
            target.reserveListViewModel
        )
    }
}
