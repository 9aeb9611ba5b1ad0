/*
 * Extends the product select base with the many flags and texts of the product block and builds
 * the page's requests. Each property is copied once at construction from the shared information:
 * flags are true only when equal to 1, and missing strings or lists become empty. createAction
 * picks a ModifyReserveApiRequest or a NewReserveApiRequest by the inherited isChangeFlow and
 * fills in the seat option, note and seat flags. createSeatMapAction reuses createAction with a
 * fixed seat, and createBackAction picks its request the same way and passes true as the Action's
 * second argument.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 商品選択画面 (RSWP200A104; 予約変更 RSWP240A204)
 *
 * Open: the pre-order product select extends it.
 */
open class ProductSelectScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseReserveSelectScreen(page, localizeMessageRepository) {

    /**
     * Flags arrive as numbers and only 1 counts as set, so 0, 2 or an absent value all read false.
     */
    val isChangeable: Boolean = information.changeableFlg == 1
    val isPremium: Boolean = information.premiumFlg == 1
    /**
     * An absent equipment type code is passed on as an empty string, not null.
     */
    val equipmentType: SelectEquipmentType = SelectEquipmentType.fromCode(information.equipmentTypeCode ?: "")
    val isShowEquipmentIcon: Boolean = information.equipmentIconDispFlg == 1
    val displayText: String = information.displayText ?: ""
    val searchKey: String = information.searchKey ?: ""
    val remarks: String = information.remarks ?: ""
    val departureStation: String = information.departureStation ?: ""
    val arrivalStation: String = information.arrivalStation ?: ""
    val viaStation: String = information.viaStation ?: ""
    val dropOffStation: String = information.dropOffStation ?: ""
    val seatClass: String = information.seatClass ?: ""
    val userType: String = information.userType ?: ""
    val fareType: String = information.fareType ?: ""
    val trainType: String = information.trainType ?: ""
    val carType: String = information.carType ?: ""
    val facilityType: String = information.facilityType ?: ""
    val sortOrder: String = information.sortOrder ?: ""
    val isSortAscending: Boolean = information.sortAscFlg == 1
    val minSeats: Int? = information.minSeats
    val maxSeats: Int? = information.maxSeats
    val note: String? = information.note
    val originName: String = information.originName ?: ""
    val isDirectRoute: Boolean = information.directRouteFlg == 1
    val isAllSelected: Boolean = information.allSelectedFlg == 1
    val isCrowded: Boolean = information.crowdedFlg == 1
    val isDepartureDateShown: Boolean = information.departureDateDispFlg == 1
    val isOffPeak: Boolean = information.offPeakFlg == 1
    val isRoundTrip: Boolean = information.roundTripFlg == 1
    val isReturnFlow: Boolean = information.returnFlowFlg == 1
    val isAdvancePreOrder: Boolean = information.advancePreOrderFlg == 1
    val selectedCodes: List<String> = information.selectedCodes ?: emptyList()

    /**
     * True when the seat can be chosen on the seat map.
     */
    fun isSeatSelectionAvailable(): Boolean = information.seatSelectFlg == 1

    /**
     * Returns false whatever the response holds.
     */
    override fun isLoginRequired(): Boolean = false

    /**
     * 商品を選択して次へ: the chosen ticket value, the seat option, and whether a fixed (seat map)
     * or highlighted seat is wanted.
     */
    open fun createAction(
        note: String?,
        selectedSeatOptionValue: String,
        isFixedSeat: Boolean,
        isHighlightSeat: Boolean,
    ): Action {
        // The request class and action id differ between a new reservation and a change, but both
        // expose the fields set below.
        val request = if (isChangeFlow) {
            ModifyReserveApiRequest(page?.pageId, ACTION_SELECT_PRODUCT_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_SELECT_PRODUCT)
        }
        // The fields are set on the request before it is wrapped, so the Action carries them.
        return Action(request.apply {
            seatOption = selectedSeatOptionValue
            this.note = note
            // fixedSeat is "1" only when the page allows seat selection and the caller asks for
            // it. For example, a seat map request on a page whose seatSelectFlg is 0 still sends
            // "0".
            fixedSeat = if (isSeatSelectionAvailable() && isFixedSeat) "1" else "0"
            highlightSeat = if (isHighlightSeat) "1" else "0"
        })
    }

    /**
     * 座席表を見る
     */
    fun createSeatMapAction(selectedSeatOptionValue: String): Action =
        createAction(null, selectedSeatOptionValue, true, false)

    /**
     * 列車の選択に戻る
     */
    fun createBackAction(): Action = Action(
        if (isChangeFlow) {
            ModifyReserveApiRequest(page?.pageId, ACTION_BACK_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_BACK)
        },
        true
    )

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            ProductSelectScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_SELECT_PRODUCT = "RSWP200AIDA009"
        const val ACTION_SELECT_PRODUCT_MODIFY = "RSWP240AIDA009"
        const val ACTION_BACK = "RSWP200AIDA010"
        const val ACTION_BACK_MODIFY = "RSWP240AIDA010"
    }
}
