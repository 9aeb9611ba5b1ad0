/*
 * Saves the fragment's two @State fields into a Bundle and restores them through an
 * InjectionHelper, under the keys FromNoVacant and ViewModel. The view model goes in as a
 * Serializable and comes back cast to a nullable TrainListViewModel. Save and restore must use the
 * same keys, or the values are lost on recreation.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainListViewModel

class `TrainListFragment$$StateSaver`<T : TrainListFragment> : Injector.Object<T>() {

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper(
            "jp.co.jalrelin.exreserve.fragment.reserve.TrainListFragment\$\$StateSaver",
            BUNDLERS
        )
    }

    override fun save(target: T, outState: Bundle) {
        HELPER.putBoolean(outState, "FromNoVacant", target.isFromNoVacant)
        HELPER.putSerializable(outState, "ViewModel", target.viewModel)
    }

    override fun restore(target: T, savedState: Bundle) {
        target.isFromNoVacant = HELPER.getBoolean(savedState, "FromNoVacant")
        target.viewModel = HELPER.getSerializable(savedState, "ViewModel") as TrainListViewModel?
    }
}
