/*
 * Shows one train-list row's seat availability either as two icons or as a single text message.
 * Ordinary-car and green-car availability each get an icon. When the train has non-reserved cars
 * or a framed section, a message replaces them. setTicketAvailability picks the mode, and
 * setIconResource maps each availability code to a drawable.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewTrainListTicketAvailabilityBinding
import jp.co.jalrelin.exreserve.model.enums.EquipmentType
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketAvailability

/**
 * 【列車検索結果】在庫アイコン
 */
class TrainListTicketAvailabilityView(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    private val binding =
        ViewTrainListTicketAvailabilityBinding.inflate(LayoutInflater.from(context), this, true)
    private val normalText = binding.trainListTicketAvailabilityNormalText
    private val normalLayout = binding.trainListTicketAvailabilityNormal
    private val normalImage = binding.trainListTicketAvailabilityNormalImage
    private val separator = binding.trainListTicketAvailabilitySeparator
    private val greenText = binding.trainListTicketAvailabilityGreenText
    private val greenLayout = binding.trainListTicketAvailabilityGreen
    private val greenImage = binding.trainListTicketAvailabilityGreenImage

    /**
     * Shows or hides the icon row and the message together, without looking at which mode
     * setTicketAvailability chose.
     */
    fun setLayoutVisible(view: Boolean) {
        binding.topLayout.visibility = if (view) VISIBLE else GONE
        binding.trainListTicketUnavailabilityText.visibility = if (view) VISIBLE else GONE
    }

    private fun setGreenIcon(availability: TicketAvailability, equipmentType: EquipmentType) {
        setIconResource(greenImage, availability, equipmentType)
    }

    private fun setIcons(
        normalAvailability: TicketAvailability,
        greenAvailability: TicketAvailability,
        equipmentType: EquipmentType
    ) {
        setNormalIcon(normalAvailability, equipmentType)
        setGreenIcon(greenAvailability, equipmentType)
    }

    private fun setNormalIcon(availability: TicketAvailability, equipmentType: EquipmentType) {
        setIconResource(normalImage, availability, equipmentType)
    }

    private fun setIconResource(
        imageView: ImageView,
        availability: TicketAvailability,
        equipmentType: EquipmentType
    ) = when (availability) {
        TicketAvailability.AVAILABLE -> {
            imageView.setImageResource(R.drawable.icon_sheet_vacancy)
        }
        TicketAvailability.ONLY_NON_RESERVED_SEATS -> {
            // When the equipment type has its own icon, that icon replaces the generic
            // non-reserved drawable.
            equipmentType.iconResId?.let {
                imageView.setImageResource(it)
            } ?: imageView.setImageResource(R.drawable.icon_sheet_nonreserved)
        }
        TicketAvailability.FEW -> {
            imageView.setImageResource(R.drawable.icon_sheet_few)
        }
        TicketAvailability.FULL -> {
            imageView.setImageResource(R.drawable.icon_sheet_full)
        }
        TicketAvailability.NOT_AVAILABLE -> {
            imageView.setImageResource(R.drawable.icon_sheet_invalid)
        }
    }

    /**
     * 指定席なし／枠なし区間を含む のテキスト表示設定
     *
     * @param isUnavailable　表示するか否かを指定する
     */
    private fun setTrainListTicketUnavailabilityTextVisible(isUnavailable: Boolean) {
        // While the message is shown, the icon row becomes INVISIBLE rather than GONE, so it keeps
        // its space and the row height does not change. The message itself is GONE when not
        // needed.
        binding.topLayout.visibility = if (isUnavailable) INVISIBLE else VISIBLE
        binding.trainListTicketUnavailabilityText.visibility = if (isUnavailable) VISIBLE else GONE
    }

    /**
     * 列車一覧の在庫表示を設定する
     *
     * @param hasNonReservedSeatCar 自由席車両ありフラグ
     * @param normalAvailability 普通車の在庫
     * @param greenAvailability グリーン車の在庫
     * @param baggageCheck 自由席のみの場合のアイコンを決める設備種別
     * @param isFramedTrain 枠なし区間を含む
     */
    fun setTicketAvailability(hasNonReservedSeatCar: Boolean, normalAvailability: TicketAvailability?, greenAvailability: TicketAvailability?, baggageCheck: EquipmentType, isFramedTrain: Boolean?) {
        // 指定席なし／自由席車両あり を表示
        setTrainListTicketUnavailabilityTextVisible((hasNonReservedSeatCar || (isFramedTrain == true)))
        // A framed section takes priority. Its message is shown even when non-reserved cars also
        // exist.
        if (isFramedTrain == true) { //枠なし
            binding.trainListTicketUnavailabilityText.text = context.getString(R.string.exist_framed_train_section)
        } else if (!hasNonReservedSeatCar) { // 自由席車両なし,アイコン表示
            // If either availability is null, the method returns before touching the icons, so
            // they keep their previous drawables.
            if (normalAvailability == null || greenAvailability == null) return
            setIcons(normalAvailability, greenAvailability, baggageCheck)
        } else {  // いづれかに該当しなければ 自由席車両あり
            binding.trainListTicketUnavailabilityText.text = context.getString(R.string.exist_non_reserved_seat_car)
        }
    }
}
