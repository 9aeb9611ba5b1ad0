/*
 * Lets the user save the current search as a named, reusable condition set. A
 * CustomSearchSaveViewModel arrives through the fragment arguments, fills a summary form, and
 * pre-ticks the three option checkboxes from its flags. On save, the name and every ticked section
 * are validated, then copied into a new CustomSearch record, which DatabaseManager inserts at the
 * top of the saved list. An analytics event is logged for each saved section, and the hosting
 * activity is told through OnCustomSearchSaveListener when setup completes and when the insert
 * succeeds.
 */
package jp.co.jalrelin.exreserve.fragment.custom_search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentCustomSearchSaveBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showToast
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.realm.model.CustomSearch
import jp.co.jalrelin.exreserve.viewmodel.custom_search.CustomSearchSaveViewModel

class CustomSearchSaveFragment : BaseFragment() {
    /**
     * Holds the view binding only between onCreateView and onDestroyView, so the binding getter
     * throws if it is read outside that window.
     */
    private var _binding: FragmentCustomSearchSaveBinding? = null
    private val binding get() = _binding!!

    private lateinit var customSearchSaveViewModel: CustomSearchSaveViewModel
    /**
     * Set only when the host context implements the listener interface; otherwise every listener
     * call here is skipped.
     */
    private var listener: OnCustomSearchSaveListener? = null

    companion object {
        /**
         * The view model is put in the arguments under its simple class name, the same key
         * onCreate reads, so this is the way to create the fragment.
         */
        fun newInstance(customSearchSaveViewModel: CustomSearchSaveViewModel): CustomSearchSaveFragment {
            val fragment = CustomSearchSaveFragment()
            fragment.arguments = bundleOf(CustomSearchSaveViewModel::class.java.simpleName to customSearchSaveViewModel)
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCustomSearchSaveListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments set by newInstance; if they are missing, the non-null cast throws.
        customSearchSaveViewModel = arguments?.getSerializable(CustomSearchSaveViewModel::class.java.simpleName) as CustomSearchSaveViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCustomSearchSaveBinding.inflate(inflater, container, false)
        // Any touch on the background hides the keyboard; hideKeyboard returns false so the touch
        // is not consumed.
        binding.root.setOnTouchListener { _, _ -> hideKeyboard() }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.hideSoftwareKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.custom_search_save_conditions_title))
        // Runs on every resume, so the host is asked to refresh and told setup is complete each
        // time the screen returns to the front.
        listener?.onRefresh()
        listener?.onSetupComplete()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pre-fills the editable name as "origin → destination", for example "A → B", so
        // validation passes unless the user clears it.
        binding.nameText.setText(String.format("%s → %s",
            getString(customSearchSaveViewModel.originStation.nameResId),
            getString(customSearchSaveViewModel.destinationStation.nameResId)))
        binding.timeText.text = customSearchSaveViewModel.getKey()
        binding.isArrivalText.text =
            if (customSearchSaveViewModel.isExpress) getString(R.string.search_going_coming_coming)
            else getString(R.string.search_going_coming_going)
        binding.departureStationText.text = getString(customSearchSaveViewModel.originStation.nameResId)
        binding.arrivalStationText.text = getString(customSearchSaveViewModel.destinationStation.nameResId)
        // A passenger count of 0 hides both the number and its title, so a search with 0 children
        // shows only the adult row.
        binding.adultsCountText.visibility = if (customSearchSaveViewModel.adultCount != 0) View.VISIBLE else View.GONE
        binding.adultsCountText.text = customSearchSaveViewModel.adultCount.toString()
        binding.titleAdults.visibility = if (customSearchSaveViewModel.adultCount != 0) View.VISIBLE else View.GONE
        binding.childrenCountText.visibility = if (customSearchSaveViewModel.childCount != 0) View.VISIBLE else View.GONE
        binding.childrenCountText.text = customSearchSaveViewModel.childCount.toString()
        binding.titleChild.visibility = if (customSearchSaveViewModel.childCount != 0) View.VISIBLE else View.GONE

        // Each option checkbox starts ticked and is visible only when its flag is true, so an
        // option that is off cannot be ticked here.
        binding.otherEExpressTicketCheck.isChecked = customSearchSaveViewModel.isRoundTrip
        binding.otherEExpressTicketCheck.visibility = if (customSearchSaveViewModel.isRoundTrip) View.VISIBLE else View.GONE
        binding.otherSmokingSeatCheck.isChecked = customSearchSaveViewModel.isReturnTrip
        binding.otherSmokingSeatCheck.visibility = if (customSearchSaveViewModel.isReturnTrip) View.VISIBLE else View.GONE
        binding.otherNoTransitCheck.isChecked = customSearchSaveViewModel.isDirect
        binding.otherNoTransitCheck.visibility = if (customSearchSaveViewModel.isDirect) View.VISIBLE else View.GONE

        binding.saveButton.setOnClickListener { saveSearch() }
    }

    private fun saveSearch() {
        // Validation runs first, so nothing is built or logged when the form fails; the error is
        // shown as a toast.
        getValidationErrorId()?.let {
            showErrorMessage(getString(it))
            return
        }

        val search = CustomSearch()
        // Sort index 0 places the new record first, matching insertAtTop.
        search.updateSortIndex(0)
        search.updateTitle(binding.nameText.text.toString())

        // Each ticked section copies its view-model values into the record and logs its own
        // analytics event; unticked sections leave the record's fields as CustomSearch sets them.
        if (binding.timeCheck.isChecked) {
            logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SAVE_SEARCH_CONDITION_TIME.value))
            search.updateOrigin(customSearchSaveViewModel.keyName)
            search.updateArrival(customSearchSaveViewModel.keyValue)
            search.updateRoundTrip(customSearchSaveViewModel.isExpress)
        }

        if (binding.departureStationCheck.isChecked) {
            logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SAVE_SEARCH_CONDITION_DEPARTURE_STATION.value))
            search.updateTrainName(customSearchSaveViewModel.originCode)
        }

        if (binding.arrivalStationCheck.isChecked) {
            logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SAVE_SEARCH_CONDITION_ARRIVAL_STATION.value))
            search.updateTrainNumber(customSearchSaveViewModel.destinationCode)
        }

        if (binding.captionSeatCheck.isChecked) {
            logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SAVE_SEARCH_CONDITION_PASSENGER.value))
            search.updateAdultCount(customSearchSaveViewModel.adultCount.toString().toInt())
            search.updateChildCount(customSearchSaveViewModel.childCount.toString().toInt())
        }

        // Option flags are always written, as true or false, but an event is logged only for those
        // saved as true.
        search.updateExpressOnly(binding.otherEExpressTicketCheck.isChecked)
        if (search.expressOnly) logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SAVE_SEARCH_CONDITION_E_EXPRESS_TICKET.value))
        search.updateReservedOnly(binding.otherSmokingSeatCheck.isChecked)
        if (search.reservedOnly) logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SAVE_SEARCH_CONDITION_NO_SMOKING.value))
        search.updateWeekdayOnly(binding.otherNoTransitCheck.isChecked)
        if (search.weekdayOnly) logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SAVE_SEARCH_CONDITION_NO_TRANSIT.value))

        // The success event and onSearchSaved happen only when the insert reports true; a failed
        // insert gives no feedback here.
        if (DatabaseManager.insertAtTop(search)) {
            logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SAVE_SEARCH_CONDITION.value))
            listener?.onSearchSaved()
        }
    }

    /**
     * Branch order matters: the combined check must come first. An empty name with nothing ticked
     * gives the name-and-conditions error, while "A → B" with nothing ticked gives only the
     * conditions error.
     */
    private fun getValidationErrorId(): Int? =
        when {
            isNameEmpty() && isNoConditionSelected() ->
                R.string.custom_search_save_error_name_and_conditions
            isNameEmpty() ->
                R.string.custom_search_save_error_name
            isNoConditionSelected() ->
                R.string.custom_search_save_error_conditions
            else ->
                null
        }

    /**
     * Counts all seven checkboxes, including the three options, so a single ticked option is
     * enough to pass.
     */
    private fun isNoConditionSelected() =
        listOf(
            binding.timeCheck,
            binding.departureStationCheck,
            binding.arrivalStationCheck,
            binding.captionSeatCheck,
            binding.otherEExpressTicketCheck,
            binding.otherSmokingSeatCheck,
            binding.otherNoTransitCheck,
        ).all { !it.isChecked }

    /**
     * Only a null or zero-length name fails; a name of spaces counts as filled.
     */
    private fun isNameEmpty() = binding.nameText.text.isNullOrEmpty()

    private fun hideKeyboard(): Boolean {
        activity?.hideSoftwareKeyboard()
        return false
    }

    private fun showErrorMessage(message: String) {
        showToast(message)
    }

    /**
     * The host receives onSetupComplete after each resume and onSearchSaved after a successful
     * insert.
     */
    interface OnCustomSearchSaveListener : ToolbarSetItemListener {
        fun onSearchSaved()
        fun onSetupComplete()
    }
}
