/*
 * Copies NewPreOrderActivity's state into a Bundle and back through the Android-State
 * InjectionHelper. save writes each field under a fixed string key and restore reads the same key
 * into the same field, so each key pair must match exactly, case included, or that value is lost.
 * View models, search parameters and the error type travel as Serializable, flags as booleans and
 * train numbers as boxed ints.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import java.util.HashMap

import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderListViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

// The state library finds this class by the name "<Activity>$$StateSaver".
open class `NewPreOrderActivity$$StateSaver`<T: NewPreOrderActivity> : Injector.Object<T>() {

    companion object {
        /**
         * Stays empty, so no custom Bundler is registered and every field uses the helper's
         * built-in typed accessors.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()

        /**
         * The \$ escapes keep a literal $$ in the string, so it spells this class's own name.
         */
        private val HELPER: InjectionHelper = InjectionHelper("jp.co.jalrelin.exreserve.activity.NewPreOrderActivity\$\$StateSaver", BUNDLERS)
    }

    /**
     * Each getSerializable result is cast back to its field type; the nullable casts accept a null
     * result.
     */
    override fun restore(target: T, savedInstanceState: Bundle?) {
        target.extraErrorType = HELPER.getSerializable(savedInstanceState, "ExtraErrorType") as ExtraErrorType?
        target.isAdvancePreOrder = HELPER.getBoolean(savedInstanceState, "AdvancePreOrder")
        target.isNonReservedSeat = HELPER.getBoolean(savedInstanceState, "NonReservedSeat")
        target.isReturnTicket = HELPER.getBoolean(savedInstanceState, "ReturnTicket")
        target.menuViewModel = HELPER.getSerializable(savedInstanceState, "MenuViewModel") as MenuViewModel?
        target.preOrderListViewModel = HELPER.getSerializable(savedInstanceState, "PreOrderListViewModel") as PreOrderListViewModel?
        target.reserveListViewModel = HELPER.getSerializable(savedInstanceState, "ReserveListViewModel") as ReserveListViewModel?
        target.searchParams = HELPER.getSerializable(savedInstanceState, "searchParams") as SearchParams
        // Boxed accessors carry Int?, so null survives the round trip instead of being forced to a
        // primitive.
        target.selectFirstTrainNo = HELPER.getBoxedInt(savedInstanceState, "SelectFirstTrainNo")
        // Separate key from SelectFirstTrainNo, so the two values never overwrite each other.
        target.selectFirstTrainNoReturn = HELPER.getBoxedInt(savedInstanceState, "SelectFirstTrainNoReturn")
        target.trainNonReservedSeatSearchViewModel = HELPER.getSerializable(savedInstanceState, "TrainNonReservedSeatSearchViewModel") as TrainNonReservedSeatSearchViewModel?
        target.trainNumberSearchViewModel = HELPER.getSerializable(savedInstanceState, "TrainNumberSearchViewModel") as TrainNumberSearchViewModel?
        target.trainTimeSearchViewModel = HELPER.getSerializable(savedInstanceState, "TrainTimeSearchViewModel") as TrainTimeSearchViewModel?
    }

    /**
     * Writes the same keys restore reads; a field added to one method without the other is
     * silently dropped or left unset.
     */
    override fun save(target: T, outState: Bundle?) {
        HELPER.putSerializable(outState, "ExtraErrorType", target.extraErrorType)
        HELPER.putBoolean(outState, "AdvancePreOrder", target.isAdvancePreOrder)
        HELPER.putBoolean(outState, "NonReservedSeat", target.isNonReservedSeat)
        HELPER.putBoolean(outState, "ReturnTicket", target.isReturnTicket)
        HELPER.putSerializable(outState, "MenuViewModel", target.menuViewModel)
        HELPER.putSerializable(outState, "PreOrderListViewModel", target.preOrderListViewModel)
        HELPER.putSerializable(outState, "ReserveListViewModel", target.reserveListViewModel)
        // The only key starting in lower case; restore reads it back as "searchParams" too.
        HELPER.putSerializable(outState, "searchParams", target.searchParams)
        HELPER.putBoxedInt(outState, "SelectFirstTrainNo", target.selectFirstTrainNo)
        HELPER.putBoxedInt(outState, "SelectFirstTrainNoReturn", target.selectFirstTrainNoReturn)
        HELPER.putSerializable(outState, "TrainNonReservedSeatSearchViewModel", target.trainNonReservedSeatSearchViewModel)
        HELPER.putSerializable(outState, "TrainNumberSearchViewModel", target.trainNumberSearchViewModel)
        HELPER.putSerializable(outState, "TrainTimeSearchViewModel", target.trainTimeSearchViewModel)
    }
}
