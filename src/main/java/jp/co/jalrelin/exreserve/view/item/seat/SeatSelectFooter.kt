/*
 * Builds the footer under a seat map: nearby-equipment labels, a caption, an equipment-guide link,
 * a legend for luggage and wheelchair spaces, and a container that moves to the next car. The
 * view-model properties are read once, when the footer is constructed. bind first sets each
 * section's visibility and only then chooses margins from those visibilities, so the margin step
 * must run last. Taps on the guide link and on the next-car container are passed to the two
 * callbacks.
 */
package jp.co.jalrelin.exreserve.view.item.seat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewSeatSelectFooterBinding
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.form.CarInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.FrontAndNearEquipment
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatSelectViewModel

class SeatSelectFooter(
    viewModel: SeatSelectViewModel,
    private val carInfo: CarInfo?,
    private val onClickNextTrainListener: (carId: CarInfo) -> Unit,
    private val onClickEquipmentGuide: () -> Unit,
) : BindableItem<ViewSeatSelectFooterBinding>() {

    private val showGuideLink = viewModel.seatSelectable
    private val captionMessage = viewModel.headerMessage
    private val equipmentList = viewModel.nearEquipments
    private val equipmentType = viewModel.selectEquipmentType
    /**
     * The luggage legend needs both a selected equipment type of large-luggage space or corner and
     * a seat list that has such a space. Here `and` is a non-short-circuit Boolean infix, so both
     * sides are evaluated.
     */
    private val hasLargeLuggageSpace = (viewModel.selectEquipmentType == SelectEquipmentType.SELECT_LARGE_LUGGAGE_SPACE ||
                viewModel.selectEquipmentType == SelectEquipmentType.SELECT_LARGE_LUGGAGE_CORNER) and viewModel.seatList.hasLargeLuggageSpace
    private val hasWheelchairSpace = viewModel.seatList.hasWheelchairSpace
    private val hasWheelchairSeat = viewModel.seatList.hasWheelchairSeat
    private val hasWheelchairAttendant = viewModel.seatList.hasWheelchairAttendant

    override fun getLayout(): Int {
        return R.layout.view_seat_select_footer
    }

    override fun bind(viewBinding: ViewSeatSelectFooterBinding, position: Int) {
        viewBinding.run {
            // Equipment labels are joined with a middle dot, so two entries become "A・B". An empty
            // list gives an empty string, and the view is then hidden.
            seatSelectBackwardEquipmentText.text = equipmentList.joinToString("・") {
                getEquipmentLabel(
                    seatSelectBackwardEquipmentText, it
                )
            }
            seatSelectBackwardEquipmentText.visibility = if (equipmentList.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val captionText = captionMessage.getText()
            // An empty caption hides the caption view, so it takes no space.
            val hasCaption = (captionText.count() > 0)
            seatSelectSeatCaptionText.visibility = if (hasCaption) View.VISIBLE else View.GONE
            seatSelectSeatCaptionText.text = captionText

            seatSelectSeatEquipmentGuideLinkImage.visibility = if (showGuideLink) {
                View.VISIBLE
            } else {
                View.GONE
            }
            seatSelectSeatEquipmentGuideLinkImage.setOnClickListener {
                onClickEquipmentGuide.invoke()
            }

            val carInfo = carInfo
            // The next-car container shows only when carInfo is non-null. When it is null, no
            // click listener is attached.
            seatListNextBottomContainer.visibility = if (carInfo != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (carInfo != null) {
                seatListNextBottomContainer.setOnClickListener {
                    onClickNextTrainListener.invoke(carInfo)
                }
            }

            // The legend block appears when any one of the four flags is set. The individual rows
            // below are toggled separately, so the block can be visible with only some of its
            // rows.
            sheetLegendLayout.visibility = if (
                hasLargeLuggageSpace ||
                hasWheelchairSpace ||
                hasWheelchairSeat ||
                hasWheelchairAttendant
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            largeLuggageSpaceText.visibility = if (hasLargeLuggageSpace) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The luggage label is replaced only for the two luggage types, and only when
            // labelResId is non-null. Otherwise the layout's default text stays.
            when (equipmentType) {
                SelectEquipmentType.SELECT_LARGE_LUGGAGE_SPACE, SelectEquipmentType.SELECT_LARGE_LUGGAGE_CORNER -> {
                    equipmentType.labelResId?.let {
                        largeLuggageSpaceText.text = largeLuggageSpaceText.context.getString(it)
                    }
                }
                else -> {/** Do nothing **/}
            }
            // The wheelchair icon description shows for an attendant space or a wheelchair space.
            wheelchairIconDescriptionTextView.visibility = if (
                hasWheelchairAttendant ||
                hasWheelchairSpace
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The wheelchair-space text shows for an attendant space or a wheelchair seat.
            wheelchairSpaceText.visibility = if (
                hasWheelchairAttendant ||
                hasWheelchairSeat
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // This reads back the visibility set just above, so it must stay after that
            // assignment.
            if (wheelchairSpaceText.visibility == View.VISIBLE) {
                // The attendant case takes priority over the seat case. For example,
                // hasWheelchairSeat true and hasWheelchairAttendant false gives
                // wheelchair_space_legend_11.
                wheelchairSpaceText.text = if (hasWheelchairAttendant) {
                    wheelchairSpaceText.context.getString(R.string.wheelchair_space_legend)
                } else {
                    wheelchairSpaceText.context.getString(R.string.wheelchair_space_legend_11)
                }
            }
            wheelchairAttendIconDescriptionTextView.visibility = if (
                hasWheelchairAttendant
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            when {
                // The first matching case wins. With nothing visible, the root gets a top margin.
                // With only the next-car container visible, that container gets a top margin. With
                // the guide link visible but no legend or next-car container, the link gets a
                // bottom margin. With all three of those hidden, the caption gets a bottom margin,
                // or the equipment text if the caption is hidden. Other combinations set no
                // margin.
                areAllAreasHidden(viewBinding) -> applyPadding(root, R.dimen.largest_padding, true)
                isOnlyNextContainerVisible(viewBinding) -> applyPadding(
                    seatListNextBottomContainer,
                    R.dimen.largest_padding,
                    true
                )
                seatSelectSeatEquipmentGuideLinkImage.isVisible && !sheetLegendLayout.isVisible && !seatListNextBottomContainer.isVisible ->
                    applyPadding(seatSelectSeatEquipmentGuideLinkImage, R.dimen.medium_padding, false)
                !seatSelectSeatEquipmentGuideLinkImage.isVisible &&
                !sheetLegendLayout.isVisible &&
                !seatListNextBottomContainer.isVisible ->
                    applyPadding(if (seatSelectSeatCaptionText.isVisible) seatSelectSeatCaptionText else seatSelectBackwardEquipmentText,
                        R.dimen.medium_padding, false)
            }
        }
    }

    private fun getEquipmentLabel(view: TextView, it: FrontAndNearEquipment): CharSequence {
        return view.context.getString(it.labelResId)
    }

    override fun initializeViewBinding(view: View): ViewSeatSelectFooterBinding {
        return ViewSeatSelectFooterBinding.bind(view)
    }

    /**
     * This is true when none of the five sections is visible.
     */
    private fun areAllAreasHidden(binding: ViewSeatSelectFooterBinding): Boolean =
        !binding.run {
            listOf(seatSelectSeatCaptionText, seatSelectBackwardEquipmentText,
                seatSelectSeatEquipmentGuideLinkImage, sheetLegendLayout, seatListNextBottomContainer)
        }.any { it.isVisible }

    /**
     * This is true when the next-car container is the only visible section of the five.
     */
    private fun isOnlyNextContainerVisible(binding: ViewSeatSelectFooterBinding): Boolean =
        binding.run {
            !listOf(seatSelectSeatCaptionText, seatSelectBackwardEquipmentText,
                seatSelectSeatEquipmentGuideLinkImage, sheetLegendLayout).any { it.isVisible } &&
                    seatListNextBottomContainer.isVisible
        }

    /**
     * Replaces all four margins, setting the three sides not chosen to zero, and reassigns
     * layoutParams so the new margins are applied. The cast throws ClassCastException if the
     * view's layoutParams are not MarginLayoutParams.
     */
    private fun applyPadding(view: View, dimenId: Int, isTop: Boolean) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            val size = view.context.resources.getDimensionPixelSize(dimenId)
            if (isTop) setMargins(0, size, 0, 0) else setMargins(0, 0, 0, size)
            view.layoutParams = this
        }
    }
}
