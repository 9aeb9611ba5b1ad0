/*
 * Shows the seat map of a reservation so the user can pick which seats to refund as a partial
 * refund. The view model arrives serialized in the fragment arguments: newInstance stores it and
 * onCreate reads it back under the same key. onViewCreated binds the views and fills one Groupie
 * Section. For each station entry the Section gets a header item, then either a non-reserved item
 * or one item per seat row. A seat tap toggles the seat in viewModel.selectedSeats, swaps the hint
 * label and the confirm button, and redraws the list. Confirm either passes the selected seats to
 * the host listener or, when every seat is selected, asks whether to go back.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRefundPartSeatSelectBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showAlertDialog
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.SeatList
import jp.co.jalrelin.exreserve.model.SeatRow
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.refund.RefundIndividualInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.EquipmentCode
import jp.co.jalrelin.exreserve.view.item.RefundPartFiveSeatItem
import jp.co.jalrelin.exreserve.view.item.RefundPartFourSeatItem
import jp.co.jalrelin.exreserve.view.item.RefundPartNonReserveItem
import jp.co.jalrelin.exreserve.view.item.RefundPartSeatSelectStationItem
import jp.co.jalrelin.exreserve.view.reservation.IndividualInfoView
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundPartSeatSelectViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell

class RefundPartSeatSelectFragment : BaseFragment() {

    private lateinit var viewModel: RefundPartSeatSelectViewModel

    private lateinit var individualInfoView: IndividualInfoView
    private lateinit var selectSeatToRefundLabel: TextView
    private lateinit var confirmRefundButton: Button

    /**
     * The adapter belongs to the fragment, so it outlives each view: setupRecyclerView refills it
     * and onDestroyView detaches it from the old RecyclerView.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below rely on being called
     * inside that window.
     */
    private var binding: FragmentRefundPartSeatSelectBinding? = null
    /**
     * Stays null when the host context does not implement the interface, in which case every ?.
     * callback is skipped without notice.
     */
    private var listener: OnRefundPartSeatSelectListener? = null

    interface OnRefundPartSeatSelectListener : ToolbarSetItemListener {
        fun onSelectConfirmed(selectedSeats: List<RefundIndividualInfo>)
        fun onBackToReservation()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnRefundPartSeatSelectListener) listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one in newInstance; if the argument is missing, casting null to
        // the non-null type throws here.
        viewModel = arguments?.getSerializable("refund_part_seat_select_view_model") as RefundPartSeatSelectViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRefundPartSeatSelectBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the fragment-owned adapter from the RecyclerView being destroyed before the
        // binding is dropped.
        binding?.refundPartSeatSelectRecyclerView?.adapter = null
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.refund_part), false)
        // The caption is pushed again on every resume, so it is restored when the fragment comes
        // back into view.
        listener?.onCaptionChanged(viewModel.caption)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        individualInfoView = binding!!.refundPartSeatSelectIndividualInfoView
        // Only the first passenger group is shown, and an empty individualInfoGroups throws here.
        individualInfoView.setUsers(viewModel.individualInfoGroups[0])
        selectSeatToRefundLabel = binding!!.refundPartSeatSelectLabel
        confirmRefundButton = binding!!.refundPartSeatSelectConfirmButton.apply {
            setOnClickListener { onConfirmClick() }
        }

        // Must run after the lateinit views above are assigned, or updateButtonVisibility would
        // hit uninitialized properties.
        updateButtonVisibility()
        setupRecyclerView()
    }

    /**
     * The label and the button are never shown together: with 0 seats selected the label shows and
     * the button is gone, and with 1 or more it is the other way round.
     */
    private fun updateButtonVisibility() {
        selectSeatToRefundLabel.visibility = if (viewModel.selectedSeats.isEmpty()) View.VISIBLE else View.GONE
        confirmRefundButton.visibility = if (viewModel.selectedSeats.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setupRecyclerView() {
        binding!!.refundPartSeatSelectRecyclerView.apply {
            this@RefundPartSeatSelectFragment.adapter.run {
                // Clearing first stops a recreated view, such as one returning from the back
                // stack, from stacking a second Section onto the same adapter.
                clear()
                add(createSection(viewModel))
            }
            this.adapter = this@RefundPartSeatSelectFragment.adapter
        }
    }

    private fun onConfirmClick() {
        logAnalyticsEvent("select_content", bundleOf(
            "content_type" to AnalyticsConstants.TOUCH_NEXT_REFUND_PART_SPECIFY_SEAT.value
        ))

        // Selecting every seat is not a partial refund, so offer to go back instead
        when (viewModel.selectedSeats.size) {
            // Size is compared to totalCount, so with 3 seats in total, selecting 3 opens the
            // dialog and selecting 2 reports the seats.
            viewModel.totalCount -> showBackDialog()
            else -> notifySeatsSelected()
        }
    }

    private fun notifySeatsSelected() {
        listener?.onSelectConfirmed(viewModel.selectedSeats)
    }

    private fun showBackDialog() {
        showAlertDialog(
            message = getString(R.string.refund_part_dialog_message),
            positiveButtonTextId = R.string.back_to_reservation_detail,
            positiveAction = ::onBackDialogClicked,
            negativeButtonTextId = R.string.cancel
        )
    }

    /**
     * Both parameters are unused; the signature only has to fit showAlertDialog's positiveAction.
     */
    private fun onBackDialogClicked(dialog: DialogInterface, which: Int) {
        listener?.onBackToReservation()
    }

    private fun createSeatItems(
        seatList: SeatList,
        isSelectable: Boolean,
        isFirstRow: Boolean
    ): List<BindableItem<out ViewBinding>> {

        // One lambda is shared by every row item, so all taps reach onSeatClick.
        val onItemClick: (SeatCell.NormalSeat) -> Unit = { onSeatClick(it) }

        val rows = seatList.rows
        // first() and last() throw on an empty rows list; they mark the edge rows for the margin
        // and separator flags.
        val topRow = rows.first()
        val bottomRow = rows.last()

        return rows.map {
            when (it) {
                is SeatRow.FiveSeat -> {
                    // A list that cannot be selected shows only the passengers' rows, so the rows
                    // are spaced and separated by the abridgement mark.
                    RefundPartFiveSeatItem(
                        fiveSeatRow = it,
                        isFirstRow = it == topRow,
                        hasBottomMargin = !isSelectable,
                        isLastRow = it == bottomRow,
                        isReverse = false,
                        isSeparated = !isSelectable,
                        onSeatClickListener = onItemClick
                    )
                }
                is SeatRow.FourSeat -> {
                    // Unlike the five-seat item, this item receives isSelectable directly, and the
                    // top row gets no separator because showSeparator is false for it.
                    RefundPartFourSeatItem(
                        fourSeatRow = it,
                        isSelectable = isSelectable,
                        showBottomMargin = !isSelectable,
                        isLastRow = it == bottomRow,
                        showSeparator = it != topRow,
                        onSeatClickListener = onItemClick
                    )
                }
            }
        }
    }

    private fun onSeatClick(seatCell: SeatCell.NormalSeat) {
        // The branch below reads seatCell.selected after selectSeat has run, so it follows the
        // state selectSeat leaves.
        viewModel.selectSeat(seatCell)

        when {
            seatCell.selected -> {
                // checkNotNull throws IllegalStateException if a seat that becomes selected has no
                // refundInfo.
                viewModel.selectedSeats.add(checkNotNull(seatCell.refundInfo))
            }
            else -> {
                // Removal rebuilds the list by id, so every entry sharing the tapped seat's id is
                // dropped, not just one.
                viewModel.selectedSeats = viewModel.selectedSeats
                    .filterNot { it.id == seatCell.refundInfo?.id }
                    .toMutableList()
            }
        }

        updateButtonVisibility()
        // Redraws the whole list rather than the tapped row, because items read their selection
        // state when bound.
        adapter.notifyDataSetChanged()
    }

    private fun createSection(viewModel: RefundPartSeatSelectViewModel): Section {
        return Section().apply {
            // seatListIdx indexes seatLists in step with stationInfoList, so seatLists must hold
            // an entry at the index of every reserved station.
            viewModel.stationInfoList.forEachIndexed { seatListIdx, stationInfo ->

                val isCarColumnHidden = viewModel.passengerCount == 1
                // Compared by equality with the first entry, so a later entry equal to the first
                // would also be treated as first.
                val isFirstRow = stationInfo == viewModel.stationInfoList.first()
                val isNonReserved = stationInfo.equipmentCode == EquipmentCode.FREE

                add(RefundPartSeatSelectStationItem(
                    headerInfo = stationInfo,
                    isNonReserved = isNonReserved,
                    isHeaderHidden = isCarColumnHidden
                ))

                when {
                    // A non-reserved station gets a single placeholder item, and its entry in
                    // seatLists is never read.
                    isNonReserved -> add(RefundPartNonReserveItem(isFirstRow))

                    else -> {
                        val seatItems = createSeatItems(
                            viewModel.seatLists[seatListIdx],
                            viewModel.seatSelectable,
                            isFirstRow
                        )
                        addAll(seatItems)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The view model is stored under the same key onCreate reads; it is read back with
         * getSerializable, so it has to survive serialization.
         */
        fun newInstance(viewModel: RefundPartSeatSelectViewModel): RefundPartSeatSelectFragment {
            return RefundPartSeatSelectFragment().apply {
                arguments = bundleOf("refund_part_seat_select_view_model" to viewModel)
            }
        }
    }
}
