/*
 * Copies RideQrActivity's three @State fields into a Bundle and back, as serializables under fixed
 * keys. save and restore must use the same keys. A missing or null entry restores as null through
 * the nullable casts.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

class `RideQrActivity$$StateSaver`<T : RideQrActivity> : Injector.Object<T>() {

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is keyed by the activity's class name with the state saver suffix, and it
         * shares the otherwise empty bundler map.
         */
        private val HELPER = InjectionHelper("${RideQrActivity::class.java.name}\$\$StateSaver", BUNDLERS)
    }

    override fun restore(target: T, bundle: Bundle) {
        target.extraErrorType = HELPER.getSerializable(bundle, "ExtraErrorType") as ExtraErrorType?
        target.menuViewModel = HELPER.getSerializable(bundle, "MenuViewModel") as MenuViewModel?
        target.reserveListViewModel = HELPER.getSerializable(bundle, "ReserveListViewModel") as ReserveListViewModel?
    }

    override fun save(target: T, bundle: Bundle) {
        HELPER.putSerializable(bundle, "ExtraErrorType", target.extraErrorType)
        HELPER.putSerializable(bundle, "MenuViewModel", target.menuViewModel)
        HELPER.putSerializable(bundle, "ReserveListViewModel", target.reserveListViewModel)
    }
}
