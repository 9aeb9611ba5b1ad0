/*
 * Shows the search results for the connecting (second) train of a transfer trip and passes the
 * user's chosen train to the host. newInstance puts a TrainListSecondViewModel into the arguments,
 * and onCreate reads it back and builds the list adapter from its trains. onViewCreated then draws
 * a header for the first result, subtitles for both legs, status messages, the list and the next
 * button. The host context must implement OnSecondTrainSelectListener to receive captions, help
 * text and the chosen train. The selection is kept both in the adapter's selectedPosition and in
 * the view model's selectedIndex, and onItemClick keeps the two in step.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.evernote.android.state.State
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.databinding.FragmentTrainListSecondBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.EquipmentType
import jp.co.jalrelin.exreserve.model.reservation.ReserveTicketType
import jp.co.jalrelin.exreserve.view.adapter.TrainListSecondAdapter
import jp.co.jalrelin.exreserve.view.item.TrainResultItem
import jp.co.jalrelin.exreserve.view.item.TrainResultTrainInfoDelayItem
import jp.co.jalrelin.exreserve.view.item.TrainResultTrainInfoItem
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainListSecondViewModel

/**
 * 乗継列車の列車検索結果画面
 */
class TrainListSecondFragment : BaseFragment(), TrainListSecondAdapter.OnClickSecondTrainListListener {

    @State
    var viewModel: TrainListSecondViewModel? = null

    @State
    var isFromNoVacant = false

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access below assumes
     * the view currently exists.
     */
    private var binding: FragmentTrainListSecondBinding? = null

    /**
     * Assigned in onCreate, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trainListSecondAdapter: TrainListSecondAdapter

    /**
     * Stays null when the host does not implement the interface, and then every callback in this
     * class is skipped.
     */
    private var listener: OnSecondTrainSelectListener? = null


    /**
     * Takes the host context as the listener only if it implements OnSecondTrainSelectListener;
     * any other host is ignored without error.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? OnSecondTrainSelectListener)?.let {
            listener = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the view model that newInstance stored under KEY_VIEW_MODEL; the adapter and all
        // later screens draw from this instance.
        viewModel =
            arguments?.getSerializable(KEY_VIEW_MODEL) as TrainListSecondViewModel
                ?: throw IllegalArgumentException("TrainListSecondViewModel is null")
        // The adapter gets the trains list, an EquipmentType decoded from the car class code, and
        // this fragment as its row click callback.
        trainListSecondAdapter = TrainListSecondAdapter(
            trainListResultList = viewModel!!.trains,
            baggageCheck = EquipmentType.fromCode(viewModel!!.carClass),
            listener = this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentTrainListSecondBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding views after they are
        // destroyed; row clicks or button taps arriving after this would hit binding!! and throw.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Without a view model there is nothing to show, so the host is asked to refresh and the
        // toolbar is left untouched.
        if (viewModel == null) {
            listener?.onRefresh()
            return
        }
        // The cast requires the host activity to be a ReserveActivity; any other host throws
        // ClassCastException here.
        setupActionBarWithStyle(
            style = ActionBarStyle.NORMAL,
            title = getString(R.string.select_connecting_train_title),
            showBottomMenu = false,
            targetName = (activity as ReserveActivity).getDepartureDateAndPassengers()
        )
        // Sends the caption to the host on every resume, so it is shown again after returning from
        // another screen.
        listener?.onCaptionSelected(viewModel!!.caption)
    }

    /**
     * Rebinds the old row and then the new one so that only one row shows as selected; for
     * example, going from row 2 to row 5 redraws rows 2 and 5. The view model gets the position,
     * or null when the adapter reports no selection, and the next button and the select prompt are
     * always shown opposite each other.
     */
    override fun onItemClick(position: Int) {
        trainListSecondAdapter.notifyItemChanged(trainListSecondAdapter.selectedPosition)
        trainListSecondAdapter.selectedPosition = position
        trainListSecondAdapter.notifyItemChanged(position)
        viewModel!!.updateSelectedIndex(if (trainListSecondAdapter.hasSelection()) trainListSecondAdapter.selectedPosition else null)
        binding!!.trainNextButton.visibility = if (trainListSecondAdapter.hasSelection()) View.VISIBLE else View.GONE
        binding!!.doSelectTrainText.visibility = if (!trainListSecondAdapter.hasSelection()) View.VISIBLE else View.GONE
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logs the screen view once per view creation, tagged with the second-train category.
        logAnalyticsEvent(
            "view_search_results",
            bundleOf(
                "item_category" to AnalyticsConstants.OPEN_SELECT_SECOND_TRAIN.value
            )
        )

        // Only the first result is read for the header and subtitles, so the trains list must not
        // be empty or this throws IndexOutOfBoundsException.
        viewModel?.let { vm ->
            val trainResult = vm.trains[0]

            // Results with a special train get the delay-style header item, and all others get the
            // plain info item; both use the second-train header type.
            if (trainResult.hasSpecialTrain()) {
                binding!!.trainInfoContainer.run {
                    val item = TrainResultTrainInfoDelayItem(context)
                    item.bind(
                        trainListResult = trainResult,
                        showTicketAvailability = false,
                        showTransits = false,
                        trainInfoType = TrainResultTrainInfoItem.TrainInfoType.SECOND_TRAIN_HEADER,
                        usedBy = TrainResultItem.UsedBy.TRAIN_LIST_SECOND,
                        baggageCheck = EquipmentType.fromCode(vm.carClass)
                    )
                    // Clearing the container first makes sure it holds exactly one header item.
                    removeAllViews()
                    addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            } else {
                binding!!.trainInfoContainer.run {
                    val item = TrainResultTrainInfoItem(context)
                    item.bindTrainResult(
                        trainListResult = trainResult,
                        layoutVisible = false,
                        trainInfoType = TrainResultTrainInfoItem.TrainInfoType.SECOND_TRAIN_HEADER,
                        usedBy = TrainResultItem.UsedBy.TRAIN_LIST_SECOND,
                        baggageCheck = EquipmentType.fromCode(vm.carClass)
                    )
                    removeAllViews()
                    addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }

            binding!!.subTitle.run {
                // The subtitle is shown when return-trip tickets exist or the search is a round
                // trip, and it is switched to change mode only in the first case.
                if (vm.hasReturnTripTickets() || vm.reserveCondition.isRoundTrip) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
                if (vm.hasReturnTripTickets()) {
                    setChange(true)
                }
                // The title is "first itinerary" for the outbound half of a round trip, "second
                // itinerary" for the return half, and no title for any other ticket type.
                val title = when (vm.reserveCondition.reserveTicketType) {
                    ReserveTicketType.ROUND_TRIP_FORWARD -> getString(R.string.first_itinerary)
                    ReserveTicketType.ROUND_TRIP_BACKWARD -> getString(R.string.second_itinerary)
                    else -> null
                }

                // Station names are added only when return-trip tickets exist. If searchParams is
                // null, bind is never called.
                vm.searchParams?.let { entry ->
                    if (vm.hasReturnTripTickets()) {
                        bind(title, getString(entry.departureStationInfo.nameResId), getString(entry.arrivalStationInfo.nameResId))
                    } else {
                        bind(title)
                    }
                }
            }
            updateMessages(vm)

            // update first train info
            binding!!.firstTrainSubTitle.run {
                // The first-leg subtitle uses stations from index 0 of the first result's train
                // list.
                val firstTrainResult = vm.trains[0]
                firstTrainResult?.let {
                    bind(
                        title = getString(R.string.first_train),
                        first = getString(it.getTrainList()[0].departureStation.nameResId),
                        second = getString(it.getTrainList()[0].arrivalStation.nameResId)
                    )
                }
            }
            // update second trainResult info
            binding!!.secondTrainSubTitle.run {
                // The second-leg subtitle reads index 1 of that same first result, so its train
                // list must hold at least two trains.
                val secondTrainResult = vm.trains[0]
                secondTrainResult?.let {
                    bind(
                        title = getString(R.string.second_train),
                        first = getString(it.getTrainList()[1].departureStation.nameResId),
                        second = getString(it.getTrainList()[1].arrivalStation.nameResId)
                    )
                }
            }
            // Initiate adapter
            binding!!.trainListRecyclerView.run {
                // Attaches the adapter built in onCreate, which keeps its selectedPosition across
                // view recreation.
                layoutManager = LinearLayoutManager(requireContext())
                adapter = trainListSecondAdapter
            }

            // Set next button click listener
            binding!!.trainNextButton.setOnClickListener {
                // Taps are ignored while no row is selected, although the button is normally
                // hidden in that state anyway.
                if (trainListSecondAdapter.hasSelection()) {
                    val selectedIndex = vm.selectedIndex
                    // The analytics event fires when the choice is anything but the first row;
                    // selectedIndex 3 logs the event, and 0 does not.
                    if (selectedIndex == null
                        || selectedIndex != 0
                    ) {
                        logAnalyticsEvent(
                            "select_content",
                            bundleOf(
                                "content_type" to AnalyticsConstants.TOUCH_NEXT_MODIFY_SECOND_TRAIN.value
                            )
                        )
                    }
                    // Uses the first result when no index is stored, and passes its action, train
                    // list and transfer flag to the host.
                    vm.trains[vm.selectedIndex ?: 0].apply {
                        listener?.onSecondTrainSelected(getAction(), getTrainList(), isTransferAvailable())
                    }
                }
            }
        }
    }

    /**
     * Each dispatch helper forwards one piece of help text to the host through onMessageSelected
     * and does nothing when there is no listener.
     */
    private fun dispatchMessage(message: String) {
        listener?.onMessageSelected(message)
    }

    private fun dispatchDelayMessage(model: TrainListSecondViewModel) {
        listener?.onMessageSelected(model.delayHelpMessage)
    }

    private fun dispatchOnTimeMessage(model: TrainListSecondViewModel) {
        listener?.onMessageSelected(model.onTimeHelpMessage)
    }

    private fun dispatchHelpMessage(model: TrainListSecondViewModel, view: View) {
        listener?.onMessageSelected(model.headerHelpMessage)
    }

    /**
     * Each block only makes views VISIBLE when its message is non-empty and never hides them,
     * except the notice layout, which is set both ways.
     */
    private fun updateMessages(model: TrainListSecondViewModel) {
        if (model.headerMessage.isNotEmpty()) {
            binding!!.headerHelp.run {
                root.visibility = View.VISIBLE
                text.text = model.headerMessage
                if (model.hasHeaderHelp) {
                    helpIcon.visibility = View.VISIBLE
                    helpIcon.setOnClickListener { dispatchHelpMessage(model, it) }
                }
            }
        }
        if (model.operationMessage.isNotEmpty()) {
            // Only one status message is shown, in this priority: operation, then delay, then
            // on-time. The help text for an operation message is combined; with on-time help it
            // becomes operationHelpMessage, a newline, then onTimeHelpMessage.
            val message = when {
                model.hasOnTimeHelp -> "${model.operationHelpMessage}\n${model.onTimeHelpMessage}"
                model.hasDelayHelp -> "${model.operationHelpMessage}\n${model.delayHelpMessage}"
                else -> model.operationHelpMessage
            }
            // The operation message and the delay message share the same delayTrainMessage view.
            binding!!.delayTrainMessage.run {
                visibility = View.VISIBLE
                bindHelpButton(
                    helpButtonClickListener = { dispatchMessage(message) },
                    isHelpButtonVisible = model.hasOperationHelp,
                    message = model.operationMessage
                )
            }
        } else if (model.delayMessage.isNotEmpty()) {
            binding!!.delayTrainMessage.run {
                this.visibility = View.VISIBLE
                bindHelpButton(
                    helpButtonClickListener = { dispatchDelayMessage(model) },
                    isHelpButtonVisible = model.hasDelayHelp,
                    message = model.delayMessage
                )
            }
        } else if (model.onTimeMessage.isNotEmpty()) {
            binding!!.onTimeTrainMessage.run {
                this.visibility = View.VISIBLE
                bindHelpButton(
                    helpButtonClickListener = { dispatchOnTimeMessage(model) },
                    isHelpButtonVisible = model.hasOnTimeHelp,
                    message = model.onTimeMessage
                )
            }
        }
        if (model.attentionMessage.isNotEmpty()) {
            binding!!.headerAttention.run {
                root.visibility = View.VISIBLE
                text.text = model.attentionMessage
            }
        }
        binding!!.noticeLayout.run {
            root.visibility = if (model.showsNotice) View.VISIBLE else View.GONE
        }
    }

    /**
     * The contract the host must meet. onRefresh and onCaptionSelected, called in onResume, come
     * from ToolbarSetItemListener.
     */
    interface OnSecondTrainSelectListener : ToolbarSetItemListener {
        fun onSecondTrainSelected(
            action: Action,
            trains: List<Train>,
            isTransferAvailable: Boolean
        )

        fun onMessageSelected(message: String?)
    }

    companion object {
        const val KEY_VIEW_MODEL = "train_list_view_model"

        /**
         * Stores the view model in the arguments under KEY_VIEW_MODEL as a Serializable, which is
         * the key and type onCreate reads back.
         */
        fun newInstance(viewModelSecond: TrainListSecondViewModel): TrainListSecondFragment {
            return TrainListSecondFragment().apply {
                arguments = bundleOf(
                    KEY_VIEW_MODEL to viewModelSecond
                )
            }
        }
    }
}
