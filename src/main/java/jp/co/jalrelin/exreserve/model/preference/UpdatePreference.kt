/*
 * Esperandro builds this store of one-time display flags from the annotated interface. Each flag
 * is a getter and setter pair of the same name, read before a tutorial, walk-through or update
 * notice is shown and set afterwards.
 */
package jp.co.jalrelin.exreserve.model.preference

import de.devland.esperandro.SharedPreferenceActions
import de.devland.esperandro.annotations.SharedPreferences

/**
 * Tutorial, walk-through and update-notice state. Implemented by `UpdatePreference$$Impl`.
 */
@SharedPreferences(name = "update")
interface UpdatePreference : SharedPreferenceActions {
    fun isUpdateContentsDisplayed(): Boolean
    fun isUpdateContentsDisplayed(value: Boolean)

    fun isICCardTutorialDisplayed(): Boolean
    fun isICCardTutorialDisplayed(value: Boolean)

    fun isDashBoardTutorialDisplayed(): Boolean
    fun isDashBoardTutorialDisplayed(value: Boolean)

    fun isToolbarTutorialDisplayed(): Boolean
    fun isToolbarTutorialDisplayed(value: Boolean)

    fun isDashBoardTutorialTravelDisplayed(): Boolean
    fun isDashBoardTutorialTravelDisplayed(value: Boolean)

    fun isIndividualCancelTutorialDisplayed(): Boolean
    fun isIndividualCancelTutorialDisplayed(value: Boolean)

    fun isQRTicketTutorialDisplayed(): Boolean
    fun isQRTicketTutorialDisplayed(value: Boolean)

    fun isShowUpdateContentsFirstTime(): Boolean
    fun isShowUpdateContentsFirstTime(value: Boolean)

    /**
     * Unlike the Boolean pairs, this value is an Int, read with a get-named method and written
     * with a save-named one, so its stored key may not follow the other pairs' names.
     */
    fun getLastUpdateContentsVersion(): Int
    fun saveLastUpdateContentsVersion(value: Int)

    fun isTransitChangeTutorialDisplayed(): Boolean
    fun isTransitChangeTutorialDisplayed(value: Boolean)

    fun isWalkThroughDisplayed(): Boolean
    fun isWalkThroughDisplayed(value: Boolean)
}
