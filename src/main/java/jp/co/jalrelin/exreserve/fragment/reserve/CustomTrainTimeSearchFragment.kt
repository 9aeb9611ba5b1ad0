/*
 * Shows a train time search that is prefilled from a saved custom search and keeps its own copy of
 * the search state in customTrainSearchParameter. On the first view creation, onCreateView loads
 * the saved entry chosen by the "arg_custom_search_index" argument. Each field that the entry
 * lacks falls back to the inherited trainSearchParameter. The overridden update methods then push
 * this state into the station, person and condition spinners. Station clicks, the swap button and
 * the person and condition dialogs write back into the same object. getSearchParameter merges it
 * with the live spinner values into a TrainTimeSearchParameter, and the state saver keeps the
 * object across recreation.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.evernote.android.state.State
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.fragment.dialog.TrainSearchConditionDialogFragment
import jp.co.jalrelin.exreserve.fragment.dialog.TrainSearchPersonDialogFragment
import jp.co.jalrelin.exreserve.model.parameter.BaseSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.realm.model.CustomSearch
import jp.co.jalrelin.exreserve.view.SpinnerView
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

class CustomTrainTimeSearchFragment :
    TrainTimeSearchFragment() {

    companion object {
        /**
         * Both values go into the arguments Bundle. A null customSearchIndex is stored as null,
         * and Bundle.getInt reads that back as 0, which selects the first saved search.
         */
        fun newInstance(
            trainTimeSearchViewModel: TrainTimeSearchViewModel,
            customSearchIndex: Int?
        ): CustomTrainTimeSearchFragment {
            return CustomTrainTimeSearchFragment().apply {
                arguments = bundleOf(
                    TrainTimeSearchViewModel::class.java.simpleName to trainTimeSearchViewModel,
                    "arg_custom_search_index" to customSearchIndex
                )
            }
        }
    }

    @State
    var customTrainSearchParameter: TrainSearchFragment.TrainSearchCommonParameter =
        TrainSearchFragment.TrainSearchCommonParameter()

    /**
     * Does nothing while viewModel.isFlowActive is true. The departure and arrival lists are
     * looked up separately by index. For example, with departure at position 2 and arrival at
     * position 5, the departure spinner moves to 5 and the arrival spinner to 2. The departure
     * code then becomes getDepartureStationCode(5) and the arrival code becomes
     * getArrivalStationCode(2).
     */
    private fun swapStations() {
        if (viewModel.isFlowActive)
            return
        val prevDepIndex = departureStationSpinner.selectedPosition
        val prevArrIndex = arrivalStationSpinner.selectedPosition
        departureStationSpinner.selectedPosition = prevArrIndex
        arrivalStationSpinner.selectedPosition = prevDepIndex
        customTrainSearchParameter.departureStationCode =
            viewModel.getDepartureStationCode(prevArrIndex)
        customTrainSearchParameter.arrivalStationCode =
            viewModel.getArrivalStationCode(prevDepIndex)
    }

    // Values missing from the saved search fall back to the current search parameter.
    private fun loadCustomSearch() {
        // With no arguments, or no index, the first saved search in sorted order is used.
        val customSearchIndex = arguments?.getInt("arg_custom_search_index") ?: 0
        // A null entry returns before any field is touched, so customTrainSearchParameter keeps
        // its default values.
        val customSearch = DatabaseManager.findAllSorted()[customSearchIndex] as CustomSearch? ?: return
        // CustomSearchSaveFragment stores the stations in trainName/trainNumber and the hour and
        // minute in origin/arrival.
        customTrainSearchParameter.departureStationCode =
            customSearch.trainName?.let { StationCode.fromCode(it).code }
                ?: trainSearchParameter.departureStationCode
        customTrainSearchParameter.arrivalStationCode =
            customSearch.trainNumber?.let { StationCode.fromCode(it).code }
                ?: trainSearchParameter.arrivalStationCode
        // Arguments are positional. The date, transfer flag, trainName, isReversed and equipment
        // type always come from trainSearchParameter, and the fourth-from-last argument is always
        // false. The saved reservedOnly value is used for the seat-class slot only when
        // viewModel.isSeatSelectable is true. The stored adult and child counts are converted with
        // toInt.
        customTrainSearchParameter.searchParameter = BaseSearchParameter(
            trainSearchParameter.searchParameter.dateValue,
            customSearch.origin
                ?: trainSearchParameter.searchParameter.trainType,
            customSearch.arrival
                ?: trainSearchParameter.searchParameter.trainNumber,
            customSearch.roundTrip,
            trainSearchParameter.searchParameter.isTransferIncluded,
            customSearch.adultCount?.toInt()
                ?: trainSearchParameter.searchParameter.adultCount,
            customSearch.childCount?.toInt()
                ?: trainSearchParameter.searchParameter.childCount,
            if (viewModel.isSeatSelectable) customSearch.reservedOnly else trainSearchParameter.searchParameter.isSeatClass,
            trainSearchParameter.searchParameter.trainName,
            customSearch.expressOnly,
            customSearch.holidayOnly,
            customSearch.weekdayOnly,
            false,
            trainSearchParameter.searchParameter.isReversed,
            trainSearchParameter.searchParameter.selectedEquipmentTypeCode
        )
    }

    /**
     * Runs after the base class has set its views, so the station spinners end up at the custom
     * codes rather than at the ones chosen by the base class.
     */
    override fun updateDateViews() {
        super.updateDateViews()
        departureStationSpinner.selectedPosition =
            viewModel.indexOfDepartureStation(customTrainSearchParameter.departureStationCode)
        arrivalStationSpinner.selectedPosition =
            viewModel.indexOfArrivalStation(customTrainSearchParameter.arrivalStationCode)
    }

    /**
     * Combines three sources. The date, time, round-trip and passenger counts come from the live
     * spinners. The four condition flags come from customTrainSearchParameter. Transfer, reversed
     * and equipment type come from trainSearchParameter. A date item must be selected, because the
     * non-null assertion fails otherwise.
     */
    override fun getSearchParameter(): TrainTimeSearchParameter {
        val trainNumber: String? =
            if (viewModel.isTrainTypeVisible) {
                trainSearchParameter.searchParameter.trainName
            } else {
                null
            }
        return TrainTimeSearchParameter(
            dateValue = calendarSpinner.selectedDateItem!!.requestValue,
            trainType = timeSpinner.hour,
            trainNumber = timeSpinner.minute,
            isRoundTrip = timeSpinner.arrivalPosition == 1,

            departureStationCode = getDepartureStationCode(),
            arrivalStationCode = getArrivalStationCode(),
            isTransferIncluded = trainSearchParameter.searchParameter.isTransferIncluded,

            adultCount = searchPersonSpinner.getAdultsCount(),
            childCount = searchPersonSpinner.getChildrenCount(),

            isSeatClass = customTrainSearchParameter.searchParameter.isSeatClass,
            isReservedSeat = customTrainSearchParameter.searchParameter.isReservedOnly,
            isWheelchair = customTrainSearchParameter.searchParameter.isWheelchair,
            isSmoking = customTrainSearchParameter.searchParameter.isSmoking,
            isUnreserved = customTrainSearchParameter.searchParameter.isUnreserved,

            isReversed = trainSearchParameter.searchParameter.isReversed,
            trainName = trainNumber,

            hours = viewModel.departureStationNames,
            minutes = viewModel.arrivalStationNames,
            selectedEquipmentTypeCode = trainSearchParameter.searchParameter.selectedEquipmentTypeCode
        )
    }

    /**
     * Overwrites whatever counts the base class set with the counts from the custom search.
     */
    override fun updatePersonViews() {
        super.updatePersonViews()
        searchPersonSpinner.setAdultsCount(customTrainSearchParameter.searchParameter.adultCount)
        searchPersonSpinner.setChildrenCount(customTrainSearchParameter.searchParameter.childCount)
    }

    override fun updateSearchConditions() {
        // A stored flag is shown only when the view model also allows it. For example, isSeatClass
        // set to true while isSeatSelectable is false passes false to the spinner, and the
        // wheelchair flag additionally needs isReturnTrip.
        val isSeatSelect = customTrainSearchParameter.searchParameter.isSeatClass && viewModel.isSeatSelectable
        val isWith = customTrainSearchParameter.searchParameter.isUnreserved
        val isSmoking = customTrainSearchParameter.searchParameter.isSmoking
        val isWheelchair = customTrainSearchParameter.searchParameter.isWheelchair && viewModel.isReturnTrip
        updateConditionsSpinner(isSeatSelect, isWith, isSmoking, isWheelchair)
    }

    /**
     * The tag lookup stops a second dialog from opening while one is already shown. The dialog
     * takes its adult and child counts from customTrainSearchParameter and its total limit from
     * the max_available_ticket_count resource, not from the adultCount, childCount and
     * maxTotalCount parameters.
     */
    override fun showPersonDialog(adultCount: Int, childCount: Int, adultMaxCount: Int, childMaxCount: Int, maxTotalCount: Int) {
        if (parentFragmentManager.findFragmentByTag(TrainSearchPersonDialogFragment::class.java.simpleName) == null) {
            hideKeyboardAndFocus()
            val info = TrainSearchPersonDialogFragment.TrainSearchPersonDialogInfo(
                adultCount = customTrainSearchParameter.searchParameter.adultCount,
                childCount = customTrainSearchParameter.searchParameter.childCount,
                adultMaxCount = adultMaxCount,
                childMaxCount = childMaxCount,
                maxTotalCount = resources.getInteger(R.integer.max_available_ticket_count)
            )

            TrainSearchPersonDialogFragment.newInstance(info)
                .apply {
                    setOnCountSelectedListener { adultSelected, childSelected ->
                        applyPassengerCountResult(adultSelected, childSelected)
                    }
                }
                .show(parentFragmentManager, TrainSearchPersonDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Uses the same tag guard as the person dialog. The dialog receives the four disable flags
     * together with the current custom condition flags as its starting selection.
     */
    override fun showConditionDialog(
        disableSeat: Boolean,
        disableNonReserved: Boolean,
        disableSmoking: Boolean,
        disableWheelchair: Boolean
    ) {
        if (parentFragmentManager.findFragmentByTag(TrainSearchConditionDialogFragment::class.java.simpleName) == null) {
            hideKeyboardAndFocus()
            val info = TrainSearchConditionDialogFragment.TrainSearchConditionDialogInfo(
                disableSeat, disableNonReserved, disableSmoking, disableWheelchair,
                customTrainSearchParameter.searchParameter.isSeatClass,
                customTrainSearchParameter.searchParameter.isUnreserved,
                customTrainSearchParameter.searchParameter.isSmoking,
                customTrainSearchParameter.searchParameter.isWheelchair
            )

            TrainSearchConditionDialogFragment.newInstance(info)
                .apply {
                    setOnConditionSelectedListener {
                            seatSelected, nonReserveSelected, smokingSelected, wheelchairSelected,
                            seatSelected2, reservedSelected,
                            smokingSelected2, wheelchairSelected2 ->
                        applyConditionResult(
                            seatSelected, nonReserveSelected, smokingSelected, wheelchairSelected,
                            seatSelected2, reservedSelected,
                            smokingSelected2, wheelchairSelected2
                        )
                    }
                }
                .show(parentFragmentManager, TrainSearchConditionDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Only the last four results are stored. seatSelected2 goes to isSeatClass, reservedSelected
     * to isUnreserved, smokingSelected2 to isSmoking and wheelchairSelected2 to isWheelchair. The
     * first four are ignored, and updateSearchConditions then refreshes the spinner from the
     * stored flags.
     */
    private fun applyConditionResult(
        seatSelected: Boolean, nonReserveSelected: Boolean,
        smokingSelected: Boolean, wheelchairSelected: Boolean,
        seatSelected2: Boolean, reservedSelected: Boolean,
        smokingSelected2: Boolean, wheelchairSelected2: Boolean
    ) {
        customTrainSearchParameter.searchParameter.isSeatClass =
            seatSelected2
        customTrainSearchParameter.searchParameter.isUnreserved =
            reservedSelected
        customTrainSearchParameter.searchParameter.isSmoking =
            smokingSelected2
        customTrainSearchParameter.searchParameter.isWheelchair =
            wheelchairSelected2

        updateSearchConditions()
    }

    /**
     * Stores the counts first, so that updatePersonViews, which reads them back from
     * customTrainSearchParameter, shows the same numbers that setCounts has just written as text.
     */
    private fun applyPassengerCountResult(adultSelected: Int, childSelected: Int) {
        customTrainSearchParameter.searchParameter.adultCount = adultSelected
        customTrainSearchParameter.searchParameter.childCount = childSelected
        searchPersonSpinner.setCounts(adultSelected.toString(), childSelected.toString())

        updatePersonViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The time spinner is restored from customTrainSearchParameter after the base setup, so
        // the custom hour, minute and round-trip choice win over the base values.
        timeSpinner.hour = customTrainSearchParameter.searchParameter.trainType
        timeSpinner.minute = customTrainSearchParameter.searchParameter.trainNumber
        timeSpinner.arrivalPosition = if (customTrainSearchParameter.searchParameter.isRoundTrip) 1 else 0

        // These handlers keep the custom station codes in step with the spinners, because
        // updateDateViews later re-selects the spinners from those codes.
        departureStationSpinner.setOnSpinnerItemClickListener { view, position -> onDepartureSelected(view, position) }
        arrivalStationSpinner.setOnSpinnerItemClickListener { view, position -> onArrivalSelected(view, position) }
        stationExchangeImageView.setOnClickListener { onSwapButtonClick(it) }
    }

    private fun onDepartureSelected(view: SpinnerView, position: Int) {
        customTrainSearchParameter.departureStationCode = viewModel.getDepartureStationCode(position)
    }

    private fun onArrivalSelected(view: SpinnerView, position: Int) {
        customTrainSearchParameter.arrivalStationCode = viewModel.getArrivalStationCode(position)
    }

    private var isCustomSearchLoaded = false

    private fun onSwapButtonClick(view: View) {
        swapStations()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fills customTrainSearchParameter before the base class builds its views. This runs
        // only on the first view creation, so restored values are kept.
        if (savedInstanceState == null && !isCustomSearchLoaded) loadCustomSearch()
        // Set even when loading was skipped, so an instance created from saved state never loads
        // the saved search later.
        isCustomSearchLoaded = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
