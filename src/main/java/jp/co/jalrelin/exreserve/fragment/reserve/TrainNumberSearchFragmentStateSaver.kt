/*
 * Saves and restores TrainNumberSearchFragment's trainNumberInputs in the state Bundle under the
 * key "TrainNumberInputs" through the state library's InjectionHelper. save writes the array as a
 * Serializable, and restore reads it back onto the fragment.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberInput

class `TrainNumberSearchFragment$$StateSaver`<T : TrainNumberSearchFragment> : Injector.Object<T>() {

    override fun save(inTarget: T, outState: Bundle) {
        HELPER.putSerializable(outState, "TrainNumberInputs", inTarget.trainNumberInputs)
    }

    override fun restore(inTarget: T, savedState: Bundle) {
        // The cast assumes the saved value is that array; a missing key would yield null here.
        inTarget.trainNumberInputs =
            HELPER.getSerializable(savedState, "TrainNumberInputs") as Array<TrainNumberInput>
    }

    companion object {
        private val BUNDLERS: MutableMap<String?, Bundler<*>?> = HashMap()
        private val HELPER = InjectionHelper(
            "jp.co.jalrelin.exreserve.fragment.reserve.TrainNumberSearchFragment\$\$StateSaver",
            BUNDLERS
        )
    }
}
