/*
 * Exposes the special-discount block of a reservation-change response: a message, one flag per
 * change button and the equipment types, all read once at construction. Every create method sends
 * a ModifyReserveApiRequest with the current page id and its own action id, whatever the flow. Of
 * these, only the back action passes the extra true argument. The Parser builds the screen from a
 * parsed page.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.SpecialDiscountInformation
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 特別割引情報画面 (RSWP240A815, RSWP240A816): how a specially discounted reservation may be
 * changed. Construction throws without the special discount information.
 */
class SpecialDiscountInfoScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * The cast throws ClassCastException for any other response type; a null block throws
     * IllegalArgumentException.
     */
    private val information: SpecialDiscountInformation =
        (page.response as NewReserveApiResponse).specialDiscountInformation
            ?: throw IllegalArgumentException("specialDiscountInformation is null")

    /**
     * Resolved from the message ids once, at construction.
     */
    val message: LocalizeMessage = localizeMessageRepository.getMessagesByIds(information.message)
    // Button flags: 割引を引き継いで変更, 座席のみ変更, 列車のみ変更, 通常の変更
    val discountApplied: Boolean = information.discountTakeOverBtnFlg == 1
    /**
     * As with the flag above, only the value 1 makes these true; 0 or any other value gives false.
     */
    val ticketFee: Boolean = information.changeSeatOnlyBtnFlg == 1
    val passCard: Boolean = information.changeTrainOnlyBtnFlg == 1
    val coupon: Boolean = information.normalChangeBtnFlg == 1
    /**
     * Every code goes through SelectEquipmentType.fromCode and none is dropped, so the list has
     * one entry per code. A null list gives an empty list.
     */
    val equipmentTypes: List<SelectEquipmentType> =
        information.equipmentTypeList?.map { SelectEquipmentType.fromCode(it) } ?: emptyList()

    /**
     * Each create method builds a new request on every call; the button flags above are not
     * checked here.
     */
    fun createDiscountTakeOverAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_DISCOUNT_TAKE_OVER))

    fun createChangeSeatsOnlyAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_CHANGE_SEATS_ONLY))

    fun createChangeTrainOnlyAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_CHANGE_TRAIN_ONLY))

    fun createNormalChangeAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_NORMAL_CHANGE))

    /**
     * The page id is null when page is null, as for the four actions above.
     */
    fun createBackAction(): Action = Action(ModifyReserveApiRequest(page?.pageId, ACTION_BACK), true)

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            SpecialDiscountInfoScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_DISCOUNT_TAKE_OVER = "RSWP240AIDA815"
        const val ACTION_CHANGE_SEATS_ONLY = "RSWP240AIDA816"
        const val ACTION_CHANGE_TRAIN_ONLY = "RSWP240AIDA817"
        const val ACTION_NORMAL_CHANGE = "RSWP240AIDA818"
        const val ACTION_BACK = "RSWP240AIDA819"
    }
}
