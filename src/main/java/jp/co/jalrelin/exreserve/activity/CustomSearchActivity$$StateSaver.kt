/*
 * Keeps CustomSearchActivity's menuViewModel across recreation: save writes it to the state Bundle
 * under the key "MenuViewModel", and restore reads it back from that key through an
 * InjectionHelper whose bundler map is empty.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel

open class `CustomSearchActivity$$StateSaver`<T : CustomSearchActivity> : Injector.Object<T>() {
    override fun restore(target: T, savedState: Bundle) {
        // The nullable cast lets a stored null come back as null instead of throwing.
        target.menuViewModel = HELPER.getSerializable(savedState, "MenuViewModel") as MenuViewModel?
    }

    override fun save(target: T, state: Bundle) {
        HELPER.putSerializable(state, "MenuViewModel", target.menuViewModel)
    }

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("jp.co.jalrelin.exreserve.activity.CustomSearchActivity\$\$StateSaver", BUNDLERS)
    }
}
