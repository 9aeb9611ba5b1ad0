/*
 * Shows the seats of one train car, lets the user pick up to a set number of them, and reports the
 * outcome to the hosting activity through OnSeatSelectListener. The SeatSelectViewModel arrives as
 * a Serializable argument set by newInstance and is read lazily on first use. onViewCreated
 * chooses between a no-vacancy layout and a seat-list layout, then fills a Groupie Section with a
 * header, one item per seat row and a footer. Tapping a seat flips SeatCell.selected, recounts the
 * selection and relabels the continue button. The continue buttons turn seatList.cells into a
 * SeatSelectParameter for the listener.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.ScrollingView
import androidx.core.view.forEach
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding

import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import com.xwray.groupie.viewbinding.BindableItem

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observables.GroupedObservable

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.databinding.FragmentSeatSelectBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.SeatList
import jp.co.jalrelin.exreserve.model.SeatRow
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.parameter.SeatSelectParameter
import jp.co.jalrelin.exreserve.model.retrofit.code.SeatColumnPosition
import jp.co.jalrelin.exreserve.view.InputDialogSpinnerView
import jp.co.jalrelin.exreserve.view.OverallSeatContentView
import jp.co.jalrelin.exreserve.view.adapter.TrainCarNumberSpinnerAdapter
import jp.co.jalrelin.exreserve.view.item.seat.FiveSeatItem
import jp.co.jalrelin.exreserve.view.item.seat.FourSeatItem
import jp.co.jalrelin.exreserve.view.item.seat.SeatSelectFooter
import jp.co.jalrelin.exreserve.view.item.seat.SeatSelectHeader
import jp.co.jalrelin.exreserve.view.reservation.SeatDrawerButton
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoView
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatCell
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatSelectViewModel

/**
 * The binding and every lateinit view reference are valid only between onViewCreated and
 * onDestroyView, and the listener only between onAttach and onDetach.
 */
class SeatSelectFragment : BaseFragment() {

    /**
     * Lazy, so the arguments are read on first access rather than at construction, when
     * newInstance has not yet set them; a fragment created without that argument fails the cast
     * here.
     */
    private val viewModel by lazy { loadViewModelFromArguments(this) }

    /**
     * These four labels form a matrix: canChangeCar picks between the first and second pair, and
     * whether any seat is selected picks within a pair.
     */
    private val continueSelectTrainTextRes = R.string.seat_select_action_continue_select_train

    private val nextTextRes = R.string.next

    private val nextSelectTrainTextRes = R.string.seat_select_action_next_select_train

    private val nextTrainTextRes = R.string.seat_select_action_next_train

    /**
     * A getter, so each access reads the list the view model holds at that moment.
     */
    private val seatList get() = viewModel.seatList

    private var _binding: FragmentSeatSelectBinding? = null

    /**
     * Non-null accessor that throws when used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Outlives the view, so onViewCreated clears it before adding the section again.
     */
    private val groupAdapter: GroupAdapter<GroupieViewHolder> = GroupAdapter()

    /**
     * Stays null unless the host context implements the interface; every callback is invoked with
     * ?. and then does nothing.
     */
    private var onSeatSelectListener: OnSeatSelectListener? = null

    /**
     * Assigned in onViewCreated; reading it earlier, for example through updateSpinnerSelection,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var noOtherCarLayout: ConstraintLayout

    private lateinit var trainSpinnerView: InputDialogSpinnerView

    private lateinit var trainSpinnerBaseView: LinearLayout

    private lateinit var disableMessage: TextView

    private lateinit var reservationButton: Button

    private lateinit var disableReservationButton: Button

    private lateinit var enableButtonLayout: RelativeLayout

    private lateinit var disableButtonLayout: LinearLayout

    private lateinit var seatDrawerButton: SeatDrawerButton

    private lateinit var sideSeatDrawer: DrawerLayout

    private lateinit var navigationView: ScrimInsetsFrameLayout

    private lateinit var overallSeatContentView: OverallSeatContentView

    private lateinit var trainInfoView: TrainInfoView

    private lateinit var subTitleView: SubTitleView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements the interface receives the selection callbacks.
        if (context is OnSeatSelectListener) {
            onSeatSelectListener = context
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned root to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentSeatSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from keeping the old view tree alive.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        onSeatSelectListener = null
    }

    override fun onResume() {
        super.onResume()

        // Caption, button label and title are refreshed on every resume, so changes made in the
        // view model while paused show up.
        onSeatSelectListener?.onCaptionChanged(viewModel.caption)
        updateReservationButtonText(seatList.selectedCount)

        // In no-vacancy mode the title is fixed; otherwise seatCount fills the format, for example
        // 2 gives the two-seat title.
        val title = when {
            viewModel.noVacant -> getString(R.string.seat_select_non_seat_title)
            else -> getString(R.string.seat_select_title).format(viewModel.seatCount)
        }

        // The cast throws if this fragment is hosted by any activity other than ReserveActivity.
        val reserveActivity = activity as ReserveActivity
        setupActionBarWithStyle(ActionBarStyle.NORMAL, title, false, reserveActivity.getDepartureDateAndPassengers())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stops setup if the fragment has already lost its context.
        val context = context ?: return

        trainInfoView = binding.seatSelectTrainInfoView.apply {
            setTrainInfo(viewModel.trainInfo)
        }
        noOtherCarLayout = binding.seatSelectNoOtherCar
        trainSpinnerBaseView = binding.seatSelectTrainSpinnerBase
        trainSpinnerView = binding.seatSelectTrainSpinner
        disableMessage = binding.seatSelectDisableMessage
        // Both continue buttons run the same handler; only one of their layouts is visible at a
        // time.
        reservationButton = binding.seatSelectContinueReservationButton.apply {
            setOnClickListener { onContinueClicked() }
        }
        disableReservationButton = binding.seatSelectDisableContinueReservationButton.apply {
            setOnClickListener { onContinueClicked() }
        }
        enableButtonLayout = binding.seatSelectEnableButtons
        disableButtonLayout = binding.seatSelectDisableButtons
        seatDrawerButton = binding.seatSelectSideButton.apply {
            // toggleDrawer returns false, so the touch is not consumed and stays available to the
            // button's own handling.
            setOnTouchListener { _, _ -> toggleDrawer() }
        }
        sideSeatDrawer = binding.seatSelectSideDrawer
        navigationView = binding.seatSelectNavigation
        overallSeatContentView = binding.seatSelectOverall

        // ビューの表示設定
        binding.seatSelectOverlay.apply {
            // The overlay is hidden in no-vacancy mode; when visible, a tap requests the
            // reservation directly.
            visibility = if (viewModel.noVacant) View.GONE else View.VISIBLE
            setOnClickListener { onContinueReservation() }
        }

        // The disabled-state button keeps a fixed label, since no seat can be selected there.
        disableReservationButton.setText(if (viewModel.canChangeCar) nextTextRes else nextTrainTextRes)

        val trainName = if (!viewModel.multipleTrains) {
            null
        } else {
            // The subtitle names a train only when there are several, taken from the trains array
            // at selectedCarIndex.
            binding.seatSelectSubTitle.resources.getStringArray(R.array.trains)[viewModel.selectedCarIndex]
        }

        subTitleView = binding.seatSelectSubTitle.apply {
            setChange(viewModel.showNotice)
            val start = viewModel.trainInfo.fromStation
            val end = viewModel.trainInfo.toStation
            bind(
                /* trainInfoText = */ trainName,
                /* startName = */ getString(start.nameResId),
                /* endName = */ getString(end.nameResId)
            )
        }

        // The no-vacancy branch hides the seat list, the enabled buttons and the car spinner, and
        // shows the disabled footer with the notice message.
        if (viewModel.noVacant) {
            // 座席なしモード
            trainInfoView.visibility = View.VISIBLE
            binding.seatSelectList.visibility = View.GONE
            enableButtonLayout.visibility = View.GONE
            binding.seatSelectDisableFooter.visibility = View.VISIBLE
            disableButtonLayout.visibility = View.VISIBLE
            disableMessage.text = viewModel.noticeMessage?.getText()
            trainSpinnerBaseView.visibility = View.GONE

            noOtherCarLayout.visibility = View.GONE
            binding.seatSelectNoOtherCarInfo.root.visibility = View.VISIBLE
        } else {
            // Car spinner modes: no cars hides it, one car shows the no-other-car notice with the
            // spinner disabled and bare, and two or more enable it.
            if (viewModel.carInfoList.value.isEmpty()) {
                trainSpinnerBaseView.visibility = View.GONE
            } else {
                if (viewModel.carInfoList.value.size == 1) {
                    noOtherCarLayout.visibility = View.VISIBLE
                    binding.seatSelectNoOtherCarInfo.root.visibility = View.VISIBLE
                    trainSpinnerView.spinner.isEnabled = false
                    // The do-nothing listener replaces whatever handler the spinner view held
                    // before.
                    trainSpinnerView.setOnSpinnerItemClickListener { _, _ ->
                        // 何もしない
                    }
                    trainSpinnerView.spinner.background = null
                } else {
                    noOtherCarLayout.visibility = View.GONE
                    with(trainSpinnerView) {
                        spinner.isEnabled = true
                        setOnSpinnerItemClickListener { _, position ->
                            val clicked = viewModel.carInfoList.value[position]
                            if (!clicked.isReservable) {
                                onSeatSelectListener?.onCarSelected(
                                    clicked.carId,
                                    viewModel.selectEquipmentType
                                )
                            }
                        }
                    }
                }

                // Runs for both the one-car and multi-car cases, so the spinner always shows the
                // car the view model marks as selected.
                trainSpinnerView.apply {
                    adapter = TrainCarNumberSpinnerAdapter(context, viewModel.carInfoList.value)
                    // 選択項目設定
                    selectedPosition = viewModel.carInfoList.getSelectedIndex()
                }
            }
        }

        // The grade-down notice needs both a train name to show and a seat list to show it with.
        binding.seatSelectGradeDownLayout.visibility = when {
            viewModel.showTrainName && !viewModel.noVacant -> View.VISIBLE
            else -> View.GONE
        }
        binding.seatSelectTrainMessage.text = viewModel.trainMessage.getText()

        // Without the clear, each recreation of the view would append another section to the
        // shared adapter.
        binding.seatSelectList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            groupAdapter.clear()
            groupAdapter.add(buildSection(viewModel))
            adapter = groupAdapter
        }

        setupViews(context)

        // サイドビューの設定（最後に実行）
        seatDrawerButton.apply {
            // The drawer button copies the list's visibility, so it is hidden in no-vacancy mode,
            // where the list was set to GONE.
            setTargetView(navigationView)
            visibility = binding.seatSelectList.visibility
        }
        // This must follow the line above: the drawer is locked closed whenever its button is
        // hidden, so it cannot be swiped open.
        sideSeatDrawer.setDrawerLockMode(
            if (seatDrawerButton.visibility == View.VISIBLE)
                DrawerLayout.LOCK_MODE_UNLOCKED
            else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
    }

    /**
     * Resyncs the spinner after the view model's selected car changes; it needs onViewCreated to
     * have run first.
     */
    fun updateSpinnerSelection() {
        trainSpinnerView.selectedPosition = viewModel.carInfoList.getSelectedIndex()
    }

    /**
     * Connects the overview seat map to the list, keeps the drawer button in step with the drawer,
     * and turns off overscroll inside the drawer.
     */
    private fun setupViews(context: Context) {
        // 座席表の設定
        overallSeatContentView.apply {
            setSeatList(seatList, viewModel.reversed)
            setStationText(
                /* station = */ getString(viewModel.trainInfo.toStation.nameResId)
            )
            // The overview map reports a row index, which is passed unchanged as the list position
            // to scroll to.
            setOnOverallSeatListener { scrollToRow(it) }
        }

        // サイドビューの設定
        sideSeatDrawer.apply {
            addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {
                }

                // Re-aligning on every slide frame keeps the button attached to the drawer's edge
                // while it moves.
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    seatDrawerButton.alignWithTarget()
                }

                override fun onDrawerOpened(drawerView: View) {
                    val analyticsBundle = bundleOf(
                        "item_category" to AnalyticsConstants.OPEN_SIDE_SEAT_DRAWER.value
                    )
                    // Every opening of the drawer is logged as a view_item_list event with the
                    // side-drawer category.
                    this@SeatSelectFragment.logAnalyticsEvent("view_item_list", analyticsBundle)

                    seatDrawerButton.rotateArrowToRight()
                    seatDrawerButton.alignWithTarget()
                }

                override fun onDrawerClosed(drawerView: View) {
                    seatDrawerButton.rotateArrowToLeft()
                    seatDrawerButton.alignWithTarget()
                }
            })
            setScrimColor(ContextCompat.getColor(context, R.color.hex_000000_opacity_58))
        }

        // サイドビュー内のスクロールバウンドを制御
        navigationView.forEach { view ->
            if (view is ScrollingView) {
                // Only direct children of the navigation view are checked; deeper scrolling views
                // keep their overscroll effect.
                view.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
    }

    /**
     * Examples: two seats selected with canChangeCar true gives the next label; zero selected with
     * canChangeCar false gives the next-select-train label.
     */
    private fun updateReservationButtonText(selectedCount: Int) {
        if (selectedCount > 0) {
            reservationButton.setText(if (viewModel.canChangeCar) nextTextRes else nextTrainTextRes)
        } else {
            reservationButton.setText(if (viewModel.canChangeCar) continueSelectTrainTextRes else nextSelectTrainTextRes)
        }
    }

    /**
     * セクションを構築する
     */
    private fun buildSection(
        viewModel: SeatSelectViewModel
    ): Section {

        // Both large-luggage equipment types set this flag for every seat row item.
        val hasLargeLuggageSpace =
            viewModel.selectEquipmentType == SelectEquipmentType.SELECT_LARGE_LUGGAGE_SPACE
                    || viewModel.selectEquipmentType == SelectEquipmentType.SELECT_LARGE_LUGGAGE_CORNER

        return Section().apply {

            /* 座席無モードはヘッダーなし */
            if (!viewModel.noVacant) {

                // The header offers the previous car, and tapping it asks the host to switch to
                // that car with the same equipment type.
                setHeader(SeatSelectHeader(viewModel, viewModel.carInfoList.getPreviousCarInfo()) {
                    onSeatSelectListener?.onCarSelected(it.carId, viewModel.selectEquipmentType)
                })

                val items: List<BindableItem<ViewBinding>> = buildSeatItems(
                    /* seatList = */ viewModel.seatList,
                    /* reversed = */ viewModel.reversed,
                    /* seatCount = */ viewModel.seatCount,
                    /* hasLargeLuggageSpace = */ hasLargeLuggageSpace
                )

                addAll(items)
                // The footer offers the next car in the same way, plus an equipment-guide link.
                setFooter(
                    SeatSelectFooter(
                        viewModel = viewModel,
                        carInfo = viewModel.carInfoList.getNextCarInfo(),
                        onClickNextTrainListener = { onSeatSelectListener?.onCarSelected(it.carId, viewModel.selectEquipmentType) },
                        onClickEquipmentGuide = {
                            val url = when (Binary.isForeign) {
                                false -> viewModel.footerMessage?.getText()
                                true -> getString(R.string.seat_select_equipment_guide_url_foreign)
                            }
                            onSeatSelectListener?.onGuideRequested(url)
                        }
                    )
                )
            }
        }
    }

    /**
     * Builds one item per row in seatList order; only five-seat rows take the reversed flag.
     */
    private fun buildSeatItems(
        seatList: SeatList,
        reversed: Boolean,
        seatCount: Int,
        hasLargeLuggageSpace: Boolean
    ): List<BindableItem<ViewBinding>> {

        // A seat that is already selected can always be cleared. A new one can be picked only
        // while selectedCount is below seatCount. With seatCount 2 and two seats chosen, tapping
        // a third does nothing.
        val onSeatClick: (SeatCell) -> Unit = { clicked: SeatCell ->
            val canSelect = clicked.selected || seatList.selectedCount < seatCount
            if (canSelect) {
                // Order matters: flip the cell, recount, relabel the button, then redraw; the
                // recount must come before the relabel or the label would use the old count.
                clicked.selected = !clicked.selected
                seatList.refreshSelectedCount()
                updateReservationButtonText(seatList.selectedCount)
                // The whole adapter is redrawn because the limit check spans every row, not just
                // the row that was tapped.
                groupAdapter.notifyDataSetChanged()
            }
        }

        // The when has no else branch, so its two branches cover every SeatRow subtype.
        return seatList.rows.map { row ->
            when (row) {
                is SeatRow.FiveSeat -> FiveSeatItem(
                    /* row = */ row,
                    /* reversed = */ reversed,
                    /* hasLargeLuggageSpace = */ hasLargeLuggageSpace,
                    /* onClick = */ onSeatClick
                )
                is SeatRow.FourSeat -> FourSeatItem(
                    /* row = */ row,
                    /* hasLargeLuggageSpace = */ hasLargeLuggageSpace,
                    /* onClick = */ onSeatClick
                )
            }
        }
    }

    companion object {

        private const val ARGUMENT_NAME_SEAT_SELECT_VIEW_MODEL = "seat_select_view_model"

        /**
         * A missing argument produces null, and casting null to the non-null type throws.
         */
        private fun loadViewModelFromArguments(fragment: SeatSelectFragment): SeatSelectViewModel {
            return fragment.arguments
                ?.getSerializable(ARGUMENT_NAME_SEAT_SELECT_VIEW_MODEL) as SeatSelectViewModel
        }

        /**
         * The view model travels as a Serializable value in the arguments bundle.
         */
        fun newInstance(viewModel: SeatSelectViewModel): SeatSelectFragment {
            return SeatSelectFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_NAME_SEAT_SELECT_VIEW_MODEL to viewModel
                )
            }
        }

        /**
         * Groups the cells by seatNumber: cells of the first number seen go to firstGroup and the
         * rest to secondGroup. Example: (5,A),(5,B),(6,C) gives carNumber 5, upper [A,B],
         * seatNumber 6, lower [C]. An empty list gives zeros and empty lists.
         */
        private fun getSeatSelectParameter(seatCellList: List<SeatCell>): SeatSelectParameter {

            val firstGroup = mutableListOf<SeatColumnPosition>()
            val secondGroup = mutableListOf<SeatColumnPosition>()

            if (seatCellList.isEmpty()) {
                // 選択座席なし
                return SeatSelectParameter(
                    carNumber = 0,
                    upperPositions = firstGroup,
                    seatNumber = 0,
                    lowerPositions = secondGroup
                )
            }

            // distinct keeps first-appearance order, so rows[0] is the seatNumber of the first
            // cell; blockingGet returns at once because fromIterable emits synchronously.
            val rows = Observable.fromIterable(seatCellList)
                .map { cell -> cell.seatNumber }
                .distinct()
                .toList()
                .blockingGet()

            // 行番号ごとに列位置を振り分ける（先頭の行とそれ以外）
            Observable
                .fromIterable(seatCellList)
                .groupBy { it.seatNumber }
                .subscribe { groupedCells: GroupedObservable<Int, SeatCell> ->
                    val group = if (groupedCells.key == rows[0]) firstGroup else secondGroup
                    groupedCells
                        .map { cell -> cell.position }
                        .subscribe { position ->
                            group.add(position)
                        }
                }

            // A single cell uses the one-position form; for example (7,D) gives carNumber 7 and
            // position D.
            return when (seatCellList.size) {
                1 -> {
                    SeatSelectParameter(
                        carNumber = rows[0],
                        position = firstGroup[0]
                    )
                }
                else -> {
                    val firstRowNumber = rows[0]
                    // Two or more cells in one row leave seatNumber 0 and the second list empty;
                    // cells spread over more than two rows throw IllegalArgumentException.
                    when (rows.size) {
                        1 -> {
                            SeatSelectParameter(
                                carNumber = firstRowNumber,
                                upperPositions = firstGroup,
                                seatNumber = 0,
                                lowerPositions = secondGroup
                            )
                        }
                        2 -> {
                            SeatSelectParameter(
                                carNumber = firstRowNumber,
                                upperPositions = firstGroup,
                                seatNumber = rows[1],
                                lowerPositions = secondGroup
                            )
                        }
                        else -> throw IllegalArgumentException("Invalid row size")
                    }
                }
            }
        }
    }

    /**
     * Passes every cell that seatList.cells returns to getSeatSelectParameter, along with the
     * current equipment type.
     */
    private fun onContinueClicked() {
        val selected = seatList.cells
        val parameter = getSeatSelectParameter(selected)
        onSeatSelectListener?.onSeatsSelected(parameter, viewModel.selectEquipmentType)
    }

    /**
     * Used by the overlay's click listener.
     */
    private fun onContinueReservation() {
        onSeatSelectListener?.onReservationRequested()
    }

    /**
     * Opens or closes the end-side drawer, depending on whether it is open now; returning false
     * leaves the touch unconsumed.
     */
    private fun toggleDrawer(): Boolean {
        when {
            sideSeatDrawer.isDrawerOpen(GravityCompat.END) -> {
                sideSeatDrawer.closeDrawers()
            }
            else -> {
                sideSeatDrawer.openDrawer(GravityCompat.END)
            }
        }
        return false
    }

    private fun scrollToRow(index: Int) {
        // Scrolls the adapter position directly, with no smooth animation.
        binding.seatSelectList.scrollToPosition(index)
    }

    /**
     * 座席選択の結果を上位Activityに返すためのリスナー
     */
    interface OnSeatSelectListener : ToolbarSetItemListener {

        /**
         * 座席が選択されたことを上位に伝える
         */
        fun onSeatsSelected(parameter: SeatSelectParameter, selectEquipmentType: SelectEquipmentType)

        /**
         * The url is null when the domestic footer message is absent.
         */
        fun onGuideRequested(url: String?)

        fun onReservationRequested()

        /**
         * Called from the header, the footer and the car spinner, each time with the view model's
         * equipment type.
         */
        fun onCarSelected(carId: String?, selectEquipmentType: SelectEquipmentType)
    }
}
