/*
 * Saves and restores CustomTrainTimeSearchFragment's customTrainSearchParameter in a Bundle under
 * the key "CustomTrainSearchParameter". Each call lets the parent saver handle the inherited
 * fields first. save writes the field as a Serializable, and restore reads it back and casts it to
 * TrainSearchCommonParameter, so both methods must use the same key.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import java.util.HashMap

open class `CustomTrainTimeSearchFragment$$StateSaver`<T : CustomTrainTimeSearchFragment> :
    `TrainTimeSearchFragment$$StateSaver`<T>() {

    companion object {
        private val BUNDLERS: HashMap<String, Bundler<*>> = HashMap<String, Bundler<*>>()

        private val HELPER: InjectionHelper = InjectionHelper(
            "jp.co.jalrelin.exreserve.fragment.reserve.CustomTrainTimeSearchFragment\$\$StateSaver",
            BUNDLERS
        )
    }

    override fun restore(target: T, state: Bundle) {
        super.restore(target, state)
        target.customTrainSearchParameter = HELPER.getSerializable(
            state,
            "CustomTrainSearchParameter"
        ) as TrainSearchFragment.TrainSearchCommonParameter
    }

    override fun save(target: T, state: Bundle) {
        super.save(target, state)
        HELPER.putSerializable(state, "CustomTrainSearchParameter", target.customTrainSearchParameter)
    }
}
