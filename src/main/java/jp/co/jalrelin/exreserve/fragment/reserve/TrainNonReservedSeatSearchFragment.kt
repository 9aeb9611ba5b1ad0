/*
 * Shows the non-reserved-seat train search form and turns its inputs into a
 * TrainNonReservedSeatSearchParameter. The view model comes in through the fragment arguments and
 * supplies the station list, date list and feature flags. The calendar, station spinners and trip
 * ID text field write each change straight into the inherited trainSearchParameter. The update*
 * overrides read that state back into the views. buildParameter then reads the calendar and
 * spinner positions again to assemble the final request.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTrainNonreserveSearchInputBinding
import jp.co.jalrelin.exreserve.extension.openExternalUrl
import jp.co.jalrelin.exreserve.model.parameter.TrainNonReservedSeatSearchParameter
import jp.co.jalrelin.exreserve.view.calendar.CalendarSpinnerView
import jp.co.jalrelin.exreserve.view.search.RecentlyUsedStationSpinnerView
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel

class TrainNonReservedSeatSearchFragment : TrainSearchPageBaseFragment() {

    /**
     * Holds a binding only between onCreateView and onDestroyView; it is null at all other times.
     */
    private var _binding: FragmentTrainNonreserveSearchInputBinding? = null

    private lateinit var scrollView: ScrollView
    private lateinit var calendarSpinner: CalendarSpinnerView
    private lateinit var departureSpinner: RecentlyUsedStationSpinnerView
    private lateinit var arrivalSpinner: RecentlyUsedStationSpinnerView
    private lateinit var detailsLinkView: TextView
    private lateinit var stationToggleButton: ImageButton

    /**
     * Read back from the arguments in onCreate, so a fragment built without newInstance has
     * nothing to assign here and the non-null cast fails.
     */
    private lateinit var viewModel: TrainNonReservedSeatSearchViewModel

    // 列車名変更監視
    private lateinit var textWatcher: TextWatcher

    companion object {

        /**
         * Stores the view model under its class's simple name, which is the same key onCreate
         * reads; bundleOf only accepts it if it is a type a Bundle can hold, such as Serializable.
         */
        fun newInstance(viewModel: TrainNonReservedSeatSearchViewModel): TrainNonReservedSeatSearchFragment {
            val arg = bundleOf(TrainNonReservedSeatSearchViewModel::class.java.simpleName to viewModel)

            return TrainNonReservedSeatSearchFragment().apply { this.arguments = arg }
        }
    }

    /**
     * Throws if called before onCreateView or after onDestroyView, because _binding is null then.
     */
    private fun getBinding(): FragmentTrainNonreserveSearchInputBinding = _binding!!

    //----------------------------------------------
    // 継承メソッド群
    //----------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments are deserialized, so this view model may be a separate object from the one
        // passed to newInstance.
        this.viewModel =
            this@TrainNonReservedSeatSearchFragment.arguments?.getSerializable(TrainNonReservedSeatSearchViewModel::class.java.simpleName) as TrainNonReservedSeatSearchViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        this._binding = FragmentTrainNonreserveSearchInputBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the inflated views be released while the fragment itself stays
        // alive.
        this._binding = null
    }

    override fun onPause() {
        super.onPause()
        // Removing the watcher here pairs with adding it in onResume, so repeated pause and resume
        // cycles never attach it twice.
        tripIDEditText.removeTextChangedListener(this.textWatcher)
    }

    override fun onResume() {
        super.onResume()
        refreshAll()
        // The watcher is attached only after refreshAll, so any text set while the views refresh
        // does not reach it. The textWatcher lateinit is already set, because onViewCreated runs
        // before onResume.
        tripIDEditText.addTextChangedListener(this.textWatcher)
    }

    //----------------------------------------------
    // ViewData読み込み
    //----------------------------------------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.scrollView = getBinding().scrollView

        // カレンダースピナー設置
        this.calendarSpinner = getBinding().searchInput.calendarSpinner
        // 出発駅設置
        this.departureSpinner = getBinding().searchInput.departureSpinner
        // 到着駅設置
        this.arrivalSpinner = getBinding().searchInput.arrivalSpinner
        // 駅設定のトグルボタン設置
        this.stationToggleButton = getBinding().searchInput.stationToggleButton

        this.calendarSpinner.apply {

            // The selected calendar item's requestValue is kept in searchParameter.dateValue,
            // which updateTripIDViews reads back when it restores the selection.
            setOnCalendarItemSelectedListener { item -> trainSearchParameter.searchParameter.apply { this.dateValue = item.requestValue } }
        }
        // A spinner index becomes a station code through the view model, so spinner order must
        // match the view model's station order.
        this.departureSpinner.setOnSpinnerItemClickListener { view, index -> trainSearchParameter.apply { this.departureStationCode = (viewModel.getStationCode(index)) } }
        this.arrivalSpinner.setOnSpinnerItemClickListener { view, index -> trainSearchParameter.apply { this.arrivalStationCode = (viewModel.getStationCode(index)) } }

        // バインド
        this.textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable) {
                // Every edit copies the whole field text into trainName; beforeTextChanged and
                // onTextChanged are not needed for this.
                this@TrainNonReservedSeatSearchFragment.trainSearchParameter.searchParameter.apply { this.trainName = s.toString() }
            }
        }

        this.calendarSpinner.setOnCalendarSpinnerViewTouchListener { this.hideKeyboardAndFocus() }
        this.departureSpinner.setOnSpinnerViewTouchListener { this.hideKeyboardAndFocus() }
        this.arrivalSpinner.setOnSpinnerViewTouchListener { this.hideKeyboardAndFocus() }
        // Returning false leaves the touch unconsumed, so the ScrollView still scrolls after the
        // keyboard is hidden.
        scrollView.setOnTouchListener { _, _ ->
            hideKeyboardAndFocus()
            return@setOnTouchListener false
        }
        searchConditionSpinner.apply {
            setOnConditionsSpinnerViewTouchListener {
                // The three false flags are passed unchanged; only the condition-availability flag
                // varies with the view model.
                showConditionDialog(false, false, false, this@TrainNonReservedSeatSearchFragment.viewModel.isConditionAvailable)
            }
        }
        searchPersonSpinner.apply {
            setOnPersonSpinnerViewTouchListener {
                val parameter = this@TrainNonReservedSeatSearchFragment.trainSearchParameter.searchParameter
                // The current adult and child counts seed the dialog, and the same
                // max_available_ticket_count resource fills all three limit arguments.
                showPersonDialog(
                    parameter.adultCount, parameter.childCount,
                    this@TrainNonReservedSeatSearchFragment.resources.getInteger(R.integer.max_available_ticket_count),
                    this@TrainNonReservedSeatSearchFragment.resources.getInteger(R.integer.max_available_ticket_count),
                    this@TrainNonReservedSeatSearchFragment.resources.getInteger(R.integer.max_available_ticket_count)
                )
            }
        }

        // The condition spinner is removed from layout entirely (GONE) when the view model reports
        // conditions as unavailable.
        searchConditionSpinner.visibility =
            if (this.viewModel.isConditionAvailable) View.VISIBLE else View.GONE
        this.stationToggleButton.setOnClickListener { swapStations() }

        this.detailsLinkView = getBinding().detailsLinkView
        this.detailsLinkView.apply {
            val builder = SpannableStringBuilder()
            val underlineSpan = UnderlineSpan()
            // The builder is empty here, so startPos is 0 and the underline spans the whole
            // existing link text. For example, a 10-character text gets a span from 0 to 10.
            val startPos = builder.length
            builder.append(text.toString())
            builder.setSpan(
                underlineSpan, startPos, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            text = builder
            setOnClickListener { this@TrainNonReservedSeatSearchFragment.openExternalUrl("https://railway.example/nozomi/") }
        }
    }

    /**
     * 駅入れ替え処理
     */
    private fun swapStations() {

        // Both positions are read before either is written, so the second assignment does not see
        // the first. For example, departure 2 and arrival 5 become departure 5 and arrival 2, and
        // each stored code follows its swapped position.
        val departurePosition = this@TrainNonReservedSeatSearchFragment.departureSpinner.selectedPosition
        val arrivalPosition = this@TrainNonReservedSeatSearchFragment.arrivalSpinner.selectedPosition

        this@TrainNonReservedSeatSearchFragment.departureSpinner.selectedPosition = arrivalPosition
        this@TrainNonReservedSeatSearchFragment.arrivalSpinner.selectedPosition = departurePosition

        this@TrainNonReservedSeatSearchFragment.trainSearchParameter.apply {
            this.departureStationCode = this@TrainNonReservedSeatSearchFragment.viewModel.getStationCode(arrivalPosition)
            this.arrivalStationCode = this@TrainNonReservedSeatSearchFragment.viewModel.getStationCode(departurePosition)
        }
    }

    //----------------------------------------------
    // Public メソッド群
    //----------------------------------------------
    fun buildParameter(): TrainNonReservedSeatSearchParameter {

        // trainName is sent only when trip ID entry is enabled; otherwise the request carries
        // null.
        val tripNumber: String? =
            if (this.viewModel.isTripIdEnabled) trainSearchParameter.searchParameter.trainName else null
        // The date comes from the calendar's current item, not from searchParameter.dateValue; a
        // null selectedDateItem throws here.
        val dateValue = this!!.calendarSpinner.selectedDateItem!!.requestValue
        val isTodaySelected = this!!.calendarSpinner.selectedDateItem!!.isToday
        val isDateSelected = this!!.calendarSpinner.selectedDateItem!!.isSelected
        val parameter = this.trainSearchParameter.searchParameter
        val adultCount = parameter.adultCount
        val childCount = parameter.childCount
        val isWheelchair = parameter.isWheelchair
        val isSmoking = parameter.isSmoking
        val isUnreserved = parameter.isUnreserved
        val isReversed = parameter.isReversed
        // Station codes are taken from the spinner positions at build time rather than from the
        // codes stored in trainSearchParameter.
        val departureCode =
            this@TrainNonReservedSeatSearchFragment.viewModel.getStationCode(this@TrainNonReservedSeatSearchFragment.departureSpinner.selectedPosition)
        val arrivalCode =
            this@TrainNonReservedSeatSearchFragment.viewModel.getStationCode(this@TrainNonReservedSeatSearchFragment.arrivalSpinner.selectedPosition)
        return TrainNonReservedSeatSearchParameter(
            dateValue,
            isTodaySelected,
            isDateSelected,
            adultCount,
            childCount,
            tripNumber,
            isWheelchair,
            isSmoking,
            isUnreserved,
            isReversed,
            departureCode,
            arrivalCode
        )
    }

    /**
     * Assigns the inherited view fields, including tripIDEditText, which onPause and onResume use
     * to detach and attach the watcher.
     */
    override fun initViews() {

        // 乗車券番号レイアウト
        tripIDLayout = getBinding().searchInput.tripIdInput.tripIdLayout
        // テキストエリア
        tripIDTextInputLayout = getBinding().searchInput.tripIdInput.searchTripIdTextInputLayout
        // 乗車券入力欄
        tripIDEditText = getBinding().searchInput.tripIdInput.searchTripIdEditText
        // 条件スピナー
        searchConditionSpinner = getBinding().searchInput.searchConditionSpinner
        // 人数スピナー
        searchPersonSpinner = getBinding().searchInput.searchPersonSpinner
    }


    override fun resetViews() {
        // Returns the form to its top scroll position.
        this.scrollView.scrollY = 0
    }

    override fun updateDateViews() {

        // When there are no recently used stations, this value is -1.
        val max = this.viewModel.recentlyUsedStations.size - 1
        val stations = this.viewModel.stations
        // A nameResId of 0 maps to an empty label, because 0 is not a valid resource id and
        // getString would throw for it.
        this.departureSpinner.populate(
            stations.map { station -> if (station.nameResId == 0) "" else getString(station.nameResId) },
            max
        )
        // Both spinners receive the same label list. Their selections are then restored from the
        // stored departure and arrival codes through getStationPosition.
        this.arrivalSpinner.populate(
            stations.map { station -> if (station.nameResId == 0) "" else getString(station.nameResId) },
            max
        )

        // デフォルト値取得
        this.departureSpinner.selectedPosition =
            this.viewModel.getStationPosition(this.trainSearchParameter.departureStationCode)
        this.arrivalSpinner.selectedPosition =
            this.viewModel.getStationPosition(this.trainSearchParameter.arrivalStationCode)
    }

    override fun updateStationViews() {
        // 乗車券番号表示
        if(this.viewModel.isTripIdEnabled) {
            // When trip ID entry is disabled, this method leaves the layout's visibility and text
            // unchanged.
            tripIDLayout.visibility = View.VISIBLE
            tripIDEditText.setText(trainSearchParameter.searchParameter.trainName)
        }
    }

    override fun updatePersonViews() {
        refreshPersonSpinnerText()
    }

    override fun updateEquipmentViews() {

    }

    override fun updateTripIDViews() {

        this.calendarSpinner.setDateList(this.viewModel.dateList)
        // An empty stored date falls back to the view model's default date value.
        val selectedDate =
            this.trainSearchParameter.searchParameter.dateValue.ifEmpty { this.viewModel.defaultDateValue }
        // If no list item matches the chosen date, the first item is selected instead; with an
        // empty list, the selection becomes null.
        this@TrainNonReservedSeatSearchFragment.calendarSpinner.selectedDateItem =
            this@TrainNonReservedSeatSearchFragment.viewModel.dateList
                .findByDateValue(selectedDate) ?: this.viewModel.dateList.value.firstOrNull()
    }

    override fun updateSearchConditions() {
        // Only the wheelchair flag comes from the current parameters; the other three arguments
        // match the false flags passed to showConditionDialog.
        updateConditionsSpinner(false,false,false,this.trainSearchParameter.searchParameter.isWheelchair)
    }

    override fun updateSeatTypeViews() {

    }

}
