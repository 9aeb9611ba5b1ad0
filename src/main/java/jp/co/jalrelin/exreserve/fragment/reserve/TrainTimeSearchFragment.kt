/*
 * Drives a train search form: it takes a TrainTimeSearchViewModel from its arguments, binds the
 * calendar, time, station and round-trip widgets, and writes each user change straight into the
 * inherited trainSearchParameter.searchParameter. The update hooks copy that stored parameter back
 * into the widgets. onResume calls refreshAll and then restores the time spinner's hour, minute
 * and arrival position from the @State fields that onPause captured. getSearchParameter merges the
 * current widget selections with the stored parameter into a TrainTimeSearchParameter. onTouched
 * opens a time picker whose result is written back to the time spinner.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ScrollView
import androidx.core.os.bundleOf
import com.evernote.android.state.State
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTrainTimeSearchBinding
import jp.co.jalrelin.exreserve.fragment.dialog.TrainSearchTimePickerDialogFragment
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.view.TimeSpinnerView
import jp.co.jalrelin.exreserve.view.calendar.CalendarSpinnerView
import jp.co.jalrelin.exreserve.view.search.RecentlyUsedStationSpinnerView
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

open class TrainTimeSearchFragment : TrainSearchPageBaseFragment(),
    TimeSpinnerView.OnTimeSpinnerViewTouchListener {
    companion object {

        /**
         * The view model goes into the arguments bundle under its class's simple name, which is
         * the same key onCreate reads back, and onCreate reads it as a Serializable.
         */
        fun newInstance(trainTimeSearchViewModel: TrainTimeSearchViewModel): TrainTimeSearchFragment =
            TrainTimeSearchFragment().apply {
                arguments = bundleOf(TrainTimeSearchViewModel::class.java.simpleName to trainTimeSearchViewModel)
            }
    }

    /**
     * Set in onCreate from the arguments and read by nearly every other method, so none of them
     * may run before onCreate.
     */
    protected lateinit var viewModel: TrainTimeSearchViewModel
    private lateinit var scrollView: ScrollView
    protected lateinit var stationExchangeImageView: ImageButton
    protected lateinit var timeSpinner: TimeSpinnerView
    protected lateinit var calendarSpinner: CalendarSpinnerView
    protected lateinit var departureStationSpinner: RecentlyUsedStationSpinnerView
    protected lateinit var arrivalStationSpinner: RecentlyUsedStationSpinnerView
    protected lateinit var roundTripCheckBox: CheckBox

    @State
    var goingComingSpinnerPosition: Int? = null

    @State
    var timeSpinnerHourPosition: String? = null

    @State
    var timeSpinnerMinutePosition: String? = null

    /**
     * Created in onViewCreated and attached to tripIDEditText only between onResume and onPause,
     * so text set while it is detached is not copied into trainName.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Non-null only from onCreateView until onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentTrainTimeSearchBinding? = null

    private val binding
        get() = _binding!!

    /**
     * Gives the inherited trip ID and spinner properties their views from the inflated binding, so
     * it needs _binding to be set already.
     */
    override fun initViews() {
        tripIDLayout = binding.trainTimeSearchContent.trainTimeSearchTripId.tripIdLayout
        tripIDTextInputLayout = binding.trainTimeSearchContent.trainTimeSearchTripId.searchTripIdTextInputLayout
        tripIDEditText = binding.trainTimeSearchContent.trainTimeSearchTripId.searchTripIdEditText
        selectSeatTypesSpinner = binding.trainTimeSearchContent.trainTimeSearchSeatTypesSpinner
        searchConditionSpinner = binding.trainTimeSearchContent.trainTimeSearchConditionsSpinner
        searchPersonSpinner = binding.trainTimeSearchContent.trainTimeSearchPersonSpinner

    }

    override fun updatePersonViews() {
        // Person counts are shown through the spinner text only; this hook changes no other view.
        refreshPersonSpinnerText()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be made through newInstance, because missing arguments or a missing
        // key leave null here and the cast to the non-null type throws.
        viewModel = arguments?.getSerializable(TrainTimeSearchViewModel::class.java.simpleName) as TrainTimeSearchViewModel
    }

    override fun updateEquipmentViews() {
        // Maps the stored equipment type code back to a SelectEquipmentType and selects it in the
        // seat type spinner.
        setSelectedSeatType(SelectEquipmentType.fromCode(trainSearchParameter.searchParameter.selectedEquipmentTypeCode))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without attaching it to container, because the fragment manager
        // adds the returned root itself.
        _binding = FragmentTrainTimeSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun updateTripIDViews() {
        calendarSpinner.setDateList(viewModel.dateItems)
        val searchCondition = trainSearchParameter.searchParameter
        // Falls back in two steps: an empty dateValue is replaced by viewModel.departureName
        // before the lookup, and if no date item matches, the first item is selected, or null when
        // the list is empty.
        calendarSpinner.selectedDateItem = (
            viewModel
                .dateItems
                .findByDateValue(searchCondition.dateValue.ifEmpty { viewModel.departureName })
                ?: viewModel
                    .dateItems
                    .value
                    .firstOrNull()
        )
    }

    override fun updateSearchConditions() {
        val searchCondition = trainSearchParameter.searchParameter
        // Seat class is shown as on only when the view model also allows seat selection, and
        // wheelchair only when isDateSelectable holds; the stored parameter keeps its own flags
        // either way.
        updateConditionsSpinner(
            searchCondition.isSeatClass && viewModel.isSeatSelectable,
            searchCondition.isUnreserved,
            searchCondition.isSmoking,
            searchCondition.isWheelchair && viewModel.isDateSelectable
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held. The lateinit view
        // fields still point to the old views until onViewCreated runs again.
        _binding = null
    }

    override fun updateSeatTypeViews() {
        // Only a visible checkbox is refreshed, and jumpDrawablesToCurrentState skips the check
        // animation so a refresh does not look like a tap.
        if (roundTripCheckBox.visibility == View.VISIBLE) {
            val searchCondition = trainSearchParameter.searchParameter
            roundTripCheckBox.isChecked = searchCondition.isTransferIncluded
            roundTripCheckBox.jumpDrawablesToCurrentState()
        }
    }

    override fun updateDateViews() {
        // This passes the last index of recentStations to populate: with three recent stations it
        // is 2, and with none it is -1.
        val recentlyUsedStationIndex = viewModel.recentStations.size - 1
        // A zero nameResId is listed as an empty name instead of being passed to getString.
        departureStationSpinner.populate(viewModel.departureStations.map { it.nameResId.takeUnless { stringRes -> stringRes == 0 }?.let { getString(it) } ?: "" }, recentlyUsedStationIndex)
        arrivalStationSpinner.populate(viewModel.arrivalStations.map { it.nameResId.takeUnless { stringRes -> stringRes == 0 }?.let { getString(it) } ?: "" }, recentlyUsedStationIndex)
        // Each spinner is selected by its stored station code, which the view model turns into a
        // list position.
        departureStationSpinner.selectedPosition = viewModel.indexOfDepartureStation(trainSearchParameter.departureStationCode)
        arrivalStationSpinner.selectedPosition = viewModel.indexOfArrivalStation(trainSearchParameter.arrivalStationCode)
    }

    override fun updateStationViews() {
        // The trip ID block is shown and the typed train name restored only when train types are
        // visible; otherwise the layout keeps its current visibility.
        if (viewModel.isTrainTypeVisible) {
            tripIDLayout.visibility = View.VISIBLE
            tripIDEditText.setText(trainSearchParameter.searchParameter.trainName)
        }
    }

    override fun onPause() {
        super.onPause()
        // The spinner state is captured here so onResume can put it back after refreshAll. The
        // watcher is detached so later setText calls do not write into trainName.
        goingComingSpinnerPosition = timeSpinner.arrivalPosition
        timeSpinnerHourPosition = timeSpinner.hour
        timeSpinnerMinutePosition = timeSpinner.minute
        tripIDEditText.removeTextChangedListener(textWatcher)
    }

    override fun onResume() {
        super.onResume()
        // refreshAll runs first so the restored spinner values below override anything it writes,
        // and the watcher is attached last.
        refreshAll()

        timeSpinnerHourPosition?.let { timeSpinner.hour = it }
        timeSpinnerMinutePosition?.let { timeSpinner.minute = it }
        goingComingSpinnerPosition?.let { timeSpinner.arrivalPosition = it }

        tripIDEditText.addTextChangedListener(textWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lateinit view fields are assigned only from this point; onPause, onResume and the
        // update hooks all read them.
        scrollView = binding.trainTimeSearchScrollView
        stationExchangeImageView = binding.trainTimeSearchContent.trainTimeSearchStationExchangeButton
        timeSpinner = binding.trainTimeSearchContent.trainTimeSearchTimeSpinner
        calendarSpinner = binding.trainTimeSearchContent.trainTimeSearchCalendarSpinner
        departureStationSpinner = binding.trainTimeSearchContent.trainTimeSearchDepartureStationSpinner
        arrivalStationSpinner = binding.trainTimeSearchContent.trainTimeSearchArrivalStationSpinner
        roundTripCheckBox = binding.trainTimeSearchContent.trainTimeSearchRoundTripCheckBox

        // In date-only mode the trip ID field is disabled, and on a return trip its hint becomes
        // the contact number string.
        if (viewModel.isDateOnly) {
            disableTripIDField()
            if (viewModel.isReturnTrip) {
                tripIDTextInputLayout.hint = getString(R.string.agt_contact_number)
            }
        }
        // On the return way (both types RETURN) the passengers stay those of the outward way.
        if (viewModel.passengerTotal == 1 && viewModel.seniorCount == 1) {
            // The person spinner is locked only when the total and the senior count are both
            // exactly 1.
            disablePersonSpinner()
        }

        if (viewModel.isMultipleArrivals.not()) {
            arrivalStationSpinner.setEnable(false)
        }
        if (viewModel.isMultipleDepartures.not()) {
            departureStationSpinner.setEnable(false)
        }
        // The exchange button stays enabled only when both sides have multiple stations; one fixed
        // side is enough to disable it.
        if (viewModel.isMultipleArrivals.not() || viewModel.isMultipleDepartures.not()) {
            stationExchangeImageView.isEnabled = false
        }

        // Visibility and the enabled state come separately from roundTripDisplayType, so the box
        // can be shown but not tappable. The listener is set after the initial isChecked, so that
        // assignment does not write back.
        roundTripCheckBox.visibility = if (viewModel.roundTripDisplayType.isVisible) View.VISIBLE else View.GONE
        roundTripCheckBox.isEnabled = viewModel.roundTripDisplayType.isEnabled
        roundTripCheckBox.isChecked = trainSearchParameter.searchParameter.isTransferIncluded
        roundTripCheckBox.jumpDrawablesToCurrentState()
        roundTripCheckBox.setOnCheckedChangeListener { _, isChecked -> trainSearchParameter.searchParameter.isTransferIncluded = isChecked }

        // The hour and minute are seeded from the stored trainType and trainNumber, which
        // getSearchParameter later fills from the same spinner.
        timeSpinner.hour = trainSearchParameter.searchParameter.trainType
        timeSpinner.minute = trainSearchParameter.searchParameter.trainNumber

        calendarSpinner.setOnCalendarItemSelectedListener { transitionDateItem ->
            trainSearchParameter.searchParameter.dateValue = transitionDateItem.requestValue
        }
        // A spinner click writes the station code for the new position straight into
        // trainSearchParameter, with the position converted by toInt.
        departureStationSpinner.setOnSpinnerItemClickListener { _, position -> trainSearchParameter.departureStationCode = viewModel.getDepartureStationCode(position.toInt()) }
        arrivalStationSpinner.setOnSpinnerItemClickListener { _, position -> trainSearchParameter.arrivalStationCode = viewModel.getArrivalStationCode(position.toInt()) }

        // Only afterTextChanged does work: each edit copies the whole text into trainName.
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                trainSearchParameter.searchParameter.trainName = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }

        // Arrival position 1 means isRoundTrip is true and 0 means false, which matches the == 1
        // test in getSearchParameter.
        timeSpinner.arrivalPosition = if (trainSearchParameter.searchParameter.isRoundTrip) 1 else 0

        calendarSpinner.setOnCalendarSpinnerViewTouchListener { hideKeyboardAndFocus() }
        timeSpinner.setOnTimeSpinnerViewTouchListener(this)
        departureStationSpinner.setOnSpinnerViewTouchListener { hideKeyboardAndFocus() }
        arrivalStationSpinner.setOnSpinnerViewTouchListener { hideKeyboardAndFocus() }
        stationExchangeImageView.setOnClickListener { swapStations() }
        // Returning false from onTouchDismiss lets the scroll view still handle the touch after
        // the keyboard is hidden.
        scrollView.setOnTouchListener { _, _ -> onTouchDismiss() }
        searchConditionSpinner.setOnConditionsSpinnerViewTouchListener {
            showConditionDialog(
                viewModel.isSeatSelectable,
                viewModel.isDateFilter,
                viewModel.isEquipmentOnly,
                viewModel.isDateSelectable
            )
        }
        searchPersonSpinner.setOnPersonSpinnerViewTouchListener {
            // Both limits default to max_available_ticket_count. When
            // SelectSeatCounType.isOtherThanOutwardOrReturn holds for the total or the senior
            // count, they are narrowed to the view model's adult and child counts, while the last
            // argument stays the resource maximum.
            var selectSeatAdultCount = resources.getInteger(R.integer.max_available_ticket_count)
            var selectSeatChildCount = resources.getInteger(R.integer.max_available_ticket_count)
            if (SelectSeatCounType.isOtherThanOutwardOrReturn(viewModel.passengerTotal) || SelectSeatCounType.isOtherThanOutwardOrReturn(viewModel.seniorCount)) {
                selectSeatAdultCount = viewModel.adultCount
                selectSeatChildCount = viewModel.childCount
            }
            showPersonDialog(trainSearchParameter.searchParameter.adultCount, trainSearchParameter.searchParameter.childCount, selectSeatAdultCount, selectSeatChildCount, resources.getInteger(R.integer.max_available_ticket_count))
        }

        // Seat type spinner: 0 hides it, 1 opens the dialog on touch, 2 disables it
        when (viewModel.maxItems) {
            0 -> selectSeatTypesSpinner.visibility = View.GONE
            1 -> selectSeatTypesSpinner.setOnSeatTypesSpinnerViewTouchListener { showSeatTypesDialog(viewModel.equipmentTypes) }
            2 -> selectSeatTypesSpinner.setEnable(false)
        }

        // The foreign-user description is shown only when Binary.isForeign is true.
        binding
            .trainTimeSearchContent
            .trainTimeSearchForeignDescription
            .visibility = if (!Binary.isForeign) View.GONE else View.VISIBLE
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The @State values are reapplied only on a real restore, overriding the values seeded in
        // onViewCreated; a first creation keeps the seeds.
        if (savedInstanceState != null) {
            timeSpinnerHourPosition?.let { timeSpinner.hour = it }
            timeSpinnerMinutePosition?.let { timeSpinner.minute = it }
            goingComingSpinnerPosition?.let { timeSpinner.arrivalPosition = it }
        }
    }

    /**
     * Date, time, round trip and stations come from the widgets and the rest from the stored
     * parameter. isReservedSeat takes isReservedOnly, and trainName becomes null when train types
     * are hidden. The !! requires a selected date item, so it throws when the date list is empty.
     */
    open fun getSearchParameter(): TrainTimeSearchParameter =
        with(trainSearchParameter.searchParameter) {
            TrainTimeSearchParameter(
                dateValue = calendarSpinner.selectedDateItem!!.requestValue,
                trainType = timeSpinner.hour,
                trainNumber = timeSpinner.minute,
                isRoundTrip = timeSpinner.arrivalPosition == 1,
                departureStationCode = getDepartureStationCode(),
                arrivalStationCode = getArrivalStationCode(),
                isTransferIncluded = isTransferIncluded,
                adultCount = adultCount,
                childCount = childCount,
                isSeatClass = isSeatClass,
                isReservedSeat = isReservedOnly,
                isWheelchair = isWheelchair,
                isSmoking = isSmoking,
                isUnreserved = isUnreserved,
                isReversed = isReversed,
                trainName = if (viewModel.isTrainTypeVisible) trainName else null,
                hours = viewModel.departureStationNames,
                minutes = viewModel.arrivalStationNames,
                selectedEquipmentTypeCode = selectedEquipmentTypeCode,
            )
        }

    /**
     * Reads the displayed spinner position rather than the stored code, so the result follows what
     * the user sees.
     */
    protected fun getArrivalStationCode(): String =
        viewModel.getArrivalStationCode(arrivalStationSpinner.selectedPosition)

    protected fun getDepartureStationCode(): String =
        viewModel.getDepartureStationCode(departureStationSpinner.selectedPosition)

    /**
     * Swaps the spinner positions first, then pushes the codes for the swapped positions into
     * trainSearchParameter.
     */
    private fun swapStations() {
        val departure = departureStationSpinner.selectedPosition
        val arrival = arrivalStationSpinner.selectedPosition
        departureStationSpinner.selectedPosition = arrival
        arrivalStationSpinner.selectedPosition = departure
        // Each side's code is looked up with the other side's old position: if departure was at 2
        // and arrival at 5, departure gets getDepartureStationCode(5) and arrival gets
        // getArrivalStationCode(2).
        trainSearchParameter.departureStationCode = viewModel.getDepartureStationCode(arrival)
        trainSearchParameter.arrivalStationCode = viewModel.getArrivalStationCode(departure)
    }

    private fun onTouchDismiss(): Boolean {
        hideKeyboardAndFocus()
        return false
    }

    override fun resetViews() {
        // Scrolls the form back to its top.
        scrollView.scrollY = 0
    }

    override fun onTouched() {
        // The tag check stops a second picker from opening while one is already shown under this
        // fragment's class name.
        if (childFragmentManager.findFragmentByTag(TrainTimeSearchFragment::class.java.simpleName) == null) {
            hideKeyboardAndFocus()
            // Each index is the position of the current hour or minute in the view model's name
            // list, or 0 when that value is absent; getSearchParameter is rebuilt for every read.
            val departureStationIndex =
                if (viewModel.departureStationNames.contains(getSearchParameter().trainType)) viewModel.departureStationNames.indexOf(getSearchParameter().trainType) else 0
            val arrivalStationIndex =
                if (viewModel.arrivalStationNames.contains(getSearchParameter().trainNumber)) viewModel.arrivalStationNames.indexOf(getSearchParameter().trainNumber) else 0
            TrainSearchTimePickerDialogFragment
                .newInstance(
                    TrainSearchTimePickerDialogFragment.TrainSearchTimePickerDialogInfo(
                        viewModel.departureStationNames,
                        departureStationIndex,
                        viewModel.arrivalStationNames,
                        arrivalStationIndex,
                        departureIndex = if (getSearchParameter().isRoundTrip) 1 else 0,
                    )
                )
                .apply {
                    // The picked values go only to the time spinner, and they reach the search
                    // parameter when getSearchParameter next reads the spinner.
                    setOnTimeSelectedListener { hour, minute, arrivalType ->
                        timeSpinner.hour = hour
                        timeSpinner.minute = minute
                        timeSpinner.arrivalPosition = arrivalType
                    }
                }
                .show(childFragmentManager, TrainTimeSearchFragment::class.java.simpleName)
        }
    }

}
