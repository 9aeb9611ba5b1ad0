/*
 * Saves and restores TrainSearchFragment's trainSearchCommonParameter through the state library's
 * InjectionHelper, as a Serializable under one fixed key.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

class TrainSearchFragmentStateSaver<T : TrainSearchFragment> : Injector.Object<T>() {
    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper(
                TrainSearchFragment::class.java.name + "\$\$StateSaver",
                BUNDLERS
        )
    }

    /**
     * Replaces the field with the copy read back from the bundle, so restore must use the same key
     * that save wrote.
     */
    override fun restore(target: T, bundle: Bundle) {
        target.trainSearchCommonParameter = HELPER.getSerializable(bundle, "TrainSearchCommonParameter")
    }

    override fun save(target: T, bundle: Bundle) {
        HELPER.putSerializable(bundle, "TrainSearchCommonParameter", target.trainSearchCommonParameter)
    }
}
