package jp.co.jalrelin.exreserve.viewmodel.reserve

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConflictScreen

/**
 * 予約重複確認画面 ViewModel
 *
 * nextType and selectEquipmentType are not shown; the screen hands them back unchanged when the
 * reservation is continued.
 *
 * @param screen 予約重複確認画面
 * @param nextType 確認後の次の処理
 * @param selectEquipmentType 設備種別
 */
class ReserveConflictViewModel(
    screen: ReserveConflictScreen,
    val nextType: NextType,
    val selectEquipmentType: SelectEquipmentType
) : Serializable {

    /**
     * 確認後の次の処理
     */
    enum class NextType {
        /** 商品選択へ */
        ProductSelect,
        /** 自由席の商品選択へ */
        ProductSelectForNonReservedSeat,
        /** 座席表へ */
        SeatSelect
    }

    /**
     * 重複している予約の列車
     */
    val trains: List<Train> = screen.trains

    /**
     * 矛盾内容: one line per message. The page gives one message for the reservation searched.
     */
    val conflictMessages: List<LocalizeMessage?> = listOfNotNull(screen.message)

    val hasConflict: Boolean = conflictMessages.isNotEmpty()

    /**
     * The page tells no other ticket of the reservation, so the section title is the plain one.
     */
    val ticketIndex: Int = 0

    /**
     * 往復の矛盾内容: the page gives none apart from the one above.
     */
    val roundTripConflictMessages: List<LocalizeMessage?> = emptyList()

    val hasRoundTripConflict: Boolean = roundTripConflictMessages.isNotEmpty()

    /**
     * 商品情報: the page carries no product of the conflicting reservation, so the block is
     * hidden.
     */
    val productInfo: ProductInfo? = null
}
