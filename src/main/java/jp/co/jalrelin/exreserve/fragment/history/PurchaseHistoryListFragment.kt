/*
 * Shows a purchase history list for a chosen period or, in night mode, a fixed message with an
 * animation, and reports user actions to the hosting activity. The view model arrives as a
 * Serializable argument, is read in onCreate and kept in a @State field. onViewCreated binds the
 * views, then bindViewModel fills the period selector and calls showHistory, which swaps between
 * the list and an empty-state message. Period changes, detail taps and the info menu go only to a
 * host that implements OnPurchaseHistoryListListener. showHistory is public but uses views and an
 * adapter set in onViewCreated, so it must not run before that.
 */
package jp.co.jalrelin.exreserve.fragment.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.evernote.android.state.State
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentHistoryListBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.history.HistoryDetail
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.view.HistoryPeriodView
import jp.co.jalrelin.exreserve.view.adapter.HistoryListAdapter
import jp.co.jalrelin.exreserve.viewmodel.history.PurchaseHistoryViewModel

class PurchaseHistoryListFragment : BaseFragment(),
    HistoryPeriodView.OnSelectPeriodListener,
    HistoryListAdapter.OnHistoryListListener {

    companion object {
        /**
         * Argument key for the view model; onCreate reads it back with getSerializable, so the
         * model travels as a Serializable.
         */
        private const val ARGS_PURCHASE_HISTORY_VIEW_MODEL = "ARGS_PURCHASE_HISTORY_VIEW_MODEL"
        /**
         * Argument key for the night flag, read lazily by nightFlag.
         */
        private const val IS_NIGHT = "IS_NIGHT"

        /**
         * A null viewModel is allowed; it leaves the list empty and the period selector hidden.
         */
        fun newInstance(
            viewModel: PurchaseHistoryViewModel?,
            isNight: Boolean
        ): PurchaseHistoryListFragment {
            val fragment = PurchaseHistoryListFragment()
            fragment.arguments = bundleOf(
                ARGS_PURCHASE_HISTORY_VIEW_MODEL to viewModel,
                IS_NIGHT to isNight
            )
            return fragment
        }
    }

    /**
     * Implemented by the hosting activity, which receives every user action from this fragment.
     */
    interface OnPurchaseHistoryListListener {
        fun onDateRangeSelected(
            startYear: Int,
            startMonth: Int,
            startDay: Int,
            endYear: Int,
            endMonth: Int,
            endDay: Int
        )

        fun onHistoryDetailsRequested(
            reservedNumber: String,
            details: List<HistoryDetail>,
            paginated: Boolean
        )

        fun onInfoSelected(caption: Caption)
    }

    /*  Variable
    ---------------------------------------------*/
    private var _binding: FragmentHistoryListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Defaults to false when there are no arguments or no stored flag.
     */
    private val nightFlag: Boolean by lazy { arguments?.getBoolean(IS_NIGHT, false) ?: false }

    private lateinit var historyPeriodView: HistoryPeriodView
    private lateinit var recyclerView: RecyclerView
    private lateinit var messageGroup: Group
    private lateinit var messageTextView: TextView
    private lateinit var familyCardMessageTextView: TextView
    private lateinit var messageAnimationView: LottieAnimationView

    private lateinit var historyListAdapter: HistoryListAdapter

    private var listener: OnPurchaseHistoryListListener? = null

    /**
     * Annotated for the state-saving library; onCreate also assigns it from the arguments after
     * super.onCreate.
     */
    @State
    var viewModel: PurchaseHistoryViewModel? = null

    /*  Lifecycle
    ---------------------------------------------*/
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without this interface leaves listener null, so period, detail and info callbacks
        // are dropped silently.
        if (context is OnPurchaseHistoryListListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // takeIf plus as? turn a missing or differently typed argument into null instead of
        // throwing.
        viewModel = arguments?.getSerializable(ARGS_PURCHASE_HISTORY_VIEW_MODEL)
            .takeIf { it is PurchaseHistoryViewModel } as? PurchaseHistoryViewModel
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The info action appears only when a displayable caption exists and night mode is off.
        if (viewModel?.caption?.isDisplayable == true && !nightFlag) {
            inflater.inflate(R.menu.menu_info, menu)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistoryListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_info) {
            viewModel?.caption?.let { caption ->
                listener?.onInfoSelected(caption)
            }
        }
        // Returns true for any item, so every selection is reported as handled here.
        return true
    }

    override fun onResume() {
        super.onResume()
        val toolbarTitle = getString(R.string.history_toolbar_title)
        setupToolbarTitle(title = toolbarTitle, displayBackButton = true)
        // Restarts the message animation each time the screen resumes; the view is set in
        // onViewCreated, which runs earlier.
        messageAnimationView.playAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        messageAnimationView = binding.messageAnimationView

        messageGroup = binding.messageGroup

        messageTextView = binding.messageTextView

        familyCardMessageTextView = binding.familyCardMessageTextView

        // Kept hidden until bindViewModel shows it, so it stays gone in night mode or without a
        // view model.
        historyPeriodView = binding.historyPeriodView.apply {
            setOnSelectPeriodListener(this@PurchaseHistoryListFragment)
            visibility = View.GONE
        }

        // The adapter gets this fragment as its listener, so row detail taps come back to
        // onDetailClick.
        historyListAdapter = HistoryListAdapter(this)
        recyclerView = binding.historyList.apply {
            layoutManager = LinearLayoutManager(this@PurchaseHistoryListFragment.context)
            adapter = historyListAdapter
        }

        messageTextView = binding.messageTextView
        familyCardMessageTextView = binding.familyCardMessageTextView
        // Night mode hides the list and shows the building animation with a fixed message; the
        // view model is never bound.
        if (nightFlag) {
            recyclerView.visibility = View.GONE
            messageGroup.visibility = View.VISIBLE
            messageTextView.setText(R.string.history_night_message)
            messageAnimationView.setAnimation("ani_building.json")
        } else {
            bindViewModel(viewModel)
        }
    }

    /**
     * With a null model it returns at once, leaving the period selector gone and the adapter
     * empty.
     */
    private fun bindViewModel(viewModel: PurchaseHistoryViewModel?) {
        if (viewModel == null) {
            return
        }

        historyPeriodView.let { historyPeriodView ->
            historyPeriodView.visibility = View.VISIBLE

            // Passes the paging position and step data so the selector can show the current period
            // and its navigation.
            historyPeriodView.setPeriod(
                viewModel.currentPage,
                viewModel.pageCount,
                viewModel.previousPage,
                viewModel.nextPage,
                viewModel.stepCount,
                viewModel.stepIndex
            )

            // Both spinner dates come from the model's date strings via DateUtil.parseDate.
            historyPeriodView.setFromSpinnerDate(DateUtil.parseDate(viewModel.startDate))

            historyPeriodView.setToSpinnerDate(DateUtil.parseDate(viewModel.endDate))
        }
        showHistory(viewModel)
    }

    /*  Override
    ---------------------------------------------*/
    override fun onPeriodSelected(
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int
    ) {
        // The fragment does not reload anything here; its content changes only when showHistory is
        // given a new model.
        listener?.onDateRangeSelected(
            startYear,
            startMonth,
            startDay,
            endYear,
            endMonth,
            endDay
        )
    }

    /**
     * Sends the details that findDetails returns for that reserved number, with isExpanded as the
     * paginated flag; without a view model nothing is sent.
     */
    override fun onDetailClick(reservedNumber: String) {
        viewModel?.let { viewModel ->
            listener?.onHistoryDetailsRequested(
                reservedNumber = reservedNumber,
                details = viewModel.findDetails(reservedNumber),
                paginated = viewModel.isExpanded
            )
        }
    }

    /**
     * Stores the model first, so later detail taps look up rows in this same model.
     */
    fun showHistory(viewModel: PurchaseHistoryViewModel) {
        this.viewModel = viewModel
        historyListAdapter.excessMessageVisible = viewModel.isFiltered
        historyListAdapter.familyCardMessageVisible = viewModel.isSorted
        historyListAdapter.setHistoryDetails(viewModel.histories)
        historyListAdapter.localizeMessage = viewModel.headerMessage
        // Jumps back to the first row so a new result set starts at the top.
        recyclerView.scrollToPosition(0)
        // Empty case: isSorted true shows the family card message and ani_train_02, false hides it
        // and uses ani_train_01.
        if (viewModel.histories.isEmpty()) {
            messageGroup.visibility = View.VISIBLE
            messageTextView.text = viewModel.footerMessage.getText()
            familyCardMessageTextView.visibility =
                if (viewModel.isSorted) View.VISIBLE else View.INVISIBLE
            messageAnimationView.setAnimation(
                if (viewModel.isSorted) {
                    "ani_train_02.json"
                } else {
                    "ani_train_01.json"
                }
            )
            // Resetting progress to 0 makes the new animation play from its first frame.
            messageAnimationView.progress = 0f
            messageAnimationView.playAnimation()
            recyclerView.visibility = View.GONE
        } else {
            messageGroup.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the family card text's space in the layout.
            familyCardMessageTextView.visibility = View.INVISIBLE
            recyclerView.visibility = View.VISIBLE
        }
    }
}
