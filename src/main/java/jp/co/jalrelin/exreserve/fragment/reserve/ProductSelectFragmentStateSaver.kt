/*
 * Saves the fragment's selectedPosition into the state Bundle under "SelectedPosition" and reads
 * it back on restore, through an InjectionHelper registered under the fragment's saver class name
 * with an empty bundler map, so the checked product row survives recreation.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import java.util.HashMap

/**
 * ProductSelectFragment用のStateSaver
 */
class `ProductSelectFragment$$StateSaver`<T : ProductSelectFragment> : Injector.Object<T>() {


    override fun save(target: T, state: Bundle) {
        HELPER.putInt(state, "SelectedPosition", target.selectedPosition)
    }

    override fun restore(target: T, state: Bundle) {
        target.selectedPosition = HELPER.getInt(state, "SelectedPosition")
    }

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()

        private val HELPER = InjectionHelper("jp.co.jalrelin.exreserve.fragment.reserve.ProductSelectFragment\$\$StateSaver", BUNDLERS)
    }
}
