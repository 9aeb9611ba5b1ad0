/*
 * Builds a train-number search screen with a date, an arrival station, search conditions,
 * passengers and three train-number entries: the departure and two connections. onCreate reads the
 * view model from the arguments and seeds trainNumberInputs on first creation; onViewCreated binds
 * the widgets and attaches listeners that write user choices back into the shared
 * trainSearchParameter. The update* hooks called by TrainSearchPageBaseFragment push
 * trainSearchParameter back into the widgets. A train picked in the dialog returns through
 * onTrainNumberSelected, which stores and redraws it. createSearchParameter gathers everything
 * into one TrainNumberSearchParameter.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.evernote.android.state.State
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTrainNumberInputBinding
import jp.co.jalrelin.exreserve.fragment.dialog.TrainNumberInputDialogFragment
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.form.DateItem
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberInput
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberSearchParameter
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainCode
import jp.co.jalrelin.exreserve.view.SpinnerView
import jp.co.jalrelin.exreserve.view.calendar.CalendarSpinnerView
import jp.co.jalrelin.exreserve.view.reservation.TrainNumberInputView
import jp.co.jalrelin.exreserve.view.search.RecentlyUsedStationSpinnerView
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel

open class TrainNumberSearchFragment :
        TrainSearchPageBaseFragment(),
        TrainNumberInputDialogFragment.OnSearchNumberInputDialogFragmentListener,
        TrainNumberInputView.OnTrainSpinnerClickListener {

    /**
     * The ordinal indexes both trainNumberInputs and the three input views: DEPARTURE 0 is
     * number_input_1, CONNECTION1 1 is number_input_2, CONNECTION2 2 is number_input_3.
     */
    enum class TrainNumberParameterSetType {
        DEPARTURE,
        CONNECTION1,
        CONNECTION2
    }

    companion object {
        /**
         * Stores the view model under its simple class name, the same key onCreate reads it back
         * with, so the fragment must be built through this method.
         */
        fun newInstance(trainNumberSearchViewModel: TrainNumberSearchViewModel): TrainNumberSearchFragment {
            return TrainNumberSearchFragment().apply {
                arguments = bundleOf(TrainNumberSearchViewModel::class.java.simpleName to trainNumberSearchViewModel)
            }
        }
    }

    /**
     * Hands the base class the trip ID fields and the seat type, condition and person spinners it
     * drives, so it needs binding to exist.
     */
    override fun initViews() {
        with(binding.stationInput.outboundViewTripId) {
            tripIDLayout = tripIdLayout
            tripIDTextInputLayout = searchTripIdTextInputLayout
            tripIDEditText = searchTripIdEditText
        }
        selectSeatTypesSpinner = binding.stationInput.seatType
        searchConditionSpinner = binding.stationInput.searchConditionSpinner
        searchPersonSpinner = binding.stationInput.searchPersonSpinner
    }

    override fun updatePersonViews() {
        refreshPersonSpinnerText()
    }

    private lateinit var viewModel: TrainNumberSearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the cast of null to a non-null type throws
        // here.
        viewModel =
            arguments?.getSerializable(TrainNumberSearchViewModel::class.java.simpleName)
                    as TrainNumberSearchViewModel
        // Runs only on first creation; after recreation the state saver restores trainNumberInputs
        // instead. Entry 0 takes the current departure station code and keeps the view model's
        // train name and code. Entries 1 and 2 are reused as they are, so the view model must
        // supply at least three entries.
        if (savedInstanceState == null) {
            trainNumberInputs = arrayOf(
                    TrainNumberInput(
                            trainSearchParameter.departureStationCode,
                            viewModel.parameter.trainNumberInputs[0].trainName,
                            viewModel.parameter.trainNumberInputs[0].trainCode
                    ),
                    viewModel.parameter.trainNumberInputs[1],
                    viewModel.parameter.trainNumberInputs[2]
            )
        }
    }

    override fun updateEquipmentViews() {
        setSelectedSeatType(
                SelectEquipmentType.fromCode(trainSearchParameter.searchParameter.selectedEquipmentTypeCode)
        )
    }

    // Fragmentのwidgetにアクセスするための プロパティ
    private var _binding: FragmentTrainNumberInputBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the !!.
     */
    private val binding get() = _binding!!
    private lateinit var scrollView: ScrollView
    private lateinit var trainNumberInputView1: TrainNumberInputView
    private lateinit var trainNumberInputView2: TrainNumberInputView
    private lateinit var trainNumberInputView3: TrainNumberInputView
    private lateinit var arrivalStationSpinner: RecentlyUsedStationSpinnerView
    protected lateinit var roundTripCheckBox: CheckBox
    private lateinit var calendarSpinner: CalendarSpinnerView
    private var textWatcher: TextWatcher? = null

    /**
     * Holds exactly three entries once onCreate has run; before that it is empty, and indexing it
     * would throw.
     */
    @State
    var trainNumberInputs = emptyArray<TrainNumberInput>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentTrainNumberInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun updateTripIDViews() {
        calendarSpinner.setDateList(viewModel.dateItems)
        // An empty saved date falls back to viewModel.departureName as the lookup value. If no
        // date item matches, the first item is selected; an empty date list leaves the selection
        // null.
        var dateValue = trainSearchParameter.searchParameter.dateValue
        if (dateValue.isEmpty()) {
            dateValue = viewModel.departureName
        }
        val selectedDateItem = viewModel.dateItems.findByDateValue(dateValue) ?: viewModel.dateItems.value.firstOrNull()
        calendarSpinner.selectedDateItem = selectedDateItem
    }

    override fun updateSearchConditions() {
        // A condition is shown as on only when the saved flag is set and the view model allows it;
        // for example, isWheelchair true with isReturnTrip false yields false.
        val seatClass =
                trainSearchParameter.searchParameter.isSeatClass && viewModel.isSeatSelectable
        val isWheelchair =
                trainSearchParameter.searchParameter.isWheelchair && viewModel.isReturnTrip
        updateConditionsSpinner(seatClass, false, false, isWheelchair)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun updateSeatTypeViews() {
        // A hidden checkbox is left alone; jumpDrawablesToCurrentState skips the check animation
        // when the state is set programmatically.
        if (roundTripCheckBox.visibility == View.VISIBLE) {
            roundTripCheckBox.isChecked = trainSearchParameter.searchParameter.isTransferIncluded
            roundTripCheckBox.jumpDrawablesToCurrentState()
        }
    }

    override fun updateDateViews() {
        // With three recent stations max is 2; with none it is -1.
        val max = viewModel.recentStations.size - 1
        arrivalStationSpinner.populate(
                viewModel.arrivalStations.map { if (it.nameResId != 0) getString(it.nameResId) else "" }, max
        )
        arrivalStationSpinner.selectedPosition =
                viewModel.indexOfArrivalStation(trainSearchParameter.arrivalStationCode)
        // Rebuilds the departure entry from the current departureStationCode, keeping its train
        // name and code, so a changed departure station shows up in both the array and the view.
        val trainNumberParameterSetType = TrainNumberParameterSetType.DEPARTURE
        val trainNumberInput = TrainNumberInput(
                trainSearchParameter.departureStationCode,
                trainNumberInputs[trainNumberParameterSetType.ordinal].trainName,
                trainNumberInputs[trainNumberParameterSetType.ordinal].trainCode
        )
        trainNumberInputs[trainNumberParameterSetType.ordinal] = trainNumberInput
        applyTrainNumberInput(trainNumberParameterSetType, trainNumberInput)
    }

    /**
     * Draws one entry into its view. The entry's trainNumber is read as a station code and its
     * trainName as a train code. An unknown station gives empty text, and a null or empty
     * trainName gives a null train label; input.trainCode is shown as given.
     */
    private fun applyTrainNumberInput(
        type: TrainNumberParameterSetType,
        input: TrainNumberInput
    ) {
        val trainSpinnerViews = arrayOf(
                trainNumberInputView1, trainNumberInputView2, trainNumberInputView3
        )
        val stationCode = StationCode.fromCode(input.trainNumber)
        var trainCode: TrainCode? = null
        if (!input.trainName.isNullOrEmpty()) {
            trainCode = TrainCode.fromCode(input.trainName)
        }
        val trainSpinner = trainSpinnerViews[type.ordinal]
        trainSpinner.setTrainInfo(
                if (stationCode != StationCode.UNKNOWN) getString(stationCode.nameResId) else "",
                trainCode?.let { getString(it.nameRes) },
                input.trainCode
        )
        // The station text is greyed only for the DEPARTURE entry when there is a single
        // departure. If the fragment is detached, context is null and nothing is greyed.
        when {
            viewModel.isMultipleDepartures -> {
                return
            }
            type != TrainNumberParameterSetType.DEPARTURE -> {
                return
            }
            else -> context?.let {
                trainSpinnerViews[type.ordinal].setStationTextColor(
                        ContextCompat.getColor(it, R.color.gray)
                )
            }
        }
    }

    override fun updateStationViews() {
        // When isShowEquipment is false, the trip ID layout is neither shown nor filled.
        if (viewModel.isShowEquipment) {
            tripIDLayout.visibility = View.VISIBLE
            tripIDEditText.setText(trainSearchParameter.searchParameter.trainName)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the watcher here keeps it from being registered twice across pause and resume
        // cycles.
        tripIDEditText.removeTextChangedListener(textWatcher)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing first means text set during refreshAll does not reach afterTextChanged and
        // overwrite trainName.
        refreshAll()
        tripIDEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Assigns the lateinit views used by the update* hooks and applyTrainNumberInput, so those
     * hooks must not run before this method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollView = binding.searchNumberViews
        trainNumberInputView1 = binding.stationInput.numberInput1
        trainNumberInputView2 = binding.stationInput.numberInput2
        trainNumberInputView3 = binding.stationInput.numberInput3
        arrivalStationSpinner = binding.stationInput.arrivalSpinner
        roundTripCheckBox = binding.stationInput.transferIncladedCheck
        calendarSpinner = binding.stationInput.calendarSpinner

        if (viewModel.isOneWay) {
            disableTripIDField()
            if (viewModel.isEquipmentOnly) {
                // Only an equipment-only one-way search changes the hint; other one-way searches
                // just lose the trip ID field.
                tripIDTextInputLayout.hint = getString(R.string.agt_contact_number)
            }
        }

        // 往復チェック
        roundTripCheckBox.visibility =
                if (viewModel.roundTripDisplayType.isVisible) View.VISIBLE else View.GONE
        roundTripCheckBox.isEnabled = viewModel.roundTripDisplayType.isEnabled
        roundTripCheckBox.isChecked = trainSearchParameter.searchParameter.isTransferIncluded
        roundTripCheckBox.jumpDrawablesToCurrentState()
        // Each toggle goes straight into the shared parameter, which createSearchParameter later
        // reads.
        roundTripCheckBox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            trainSearchParameter.searchParameter.isTransferIncluded = isChecked
        }

        // On the return way (both types RETURN) the passengers stay those of the outward way.
        if (viewModel.passengerTotal == 1) {
            // The person spinner is disabled only when the total is exactly one passenger and that
            // passenger is the single senior.
            if (viewModel.seniorCount == 1) {
                disablePersonSpinner()
            }
        }

        if (!viewModel.isMultipleArrivals) {
            arrivalStationSpinner.setEnable(false)
        }

        // Draws all three entries. For DEPARTURE, setTrainNumberInput also writes the station code
        // back into trainSearchParameter, which here is the same code it just read.
        var trainNumberParameterSetType = TrainNumberParameterSetType.DEPARTURE
        var trainNumberInput = TrainNumberInput(
                trainSearchParameter.departureStationCode,
                trainNumberInputs[trainNumberParameterSetType.ordinal].trainName,
                trainNumberInputs[trainNumberParameterSetType.ordinal].trainCode
        )
        setTrainNumberInput(trainNumberParameterSetType, trainNumberInput)

        // The connection entries are drawn from the stored array unchanged and never touch
        // departureStationCode.
        trainNumberParameterSetType = TrainNumberParameterSetType.CONNECTION1
        trainNumberInput = trainNumberInputs[trainNumberParameterSetType.ordinal]
        setTrainNumberInput(trainNumberParameterSetType, trainNumberInput)
        trainNumberParameterSetType = TrainNumberParameterSetType.CONNECTION2
        trainNumberInput = trainNumberInputs[trainNumberParameterSetType.ordinal]
        setTrainNumberInput(trainNumberParameterSetType, trainNumberInput)
        // Every entry view routes its taps to onSpinnerClick, which tells them apart by view id.
        trainNumberInputView1.setOnTrainSpinnerClickListener(this)
        trainNumberInputView2.setOnTrainSpinnerClickListener(this)
        trainNumberInputView3.setOnTrainSpinnerClickListener(this)
        calendarSpinner.setOnCalendarItemSelectedListener { dateItem: DateItem ->
            trainSearchParameter.searchParameter.dateValue = dateItem.requestValue
        }
        // The spinner position is turned into a station code by the view model;
        // createSearchParameter repeats this lookup with the final position.
        arrivalStationSpinner.setOnSpinnerItemClickListener { _: SpinnerView, i: Int ->
            trainSearchParameter.arrivalStationCode = viewModel.getArrivalStationCode(i)
        }
        // Only created here; onResume and onPause attach and detach it.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                trainSearchParameter.searchParameter.trainName = editable.toString()
            }
        }
        scrollView.setOnTouchListener { _: View?, _: MotionEvent? ->
            hideKeyboardAndFocus()
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls after
            // the keyboard is hidden.
            false
        }
        calendarSpinner.setOnCalendarSpinnerViewTouchListener { hideKeyboardAndFocus() }
        arrivalStationSpinner.setOnSpinnerViewTouchListener { hideKeyboardAndFocus() }
        searchConditionSpinner.setOnConditionsSpinnerViewTouchListener {
            // Uses the same two flags as updateSearchConditions, with the two middle options
            // always passed as false.
            val isSeatSelectable = viewModel.isSeatSelectable
            val isReturnTrip = viewModel.isReturnTrip
            showConditionDialog(isSeatSelectable, false, false, isReturnTrip)
        }
        searchConditionSpinner.visibility =
                if (viewModel.isSeatSelectable || viewModel.isReturnTrip) View.VISIBLE else View.GONE

        searchPersonSpinner.setOnPersonSpinnerViewTouchListener { // 上限人数の設定
            // Both caps start at the configured ticket maximum. When either count is
            // isOtherThanOutwardOrReturn, they shrink to the view model's current adult and child
            // counts, so the passenger numbers cannot be raised.
            var maxAdultCount = resources.getInteger(R.integer.max_available_ticket_count)
            var maxChildrenCount = resources.getInteger(R.integer.max_available_ticket_count)
            if (TrainSearchPageBaseFragment.SelectSeatCounType.isOtherThanOutwardOrReturn(viewModel.passengerTotal) ||
                    TrainSearchPageBaseFragment.SelectSeatCounType.isOtherThanOutwardOrReturn(
                            viewModel.seniorCount
                    )
            ) {
                maxAdultCount = viewModel.adultCount
                maxChildrenCount = viewModel.childCount
            }
            showPersonDialog(
                    trainSearchParameter.searchParameter.adultCount,
                    trainSearchParameter.searchParameter.childCount,
                    maxAdultCount,
                    maxChildrenCount,
                    resources.getInteger(R.integer.max_available_ticket_count)
            )
        }

        // A value of 0 hides the seat-type spinner, 1 opens the equipment dialog on touch and 2
        // shows it disabled; any other value leaves it untouched.
        when (viewModel.maxStations) {
            0 -> selectSeatTypesSpinner.visibility = View.GONE
            1 -> selectSeatTypesSpinner.setOnSeatTypesSpinnerViewTouchListener {
                showSeatTypesDialog(
                        viewModel.equipmentTypes
                )
            }
            2 -> selectSeatTypesSpinner.setEnable(false)
            else -> {
            }
        }

        binding.stationInput.trainNumberSearchForeignDescription.visibility =
                if (Binary.isForeign) View.VISIBLE else View.GONE
    }

    /**
     * Redraws the entry and, only for DEPARTURE with a non-null code, copies its station code into
     * trainSearchParameter.departureStationCode.
     */
    private fun setTrainNumberInput(
        type: TrainNumberParameterSetType,
        input: TrainNumberInput
    ) {
        applyTrainNumberInput(type, input)
        if (type == TrainNumberParameterSetType.DEPARTURE) {
            val stationCode = input.trainNumber
            if (stationCode != null) {
                trainSearchParameter.departureStationCode = stationCode
            }
        }
    }

    /**
     * Needs a selected calendar item, otherwise the !! throws. trainName is null unless equipment
     * is shown, and the inputs are copied into a new list of the same entries.
     */
    fun createSearchParameter(): TrainNumberSearchParameter = TrainNumberSearchParameter(
            trainName = if (viewModel.isShowEquipment) trainSearchParameter.searchParameter.trainName else null,
            dateValue = calendarSpinner.selectedDateItem!!.requestValue,
            isRoundTrip = calendarSpinner.selectedDateItem!!.isSelected,
            trainNumberInputs = trainNumberInputs.toList(),
            arrivalStationCode = viewModel.getArrivalStationCode(arrivalStationSpinner.selectedPosition),
            isTransferIncluded = trainSearchParameter.searchParameter.isTransferIncluded,
            adultCount = trainSearchParameter.searchParameter.adultCount,
            childCount = trainSearchParameter.searchParameter.childCount,
            isSeatClass = trainSearchParameter.searchParameter.isSeatClass,
            wheelchair = trainSearchParameter.searchParameter.isWheelchair,
            reversed = trainSearchParameter.searchParameter.isReversed,
            selectedEquipmentTypeCode = trainSearchParameter.searchParameter.selectedEquipmentTypeCode
    )

    override fun onSpinnerClick(view: View) {
        // The tag check stops a quick double tap from stacking a second dialog.
        if (childFragmentManager.findFragmentByTag(TrainNumberInputDialogFragment::class.java.simpleName) == null) {
            hideKeyboardAndFocus()
            var type = TrainNumberParameterSetType.DEPARTURE
            // Any id other than number_input_2 or number_input_3 falls back to DEPARTURE.
            when (view.id) {
                R.id.number_input_2 -> type = TrainNumberParameterSetType.CONNECTION1
                R.id.number_input_3 -> type = TrainNumberParameterSetType.CONNECTION2
            }
            TrainNumberInputDialogFragment.newInstance(
                    viewModel, type, trainNumberInputs[type.ordinal]
            // the dialog reports to its parent fragment, this one
            ).show(childFragmentManager, TrainNumberInputDialogFragment::class.java.simpleName)
        }
    }

    override fun onTrainNumberSelected(
        type: TrainNumberParameterSetType,
        stationIndex: Int,
        trainIndex: Int,
        number: String
    ) {
        // The resulting station code becomes the entry's trainNumber, the first constructor
        // argument, which is the field applyTrainNumberInput reads as a station code.
        val stationCode = when (type) {
            TrainNumberParameterSetType.DEPARTURE -> viewModel.getDepartureStationCode(
                    stationIndex
            )
            else -> {
                val connectionIndex = viewModel.getConnectionIndex(type)
                val stationNames = viewModel.getConnectionStationNames(type)
                // An index of -1, an index equal to the connection index, or an empty name list
                // yields an empty station. For example, stationIndex 2 with connectionIndex 2
                // gives "", so no station code is looked up.
                val stationName = if (stationIndex != -1 &&
                        (connectionIndex == null || stationIndex != connectionIndex) &&
                        stationNames.isNotEmpty()
                ) {
                    stationNames[stationIndex]
                } else {
                    ""
                }
                if (stationName.isNotEmpty()) {
                    StationCode.getCode(requireContext(), stationName)
                } else {
                    ""
                }
            }
        }
        // A trainIndex of -1 means no train was picked and stores an empty train code.
        val trainCode = if (trainIndex != -1) {
            viewModel.getTrainCode(trainIndex, type)
        } else {
            ""
        }

        val trainNumberInput = TrainNumberInput(stationCode, trainCode, number)
        // The entry is stored before it is drawn, so the state saver and createSearchParameter see
        // the same value as the view.
        trainNumberInputs[type.ordinal] = trainNumberInput
        setTrainNumberInput(type, trainNumberInput)
    }

    override fun resetViews() {
        // Only scrolls back to the top; the field values are left as they are.
        scrollView.scrollY = 0
    }
}
