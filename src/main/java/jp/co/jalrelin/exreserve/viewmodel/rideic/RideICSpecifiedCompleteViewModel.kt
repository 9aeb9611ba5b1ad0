/*
 * Captures the designation type from a RideICSpecifiedCompleteScreen once, when the view is built.
 */
package jp.co.jalrelin.exreserve.viewmodel.rideic

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.rideic.DesignationType
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedCompleteScreen

class RideICSpecifiedCompleteViewModel(screen: RideICSpecifiedCompleteScreen) : Serializable {
    val designationType = screen.getDesignationType()

    /**
     * True only when that type is NO_DISPLAYED; any other value gives false.
     */
    fun isNoDisplayed(): Boolean {
        return designationType == DesignationType.NO_DISPLAYED
    }
}
