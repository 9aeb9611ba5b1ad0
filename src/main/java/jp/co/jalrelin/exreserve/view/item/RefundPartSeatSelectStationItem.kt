/*
 * Binds the train header of the partial refund seat selection: the equipment icon, a subtitle made
 * of the train ordinal plus the departure and arrival station names, the annotation views, and
 * either a car number or a non-reserved label. Station names and the car format come from
 * resources of the row's context. The train ordinal text is omitted when the header is hidden.
 */
package jp.co.jalrelin.exreserve.view.item

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewRefundPartSeatSelectTrainInfoBinding
import jp.co.jalrelin.exreserve.model.refund.RefundPartStationInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.EquipmentCode
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView

class RefundPartSeatSelectStationItem(
    private val headerInfo: RefundPartStationInfo,
    private val isNonReserved: Boolean,
    private val isHeaderHidden: Boolean
) : BindableItem<ViewRefundPartSeatSelectTrainInfoBinding>() {

    override fun getLayout(): Int = R.layout.view_refund_part_seat_select_train_info

    override fun bind(viewBinding: ViewRefundPartSeatSelectTrainInfoBinding, position: Int) = viewBinding.run {
        val context = root.context

        refundPartSeatSelectHeaderBottomPadding.isVisible = !isNonReserved

        annotationIcon.isVisible = headerInfo.hasAnnotation()
        refundPartSeatSelectAnnotationDescription.isVisible = headerInfo.hasAnnotation()

        // Only the three green equipment codes use the green icon; every other code, including
        // unlisted ones, falls through to the non-reserved icon.
        when (headerInfo.equipmentCode) {
            EquipmentCode.GREEN,
            EquipmentCode.GREEN_OFFICE,
            EquipmentCode.GREEN_LUGGAGE_SPACE -> R.drawable.icon_sheet_green
            else -> R.drawable.icon_sheet_nonreserved_seat_ja
        }
        .also {
            refundPartSeatSelectHeaderEquipmentIcon.setImageResource(it)
        }

        refundPartSeatSelectSubTitle.bind(
            getTrainNumberText(context, headerInfo.trainNumber),
            context.getString(headerInfo.departure.nameResId),
            context.getString(headerInfo.arrival.nameResId)
        )
        // Non-reserved rows show a fixed label; otherwise carNumber fills the car format string.
        refundPartSeatSelectHeaderCarNumberText.text =
            if (isNonReserved)
                context.getText(R.string.non_reserved_seat)
            else
                String.format(
                    context.getString(
                        R.string.car_format
                    ), headerInfo.carNumber
                )
    }

    override fun initializeViewBinding(view: View): ViewRefundPartSeatSelectTrainInfoBinding {
        return ViewRefundPartSeatSelectTrainInfoBinding.bind(view)
    }

    /**
     * Returns null when the header is hidden, before the number is checked, so an out-of-range
     * trainNumber only throws while the header is shown. Values 1 to 3 map to the first, second
     * and third train strings, and a value of 4 throws.
     */
    private fun getTrainNumberText(context: Context, trainNumber: Int): String? {
        if (isHeaderHidden) return null

        return when (trainNumber) {
            1 -> context.getString(R.string.first_train)
            2 -> context.getString(R.string.second_train)
            3 -> context.getString(R.string.third_train)
            else -> throw Exception("Over train size ")
        }
    }
}
