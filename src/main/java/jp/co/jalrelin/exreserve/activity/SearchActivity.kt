/*
 * Runs the train search screen and turns each of its three search kinds (by time, by train number,
 * non-reserved seats) into a navigator request. The screen that comes back decides which
 * reservation activity starts next. The search fragment calls back through the listener overrides.
 * Each search stores its parameter in searchParameter, shows a progress dialog and subscribes to a
 * NavigatorClient stream on the io scheduler, then handles results on the main thread. The
 * open*Flow helpers hand searchParameter, currentFlow and greenProgram to a ReserveActivity
 * intent, so each search must set searchParameter before its stream emits. Search failures end in
 * onSearchError. Navigator errors go through onNavigatorError, which may route back to the
 * dashboard.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityHomeBinding
import jp.co.jalrelin.exreserve.exception.NoTrainsException
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.reserve.TrainSearchFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.model.parameter.BaseSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNonReservedSeatSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.model.reservation.ReserveFlowState
import jp.co.jalrelin.exreserve.model.reservation.ReserveTicketType
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConflictScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductSelectViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConflictViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainListViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

class SearchActivity : BaseActivity(), TrainSearchFragment.OnTrainSearchListener, ActionBarEditable {

    companion object {

        /**
         * Each view model extra is keyed by its class's simple name, and onCreate reads it back
         * with the same key. The base search parameter is put only when non-null, which is why
         * onCreate checks containsKey before reading it.
         */
        fun createIntent(
            context: Context,
            trainTimeSearchViewModel: TrainTimeSearchViewModel,
            trainNumberSearchViewModel: TrainNumberSearchViewModel,
            trainNonReservedSeatSearchViewModel: TrainNonReservedSeatSearchViewModel,
            baseSearchParameter: BaseSearchParameter?,
            greenProgram: GreenProgram,
            customSearchIndex: Int?,
            menuViewModel: MenuViewModel
        ): Intent {
            return Intent(context, SearchActivity::class.java).apply {
                putExtra(TrainTimeSearchViewModel::class.java.simpleName, trainTimeSearchViewModel)
                putExtra(TrainNumberSearchViewModel::class.java.simpleName, trainNumberSearchViewModel)
                putExtra(
                    TrainNonReservedSeatSearchViewModel::class.java.simpleName,
                    trainNonReservedSeatSearchViewModel
                )
                baseSearchParameter?.let { putExtra(BaseSearchParameter::class.java.simpleName, it) }
                putExtra("BUNDLE_GREEN_PROGRAM", greenProgram)
                putExtra(ARG_CUSTOM_SEARCH_INDEX, customSearchIndex)
                putExtra(MenuViewModel::class.java.simpleName, menuViewModel)
            }
        }

        /**
         * One key serves both the launch extra and the index that the custom search screen returns
         * to onActivityResult.
         */
        private const val ARG_CUSTOM_SEARCH_INDEX = "arg_custom_search_index"
    }

    /**
     * Source of every search stream, the error screen chain and the currentScreen value used by
     * isTapGuardExempt.
     */
    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var userAccountManager: UserAccountManager

    private lateinit var binding: ActivityHomeBinding

    override lateinit var actionBarManager: ActionBarManager

    /**
     * While this is null, the top banner is hidden in showSearchFragment and openCustomSearch
     * returns without starting anything.
     */
    @State
    var menuViewModel: MenuViewModel? = null

    /**
     * Holds the parameter of the latest search. Each open*Flow helper casts it to the kind its
     * caller searched with.
     */
    @State
    var searchParameter: BaseSearchParameter? = null

    @State
    lateinit var trainNonReservedSeatSearchViewModel: TrainNonReservedSeatSearchViewModel

    @State
    lateinit var trainNumberSearchViewModel: TrainNumberSearchViewModel

    @State
    lateinit var trainTimeSearchViewModel: TrainTimeSearchViewModel

    /**
     * One flow state shared by every flow this activity starts. setRoundTrip changes its
     * ticketType before each intent is built, and the same instance goes into every
     * ReserveActivity intent.
     */
    @State
    var currentFlow: ReserveFlowState = ReserveFlowState()

    /**
     * -1 marks an absent index. An intent without the extra gives null, and an extra of 2 gives 2.
     */
    private val customSearchIndex by lazy {
        val customIndex = intent.getIntExtra(ARG_CUSTOM_SEARCH_INDEX, -1)
        if (customIndex == -1) null else customIndex
    }

    /**
     * Read lazily on the first flow launch. createIntent takes a non-null GreenProgram and always
     * puts this extra.
     */
    private val greenProgram by lazy { intent.getSerializableExtra("BUNDLE_GREEN_PROGRAM") as GreenProgram }

    /**
     * Builds a fresh search fragment from the current view models, parameter and last login
     * credential type. Called on first creation and again after the custom search screen returns.
     */
    private fun showSearchFragment(customIndex: Int?) {
        replaceFragment(
            TrainSearchFragment.newInstanceWithParameter(
                trainTimeSearchViewModel,
                trainNumberSearchViewModel,
                trainNonReservedSeatSearchViewModel,
                searchParameter,
                customIndex,
                menuViewModel?.showTopBanner ?: false,
                userAccountManager.lastLoginCredentialType
            )
        )
    }

    /**
     * The stream's screens are split by whether they are pre-order notices. A notice's message is
     * kept in localizeMessage, and the stream carries on with the screen returned by
     * confirmPreOrderAcceptance. Every other screen passes through unchanged.
     */
    private fun searchTrainNumber(param: TrainNumberSearchParameter) {
        searchParameter = param

        var localizeMessage: LocalizeMessage? = null

        showProgressDialog()
        navigatorClient.getTrainListScreen(param)
            .groupBy { screen -> screen is PreOrderAdvanceInformationScreen }
            .flatMap { groupedComposables ->
                // A pre-order notice is confirmed first and its message kept for the next screen
                if (groupedComposables.key == true) {
                    groupedComposables
                        .map { screen -> screen as PreOrderAdvanceInformationScreen }
                        .doOnNext { screen -> localizeMessage = screen.advanceRegistrationMessage }
                        .flatMap { navigatorClient.confirmPreOrderAcceptance() }
                } else {
                    // Re-exposes the group as a plain observable of screens so both branches yield
                    // the same stream type.
                    groupedComposables.hide()
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                if (screen is TrainListScreen && screen.hasNoTrains) {
                    // Throwing here ends the stream with an error, so an empty result reaches
                    // onSearchError and shows its own message instead of going to handleError.
                    throw NoTrainsException(screen.noTrainsMessage)
                }
                // Only conflict and product-select screens are handled. Any other screen type ends
                // the stream with UnknownScreenFlowException, which also goes to onSearchError.
                when (screen) {
                    is ReserveConflictScreen -> {
                        // The ticket type is set before the intent is built because currentFlow
                        // travels inside it.
                        setRoundTrip(param.isTransferIncluded)
                        openReserveConflictFlow(
                            ReserveConflictViewModel(
                                screen,
                                ReserveConflictViewModel.NextType.ProductSelect,
                                SelectEquipmentType.SELECT_UNSPECIFIED
                            ),
                            null
                        )
                    }
                    is ProductSelectScreen -> {
                        setRoundTrip(param.isTransferIncluded)
                        // The product flow takes a time-search parameter, so the number parameter
                        // is copied onto the time view model's parameter. The cast holds because
                        // searchParameter was set to param at the start of this method.
                        val trainSearchParameter = trainTimeSearchViewModel.parameter
                            .copyFromTrainNumber(searchParameter as TrainNumberSearchParameter)

                        // A pre-order notice seen earlier in this same stream opens the message
                        // flow in place of product selection. localizeMessage is a fresh local on
                        // each call, so a notice never carries over to a later search.
                        localizeMessage?.let {
                            openReserveMessageFlow(it, trainSearchParameter)
                        } ?: run {
                            ProductSelectViewModel(
                                screen,
                                SearchParams(param),
                                flowState = currentFlow
                            )
                                .let { viewModel ->
                                    openProductSelectFlow(viewModel, screen.trainList, trainSearchParameter)
                                }
                        }
                    }
                    else -> {
                        throw UnknownScreenFlowException()
                    }
                }
            }
            .subscribe({
                // Navigation already happened in doOnNext, so success only dismisses the progress
                // dialog.
                onNumberSearchFinished(it)
            }, {
                onSearchError(it)
            })
    }

    private fun replaceFragment(fragment: Fragment) {
        // Every fragment swap in this activity targets the same container view.
        replaceFragment(R.id.container, fragment, false)
    }

    private fun showErrorMessage(lm: LocalizeMessage) {
        showAlertDialogMessage(lm.getText())
    }

    private fun openDetail(caption: Caption) {
        startActivity(DetailActivity.createIntent(this, caption))
    }

    private fun openCustomSearch() {
        // Request code 0 matches the branch in onActivityResult. With no menu view model, the
        // elvis return exits before any activity starts.
        startActivityForResult(
            CustomSearchActivity.createIntent(this, null, false, menuViewModel ?: return),
            0
        )
    }

    /**
     * Errors about trains suspended for sale use the link-url intent, which also carries the
     * arrival name from the number-search view model. All other errors use the credential-based
     * intent.
     */
    private fun startErrorScreen(navigatorError: NavigatorError) {
        if (navigatorError.isTrainsCurrentlySuspendedForSale) {
            startActivity(
                ErrorActivity.createIntentWithLinkUrl(
                    this,
                    userAccountManager.lastLoginCredentialType,
                    navigatorError,
                    trainNumberSearchViewModel.arrivalName
                )
            )
        } else {
            startActivity(
                ErrorActivity.createIntentWithCredential(
                    this,
                    userAccountManager.lastLoginCredentialType,
                    navigatorError
                )
            )
        }
    }

    private fun openReserveConflictFlow(
        reserveConflictViewModel: ReserveConflictViewModel,
        requestReserveType: Time?
    ) {
        // Both callers pass null for requestReserveType. Both searches that reach here set
        // searchParameter before subscribing, so the non-null cast holds.
        startActivity(
            ReserveActivity.createReserveConflictIntent(
                this,
                reserveConflictViewModel,
                requestReserveType,
                searchParameter as BaseSearchParameter,
                currentFlow,
                greenProgram
            )
        )
    }

    private fun openReserveConfirmFlow(viewModel: ReserveConfirmViewModel) {
        // Reached only from the non-reserved seat search, where searchParameter is a
        // TrainNonReservedSeatSearchParameter.
        startActivity(
            ReserveActivity.createReserveConfirmIntent(
                this,
                viewModel,
                searchParameter as TrainNonReservedSeatSearchParameter,
                currentFlow,
                greenProgram
            )
        )
    }

    private fun openProductSelectFlow(
        viewModel: ProductSelectViewModel,
        trainList: List<Train>,
        trainSearchParameter: TrainTimeSearchParameter
    ) {
        // Receives the time parameter that searchTrainNumber converted, not searchParameter, which
        // still holds the number parameter.
        startActivity(
            ReserveActivity.createProductSelectIntent(
                this,
                viewModel,
                trainList,
                trainSearchParameter,
                currentFlow,
                greenProgram
            )
        )
    }

    private fun openReserveMessageFlow(
        localizeMessage: LocalizeMessage,
        trainSearchParameter: TrainTimeSearchParameter
    ) {
        // Used by the number search with its converted time parameter. openTimeSearchMessageFlow
        // covers the time search, which passes searchParameter directly.
        startActivity(
            ReserveActivity.createPreOrderIntent(
                this,
                localizeMessage,
                trainSearchParameter,
                currentFlow,
                greenProgram
            )
        )
    }

    private fun openTrainListFlow(viewModel: TrainListViewModel) {
        // Reached only from searchTrainTime, where searchParameter holds the time parameter.
        startActivity(
            ReserveActivity.createTrainListIntent(
                this,
                viewModel,
                searchParameter as TrainTimeSearchParameter,
                currentFlow,
                greenProgram
            )
        )
    }

    private fun openTimeSearchMessageFlow(localizeMessage: LocalizeMessage) {
        startActivity(
            ReserveActivity.createPreOrderIntent(
                this,
                localizeMessage,
                searchParameter as TrainTimeSearchParameter,
                currentFlow,
                greenProgram
            )
        )
    }

    private fun searchTrainTime(trainTimeSearchParameter: TrainTimeSearchParameter) {
        searchParameter = trainTimeSearchParameter
        var localizeMessage: LocalizeMessage? = null
        // A wheelchair search under a SMART_EX login is refused with an alert before any request
        // is sent. searchParameter has already been updated to this parameter by then.
        if (trainTimeSearchParameter.isWheelchair) {
            if (userAccountManager.lastLoginCredentialType == CredentialType.SMART_EX) {
                showAlertDialogMessage(getString(R.string.search_express_charge_only_message))
                return
            }
        }
        showProgressDialog()
        navigatorClient.trainTimeSearch(trainTimeSearchParameter)
            .groupBy { screen -> screen is PreOrderAdvanceInformationScreen }
            .flatMap { groupedComposables ->
                // A pre-order notice is confirmed first and its message kept for the next screen
                if (groupedComposables.key == true) {
                    // Same pre-order handling as the number search: keep the notice message,
                    // confirm acceptance, and continue with the screen that follows.
                    groupedComposables
                        .map { screen -> screen as PreOrderAdvanceInformationScreen }
                        .doOnNext { screen -> localizeMessage = screen.advanceRegistrationMessage }
                        .flatMap { navigatorClient.confirmPreOrderAcceptance() }
                } else {
                    groupedComposables.hide()
                }
            }
            .map { screen -> screen as TrainListScreen }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                if (screen != null && screen.hasNoTrains) {
                    // An empty train list becomes a NoTrainsException, and onSearchError shows its
                    // message as an alert.
                    throw NoTrainsException(screen.noTrainsMessage)
                } else {
                    // Runs only when trains exist. A kept pre-order message opens the message
                    // flow; otherwise a TrainListViewModel is built from this screen and the
                    // shared flow state.
                    setRoundTrip(trainTimeSearchParameter.isTransferIncluded)
                    localizeMessage?.let {
                        openTimeSearchMessageFlow(it)
                    } ?: run {
                        TrainListViewModel(
                            screen,
                            SearchParams(trainTimeSearchParameter),
                            false,
                            reserveFlowState = currentFlow
                        )
                            .let { viewModel ->
                                openTrainListFlow(viewModel)
                            }
                    }
                }
            }
            .subscribe({
                onTimeSearchFinished(it)
            }, {
                onSearchError(it)
            })
    }

    private fun searchNonReservedSeat(param: TrainNonReservedSeatSearchParameter) {
        // Sleeper-only requests are refused before searchParameter is set, so the previous
        // parameter stays in place.
        if (param.isSleeperOnly) {
            showAlertDialogMessage(getString(R.string.pre_order_advance_non_reserved_seat))
            return
        }

        searchParameter = param

        showProgressDialog()
        navigatorClient.getNonReservedSeatTrainList(param)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                when (screen) {
                    is TrainListScreen -> {
                        // A train list with trains starts no flow in this branch. Only conflict
                        // and confirm screens start flows, and other screen types fall through the
                        // when untouched.
                        if (screen.hasNoTrains) {
                            throw NoTrainsException(screen.noTrainsMessage)
                        }
                    }
                    is ReserveConflictScreen -> {
                        setRoundTrip(param.isTransferIncluded)
                        // Conflict handling here continues to product selection for non-reserved
                        // seats rather than the ordinary product select.
                        openReserveConflictFlow(
                            ReserveConflictViewModel(
                                screen,
                                ReserveConflictViewModel.NextType.ProductSelectForNonReservedSeat,
                                SelectEquipmentType.SELECT_UNSPECIFIED
                            ),
                            null
                        )
                    }
                    is ReserveConfirmScreen -> {
                        setRoundTrip(param.isTransferIncluded)
                        // The confirm view model gets isShinkansenOnly straight from the search
                        // parameter.
                        openReserveConfirmFlow(
                            ReserveConfirmViewModel(
                                this,
                                screen,
                                null,
                                isShinkansenOnly = param.isShinkansenOnly
                            )
                        )
                    }
                }
            }
            .subscribe({
                onNonReservedSearchFinished(it)
            }, {
                onSearchError(it)
            })
    }

    private fun setRoundTrip(isRoundTrip: Boolean) {
        // The flag read is isTransferIncluded. For example, true gives ROUND_TRIP_FORWARD and
        // false gives ONEWAY.
        currentFlow.ticketType = if (isRoundTrip) ReserveTicketType.ROUND_TRIP_FORWARD else ReserveTicketType.ONEWAY
    }

    private fun onInfoClicked(caption: Caption, v: View) {
        openDetail(caption)
    }

    private fun openDashboard(menuViewModel: MenuViewModel, extraErrorType: ExtraErrorType) {
        startActivity(
            DashBoardActivity.createIntent(this, menuViewModel, null, extraErrorType)
                .apply {
                    // CLEAR_TOP with SINGLE_TOP reuses an existing dashboard instance and removes
                    // the activities above it. finish() then drops this activity as well.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
        )
        finish()
    }

    override fun onNavigatorError(error: NavigatorError) {
        // A network error only dismisses the dialog and shows an alert, with no navigator calls.
        if (error.type === NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
        } else {
            // Other errors fetch the error screen and then go back locally from the pre-order
            // advance. The checks below run in order and the first match wins: expired card,
            // reservation limit and unregistered roman name each open the dashboard with their
            // error type. An alert-type error shows a dialog, and anything else opens the error
            // activity.
            navigatorClient.errorScreen()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { navigatorClient.localBackFromPreOrderAdvance() }
                .subscribe({ screen ->
                    dismissProgressDialog()
                    // A menu view model exists only when the back navigation lands on MenuScreen.
                    val menuViewModel =
                        if (screen is MenuScreen) MenuViewModel(screen) else null
                    if (error.isCreditCardExpired) {
                        openDashboard(menuViewModel!!, ExtraErrorType.CREDIT_CARD_EXPIRED)
                    } else if (error.isMaximumReservedCount) {
                        openDashboard(menuViewModel!!, ExtraErrorType.RESERVATION_LIMIT)
                    } else if (error.isCreditCardRomanNameUnregistered) {
                        openDashboard(menuViewModel!!, ExtraErrorType.NONE)
                    } else if (error.type === NavigatorErrorType.ALERT_ERROR) {
                        showNavigatorErrorDialog(
                            userAccountManager.lastLoginCredentialType,
                            error
                        )
                    } else {
                        startErrorScreen(error)
                    }
                }) { throwable ->
                    dismissProgressDialog()
                    throwable.printStackTrace()
                    // If the error-screen chain itself fails, an unrecoverable error screen is
                    // shown instead.
                    startErrorScreen(NavigatorError.createUnrecoverableError(null))
                }
        }
    }

    private fun onSearchError(throwable: Throwable) {
        dismissProgressDialog()
        // A NoTrainsException carries its localized message to a plain alert. Every other
        // throwable goes to handleError.
        if (throwable is NoTrainsException) {
            showErrorMessage(throwable.localizeMessage)
        } else {
            handleError(throwable)
        }
    }

    private fun onNonReservedSearchFinished(screen: Screen) {
        // Navigation for this search ran in doOnNext, so only the progress dialog is closed here.
        dismissProgressDialog()
    }

    private fun onNumberSearchFinished(screen: Screen) {
        dismissProgressDialog()
    }

    private fun onTimeSearchFinished(screen: TrainListScreen?) {
        dismissProgressDialog()
    }

    override fun isTapGuardExempt(): Boolean {
        // The tap guard exemption applies while the navigator has a current screen.
        return navigatorClient.currentScreen != null
    }

    override fun onNonReserveSearch(param: TrainNonReservedSeatSearchParameter) {
        searchNonReservedSeat(param)
    }

    override fun onTimeSearch(param: TrainTimeSearchParameter) {
        searchTrainTime(param)
    }

    override fun onPulldownRequested() {
        // Pulling down on the search form opens the custom search screen, which reports back
        // through onActivityResult.
        openCustomSearch()
    }

    override fun onNumberSearch(param: TrainNumberSearchParameter) {
        searchTrainNumber(param)
    }

    override fun onCaptionChanged(caption: Caption) {
        // A caption that cannot be displayed clears the toolbar icon through onRefresh. Otherwise
        // the info icon is shown and tapping it opens the caption's detail.
        if (!caption.isDisplayable) {
            onRefresh()
        } else {
            val image = binding.toolbarRightImage
            image.setImageResource(R.drawable.icon_resize_menu_info)
            image.visibility = View.VISIBLE
            image.setOnClickListener { v -> onInfoClicked(caption, v) }
        }
    }

    override fun onCaptionSelected(caption: Caption) {
        onCaptionChanged(caption)
    }

    override fun onRefresh() {
        val image = binding.toolbarRightImage
        // Resource 0 clears the image, and removing the listener stops taps from opening a stale
        // caption.
        image.setImageResource(0)
        image.setOnClickListener(null)
        image.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the custom search screen; -20 and -10 are its result codes
        when (requestCode) {
            0 -> {
                // -20 reopens the search with no custom index. -10 reopens it at the returned
                // index; for example, an extra of 3 selects index 3, and a missing extra falls
                // back to 0.
                when (resultCode) {
                    -20 -> {
                        showSearchFragment(null)
                    }
                    -10 -> {
                        if (data == null) {
                            // A -10 result without data leaves the current fragment in place.
                            return
                        }
                        showSearchFragment(
                            data.getIntExtra(
                                ARG_CUSTOM_SEARCH_INDEX,
                                0
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before anything touches navigatorClient or userAccountManager,
        // including showSearchFragment below.
        appComponent.inject(this)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        // Extras are read and a fragment is added only on first creation. On recreation the @State
        // fields are left to state restoration, and the FragmentManager keeps the existing
        // fragment.
        if (savedInstanceState == null) {
            // createIntent always puts extras, so the non-null assertion holds for intents built
            // there.
            with(intent.extras!!) {
                trainTimeSearchViewModel =
                    getSerializable(TrainTimeSearchViewModel::class.java.simpleName) as TrainTimeSearchViewModel
                trainNumberSearchViewModel =
                    getSerializable(TrainNumberSearchViewModel::class.java.simpleName) as TrainNumberSearchViewModel
                trainNonReservedSeatSearchViewModel =
                    getSerializable(TrainNonReservedSeatSearchViewModel::class.java.simpleName) as TrainNonReservedSeatSearchViewModel
                menuViewModel =
                    getSerializable(MenuViewModel::class.java.simpleName) as MenuViewModel
                // Mirrors the conditional put in createIntent. A missing key leaves
                // searchParameter null.
                if (containsKey(BaseSearchParameter::class.java.simpleName)) {
                    searchParameter =
                        getSerializable(BaseSearchParameter::class.java.simpleName) as? BaseSearchParameter
                }
            }
            showSearchFragment(customSearchIndex)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up button is routed to the back dispatcher, so it behaves like the
            // back button.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
