/*
 * Shows a tabbed train search screen and turns the visible tab's input into a search request for
 * the host activity. setupPages picks which PageItem tabs appear, based on the view models, the
 * night flag and the saved custom searches loaded from DatabaseManager. The inner pager adapter
 * turns each tab position into a page fragment. The search button calls performSearch, which takes
 * the parameter from the current page fragment, passes it to OnTrainSearchListener and logs
 * analytics events. The page-change callbacks refresh a page's search conditions before it comes
 * into view. Construction arguments come from the two factory methods, and
 * trainSearchCommonParameter survives recreation through the @State saver.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evernote.android.state.State
import com.ogaclejapan.smarttablayout.SmartTabLayout
import java.io.Serializable
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTrainSearchBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.PageItem
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.parameter.BaseSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNonReservedSeatSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberInput
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.realm.model.CustomSearch
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

/**
 * Also acts as its own pager listener. The adapter and callbacks share pageItems, customPageOffset
 * and customSaveData, which setupPages must fill before the pager is used.
 */
class TrainSearchFragment :
        BaseFragment(),
        ViewPager.OnPageChangeListener {

    companion object {
        /**
         * The other arguments are keyed by the simple class name of their value type; only the
         * night flag has its own key.
         */
        private const val ARG_IS_NIGHT = "arg_is_night"

        /**
         * Passes no non-reserved view model, so the NON_RESERVE tab is never shown. Passes no
         * parameter, so onCreate falls back to the time view model's parameter. Passes no page
         * index, so the pager opens on index 0.
         */
        fun newInstance(
                trainTimeSearchViewModel: TrainTimeSearchViewModel,
                trainNumberSearchViewModel: TrainNumberSearchViewModel,
                credentialType: CredentialType
        ): TrainSearchFragment {
            return TrainSearchFragment().apply {
                arguments = bundleOf(
                        TrainTimeSearchViewModel::class.java.simpleName to trainTimeSearchViewModel,
                        TrainNumberSearchViewModel::class.java.simpleName to trainNumberSearchViewModel,
                        CredentialType::class.java.simpleName to credentialType
                )
            }
        }

        /**
         * selectedPageIndex is stored under the PageItem key and read back by readPageItemArg as
         * an Int. A null parameter makes onCreate fall back to the time view model's parameter.
         */
        fun newInstanceWithParameter(
                trainTimeSearchViewModel: TrainTimeSearchViewModel,
                trainNumberSearchViewModel: TrainNumberSearchViewModel,
                trainNonReservedSeatSearchViewModel: TrainNonReservedSeatSearchViewModel,
                parameter: BaseSearchParameter?,
                selectedPageIndex: Int?,
                isNight: Boolean,
                credentialType: CredentialType
        ): TrainSearchFragment {
            return TrainSearchFragment().apply {
                arguments = bundleOf(
                        TrainTimeSearchViewModel::class.java.simpleName to trainTimeSearchViewModel,
                        TrainNumberSearchViewModel::class.java.simpleName to trainNumberSearchViewModel,
                        TrainNonReservedSeatSearchViewModel::class.java.simpleName to trainNonReservedSeatSearchViewModel,
                        BaseSearchParameter::class.java.simpleName to parameter,
                        PageItem::class.java.simpleName to selectedPageIndex,
                        ARG_IS_NIGHT to isNight,
                        CredentialType::class.java.simpleName to credentialType
                )
            }
        }
    }

    /**
     * Read lazily on first use, so arguments must already be set. A missing entry makes the
     * non-null cast throw.
     */
    private val timeViewModel by lazy {
        readTimeViewModelArg(
                this
        )
    }
    private val numberViewModel by lazy {
        readNumberViewModelArg(
                this
        )
    }
    /**
     * Nullable: when this is null, setupPages leaves out the NON_RESERVE tab.
     */
    private val nonReserveViewModel by lazy {
        readNonReserveViewModelArg(
                this
        )
    }
    /**
     * Picks the first page only on first creation: 0 selects CUSTOM1, 1 selects CUSTOM2 and any
     * other value selects PULLDOWN. It is also passed to the PULLDOWN page fragment.
     */
    private val initialPageArg by lazy {
        readPageItemArg(
                this
        )
    }
    /**
     * Filled in onCreate only on first creation. After recreation it comes back from the saved
     * bundle through TrainSearchFragmentStateSaver.
     */
    @State
    var trainSearchCommonParameter = TrainSearchCommonParameter()

    /**
     * Visible tabs in pager order; a position in the pager is an index into this array. `+=`
     * builds a new array each time, so the adapter keeps whatever array existed when it was built.
     */
    private var pageItems = PageItem.values()
    private var binding: FragmentTrainSearchBinding? = null
    private lateinit var subTitleView: SubTitleView
    lateinit var trainSearchLayout: LinearLayout
    private lateinit var containerLayout: LinearLayout
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: SmartTabLayout
    private lateinit var searchButton: Button
    /**
     * Counts the tabs added before the custom ones, so that position minus this value indexes
     * customSaveData. For example, with TIME, NUMBER and NON_RESERVE shown first, the offset is 3
     * and position 3 maps to customSaveData[0].
     */
    private var customPageOffset = 0
    private lateinit var customSaveData: List<CustomSearch>
    /**
     * Set to true when a drag starts and back to false when scrolling goes idle. It makes the
     * neighbour refresh run once per drag, and onPageSelected uses it to tell a swipe from other
     * page changes.
     */
    private var pageSwitching = false
    /**
     * Non-null only while attached to a host that implements the interface. Otherwise searches,
     * captions and pulldown requests go nowhere.
     */
    private var searchListener: OnTrainSearchListener? = null

    private var isNightSearch: Boolean = false
    private lateinit var credentialType: CredentialType

    /**
     * Called from onViewCreated; isPageCreate is true only when there is no saved state, and only
     * then is initialPageArg applied. It must run after the views are bound, because it sets up
     * viewPager and tabLayout.
     */
    private fun setupPages(isPageCreate: Boolean) {
        // Reset before rebuilding, because each new view calls this again.
        pageItems = arrayOf()
        customPageOffset = 0
        // Its sorted order decides which saved search CUSTOM1 and CUSTOM2 show and which title
        // each custom tab gets.
        customSaveData = DatabaseManager.findAllSorted().map { it }
        // In date-only mode, or while the flow is active, only the tabs from the else branch
        // remain.
        val isDateOnly = timeViewModel.isDateOnly or timeViewModel.flowState.isActive
        PageItem.values().forEach { pageItem ->
            when (pageItem) {
                PageItem.NON_RESERVE -> {
                    // Needs a view model, and is hidden in date-only mode and for night searches.
                    if (nonReserveViewModel != null && (!isDateOnly) && (!isNightSearch)) {
                        pageItems += pageItem
                        customPageOffset++
                    }
                }
                PageItem.CUSTOM1 -> {
                    // CUSTOM1 needs at least one saved search and CUSTOM2 at least two. With
                    // exactly one saved search, CUSTOM1 and PULLDOWN appear but CUSTOM2 does not.
                    if (customSaveData.isNotEmpty() && (!isDateOnly)) {
                        pageItems += pageItem
                    }
                }
                PageItem.CUSTOM2 -> {
                    if (customSaveData.size > 1 && (!isDateOnly)) {
                        pageItems += pageItem
                    }
                }
                PageItem.PULLDOWN -> {
                    if (customSaveData.isNotEmpty() && (!isDateOnly)) {
                        pageItems += pageItem
                    }
                }
                else -> {
                    pageItems += pageItem
                    customPageOffset++
                }
            }
        }

        // indexOf gives -1 when the wanted tab was not added, for example initialPageArg 1 with
        // only one saved search. ViewPager then clamps the negative index to 0.
        val selectedIndex = if (isPageCreate && initialPageArg != null) {
            when (initialPageArg) {
                0 -> pageItems.indexOf(PageItem.CUSTOM1)
                1 -> pageItems.indexOf(PageItem.CUSTOM2)
                else -> {
                    pageItems.indexOf(PageItem.PULLDOWN)
                }
            }
        } else {
            0
        }

        // The adapter is built only after pageItems is complete, because it copies the array
        // reference when constructed.
        viewPager.adapter = TrainSearchPagerAdapter(childFragmentManager)
        viewPager.currentItem = selectedIndex
        viewPager.addOnPageChangeListener(this)
        // Builds the tabs from the adapter's titles, so getTabAt below only works after this call.
        tabLayout.setViewPager(viewPager)

        // The PULLDOWN tab shows an icon instead of text. Its title is empty, and tapping the icon
        // asks the host for the pulldown directly.
        if (PageItem.PULLDOWN in pageItems) {
            val tabIndex = pageItems.indexOf(PageItem.PULLDOWN)

            val tabIcon = tabLayout.getTabAt(tabIndex).findViewById<ImageView>(R.id.tab_icon)
            val tabText = tabLayout.getTabAt(tabIndex).findViewById<TextView>(R.id.tab_text)

            tabIcon?.setOnClickListener { requestPulldownAction() }
            tabIcon?.visibility = View.VISIBLE
            tabText?.visibility = View.GONE
        }
    }

    /**
     * The host activity must implement OnTrainSearchListener for searches and captions to reach
     * it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnTrainSearchListener) {
            searchListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast of the credential type throws if that argument is missing.
        arguments?.let {
            this.credentialType = it.getSerializable(CredentialType::class.java.simpleName) as CredentialType
            this.isNightSearch = it.getBoolean(ARG_IS_NIGHT, false)
        }

        // Runs only on first creation. On recreation the @State field restores the common
        // parameter instead.
        if (savedInstanceState == null && arguments != null) {
            // NOTE: 検索条件自動セットの場合
            val parameter = (arguments?.getSerializable(BaseSearchParameter::class.java.simpleName) as? BaseSearchParameter) ?: timeViewModel.parameter
            when (parameter) {
                is TrainTimeSearchParameter -> {
                    trainSearchCommonParameter.departureStationCode = parameter.departureStationCode
                    trainSearchCommonParameter.arrivalStationCode = parameter.arrivalStationCode
                }
                is TrainNumberSearchParameter -> {
                    // For a number search the departure field holds the first train number. This
                    // needs at least one input whose trainNumber is non-null, or it throws.
                    trainSearchCommonParameter.departureStationCode = (parameter.trainNumberInputs[0] as TrainNumberInput).trainNumber!!
                    trainSearchCommonParameter.arrivalStationCode = parameter.arrivalStationCode
                }
                is TrainNonReservedSeatSearchParameter -> {
                    trainSearchCommonParameter.departureStationCode = parameter.departureStationCode
                    trainSearchCommonParameter.arrivalStationCode = parameter.arrivalStationCode
                }
            }

            // Copies the shared fields into a fresh BaseSearchParameter. trainType and trainNumber
            // fall back to the time view model's values when the source's values are null.
            trainSearchCommonParameter.searchParameter = BaseSearchParameter(
                    dateValue = parameter.dateValue,
                    trainType = parameter.trainType ?: timeViewModel.parameter.trainType,
                    trainNumber = parameter.trainNumber ?: timeViewModel.parameter.trainNumber,
                    isRoundTrip = parameter.isRoundTrip,
                    isTransferIncluded = parameter.isTransferIncluded,
                    adultCount = parameter.adultCount,
                    childCount = parameter.childCount,
                    isSeatClass = parameter.isSeatClass,
                    trainName = parameter.trainName,
                    isWheelchair = parameter.isWheelchair,
                    isReservedOnly = parameter.isReservedOnly,
                    isSmoking = parameter.isSmoking,
                    isUnreserved = parameter.isUnreserved,
                    isReversed = parameter.isReversed,
                    selectedEquipmentTypeCode = parameter.selectedEquipmentTypeCode
            )
        }
    }

    /**
     * Looks up the current tab type and asks that page's fragment for a parameter. It hands the
     * parameter to the listener, then logs one event per selected option. If the fragment is not
     * of the expected type, it returns without searching or logging.
     */
    fun performSearch() {
        val pageItem = pageItems[viewPager.currentItem]

        val adapter = viewPager.adapter as TrainSearchPagerAdapter
        // instantiateItem returns the fragment the pager already holds for that position, creating
        // one through getItem only if none exists.
        val fragment = adapter.getPageFragment(viewPager, viewPager.currentItem)

        when (pageItem) {
            PageItem.TIME -> {
                if (fragment !is TrainTimeSearchFragment) return
                logAnalyticsEvent("view_search_results",
                        bundleOf("search_term" to AnalyticsConstants.SEARCH_TIME.value)
                )
                val parameter = fragment.getSearchParameter()
                searchListener?.onTimeSearch(parameter)
                if (parameter.isWheelchair) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_E_EXPRESS_TICKET.value)
                    )
                }
                if (parameter.isSeatClass) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_SMOKING.value)
                    )
                }
                if (parameter.isSmoking) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_NO_TRANSIT.value)
                    )
                }
                if (parameter.isUnreserved) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_KODAMA_TSUBAME_NON_RESERVED_SEAT.value)
                    )
                }
                // Any equipment choice other than unspecified gets its own event from
                // trackEquipmentSelection.
                if (parameter.selectedEquipmentTypeCode != SelectEquipmentType.SELECT_UNSPECIFIED.code) {
                    trackEquipmentSelection(parameter.selectedEquipmentTypeCode)
                }

            }
            PageItem.NUMBER -> {
                if (fragment !is TrainNumberSearchFragment) return
                logAnalyticsEvent("view_search_results",
                        bundleOf("search_term" to AnalyticsConstants.SEARCH_NUMBER.value)
                )
                val parameter = fragment.createSearchParameter()
                searchListener?.onNumberSearch(parameter)
                if (parameter.isWheelchair) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_E_EXPRESS_TICKET.value)
                    )
                }
                if (parameter.isSeatClass) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_SMOKING.value)
                    )
                }
                if (parameter.isUnreserved) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_KODAMA_TSUBAME_NON_RESERVED_SEAT.value)
                    )
                }
                if (parameter.selectedEquipmentTypeCode != SelectEquipmentType.SELECT_UNSPECIFIED.code) {
                    trackEquipmentSelection(parameter.selectedEquipmentTypeCode)
                }

            }
            PageItem.NON_RESERVE -> {
                if (fragment !is TrainNonReservedSeatSearchFragment) return
                // The item_id depends on the credential type and, for SMART_EX, on
                // Binary.isForeign. Any other credential type logs no view event here but still
                // searches.
                when (credentialType) {
                    CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST ->
                        logAnalyticsEvent(
                                "view_search_results",
                                bundleOf("search_term" to AnalyticsConstants.SEARCH_NON_RESERVED.value,
                                        "item_id" to AnalyticsConstants.SEARCH_NON_RESERVED.itemId!!.expressReserveId
                                )
                        )
                    CredentialType.SMART_EX -> {
                        if (Binary.isForeign) {
                            logAnalyticsEvent(
                                    "view_search_results",
                                    bundleOf("search_term" to AnalyticsConstants.SEARCH_NON_RESERVED.value,
                                            "item_id" to AnalyticsConstants.SEARCH_NON_RESERVED.itemId!!.foreignId
                                    )
                            )
                        } else {
                            logAnalyticsEvent(
                                    "view_search_results",
                                    bundleOf("search_term" to AnalyticsConstants.SEARCH_NON_RESERVED.value,
                                            "item_id" to AnalyticsConstants.SEARCH_NON_RESERVED.itemId!!.smartExId
                                    )
                            )
                        }
                    }
                }
                val parameter = fragment.buildParameter()
                searchListener?.onNonReserveSearch(parameter)
                if (parameter.isWheelchair) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_E_EXPRESS_TICKET.value)
                    )
                }
            }
            else -> {
                if (fragment !is TrainTimeSearchFragment) return
                val parameter = fragment.getSearchParameter()
                searchListener?.onTimeSearch(parameter)
                if (parameter.isWheelchair) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_E_EXPRESS_TICKET.value)
                    )
                }
                if (parameter.isSeatClass) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_SMOKING.value)
                    )
                }
                if (parameter.isSmoking) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_NO_TRANSIT.value)
                    )
                }
                if (parameter.isUnreserved) {
                    logAnalyticsEvent("search",
                            bundleOf("search_term" to AnalyticsConstants.SELECT_KODAMA_TSUBAME_NON_RESERVED_SEAT.value)
                    )
                }
                if (parameter.selectedEquipmentTypeCode != SelectEquipmentType.SELECT_UNSPECIFIED.code) {
                    trackEquipmentSelection(parameter.selectedEquipmentTypeCode)
                }

            }
        }
    }

    /**
     * Maps an equipment code to its analytics term; a null or unknown code logs nothing.
     */
    private fun trackEquipmentSelection(selectedEquipmentTypeCode: String?) {
        when (selectedEquipmentTypeCode) {
            SelectEquipmentType.SELECT_LARGE_LUGGAGE_SPACE.code -> {
                logAnalyticsEvent("search",
                        bundleOf("search_term" to AnalyticsConstants.SELECT_LARGE_LUGGAGE_SPACE_FOR_GA.value)
                )
            }
            SelectEquipmentType.SELECT_LARGE_LUGGAGE_CORNER.code -> {
                logAnalyticsEvent("search",
                        bundleOf("search_term" to AnalyticsConstants.SELECT_LARGE_LUGGAGE_CORNER_FOR_GA.value)
                )
            }
            SelectEquipmentType.SELECT_WHEELCHAIR_ACCESSIBLE.code -> {
                logAnalyticsEvent("search",
                        bundleOf("search_term" to AnalyticsConstants.SELECT_WHEELCHAIR_ACCESSIBLE_FOR_GA.value)
                )
            }
            SelectEquipmentType.SELECT_WHEELCHAIR_ATTENDANT.code -> {
                logAnalyticsEvent("search",
                        bundleOf("search_term" to AnalyticsConstants.SELECT_WHEELCHAIR_ATTENDANT_FOR_GA.value)
                )
            }
            SelectEquipmentType.SELECT_WHEELCHAIR_SPACE_NO_TRANSFER.code -> {
                logAnalyticsEvent("search",
                        bundleOf("search_term" to AnalyticsConstants.SELECT_WHEELCHAIR_SPACE_NO_TRANSFER_FOR_GA.value)
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated here and released in onDestroyView, so binding is only valid between those two
        // calls.
        binding = FragmentTrainSearchBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * Drops the host reference so nothing calls a detached activity.
     */
    override fun onDetach() {
        super.onDetach()

        searchListener = null
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * When a drag starts, refreshes the pages on both sides once, so whichever page slides in
     * shows current conditions. Idle clears the flag for the next gesture.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> pageSwitching = false
            ViewPager.SCROLL_STATE_DRAGGING -> {
                if (pageSwitching) return

                // NOTE: Fragment切り替え前に一度アップデート
                for (position in listOf(viewPager.currentItem - 1, viewPager.currentItem + 1)) {
                    // Skips -1 and positions past the last tab. For example, on tab 0 of 3 only
                    // position 1 is refreshed.
                    if (position >= 0 && position < viewPager.adapter?.count ?: 0) {
                        val adapter = viewPager.adapter as TrainSearchPagerAdapter
                        val fragment = adapter.getPageFragment(viewPager, position)
                        if (fragment is TrainSearchPageBaseFragment) {
                            fragment.refreshAll()
                            fragment.updateSearchConditions()
                        }
                    }
                }
                pageSwitching = true

                activity?.hideSoftwareKeyboard()
            }
        }
    }

    /**
     * A page reached by a drag was already refreshed in onPageScrollStateChanged, so only other
     * page changes refresh here. Landing on PULLDOWN by a drag also requests the pulldown.
     */
    override fun onPageSelected(position: Int) {
        activity?.hideSoftwareKeyboard()

        if (searchListener != null) updateToolbarCaption()

        if (!pageSwitching) {
            val adapter = viewPager.adapter as TrainSearchPagerAdapter
            val fragment = adapter.getPageFragment(viewPager, position)
            if (fragment is TrainSearchPageBaseFragment) {
                fragment.refreshAll()
                fragment.updateSearchConditions()
            }
            pageSwitching = false
        }
        if (pageSwitching) {
            if (position == pageItems.indexOf(PageItem.PULLDOWN)) requestPulldownAction()
        }
    }

    override fun onResume() {
        super.onResume()

        // The title depends on date-only mode, and the caption is pushed again each time the
        // fragment resumes.
        this.setupActionBarWithStyle(
                ActionBarStyle.NORMAL,
                getString(if (timeViewModel.isDateOnly) R.string.change_train_search_title else R.string.new_train_search_title),
                false
        )
        if (searchListener != null) updateToolbarCaption()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lateinit view fields must be set before setupPages, which uses viewPager and
        // tabLayout.
        binding!!.let {
            subTitleView = it.subTitleView
            trainSearchLayout = it.trainSearchLayout
            containerLayout = it.containerLayout
            viewPager = it.viewPager
            tabLayout = it.tabLayout
            searchButton = it.searchButtonLayout.trainSearchButton
        }

        val flowActive = timeViewModel.flowState.isActive
        subTitleView.visibility = if (flowActive) View.VISIBLE else View.GONE

        if (timeViewModel.isDateOnly) subTitleView.setChange(true)
        // Chooses the subtitle from isFlowActive, while its visibility above comes from
        // flowState.isActive.
        val subTitleResId = if (timeViewModel.isFlowActive) R.string.second_itinerary else R.string.first_itinerary
        subTitleView.bind(getString(subTitleResId))

        setupPages(savedInstanceState == null)

        searchButton.setOnClickListener { performSearch() }
    }

    private fun requestPulldownAction() {
        searchListener?.onPulldownRequested()
    }

    /**
     * Reads the current tab, so it must run after the adapter is set. NON_RESERVE sends an empty
     * caption, and the custom and pulldown tabs reuse the time caption.
     */
    private fun updateToolbarCaption() {
        val pageItem = pageItems[viewPager.currentItem]
        val caption = when (pageItem) {
            PageItem.NUMBER -> numberViewModel.caption
            PageItem.NON_RESERVE -> Caption(null)
            else -> timeViewModel.caption
        }
        searchListener?.onCaptionChanged(caption)
    }

    /**
     * Holds the array that pageItems pointed to when the adapter was built. Rebuilding pageItems
     * later does not change this adapter, so setupPages creates a new one each time.
     */
    inner class TrainSearchPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private var pages = pageItems

        /**
         * Runs at the start of each pager update pass, so the visible page's conditions are
         * refreshed before the pager changes its pages. getItemId defaults to the position.
         */
        override fun startUpdate(container: ViewGroup) {
            super.startUpdate(container)

            // NOTE: 現表示中のもののみアップデート (only a page already added, under the adapter's tag:
            // instantiating it here would add it a second time)
            val fragment = childFragmentManager.findFragmentByTag("android:switcher:${viewPager.id}:${getItemId(viewPager.currentItem)}")
            if (fragment is TrainSearchPageBaseFragment) fragment.updateSearchConditions()
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Returns an empty title while detached. Custom tabs take their title from the saved
            // search at position minus customPageOffset.
            val context = this@TrainSearchFragment.context ?: return ""

            return when (pages[position]) {
                PageItem.TIME -> context.getString(R.string.search_type_time)
                PageItem.NUMBER -> context.getString(R.string.search_type_train_name)
                PageItem.NON_RESERVE -> context.getString(R.string.search_type_non_reserve)
                PageItem.PULLDOWN -> ""
                else -> {
                    val item = customSaveData[position - customPageOffset]
                    item?.title
                }
            }
        }

        /**
         * Called only when the pager has no fragment yet for the position. Each custom tab gets
         * its index into the saved searches, and PULLDOWN gets initialPageArg.
         */
        override fun getItem(position: Int): Fragment {
            return when (pages[position]) {
                PageItem.TIME -> TrainTimeSearchFragment.newInstance(timeViewModel)
                PageItem.NUMBER -> TrainNumberSearchFragment.newInstance(numberViewModel)
                // The `!!` holds because setupPages adds NON_RESERVE only when this view model is
                // non-null.
                PageItem.NON_RESERVE -> TrainNonReservedSeatSearchFragment.newInstance(nonReserveViewModel!!)
                PageItem.PULLDOWN -> CustomTrainTimeSearchFragment.newInstance(timeViewModel, initialPageArg)
                else -> CustomTrainTimeSearchFragment.newInstance(
                        timeViewModel,
                        position - customPageOffset
                )
            }
        }

        /**
         * Returns the current page object for a position. The callers rely on it being a Fragment.
         */
        fun getPageFragment(viewPager: ViewPager, position: Int): Fragment {
            return instantiateItem(viewPager, position) as Fragment
        }
    }

    /**
     * Contract for the host activity. onCaptionChanged, called in updateToolbarCaption, comes from
     * ToolbarSetItemListener.
     */
    interface OnTrainSearchListener : ToolbarSetItemListener {
        fun onTimeSearch(parameter: TrainTimeSearchParameter)

        fun onNumberSearch(parameter: TrainNumberSearchParameter)

        fun onNonReserveSearch(parameter: TrainNonReservedSeatSearchParameter)

        fun onPulldownRequested()
    }

    /**
     * Serializable so the state saver can put it in a Bundle. Its lateinit fields are unset until
     * onCreate fills them, and reading one earlier throws.
     */
    class TrainSearchCommonParameter : Serializable {
        lateinit var searchParameter: BaseSearchParameter
        lateinit var departureStationCode: String
        lateinit var arrivalStationCode: String
    }

    private fun readTimeViewModelArg(fragment: TrainSearchFragment): TrainTimeSearchViewModel {
        return fragment.arguments?.getSerializable(TrainTimeSearchViewModel::class.java.simpleName) as TrainTimeSearchViewModel
    }

    private fun readNumberViewModelArg(fragment: TrainSearchFragment): TrainNumberSearchViewModel {
        return fragment.arguments?.getSerializable(TrainNumberSearchViewModel::class.java.simpleName) as TrainNumberSearchViewModel
    }

    /**
     * The only nullable reader: a missing entry yields null instead of throwing.
     */
    private fun readNonReserveViewModelArg(fragment: TrainSearchFragment): TrainNonReservedSeatSearchViewModel? {
        return fragment.arguments?.getSerializable(TrainNonReservedSeatSearchViewModel::class.java.simpleName) as TrainNonReservedSeatSearchViewModel?
    }

    /**
     * The index was stored as an Int by newInstanceWithParameter. The plain factory stores none,
     * so this gives null.
     */
    private fun readPageItemArg(fragment: TrainSearchFragment): Int? {
        return fragment.arguments?.getSerializable(PageItem::class.java.simpleName) as Int?
    }
}
