/*
 * Renders the header row of the seat-selection list: a smoking-room notice, a joined list of
 * forward equipment, and an optional container that opens a train preview for one CarInfo. What to
 * show is captured from the view model when the item is constructed, and bind only applies it.
 * After setting visibility, bind resets bottom margins and then adds a small bottom margin to the
 * root or to the container, depending on which views ended up visible.
 */
package jp.co.jalrelin.exreserve.view.item.seat

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewSeatSelectHeaderBinding
import jp.co.jalrelin.exreserve.model.form.CarInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.FrontAndNearEquipment
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatSelectViewModel

class SeatSelectHeader(
    viewModel: SeatSelectViewModel,
    private val carInfo: CarInfo?,
    private val onClickPreviewTrainListener: (CarInfo) -> Unit
) : BindableItem<ViewSeatSelectHeaderBinding>() {

    /**
     * Evaluated once at construction, so later view-model changes appear only in a newly created
     * header; the notice shows only when vacant seats exist and the selected car is a smoking car.
     */
    private val smokingRoomVisible =
        !viewModel.noVacant && viewModel.carInfoList.getSelectedCarInfo().smokingType == CarInfo.SmokingType.SMOKING
    /**
     * Captured once at construction, like smokingRoomVisible.
     */
    private val equipments: List<FrontAndNearEquipment> = viewModel.frontEquipments

    override fun getLayout(): Int {
        return R.layout.view_seat_select_header
    }

    override fun initializeViewBinding(view: View) = ViewSeatSelectHeaderBinding.bind(view)

    override fun bind(viewBinding: ViewSeatSelectHeaderBinding, position: Int) {
        viewBinding.apply {
            smokingRoomTextView.isVisible = smokingRoomVisible
            // Each equipment's string resource is looked up and joined with the separator, so two
            // equipments give "A・B"; an empty list gives empty text, which the next line hides.
            seatSelectForwardEquipmentText.text = equipments.joinToString(
                separator = "・",
                transform = {
                    seatSelectForwardEquipmentText.context.getString(it.textResId)
                }
            )
            seatSelectForwardEquipmentText.isVisible = equipments.isNotEmpty()
            // A non-null carInfo shows the container and passes that same CarInfo to the listener
            // on click; null hides it.
            carInfo?.let { carInfo ->
                seatListNextTopContainer.isVisible = true
                seatListNextTopContainer.setOnClickListener {
                    onClickPreviewTrainListener(carInfo)
                }
            } ?: run {
                seatListNextTopContainer.isVisible = false
            }
            // Recycled views keep margins from an earlier bind, so both are reset to 0 before the
            // conditional margin is applied again.
            root.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = 0 }
            seatListNextTopContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = 0 }
            // Must run after the visibility assignments above, because both checks read the
            // visibility just set.
            if (isAllOptionsHidden(viewBinding)) {
                setViewMargin(root, R.dimen.small_padding, false)
            } else if (isOnlyNextContainerVisible(viewBinding)) {
                setViewMargin(seatListNextTopContainer, R.dimen.small_padding, false)
            }
        }
    }

    /**
     * INVISIBLE and GONE both count as hidden here, since only VISIBLE is compared.
     */
    private fun isAllOptionsHidden(viewBinding: ViewSeatSelectHeaderBinding): Boolean {
        return viewBinding.smokingRoomTextView.visibility != View.VISIBLE &&
                viewBinding.seatSelectForwardEquipmentText.visibility != View.VISIBLE &&
                viewBinding.seatListNextTopContainer.visibility != View.VISIBLE
    }

    private fun isOnlyNextContainerVisible(viewBinding: ViewSeatSelectHeaderBinding): Boolean {
        return viewBinding.smokingRoomTextView.visibility != View.VISIBLE &&
                viewBinding.seatSelectForwardEquipmentText.visibility != View.VISIBLE &&
                viewBinding.seatListNextTopContainer.visibility == View.VISIBLE
    }

    // Applies the margin either above (isTop) or below the view
    private fun setViewMargin(view: View, marginRes: Int, isTop: Boolean) {
        // The cast throws if the parent does not supply MarginLayoutParams; setMargins below
        // replaces all four sides, so left, right and top become 0.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val marginPixelSize = view.context.resources.getDimensionPixelSize(marginRes)
        if (isTop) {
            layoutParams.setMargins(0, marginPixelSize, 0, 0)
        } else {
            layoutParams.setMargins(0, 0, 0, marginPixelSize)
        }
        // Reassigning the params makes the view request a new layout with the changed margin.
        view.layoutParams = layoutParams
    }
}
