/*
 * Saves and restores six RideICActivity fields in an Android Bundle through the state library's
 * InjectionHelper. save writes the view models and the toolbar item type as Serializable values
 * and the ticket position as an Int; restore reads each back under the same string key. A key
 * changed in only one method leaves that field unrestored.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICGuidanceViewModel
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICSpecifiedViewModel

// The state library looks this class up by the name "<Activity>$$StateSaver".
class `RideICActivity$$StateSaver`<T : RideICActivity> : Injector.Object<T>() {
    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper's name joins the activity class name and the $$StateSaver suffix, matching
         * this class's own name.
         */
        private val HELPER = InjectionHelper("${RideICActivity::class.java.name}\$\$StateSaver", BUNDLERS)
    }

    override fun restore(target: T, source: Bundle?) {
        with(target) {
            // A null source throws NullPointerException here. View models are cast to nullable
            // types, so a null value restores as null; the toolbar type is cast to a non-null
            // type, so a null there throws.
            guidanceViewModel = HELPER.getSerializable(source!!, "GuidanceViewModel") as RideICGuidanceViewModel?
            menuViewModel = HELPER.getSerializable(source!!, "MenuViewModel") as MenuViewModel?
            reserveListViewModel = HELPER.getSerializable(source!!, "ReserveListViewModel") as ReserveListViewModel?
            selectTicketPosition = HELPER.getInt(source!!, "SelectTicketPosition")
            specifiedViewModel = HELPER.getSerializable(source!!, "SpecifiedViewModel") as RideICSpecifiedViewModel?
            toolbarItemType = HELPER.getSerializable(source!!, "ToolbarItemType") as RideICActivity.ToolbarItemType
        }
    }

    /**
     * A null bundle throws NullPointerException at the first !!.
     */
    override fun save(target: T, bundle: Bundle?) {
        with(target) {
            HELPER.putSerializable(bundle!!, "GuidanceViewModel", guidanceViewModel)
            HELPER.putSerializable(bundle!!, "MenuViewModel", menuViewModel)
            HELPER.putSerializable(bundle!!, "ReserveListViewModel", reserveListViewModel)
            // The ticket position goes in as an Int, not as a Serializable.
            HELPER.putInt(bundle!!, "SelectTicketPosition", selectTicketPosition)
            HELPER.putSerializable(bundle!!, "SpecifiedViewModel", specifiedViewModel)
            HELPER.putSerializable(bundle!!, "ToolbarItemType", toolbarItemType)
        }
    }
}
