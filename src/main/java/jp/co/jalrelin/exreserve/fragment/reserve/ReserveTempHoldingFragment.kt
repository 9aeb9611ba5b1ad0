/*
 * Shows the temporarily held itineraries of a round trip, a forward part and a backward part, from
 * a view model passed in the fragment arguments, and passes user actions to the host.
 * onViewCreated binds the forward info and adds one train view per train. It then either hides the
 * whole backward section when only the first itinerary is selected or binds it the same way. The
 * view model also decides whether the backward-reservation and next buttons are visible. Click
 * handlers send a ticket type, the toggled selection, or a next event to the listener, which is
 * held from onAttach to onDetach. onResume titles the action bar by selection mode, then signals
 * readiness and passes the caption.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentReserveTempHoldingBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.reservation.ReserveTicketType
import jp.co.jalrelin.exreserve.view.reservation.ReserveTempHoldingTrainView
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveTempHoldingViewModel

class ReserveTempHoldingFragment : BaseFragment() {

    /**
     * Extends ToolbarSetItemListener, which supplies the onCaptionChanged call made in onResume.
     */
    interface OnReserveTempHoldingOperationListener : ToolbarSetItemListener {
        fun onReadyForDisplay()
        fun onTicketTypeSelected(ticketType: ReserveTicketType)
        fun onSelectionToggled(isFirstItineraryOnly: Boolean)
        fun onNextClicked()
    }

    companion object {
        private const val ARG_TEMP_HOLDING_VM = "arg_temp_holding_view_model"

        fun newInstance(viewModel: ReserveTempHoldingViewModel) =
            ReserveTempHoldingFragment().apply {
                arguments = bundleOf(
                    ARG_TEMP_HOLDING_VM to viewModel
                )
            }
    }

    /**
     * Read lazily on first use; the cast expects the bundle written by newInstance.
     */
    private val viewModel: ReserveTempHoldingViewModel by lazy {
        arguments?.getSerializable(ARG_TEMP_HOLDING_VM) as ReserveTempHoldingViewModel
    }

    /**
     * Valid only between onCreateView and onDestroyView, which is when the binding!! calls below
     * run.
     */
    private var binding: FragmentReserveTempHoldingBinding? = null
    private var listener: OnReserveTempHoldingOperationListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without this interface on the host, listener stays null and every click and resume
        // callback is skipped.
        if (context is OnReserveTempHoldingOperationListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentReserveTempHoldingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no forward info, both the info row and the train container are hidden.
        viewModel.forwardInfo.let { forwardInfo ->
            if (forwardInfo == null) {
                binding!!.forwardInfo.visibility = View.GONE
                binding!!.forwardTrains.visibility = View.GONE
            } else {
                // The forward button is a cancel type only when both itineraries are selected and
                // the forward part is temporary. The backward button checks only isTemporary,
                // because it is bound only when both itineraries are selected.
                binding!!.forwardInfo.bind(
                    departureDate = forwardInfo.departureDate,
                    seatsCount = forwardInfo.seatsCount,
                    buttonIsCancelType = !viewModel.isFirstItineraryOnly() && forwardInfo.isTemporary,
                    buttonClickAction = { onForwardInfoClick(this) }
                )

                // Train views are appended to a freshly inflated container. The index is passed
                // only with several trains: two trains give 0 and 1, while a single train gets
                // null.
                forwardInfo.trains.withIndex().forEach { (index, train) ->
                    binding!!.forwardTrains.addView(ReserveTempHoldingTrainView(context = binding!!.forwardTrains.context).apply {
                        setTrain(
                            train = train,
                            index = if (forwardInfo.trains.size > 1) index else null
                        )
                    })
                }

                // Hidden whenever forward info exists; when it is null, this view keeps the
                // visibility set in the layout.
                binding!!.forwardAlreadyUsed.visibility = View.GONE
            }
        }

        // First-itinerary-only mode hides all four backward views, whether or not backwardInfo is
        // present.
        if (viewModel.isFirstItineraryOnly()) {
            binding!!.backwardHeader.visibility = View.GONE
            binding!!.backwardAlreadyUsed.visibility = View.GONE
            binding!!.backwardInfo.visibility = View.GONE
            binding!!.backwardTrains.visibility = View.GONE
        } else {
            viewModel.backwardInfo.let { backwardInfo ->
                if (backwardInfo == null) {
                    binding!!.backwardInfo.visibility = View.GONE
                    binding!!.backwardTrains.visibility = View.GONE
                } else {
                    binding!!.backwardInfo.bind(
                        departureDate = backwardInfo.departureDate,
                        seatsCount = backwardInfo.seatsCount,
                        buttonIsCancelType = backwardInfo.isTemporary,
                        buttonClickAction = { onBackwardInfoClick(this) }
                    )

                    backwardInfo.trains.withIndex().forEach { (index, train) ->
                        binding!!.backwardTrains.addView(
                            ReserveTempHoldingTrainView(
                                context = binding!!.backwardTrains.context
                            ).apply {
                                setTrain(
                                    train = train,
                                    index = if (backwardInfo.trains.size > 1) index else null
                                )
                            }
                        )
                    }

                    binding!!.backwardAlreadyUsed.visibility = View.GONE
                }
            }
        }

        // Click listeners are attached even when the view model hides the button.
        binding!!.backwardReservationButton.setOnClickListener { onBackwardReservationClick(this) }
        binding!!.backwardReservationButton.visibility =
            if (viewModel.showBackwardReservationButton()) View.VISIBLE else View.GONE

        binding!!.nextButton.setOnClickListener { onNextClick(this) }
        binding!!.nextButton.visibility =
            if (viewModel.showNextButton()) View.VISIBLE else View.GONE

        // The toggle's visibility is never changed here, so it keeps the value set in the layout.
        binding!!.toggleSelectionButton.setOnClickListener { onToggleSelectionClick(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(
            ActionBarStyle.NO_DRAWER,
            getString(
                if (viewModel.isFirstItineraryOnly()) {
                    R.string.selected_1st_itinerary
                } else {
                    R.string.selected_all_itinerary
                }
            )
        )
        // The ready signal is sent before the caption, and both are sent again on every resume.
        listener?.onReadyForDisplay()
        listener?.onCaptionChanged(viewModel.caption)
    }

    /**
     * Each handler takes the fragment explicitly and reaches the listener through it.
     */
    private fun onForwardInfoClick(fragment: ReserveTempHoldingFragment) {
        fragment.listener?.onTicketTypeSelected(ReserveTicketType.ROUND_TRIP_FORWARD)
    }

    private fun onBackwardInfoClick(fragment: ReserveTempHoldingFragment) {
        fragment.listener?.onTicketTypeSelected(ReserveTicketType.ROUND_TRIP_BACKWARD)
    }

    /**
     * This sends the same ticket type as tapping the backward info row.
     */
    private fun onBackwardReservationClick(fragment: ReserveTempHoldingFragment) {
        fragment.listener?.onTicketTypeSelected(ReserveTicketType.ROUND_TRIP_BACKWARD)
    }

    private fun onToggleSelectionClick(fragment: ReserveTempHoldingFragment) {
        // Sends the opposite of the current mode: if only the first itinerary is selected, it
        // sends false. The fragment does not change the view model itself.
        fragment.listener?.onSelectionToggled(
            isFirstItineraryOnly = !fragment.viewModel.isFirstItineraryOnly()
        )
    }

    private fun onNextClick(fragment: ReserveTempHoldingFragment) {
        fragment.listener?.onNextClicked()
    }
}
