/*
 * Shows one page of train search results for a pre-order step, lets the user select or clear one
 * row, and passes the selection and paging requests to the host activity. The view model comes in
 * through the arguments bundle (newInstance, then onCreate). onViewCreated reads it to build the
 * subtitle, the search time and the list, and updateViewModel can swap it later for another page.
 * The selected row is held twice, in the adapter's selectedPosition and in the view model's
 * selected index: onTrainClicked writes both, and setupRecyclerView copies the view model's value
 * back into the new adapter.
 */
package jp.co.jalrelin.exreserve.fragment.new_preorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.view.adapter.PreOrderTrainListAdapter
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainListViewModel

class PreOrderTrainListFragment : DetectPopBackStackFragment(), PreOrderTrainListAdapter.OnClickPreOrderTrainListListener {

    /**
     * Set in onAttach from the host context; every callback goes through it with a safe call.
     */
    private var preOrderTrainSelectListener: OnPreOrderTrainSelectListener? = null
    /**
     * A new adapter is built on each setupRecyclerView call, so the selection lasts only because
     * it is also stored in the view model.
     */
    private lateinit var preOrderTrainListAdapter: PreOrderTrainListAdapter

    private lateinit var recyclerView: RecyclerView
    private lateinit var subTitleView: SubTitleView
    private lateinit var doSelectProductText: TextView
    private lateinit var continueButton: Button
    private lateinit var previousButton: ConstraintLayout
    private lateinit var nextButton: ConstraintLayout
    private lateinit var scrollView: NestedScrollView

    /**
     * Must be set in onCreate before onViewCreated reads it; updateViewModel replaces it later.
     */
    lateinit var viewModel: TrainListViewModel

    interface OnPreOrderTrainSelectListener : ToolbarSetItemListener {
        /**
         * position and trainResults are both null when no row is selected.
         */
        fun onTrainSelected(position: Int?, isFirst: Boolean, trainResults: List<Train>?)

        fun onPreviousTrains(isFirst: Boolean)

        fun onNextTrains(isFirst: Boolean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_preorder_train_list, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host context must implement the listener; if it doesn't, the cast exception is
            // rethrown with a message naming the context and the interface.
            preOrderTrainSelectListener = context as OnPreOrderTrainSelectListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must implement " +
                        OnPreOrderTrainSelectListener::class.java.simpleName
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = requireView().findViewById(R.id.train_list_view)
        subTitleView = requireView().findViewById(R.id.train_list_step_view)
        doSelectProductText = requireView().findViewById(R.id.preorder_train_list_select_do_select_train_text)
        continueButton = requireView().findViewById(R.id.preorder_select_continue_next_button)
        continueButton.setOnClickListener { notifyTrainSelected() }
        previousButton = requireView().findViewById(R.id.train_list_previous)
        previousButton.setOnClickListener { notifyPreviousTrains() }
        nextButton = requireView().findViewById(R.id.train_list_next)
        nextButton.setOnClickListener { notifyNextTrains() }
        scrollView = requireView().findViewById(R.id.preorder_train_list_scroll_view)

        // サブタイトルの表示
        // 往路/復路の表示
        val isFirst = viewModel.isFirstPreOrder()
        val orderingString = getString(if (isFirst) R.string.preorder_first else R.string.preorder_second)
        val letRoundTripText = getString(if (viewModel.isReturnTrip()) R.string.round_trip_return else R.string.round_trip_outward)
        // The title is the ordering text alone unless this is a return trip. Then it becomes
        // "<return text> / <ordering text>" and the subtitle is made visible; otherwise its
        // visibility stays as the layout set it.
        var titleText = orderingString
        if (viewModel.isReturnTrip()) {
            subTitleView.visibility = View.VISIBLE
            titleText = "$letRoundTripText / $orderingString"
        }
        subTitleView.bind(titleText)

        if (viewModel.isChangeMode) {
            subTitleView.setChange(true)
        }

        // 検索条件の時刻
        updateSearchTime()

        // 列車情報
        setupRecyclerView()
    }

    /**
     * Resets the scroll to the top, rebuilds the adapter from the new model's results and selected
     * index, and refreshes the time. It uses views looked up in onViewCreated, so it works only
     * after that has run.
     */
    fun updateViewModel(viewModel: TrainListViewModel) {
        this.viewModel = viewModel
        scrollView.scrollY = 0
        setupRecyclerView()
        updateSearchTime()
    }

    override fun onResume() {
        super.onResume()

        // The toolbar is set here and again in onPopBackStack, so the title and caption come back
        // when the user returns to this screen.
        setupToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the bundle newInstance writes, under the view model class's simple name.
        viewModel = arguments?.getSerializable(TrainListViewModel::class.java.simpleName) as TrainListViewModel
    }

    override fun onTrainClicked(position: Int) {
        // The old row is redrawn first so its highlight clears. With row 2 selected, tapping 2
        // sets NO_POSITION and sends null to the view model. Tapping 5 instead redraws rows 2 and
        // 5 and stores 5.
        preOrderTrainListAdapter.notifyItemChanged(preOrderTrainListAdapter.selectedPosition)
        preOrderTrainListAdapter.selectedPosition =
            if (position == preOrderTrainListAdapter.selectedPosition) {
                RecyclerView.NO_POSITION
            } else {
                position
            }
        preOrderTrainListAdapter.notifyItemChanged(position)
        updateContinueButton()
        viewModel.updateSelectedIndex(
            if (preOrderTrainListAdapter.hasSelection()) {
                preOrderTrainListAdapter.selectedPosition
            } else {
                null
            }
        )
    }

    override fun onPopBackStack() {
        setupToolbar()
    }

    private fun setupToolbar() {
        val title = getString(R.string.train_list_title)
        setupActionBarWithStyle(ActionBarStyle.NORMAL, title, true)
        preOrderTrainSelectListener?.onCaptionSelected(viewModel.getCaption())
    }

    private fun setupRecyclerView() {
        preOrderTrainListAdapter = PreOrderTrainListAdapter(viewModel.getTrainResults(true), this@PreOrderTrainListFragment)
        // Restores the selection kept in the view model; null maps to NO_POSITION.
        preOrderTrainListAdapter.selectedPosition = viewModel.selectedIndex() ?: RecyclerView.NO_POSITION
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = preOrderTrainListAdapter
        // With nested scrolling off, the list scrolls together with the rest of the page inside
        // the NestedScrollView.
        recyclerView.isNestedScrollingEnabled = false
        updateContinueButton()

        // The view model's flags decide whether the previous and next page buttons show.
        previousButton.visibility = if (viewModel.isHeaderHidden) View.GONE else View.VISIBLE
        nextButton.visibility = if (viewModel.isFooterHidden) View.GONE else View.VISIBLE
    }

    private fun notifyTrainSelected() {
        // Reads the index from the view model rather than the adapter; onTrainClicked keeps both
        // the same.
        val selectedPosition = viewModel.selectedIndex()
        val selectedTrains = if (selectedPosition != null) {
            // selectedIndex indexes the current page of results, not the whole result set.
            val trainListResult = viewModel.getTrainResults(true)[selectedPosition]
            trainListResult.getTrainList()
        } else {
            null
        }
        preOrderTrainSelectListener?.onTrainSelected(selectedPosition, viewModel.isFirstPreOrder(), selectedTrains)
    }

    private fun updateContinueButton() {
        // No selection on the first pre-order hides the button and shows the prompt. No selection
        // on the second shows the button with its not-selected text, so the user can go on without
        // a train. Any selection shows the button as next.
        if (!preOrderTrainListAdapter.hasSelection()) {
            if (viewModel.isFirstPreOrder()) {
                continueButton.visibility = View.GONE
                doSelectProductText.visibility = View.VISIBLE
            } else {
                continueButton.visibility = View.VISIBLE
                doSelectProductText.visibility = View.GONE
                continueButton.text = getString(R.string.preorder_train_list_continue_text_second_not_selected)
            }
        } else {
            continueButton.visibility = View.VISIBLE
            continueButton.text = getString(R.string.next)
            doSelectProductText.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The model goes into the arguments, so it is available again when the system recreates
         * the fragment.
         */
        fun newInstance(viewModel: TrainListViewModel): PreOrderTrainListFragment {
            val fragment = PreOrderTrainListFragment()
            fragment.arguments = bundleOf(TrainListViewModel::class.java.simpleName to viewModel)
            return fragment
        }
    }

    private fun notifyPreviousTrains() {
        // Paging is not done here; the host gets the request along with the step flag.
        preOrderTrainSelectListener?.onPreviousTrains(viewModel.isFirstPreOrder())
    }

    private fun notifyNextTrains() {
        preOrderTrainSelectListener?.onNextTrains(viewModel.isFirstPreOrder())
    }

    private fun updateSearchTime() {
        // The result is null when the search params, their departure time or the parse result is
        // null.
        val searchTime = viewModel.searchParams?.departureTime?.let { Time.parse(it) }
        // With no search time, the text keeps whatever it already showed. The time search keeps
        // the arrival switch in isRoundTrip.
        if (searchTime != null) {
            // When isRoundTrip is true the arrival format is used, otherwise the departure format;
            // format2's output fills the placeholder.
            val searchTimeString = getString(if (viewModel.searchParams?.parameter?.isRoundTrip == true) R.string.train_list_search_time_arrival_format else R.string.train_list_search_time_departure_format)
            val searchTimeText = requireView().findViewById<TextView>(R.id.searchTime)
            searchTimeText.text = String.format(searchTimeString, searchTime.format2())
        }
    }
}
