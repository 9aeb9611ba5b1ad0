/*
 * Copies the activity's passenger counts, departure date, flags, search parameters, flow state and
 * view models into a Bundle and back, one key per field. save writes each property through the
 * shared helper, and restore assigns each value straight back onto the activity. Integers and
 * booleans use typed accessors, and strings and serializables come back nullable. Each
 * serializable is cast back to its declared type, so every stored class must be Serializable, and
 * a key stored under a different type makes the cast throw.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import java.util.HashMap

import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.parameter.BaseSearchParameter
import jp.co.jalrelin.exreserve.model.reservation.ReserveFlowState
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

// Saves and restores the activity's state fields; StateSaver finds this class by its name.
class `ReserveActivity$$StateSaver`<T: ReserveActivity> : Injector.Object<T>() {
    companion object
    {
        // An empty map of custom bundlers is handed to the helper. No field here registers one, so
        // every value goes through the helper's typed put and get calls.
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()
        // The name must equal this class's binary name. The dollar signs are escaped so that
        // Kotlin does not read them as string templates.
        private val HELPER = InjectionHelper("jp.co.jalrelin.exreserve.activity.ReserveActivity\$\$StateSaver", BUNDLERS)
    }

    /**
     * Reads use the same keys that save writes, so renaming a key on one side only loses that
     * field. Only currentFlow is never null; the other serializable values come back as saved,
     * null included.
     */
    override fun restore(activity: T, bundle: Bundle) {
        activity.adultNum = HELPER.getInt(bundle, "AdultNum")
        activity.childNum = HELPER.getInt(bundle, "ChildNum")
        // Kotlin throws NullPointerException when null is cast to the non-null ReserveFlowState,
        // so restore fails unless save wrote a real flow under this key.
        activity.currentFlow = HELPER.getSerializable(bundle, "CurrentFlow") as ReserveFlowState
        activity.departureDate = HELPER.getString(bundle, "DepartureDate")
        // The cast is nullable, so a stored null simply leaves extraErrorType null.
        activity.extraErrorType = HELPER.getSerializable(bundle, "ExtraErrorType") as ExtraErrorType?
        activity.isDelay = HELPER.getBoolean(bundle, "Delay")
        activity.isDelayReturn = HELPER.getBoolean(bundle, "DelayReturn")
        activity.isNonReservedSeat = HELPER.getBoolean(bundle, "NonReservedSeat")
        // This is the same flag that CompleteReservationPaymentConsumer sets from its shared
        // reference, so the last caution value survives recreation.
        activity.lastAdvanceCautionFlg = HELPER.getString(bundle, "LastAdvanceCautionFlg")
        // Serialization gives back a new copy of each view model, not the instance that was saved,
        // so references held elsewhere to the old object no longer match this field.
        activity.menuViewModel = HELPER.getSerializable(bundle, "MenuViewModel") as MenuViewModel?
        activity.reSearchParameterForOutward = HELPER.getSerializable(bundle, "ReSearchParameterForOutward") as BaseSearchParameter?
        activity.reSearchParameterForReturn = HELPER.getSerializable(bundle, "ReSearchParameterForReturn") as BaseSearchParameter?
        activity.reserveCompleteViewModel = HELPER.getSerializable(bundle, "ReserveCompleteViewModel") as ReserveCompleteViewModel?
        activity.reserveDetailViewModel = HELPER.getSerializable(bundle, "ReserveDetailViewModel") as ReserveDetailViewModel?
        activity.reserveListViewModel = HELPER.getSerializable(bundle, "ReserveListViewModel") as ReserveListViewModel?
        activity.searchParameter = HELPER.getSerializable(bundle, "SearchParameter") as BaseSearchParameter?
        activity.searchParams = HELPER.getSerializable(bundle, "SearchParams") as SearchParams?
        activity.trainNonReservedSeatSearchViewModel = HELPER.getSerializable(bundle, "TrainNonReservedSeatSearchViewModel") as TrainNonReservedSeatSearchViewModel?
        activity.trainNumberSearchViewModel = HELPER.getSerializable(bundle, "TrainNumberSearchViewModel") as TrainNumberSearchViewModel?
        activity.trainTimeSearchViewModel = HELPER.getSerializable(bundle, "TrainTimeSearchViewModel") as TrainTimeSearchViewModel?
    }

    /**
     * Every field written here must also be read in restore.
     */
    override fun save(activity: T, bundle: Bundle) {
        // Bundle lookups go by key, so only the key strings, not this order, have to match
        // restore.
        HELPER.putInt(bundle, "AdultNum", activity.adultNum)
        HELPER.putInt(bundle, "ChildNum", activity.childNum)
        // Whatever is written under CurrentFlow must be non-null, because restore's non-null cast
        // would throw on it.
        HELPER.putSerializable(bundle, "CurrentFlow", activity.currentFlow)
        HELPER.putString(bundle, "DepartureDate", activity.departureDate)
        HELPER.putSerializable(bundle, "ExtraErrorType", activity.extraErrorType)
        // Boolean keys drop the is prefix of their properties, so isDelay is stored as Delay, and
        // restore reads the same shortened names.
        HELPER.putBoolean(bundle, "Delay", activity.isDelay)
        HELPER.putBoolean(bundle, "DelayReturn", activity.isDelayReturn)
        HELPER.putBoolean(bundle, "NonReservedSeat", activity.isNonReservedSeat)
        HELPER.putString(bundle, "LastAdvanceCautionFlg", activity.lastAdvanceCautionFlg)
        // Each view model is stored by Java serialization, so every field it holds must itself be
        // serializable for the bundle to be written.
        HELPER.putSerializable(bundle, "MenuViewModel", activity.menuViewModel)
        HELPER.putSerializable(bundle, "ReSearchParameterForOutward", activity.reSearchParameterForOutward)
        HELPER.putSerializable(bundle, "ReSearchParameterForReturn", activity.reSearchParameterForReturn)
        HELPER.putSerializable(bundle, "ReserveCompleteViewModel", activity.reserveCompleteViewModel)
        HELPER.putSerializable(bundle, "ReserveDetailViewModel", activity.reserveDetailViewModel)
        HELPER.putSerializable(bundle, "ReserveListViewModel", activity.reserveListViewModel)
        HELPER.putSerializable(bundle, "SearchParameter", activity.searchParameter)
        HELPER.putSerializable(bundle, "SearchParams", activity.searchParams)
        // The three search view models that this package's initializers replace are saved here, so
        // whichever instance was set last is the one stored.
        HELPER.putSerializable(bundle, "TrainNonReservedSeatSearchViewModel", activity.trainNonReservedSeatSearchViewModel)
        HELPER.putSerializable(bundle, "TrainNumberSearchViewModel", activity.trainNumberSearchViewModel)
        HELPER.putSerializable(bundle, "TrainTimeSearchViewModel", activity.trainTimeSearchViewModel)
    }
}
