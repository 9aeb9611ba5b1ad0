/*
 * Saves and restores the three @State fields of TrainTimeSearchFragment through a Bundle, using an
 * InjectionHelper from the Evernote state library with an empty bundler map. save writes the
 * arrival position as a boxed Int and the hour and minute as strings. restore reads them back
 * under the same keys, so renaming a key on one side breaks the round trip.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

public open class `TrainTimeSearchFragment$$StateSaver`<T : TrainTimeSearchFragment> : Injector.Object<T>() {
    public companion object {
        private val BUNDLERS: HashMap<String, Bundler<*>> = HashMap()

        private val HELPER: InjectionHelper = InjectionHelper("jp.co.jalrelin.exreserve.fragment.reserve.TrainTimeSearchFragment\$\$StateSaver",
                BUNDLERS)
    }

    override fun restore(target: T, source: Bundle) {
        val helper = HELPER
        // goingComingSpinnerPosition is nullable, so it goes through the boxed Int accessors
        // rather than a primitive one.
        target.goingComingSpinnerPosition = helper.getBoxedInt(source,
                "GoingComingSpinnerPosition")
        target.timeSpinnerHourPosition = helper.getString(source, "TimeSpinnerHourPosition")
        target.timeSpinnerMinutePosition = helper.getString(source, "TimeSpinnerMinutePosition")
    }

    override fun save(target: T, destination: Bundle) {
        val helper = HELPER
        helper.putBoxedInt(destination, "GoingComingSpinnerPosition", target.goingComingSpinnerPosition)
        helper.putString(destination, "TimeSpinnerHourPosition", target.timeSpinnerHourPosition)
        helper.putString(destination, "TimeSpinnerMinutePosition", target.timeSpinnerMinutePosition)
    }
}
