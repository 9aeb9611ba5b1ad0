/*
 * Shows train search results from a serializable view model and passes clicks on trains, header,
 * footer, delay notices and the time picker to a host that implements OnTrainSelectListener. The
 * view model comes from the arguments on a first creation, or from saved state. Every change goes
 * through updateSections, which refills the adapter with one Section plus an optional
 * unavailable-train row. The adapter lives as long as the fragment, while the binding and view
 * fields live only with the view, so setupWithViewModel must run between onViewCreated and
 * onDestroyView. After each new view model a delay popup may appear; when it is skipped, or once
 * it is confirmed, the transit-change tutorial may show.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.evernote.android.state.State
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.databinding.FragmentTrainListBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showMessageDialog
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.fragment.dialog.DelayPopupDialogFragment
import jp.co.jalrelin.exreserve.fragment.dialog.TrainSearchTimePickerDialogFragment
import jp.co.jalrelin.exreserve.fragment.dialog.TransitChangeTutorialDialogFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.manager.UpdateManager
import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.EquipmentType
import jp.co.jalrelin.exreserve.model.reservation.ReserveTicketType
import jp.co.jalrelin.exreserve.view.item.AnnotationMessageItem
import jp.co.jalrelin.exreserve.view.item.DelayTrainMessageItem
import jp.co.jalrelin.exreserve.view.item.OnTimeTrainMessageItem
import jp.co.jalrelin.exreserve.view.item.TrainListFooterItem
import jp.co.jalrelin.exreserve.view.item.TrainListHeaderItem
import jp.co.jalrelin.exreserve.view.item.TrainResultItem
import jp.co.jalrelin.exreserve.view.item.UnavailableTrainItem
import jp.co.jalrelin.exreserve.view.reservation.ReSearchTrainTimeView
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainListViewModel

/**
 * Implements DelayPopupDialogListener so that confirming the delay popup leads on to the tutorial
 * check.
 */
class TrainListFragment : BaseFragment(), DelayPopupDialogFragment.DelayPopupDialogListener {

    companion object {
        private const val ARG_VIEW_MODEL = "train_list_view_model"

        /**
         * Stores the view model as a Serializable under ARG_VIEW_MODEL; onCreate reads it back
         * only when there is no saved state.
         */
        fun newInstance(viewModel: TrainListViewModel): TrainListFragment {
            val bundle = bundleOf(ARG_VIEW_MODEL to viewModel)
            return TrainListFragment().apply { arguments = bundle }
        }
    }

    private var binding: FragmentTrainListBinding? = null
    /**
     * Set in onAttach only when the host implements OnTrainSelectListener; otherwise it stays null
     * and every callback below is skipped.
     */
    private var listener: OnTrainSelectListener? = null
    /**
     * Created with the fragment, not the view, so sections built in onCreate outlive view
     * recreation; onDestroyView detaches it from the RecyclerView.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * These two are assigned in onViewCreated and read by bindViewModel and the time picker
     * callback, so those must not run before the view exists.
     */
    private lateinit var reSearchTrainTimeView: ReSearchTrainTimeView
    private lateinit var searchFoldingDispCheckbox: CheckBox
    private var subTitleView: SubTitleView? = null
    /**
     * Set by header or footer clicks so that the next showDelayPopupIfNeeded skips the popup; that
     * method clears it again.
     */
    private var suppressDelayPopup = false

    /**
     * Kept across recreation by TrainListFragment$$StateSaver, which is why onCreate reads the
     * arguments only on a first creation.
     */
    @State
    var viewModel: TrainListViewModel? = null
        set(value) {
            field = value
        }
    @State
    var isFromNoVacant = false

    interface OnTrainSelectListener : ToolbarSetItemListener {
        fun onHeaderClick()
        fun onFooterClick()
        fun onDelayMessageSelected(delayMessage: String?)
        fun onTrainSelected(action: Action, trainList: List<Train>, showTransitChange: Boolean, isAfterLatestTrain: Boolean)
        fun onTimeSelected(hour: String, minutes: String, isMorningSale: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTrainSelectListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrong argument makes this cast throw, so the fragment must be created
        // through newInstance. On a first creation it replaces any view model set before onCreate.
        if (savedInstanceState == null) {
            viewModel = arguments?.getSerializable(ARG_VIEW_MODEL) as TrainListViewModel
        }
        // Becomes false when there is no view model.
        isFromNoVacant = viewModel?.isFromNoVacant ?: false
        // One listener dispatches by item type; notice and annotation rows fall through the when
        // and are ignored here.
        adapter.setOnItemClickListener { item, _ ->
            when (item) {
                is TrainResultItem -> {
                    val listResult = item.getTrainListResult()
                    // Sends the result's own action, its train list and transfer flag, and the
                    // view model's isSelectable as the last argument; this needs a non-null view
                    // model.
                    listener?.onTrainSelected(
                        listResult.getAction(),
                        listResult.getTrainList(),
                        listResult.isTransferAvailable(),
                        viewModel!!.isSelectable
                    )
                }
                is TrainListHeaderItem -> onHeaderClick()
                is TrainListFooterItem -> onFooterClick()
                is UnavailableTrainItem -> {
                    // This item's click handler shows the message itself.
                    showMessageDialog(viewModel!!.getUnavailableMessage()!!)
                }
            }
        }
        // Builds the first list with later trains left out, before any view exists; onViewCreated
        // attaches the adapter later.
        updateSections(false)
        // Checked only on a first creation, so a restored fragment does not show the popup again.
        if (savedInstanceState == null) {
            showDelayPopupIfNeeded()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTrainListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no view model the views stay unbound, and onResume then asks the host to refresh.
        val viewModel = viewModel ?: return
        with(binding!!.startTrainTimeView) {
            setOnReSearchTrainTimeViewTouchListener { showTrainTimePicker() }
            setSubtitle(viewModel.getSearchDateLabel(), viewModel.getSearchTimeLabel()) {
                listener?.onDelayMessageSelected(viewModel.getReSearchMessage())
            }
            // Shows the stored departure and arrival, or "--" when absent, with 1 for a special
            // discount train and 0 otherwise, the same encoding that showTrainTimePicker uses for
            // discountMode.
            setTime(
                viewModel.searchParams?.departure ?: "--",
                viewModel.searchParams?.arrival ?: "--",
                if (viewModel.searchParams?.isSpecialDiscountTrain == true) 1 else 0
            )
            reSearchTrainTimeView = this
        }
        with(binding!!.trainListSubtitleView) {
            // Shown in change mode or for a one-way ticket; the itinerary label is set only for
            // the two round-trip legs and is null otherwise.
            isVisible = viewModel.isChangeMode || viewModel.ticketInfo.isOneWay
            if (viewModel.isChangeMode) setChange(true)
            val itinerary = when (viewModel.ticketInfo.reserveTicketType) {
                ReserveTicketType.ROUND_TRIP_FORWARD -> getString(R.string.first_itinerary)
                ReserveTicketType.ROUND_TRIP_BACKWARD -> getString(R.string.second_itinerary)
                else -> null
            }
            // In change mode both station names are bound as well; nothing is bound when
            // searchParams is null.
            viewModel.searchParams?.let {
                if (viewModel.isChangeMode) {
                    bind(
                        itinerary,
                        getString(it.departureStationInfo.nameResId),
                        getString(it.arrivalStationInfo.nameResId)
                    )
                } else {
                    bind(itinerary)
                }
            }
            subTitleView = this
        }
        binding!!.trainList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@TrainListFragment.adapter
        }
        with(binding!!.checkboxLayout) {
            checkbox.apply {
                // root resolves to the enclosing checkboxLayout binding, so this hides or shows
                // the whole checkbox row, as bindViewModel does.
                root.isVisible = viewModel.isTrainSectionVisible
                // Each click rebuilds the list and includes later trains while the box is checked.
                setOnClickListener { updateSections(checkbox.isChecked) }
                searchFoldingDispCheckbox = this
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the longer-lived adapter drop its link to the old RecyclerView before the binding
        // is cleared.
        binding?.trainList?.adapter = null
        subTitleView = null
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val viewModel = viewModel
        if (viewModel == null) {
            listener?.onRefresh()
            return
        }
        val titleResId =
            if (viewModel.isChangeMode) R.string.change_train_list_title else R.string.train_list_title
        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(titleResId),
            false,
            (activity as ReserveActivity).getDepartureDateAndPassengers()
        )
        listener?.onCaptionSelected(viewModel.getCaption())
    }

    private fun onHeaderClick() {
        listener?.onHeaderClick()
        // The next popup check, for example from setupWithViewModel, then skips the popup and goes
        // straight to the tutorial check.
        suppressDelayPopup = true
    }

    private fun onFooterClick() {
        listener?.onFooterClick()
        suppressDelayPopup = true
    }

    /**
     * Replaces all adapter content: first the section, then a trailing UnavailableTrainItem when
     * the view model reports no vacancy.
     */
    private fun updateSections(isIncludingLaterTrain: Boolean) {
        val viewModel = viewModel ?: return
        adapter.clear()
        adapter.add(buildSection(viewModel, isIncludingLaterTrain))
        if (viewModel.isNoVacant) {
            adapter.add(UnavailableTrainItem())
        }
    }

    /**
     * Swaps in a new view model while the view exists, scrolls to the top, then rebinds and checks
     * the popup again.
     */
    fun setupWithViewModel(viewModel: TrainListViewModel) {
        this.viewModel = viewModel
        binding!!.trainList.scrollToPosition(0)
        bindViewModel()
    }

    private fun bindViewModel() {
        val viewModel = viewModel ?: return
        binding!!.checkboxLayout.root.isVisible = viewModel.isTrainSectionVisible
        // Keeps the checkbox choice, so later trains stay shown across a swap.
        updateSections(searchFoldingDispCheckbox.isChecked)
        reSearchTrainTimeView.setSubtitle(
            viewModel.getSearchDateLabel(),
            viewModel.getSearchTimeLabel()
        ) {
            listener?.onDelayMessageSelected(viewModel.getReSearchMessage())
        }
        showDelayPopupIfNeeded()
    }

    /**
     * Only TRAIN_TIME searches get a popup. The text is chosen in order: for combined delays, the
     * header with the first or second section detail, or the header alone; otherwise the first
     * detail, then the second, then the on-time detail. For example, isCombinedDelay with
     * isDelaySecondSection gives header, newline and second detail. When the popup is suppressed
     * or not needed, the tutorial check runs instead.
     */
    private fun showDelayPopupIfNeeded() {
        val viewModel = viewModel
        if (viewModel != null) {
            val searchParams = viewModel.searchParams ?: return
            if (searchParams.searchType != SearchParams.SearchType.TRAIN_TIME) return
            if (!suppressDelayPopup && viewModel.shouldShowDelayPopup()) {
                val detail = when {
                    viewModel.isCombinedDelay -> when {
                        viewModel.isDelayFirstSection -> viewModel.getDelayPopupHeader()
                            .plus("\n")
                            .plus(viewModel.getFirstDelayDetail())
                        viewModel.isDelaySecondSection -> viewModel.getDelayPopupHeader()
                            .plus("\n")
                            .plus(viewModel.getSecondDelayDetail())
                        else -> viewModel.getDelayPopupHeader()
                    }
                    viewModel.isDelayFirstSection -> viewModel.getFirstDelayDetail()
                    viewModel.isDelaySecondSection -> viewModel.getSecondDelayDetail()
                    viewModel.hasOnTimeNotice() -> viewModel.getOnTimeDetail()
                    else -> return // no notice, skip
                }
                // Shown on the child manager; onPopupConfirmed below then runs the tutorial check.
                val popup = DelayPopupDialogFragment.newInstance(detail)
                popup.show(childFragmentManager, DelayPopupDialogFragment::class.java.simpleName)
            } else {
                showTransitChangeTutorial()
            }
        }
        suppressDelayPopup = false // reset
    }

    private fun showTransitChangeTutorial() {
        val viewModel = viewModel ?: return
        // Runs only while the stored flag reads true, and clears that flag before showing, so the
        // tutorial appears once until the flag is set again.
        if (viewModel.isTransitChangeNeeded() && UpdateManager.isTransitChangeTutorialDisplayed(requireContext())) {
            UpdateManager.setTransitChangeTutorialDisplayed(requireContext(), false)
            TransitChangeTutorialDialogFragment.newInstance().showOnce(childFragmentManager)
        }
    }

    /**
     * Section order is an optional header, at most one notice row, an optional annotation, the
     * train results and an optional footer. For the notice row, the general delay notice wins over
     * the delay-train notice, which wins over the on-time notice.
     */
    private fun buildSection(viewModel: TrainListViewModel, isIncludingLaterTrain: Boolean) =
        Section().apply {
            if (!viewModel.isHeaderHidden) {
                setHeader(TrainListHeaderItem())
            }
            when {
                viewModel.delayNotice.isNotEmpty() -> {
                    // The click text joins the notice header with the on-time or delay-train help
                    // text, and on-time wins when both flags are set.
                    val delayMessage = if (viewModel.isOnTimeHelpVisible) {
                        viewModel.getDelayNoticeHeader() + "\n" + viewModel.getOnTimeText()
                    } else if (viewModel.isDelayTrainHelpVisible) {
                        viewModel.getDelayNoticeHeader() + "\n" + viewModel.getDelayTrainText()
                    } else {
                        viewModel.getDelayNoticeHeader()
                    }
                    add(
                        DelayTrainMessageItem(
                            { listener?.onDelayMessageSelected(delayMessage) },
                            viewModel.isDelayNoticeHelpVisible,
                            viewModel.delayNotice
                        )
                    )
                }
                viewModel.getDelayTrainNotice().isNotEmpty() -> add(
                    DelayTrainMessageItem(
                        { listener?.onDelayMessageSelected(viewModel.getDelayTrainText()) },
                        viewModel.isDelayTrainHelpVisible,
                        viewModel.getDelayTrainNotice()
                    )
                )
                viewModel.getOnTimeNotice().isNotEmpty() -> add(
                    OnTimeTrainMessageItem(
                        { listener?.onDelayMessageSelected(viewModel.getOnTimeText()) },
                        viewModel.isOnTimeHelpVisible,
                        viewModel.getOnTimeNotice()
                    )
                )
            }
            if (viewModel.shouldShowAnnotation()) {
                add(AnnotationMessageItem())
            }
            // The checkbox flag goes to getTrainResults, and each result gets the same equipment
            // type from the view model's code.
            val resultItems = viewModel.getTrainResults(isIncludingLaterTrain).map {
                TrainResultItem(
                    it,
                    usedBy = TrainResultItem.UsedBy.TRAIN_LIST,
                    baggageCheck = EquipmentType.fromCode(viewModel.getEquipmentCode())
                ).apply {
                    setOnTrainIconClickListener(object : TrainResultItem.OnTrainIconClickListener {
                        override fun onIconClick() {
                            // An icon click does nothing unless the result has a next action.
                            // It reads the fragment's current view model, not the one the section
                            // was built from.
                            getTrainListResult().getNextAction()?.also {
                                listener?.onTrainSelected(
                                    it, getTrainListResult().getTrainList(), getTrainListResult().isTransferAvailable(),
                                    this@TrainListFragment.viewModel!!.isSelectable
                                )
                            }
                        }

                    })
                }
            }
            addAll(resultItems)
            if (!viewModel.isFooterHidden) {
                setFooter(TrainListFooterItem())
            }
        }


    /**
     * Opens the picker only if none with this tag is already showing, so repeated touches do not
     * stack dialogs.
     */
    private fun showTrainTimePicker() {
        if (childFragmentManager.findFragmentByTag(
                TrainSearchTimePickerDialogFragment::class.java.simpleName
            ) == null
        ) {
            // Each index stays 0 when its list is null or lacks the current value; a departure
            // found at position 2 gives departureIndex 2.
            var departureIndex = 0
            var arrivalIndex = 0
            var discountMode = 0
            viewModel?.apply {
                searchParams?.departureList?.also {
                    if (it.contains(viewModel?.searchParams?.departure)) {
                        departureIndex = it.indexOf(viewModel?.searchParams?.departure)
                    }
                }
                searchParams?.arrivalList?.also {
                    if (it.contains(viewModel?.searchParams?.arrival)) {
                        arrivalIndex = it.indexOf(viewModel?.searchParams?.arrival)
                    }
                }
                if (viewModel?.searchParams?.isSpecialDiscountTrain == true) {
                    discountMode = 1
                }
            }
            // Null lists become empty ArrayLists so that the picker info always gets lists.
            val departureList = viewModel?.searchParams?.departureList ?: ArrayList()
            val arrivalList = viewModel?.searchParams?.arrivalList ?: ArrayList()
            val timePicker = TrainSearchTimePickerDialogFragment.newInstance(
                TrainSearchTimePickerDialogFragment.TrainReSearchTimePickerDialogInfo(
                    departureList,
                    departureIndex,
                    arrivalList,
                    arrivalIndex,
                    discountMode
                )
            )
            // The chosen time updates the search params and the header view, and the host gets the
            // discount flag as read after setTime.
            timePicker.setOnTimeSelectedListener { hour: String, minutes: String, index: Int ->
                viewModel?.searchParams?.setTime(hour, minutes, index)
                reSearchTrainTimeView.setTime(hour, minutes, index)
                viewModel?.searchParams?.apply {
                    listener?.onTimeSelected(hour, minutes, isSpecialDiscountTrain)
                }
            }
            timePicker.show(
                childFragmentManager,
                TrainSearchTimePickerDialogFragment::class.java.simpleName
            )
        }
    }

    /**
     * Confirming the delay popup leads here, so the tutorial follows the popup instead of opening
     * with it.
     */
    override fun onPopupConfirmed() {
        showTransitChangeTutorial()
    }
}
