/*
 * Runs a pre-order (advance confirmation) booking inside one activity. It opens with an
 * information fragment, and then each fragment listener callback sends a request through
 * navigatorClient, turns the returned screen into a view model and shows the matching fragment in
 * R.id.container. Most requests share one shape: a progress dialog, the navigator call on the io
 * scheduler bound to the lifecycle, the result handled on the main thread, and then
 * dismissConsumer or errorConsumer. The callbacks share state through searchParams, the chosen
 * first-train numbers, the cached train lists and the search and menu view models, and
 * isReturnTicket decides which leg's fields they write. Back steps ask the navigator to go back
 * before popping fragments, and leaving the flow rebuilds the dashboard view models in backToHome.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.evernote.android.state.State
import com.github.droibit.rxactivitylauncher.RxActivityLauncher
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.extension.addFragment
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.showToast
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.fragment.ProductSelectOptionFragment
import jp.co.jalrelin.exreserve.fragment.custom_search.CustomSearchSaveFragment
import jp.co.jalrelin.exreserve.fragment.new_preorder.PreOrderCompleteFragment
import jp.co.jalrelin.exreserve.fragment.new_preorder.PreOrderConfirmFragment
import jp.co.jalrelin.exreserve.fragment.new_preorder.PreOrderTrainListFragment
import jp.co.jalrelin.exreserve.fragment.preorder.PreOrderInformationFragment
import jp.co.jalrelin.exreserve.fragment.reserve.NonReservedSeatConfirmFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ProductSelectFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveConflictFragment
import jp.co.jalrelin.exreserve.fragment.reserve.TrainSearchFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.DeviceTokenManager
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.DetailScreenType
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.form.TicketItem
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.model.parameter.BaseSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNonReservedSeatSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.model.preorder.PreOrderGuidance
import jp.co.jalrelin.exreserve.model.reservation.ReserveFlowState
import jp.co.jalrelin.exreserve.model.reservation.ReserveTicketType
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.UnrecoverableScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderCompleteScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderConfirmScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderProductSelectScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderTrainListScreen
import jp.co.jalrelin.exreserve.screen.reserve.NonReservedSeatConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConflictScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.custom_search.CustomSearchSaveViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderListViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.NonReservedSeatConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductSelectViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConflictViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainListViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * 新規予約|事前確約を行うActivity
 */
class NewPreOrderActivity : BaseActivity(),
    PreOrderInformationFragment.OnPreOrderConfirmListener,
    PreOrderTrainListFragment.OnPreOrderTrainSelectListener,
    ProductSelectFragment.OnProductSelectListener,
    ProductSelectOptionFragment.OnProductSelectOptionListener,
    PreOrderConfirmFragment.OnPreOrderConfirmationListener,
    PreOrderCompleteFragment.OnPreOrderCompleteListener,
    ReserveConflictFragment.OnReserveConflictConfirmationListener,
    NonReservedSeatConfirmFragment.OnNonReservedSeatConfirmationListener,
    TrainSearchFragment.OnTrainSearchListener,
    CustomSearchSaveFragment.OnCustomSearchSaveListener,
    ActionBarEditable {
    /**
     * Chooses which dashboard intent goToDashBoard builds. In backToHome, ToNewReserve and
     * ToNewReserveAnother also load the train search and train number screens.
     */
    private enum class HomeBackType {
        ToDashBoard,
        ToNewReserve,
        ToNewReserveAnother,
        ToReserveList
    }

    /**
     * Every step of the flow goes through this client, and each call returns an Observable of the
     * next screen.
     */
    @Inject
    lateinit var navigatorClient: NavigatorClient
    @Inject
    lateinit var userAccountManager: UserAccountManager
    @Inject
    override lateinit var actionBarManager: ActionBarManager

    /**
     * Set to true in onCreate when the start parameter is a non-reserved seat search. It is passed
     * to navigatorClient.back, the confirm and complete view models and the conflict fragment.
     */
    @State
    var isNonReservedSeat: Boolean = false // 自由席かどうかのフラグ
    /**
     * Copied from trainTimeSearchViewModel.isReturnTrip in showTrainSearch, and reset when back
     * leaves TrainSearchFragment. onTrainSelected reads it to choose which leg's list and first
     * train number it writes and reads.
     */
    @State
    var isReturnTicket = false // 返りの切符を購入するかどうかのフラグ
    /**
     * Taken from each product selection screen shown.
     */
    @State
    var isAdvancePreOrder = false // 事前確約かのフラグ

    /**
     * Train number picked on the outbound list when the user moves on to the next train (isNext
     * true). A later onTrainSelected with isNext false passes it to productSelect through a
     * non-null assertion, so it must already be set by then.
     */
    @State
    var selectFirstTrainNo: Int? = null
    /**
     * Return-leg counterpart of selectFirstTrainNo, used when isReturnTicket is true.
     */
    @State
    var selectFirstTrainNoReturn: Int? = null
    private var trains: List<Train>? = null
    /**
     * Saved and restored like trains, under "bundle_transit_return". Both searches store their
     * result trains here.
     */
    private var returnTrains: List<Train>? = null
    /**
     * Set in onCreate only for the three parameter types it matches, and replaced by onTimeSearch
     * and onNumberSearch. Reading it before any of these assignments throws
     * UninitializedPropertyAccessException.
     */
    @State
    lateinit var searchParams: SearchParams
    /**
     * Assigned in backToHome for the new-reserve types. showTrainSearch and the empty-list branch
     * of onTimeSearch dereference it with !!, so it must be non-null when they run.
     */
    @State
    var trainTimeSearchViewModel: TrainTimeSearchViewModel? = null
    /**
     * Rebuilt from every TrainNumberSearchScreen that the option, conflict and non-reserved
     * confirmations return, before showTrainSearch reads it.
     */
    @State
    var trainNumberSearchViewModel: TrainNumberSearchViewModel? = null
    @State
    var trainNonReservedSeatSearchViewModel: TrainNonReservedSeatSearchViewModel? = null
    /**
     * Built first in backToHome. All three dashboard intents dereference it with !!.
     */
    @State
    var menuViewModel: MenuViewModel? = null
    /**
     * May be null when passed to the dashboard and reserve-list intents. Only the new-reserve
     * search intent asserts it non-null.
     */
    @State
    var reserveListViewModel: ReserveListViewModel? = null
    @State
    var preOrderListViewModel: PreOrderListViewModel? = null
    /**
     * Cleared in backToHome. When it is null, the dashboard intents fall back to
     * ExtraErrorType.NONE.
     */
    @State
    var extraErrorType: ExtraErrorType? = null

    /**
     * Holds the pending builder of the completion screen set by requestPreOrder. dismissConsumer,
     * the error paths and onResume clear it. onResume hands it navigatorClient.currentScreen when
     * the navigator is no longer running.
     */
    private var screenConsumer: Consumer<in Screen>? = null
    /**
     * Receives every activity result through onActivityResult.
     */
    private val rxActivityLauncher = RxActivityLauncher()
    /**
     * Reads the extra the activity was started with and is never replaced by later searches,
     * unlike searchParams. openCustomSearchSave, goToDashBoard and requestPreOrder therefore see
     * the original search type. The cast is non-null, so a missing extra throws on first read.
     */
    private val searchParameter by lazy {
        intent.getSerializableExtra(BaseSearchParameter::class.java.simpleName) as BaseSearchParameter
    }
    /**
     * Read when a product selection fragment is built. A missing extra throws on that first read.
     */
    private val greenProgram by lazy {
        intent.getSerializableExtra("BUNDLE_GREEN_PROGRAM") as GreenProgram
    }

    /**
     * The completion offers to save the search conditions when they can be (a time search). The
     * click listener is attached again on every call, replacing the previous one.
     */
    override fun onEnabledChanged(show: Boolean) {
        findViewById<ImageView>(R.id.toolbar_save_search_conditions).run {
            visibility = if (show) View.VISIBLE else View.GONE
            setOnClickListener {
                // The analytics event is logged before the save fragment opens, on every tap.
                logAnalyticsEvent("select_content",
                    bundleOf("content_type" to AnalyticsConstants.TOUCH_SAVE_SEARCH_CONDITIONS.value)
                )
                openCustomSearchSave()
            }
        }
    }

    /**
     * The save screen is shown: its button is hidden.
     */
    override fun onSetupComplete() {
        findViewById<ImageView>(R.id.toolbar_save_search_conditions).run {
            visibility = View.GONE
        }
    }

    /**
     * Clears the right toolbar button: resource 0 removes the image, and the listener is dropped
     * so a hidden button cannot open a stale caption. onCaptionSelected uses this for a caption
     * that is not displayable.
     */
    override fun onRefresh() {
        findViewById<ImageView>(R.id.toolbar_right_image).run {
            setImageResource(0)
            setOnClickListener(null)
            visibility = View.GONE
        }
    }

    /**
     * Success consumer for most requests, run for each item emitted. Clearing screenConsumer stops
     * onResume from replaying a result this subscription already handled. In requestPreOrder the
     * doOnNext consumer runs first, so the completion fragment is in place before it is cleared.
     */
    private val dismissConsumer = Consumer<Any> {
        screenConsumer = null
        dismissProgressDialog()
        Timber.d("stacked count: %d", supportFragmentManager.backStackEntryCount)
    }

    /**
     * Routes back and up by the fragment now in the container. Confirmation and completion ignore
     * back. The option and save fragments only pop locally. Train search drops the return-trip
     * state and then, like every other fragment, steps back through the navigator.
     */
    private fun handleBack() {
        when (supportFragmentManager.findFragmentById(R.id.container)) {
            is PreOrderConfirmFragment, is PreOrderCompleteFragment -> {
                return
            }
            is TrainSearchFragment -> {
                // Dropping the return selection makes the next search start as the outbound leg
                // again.
                isReturnTicket = false
                returnTrains = null
                selectFirstTrainNoReturn = null
            }
            is ProductSelectOptionFragment, is CustomSearchSaveFragment -> {
                // No navigator request opened these fragments, so going back only pops the
                // fragment back stack and the navigator is left where it is.
                supportFragmentManager.popBackStack()
                return
            }
        }
        navigateBack()
    }

    /**
     * The navigator steps back first, and the screen it lands on decides whether a fragment is
     * popped or the activity finishes. The back stack is only touched after that request succeeds.
     */
    private fun navigateBack() {
        showProgressDialog()
        navigatorClient.back(isNonReservedSeat)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                Log.d("executeBack", "fragment backstack count = ${supportFragmentManager.backStackEntryCount}")
                when (screen) {
                    is TrainTimeSearchScreen -> {
                        // canGoBack false means the search is the navigator's first page in this
                        // flow, so the activity closes instead of popping.
                        if (screen.canGoBack) {
                            supportFragmentManager.popBackStack()
                        } else {
                            finish()
                        }
                    }
                    is TrainNumberSearchScreen -> {
                        if (screen.canGoBack) {
                            supportFragmentManager.popBackStack()
                        } else {
                            finish()
                        }
                    }
                    else -> {
                        // For any other screen the fragment stack decides. With one or more
                        // entries the top one is popped, and with zero the activity finishes.
                        if (supportFragmentManager.backStackEntryCount > 0) {
                            supportFragmentManager.popBackStack()
                        } else {
                            finish()
                        }
                    }
                }
            }
            .subscribe(dismissConsumer, errorConsumer)
    }

    private fun openCustomSearchSave() {
        val parameter = searchParameter
        // Only a time search can be saved. Any other parameter type makes the save button do
        // nothing.
        if (parameter is TrainTimeSearchParameter) {
            addFragment(
                fragment = CustomSearchSaveFragment.newInstance(CustomSearchSaveViewModel(parameter)),
                addToBackStack = true
            )
        }
    }

    /**
     * Copies the passenger counts, the date and, for the time search, the stations and the time
     * from searchParams into both cached search view models, then shows TrainSearchFragment with
     * them. Both models must be non-null, or the !! assertions throw.
     */
    private fun showTrainSearch() {
        isReturnTicket = trainTimeSearchViewModel!!.isReturnTrip
        val searchParams = searchParams
        val numberModel = trainNumberSearchViewModel!!
        numberModel.parameter.apply {
            adultCount = searchParams.passengers.adultCount
            childCount = searchParams.passengers.childCount
            dateValue = searchParams.departureDate
        }
        val timeModel = trainTimeSearchViewModel!!

        // The time search keeps the chosen hour and minute in trainType and trainNumber.
        timeModel.parameter.apply {
            dateValue = searchParams.departureDate
            adultCount = searchParams.passengers.adultCount
            childCount = searchParams.passengers.childCount
            // When stations is null, the time search keeps the station codes it already had.
            searchParams.stations?.let {
                departureStationCode = it.first
                arrivalStationCode = it.second
            }
            trainType = searchParams.departure
            trainNumber = searchParams.arrival
        }

        replaceFragmentWithBackStack(
            R.id.container,
            TrainSearchFragment.newInstance(trainTimeSearchViewModel!!, trainNumberSearchViewModel!!, userAccountManager.lastLoginCredentialType),
            false
        )
    }

    /**
     * isAdvancePreOrder is recorded here (ADVANCE or NIGHT). The view model takes the trains of
     * the page itself.
     */
    private fun showProductSelectScreen(screen: PreOrderProductSelectScreen) {
        isAdvancePreOrder = screen.isAdvancePreOrder
        val params = searchParams
        // A fresh ReserveFlowState is made for every product selection page, so no flow state
        // carries over from an earlier page.
        val viewModel =
            ProductSelectViewModel(
                screen,
                params,
                flowState = ReserveFlowState()
            )
        replaceFragmentWithBackStack(
            R.id.container,
            ProductSelectFragment.newInstance(viewModel, greenProgram, userAccountManager.lastLoginCredentialType),
            false
        )
    }

    /**
     * isNonReservedSeat goes to the confirm view model, so the confirmation reflects whether the
     * flow began from a non-reserved seat search.
     */
    private fun showPreOrderConfirm(screen: PreOrderConfirmScreen) {
        replaceFragmentWithBackStack(
            R.id.container,
            PreOrderConfirmFragment.newInstance(
                PreOrderConfirmViewModel(screen, isNonReservedSeat)
            ),
            false
        )
    }

    private fun showNonReservedSeatConfirm(screen: NonReservedSeatConfirmScreen) {
        replaceFragmentWithBackStack(
            R.id.container,
            NonReservedSeatConfirmFragment.newInstance(NonReservedSeatConfirmViewModel(screen)),
            false
        )
    }

    /**
     * The next type is stored in the conflict view model and later returned to
     * onReserveConflictConfirmed. ProductSelectForNonReservedSeat makes that callback add a
     * continueReservationNonReservedSeat step. The equipment type is always SELECT_UNSPECIFIED
     * here.
     */
    private fun showReserveConflict(
        screen: ReserveConflictScreen,
        type: ReserveConflictViewModel.NextType
    ) {
        val conflictViewModel = ReserveConflictViewModel(screen, type, SelectEquipmentType.SELECT_UNSPECIFIED)
        replaceFragmentWithBackStack(
            R.id.container,
            ReserveConflictFragment.newInstance(
                conflictViewModel,
                isNonReservedSeat
            ),
            false
        )
    }

    /**
     * Opens the product detail in DetailActivity. The view model travels inside the ProductDetail
     * screen type.
     */
    private fun openProductDetail(productDetailViewModel: ProductDetailViewModel) {
        startActivity(
            DetailActivity.createIntent(
                this,
                DetailScreenType.ProductDetail().apply { this.productDetailViewModel = productDetailViewModel }
            )
        )
    }

    private fun showTrainList(viewModel: TrainListViewModel) {
        replaceFragmentWithBackStack(R.id.container, PreOrderTrainListFragment.newInstance(viewModel), false)
    }

    private fun showLocalizeMessage(message: LocalizeMessage) {
        showAlertDialogMessage(message.getText())
    }

    /**
     * Starts ErrorActivity with the last login credential type. This activity is not finished
     * here.
     */
    private fun showErrorScreen(error: NavigatorError) {
        startActivity(ErrorActivity.createIntentWithCredential(this, userAccountManager.lastLoginCredentialType, error))
    }

    /**
     * Clears every cached view model before reloading, so goToDashBoard never receives stale ones.
     * The calls run strictly in sequence: menu, a 500 ms delay, reserve list, then train time
     * search (no page leads to the pre-order list, and the dashboard has none). Only ToNewReserve
     * and ToNewReserveAnother also fetch the train number search and build the three search view
     * models. The new-reserve intent requires all five to be non-null.
     */
    private fun backToHome(type: HomeBackType) {
        val language = LocalizeLanguageManager.detectLanguage()
        menuViewModel = null
        reserveListViewModel = null
        preOrderListViewModel = null
        trainTimeSearchViewModel = null
        trainNumberSearchViewModel = null
        trainNonReservedSeatSearchViewModel = null
        extraErrorType = null
        showProgressDialog()
        // Each request starts only after the previous one emits, so the view models are filled in
        // order. The 500 ms delay sits between building the menu view model and asking for the
        // reservation list.
        navigatorClient.menuScreenObservable()
            .doOnNext { menuViewModel = MenuViewModel(it) }
            .delay(500, TimeUnit.MILLISECONDS)
            .flatMap { navigatorClient.reservationListScreen }
            .doOnNext { reserveListViewModel = ReserveListViewModel(it) }
            .flatMap { navigatorClient.trainSearchScreen() }
            .groupBy { type == HomeBackType.ToNewReserve || type == HomeBackType.ToNewReserveAnother }
            .flatMap { group ->
                if (group.key == true) {
                    group.doOnNext { screen ->
                        trainTimeSearchViewModel =
                            TrainTimeSearchViewModel(this, screen, LocalizeLanguageManager.detectLanguage())
                        trainNonReservedSeatSearchViewModel =
                            TrainNonReservedSeatSearchViewModel(this, screen, LocalizeLanguageManager.detectLanguage())
                    }.flatMap {
                        navigatorClient.trainNumberInputScreen()
                    }.doOnNext { screen ->
                        trainNumberSearchViewModel =
                            TrainNumberSearchViewModel(this, screen, LocalizeLanguageManager.detectLanguage())
                    }
                } else {
                    // Other types pass the train search screen on unchanged and build no search
                    // view models. hide only wraps the group.
                    group.hide()
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { goToDashBoard(type) }
            .subscribe(Consumer {
                dismissProgressDialog()
            }, Consumer { error ->
                screenConsumer = null
                handleError(error)
            })
    }

    /**
     * ToNewReserveAnother hands the dashboard no search parameter, so the search starts afresh.
     */
    private fun goToDashBoard(type: HomeBackType) {
        // Builds the dashboard intent from the cached view models. menuViewModel must be non-null
        // for every type, and the search intent also asserts all three search models. CLEAR_TOP
        // with SINGLE_TOP returns to an existing dashboard in the task and closes the activities
        // above it, this one included.
        val intent = when (type) {
            HomeBackType.ToNewReserve,
            HomeBackType.ToNewReserveAnother -> {
                DashBoardActivity.createSearchIntent(
                    this,
                    menuViewModel!!,
                    reserveListViewModel!!,
                    null,
                    null,
                    trainTimeSearchViewModel!!,
                    trainNumberSearchViewModel!!,
                    trainNonReservedSeatSearchViewModel!!,
                    searchParameter.takeIf { type != HomeBackType.ToNewReserveAnother }
                )
            }
            HomeBackType.ToReserveList -> DashBoardActivity.createReserveListIntent(
                this,
                menuViewModel!!,
                reserveListViewModel,
                extraErrorType ?: ExtraErrorType.NONE
            )
            else -> DashBoardActivity.createIntent(
                this,
                menuViewModel!!,
                reserveListViewModel,
                extraErrorType ?: ExtraErrorType.NONE
            )
        }.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)
    }

    /**
     * Uses whatever menu and reserve-list view models are cached at that moment, with no reload.
     * menuViewModel must be non-null, or the assertion throws.
     */
    private fun goToDashBoardWithError(errorType: ExtraErrorType) {
        val intent = DashBoardActivity.createIntent(
            this,
            menuViewModel!!,
            reserveListViewModel,
            errorType
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)
    }

    override fun onNonReserveSearch(param: TrainNonReservedSeatSearchParameter) {

    }

    /**
     * Saved searches are not offered in a pre-order.
     */
    override fun onPulldownRequested() {
    }

    /**
     * The non-reserved seat is confirmed as in a reservation; the confirmation takes no pre-order
     * type. The number search view model is refreshed before dispatch because showTrainSearch
     * reads it.
     */
    override fun onConfirm() {
        // The language is read once and used for every number screen in this response.
        val language = LocalizeLanguageManager.detectLanguage()
        showProgressDialog()
        navigatorClient
            .continueReservationNonReservedSeat(ReserveTicketType.ONEWAY)
            .groupBy { it is TrainNumberSearchScreen }
            .flatMap { group ->
                if (group.key == true) {
                    group.doOnNext {
                        trainNumberSearchViewModel =
                            TrainNumberSearchViewModel(this, it as TrainNumberSearchScreen, language)
                    }
                } else {
                    group
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                showReserveConflictScreen(screen)
            }
            .subscribe(dismissConsumer, errorConsumer)
    }

    override fun onSearchSaved() {
        showToast(R.string.custom_search_save_complete_text)
        supportFragmentManager.popBackStack()
    }

    /**
     * searchParams is replaced by the new query before the request. Each result is cast to
     * PreOrderTrainListScreen, and any other screen type fails into errorConsumer. With three
     * trains, for example, they become returnTrains and the navigator steps back once without
     * changing the fragment. With none, a train list is shown.
     */
    override fun onTimeSearch(param: TrainTimeSearchParameter) {
        searchParams = SearchParams(param)
        showProgressDialog()
        navigatorClient.trainTimeSearch(param)
            .map { it as PreOrderTrainListScreen }
            .groupBy { it.trains.isNotEmpty() }
            .flatMap { group ->
                if (group.key == true) {
                    group.doOnNext { screen ->
                        returnTrains = screen.trains
                    }.flatMap {
                        navigatorClient.back(false)
                    }
                } else {
                    group.map { screen ->
                        val parameter = trainTimeSearchViewModel!!.parameter
                        // The list's search params come from the cached time search view model
                        // rather than from param, so that model must be non-null.
                        TrainListViewModel(screen, SearchParams(parameter), false)
                    }.doOnNext { viewModel ->
                        showTrainList(viewModel)
                    }
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(dismissConsumer, errorConsumer)
    }

    /**
     * A TrainListScreen result stores its trains as returnTrains and steps the navigator back,
     * leaving the fragment as it is. Any other result is cast to PreOrderProductSelectScreen, and
     * a different type fails into errorConsumer. The product selection is shown after its trains
     * are stored.
     */
    override fun onNumberSearch(param: TrainNumberSearchParameter) {
        searchParams = SearchParams(param)
        showProgressDialog()
        navigatorClient.getTrainListScreen(param)
            .groupBy { it is TrainListScreen }
            .flatMap { group ->
                if (group.key == true) {
                    group.map { it as TrainListScreen }
                        .doOnNext { screen ->
                            returnTrains = screen.trains
                        }.flatMap {
                            navigatorClient.back(false)
                        }
                } else {
                    group.map { it as PreOrderProductSelectScreen }
                        .doOnNext { screen ->
                            returnTrains = screen.trains
                            showProductSelectScreen(screen)
                        }
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(dismissConsumer, errorConsumer)
    }

    /**
     * Routes the first screen of the pre-order flow: the page the accepted notice led to (the
     * navigator's current screen). A conflict reached here continues to the non-reserved seat
     * product selection. Screens not matched here go through showReserveConflictScreen, which
     * throws for unknown types.
     */
    override fun onPreOrderConfirmed(fromSpecialDiscount: Boolean) {
        // No progress dialog is shown for this request, although dismissConsumer still runs on
        // success.
        navigatorClient.fetchCurrentScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                if (screen is PreOrderTrainListScreen) {
                    val trainListViewModel =
                        TrainListViewModel(screen, searchParams, false, firstPreOrder = true)
                    showTrainList(trainListViewModel)
                } else if (screen is PreOrderProductSelectScreen) {
                    showProductSelectScreen(screen)
                } else if (screen is ReserveConflictScreen) {
                    showReserveConflict(
                        screen,
                        ReserveConflictViewModel.NextType.ProductSelectForNonReservedSeat
                    )
                } else {
                    showReserveConflictScreen(screen)
                }
            }
            .subscribe(dismissConsumer, errorConsumer)
    }

    /**
     * isNext true records the picked train as the first train of the current leg and loads the
     * next list. isNext false sends the recorded first train together with the pick to
     * productSelect. Example on the outbound leg: (12, true) stores selectFirstTrainNo = 12, then
     * (34, false) calls productSelect(12, 34). Without an earlier isNext call, the !! throws.
     */
    override fun onTrainSelected(
        selectedTrainNo: Int?,
        isNext: Boolean,
        items: List<Train>?
    ) {
        showProgressDialog()
        // Typed as Observable<*> so that both branches end in the single subscribe below.
        val observable: Observable<*> = if (isNext) {
            if (isReturnTicket) {
                returnTrains = items
                selectFirstTrainNoReturn = selectedTrainNo
            } else {
                trains = items
                selectFirstTrainNo = selectedTrainNo
            }
            // The navigator is moved on first, and only then is its current screen read. The
            // screen must be a PreOrderTrainListScreen, or the cast fails into errorConsumer.
            navigatorClient.proceedToNextTrain().flatMap {
                navigatorClient.fetchCurrentScreen()
            }.map { screen ->
                TrainListViewModel(screen as PreOrderTrainListScreen, searchParams, false, firstPreOrder = false)
            }.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { viewModel ->
                    showTrainList(viewModel)
                }
        } else {
            val firstTrainNo = if (isReturnTicket) selectFirstTrainNoReturn else selectFirstTrainNo
            navigatorClient.productSelect(firstTrainNo!!, selectedTrainNo)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    showProductSelectScreen(screen)
                }
        }
        observable.subscribe(dismissConsumer, errorConsumer)
    }

    override fun onTicketSelected(
        viewModel: ProductSelectViewModel,
        selectProduct: TicketItem,
        isSmoking: Boolean
    ) {
        // A non-reserved product skips the option fragment and is sent at once with the first seat
        // option value. An empty option list would make first throw.
        if (selectProduct.type == SeatType.NON_RESERVED) {
            onOptionSelected(
                selectProduct.value,
                viewModel.getSeatOptions().value.first().value
            )
        } else {
            replaceFragmentWithBackStack(
                R.id.container,
                ProductSelectOptionFragment.create(
                    viewModel,
                    selectProduct.value,
                    isSmoking
                ),
                false
            )
        }
    }

    /**
     * A null URL is ignored. Any other URL is handed to an external viewer through ACTION_VIEW.
     */
    override fun onUrlClicked(url: String?) {
        url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }

    override fun onCaptionHelp(caption: Caption) {
        openCaptionDetail(caption)
    }

    /**
     * A pre-order has no seat map.
     */
    override fun onOptionSelectedWithEquipment(
        selectedProductValue: String,
        selectedSeatOptionValue: String,
        isSmoking: Boolean,
        selectEquipmentType: SelectEquipmentType
    ) {
        // Do nothing
    }

    /**
     * Sends the chosen product and seat option with SELECT_UNSPECIFIED equipment. A
     * TrainNumberSearchScreen result rebuilds the number model and returns to the train search.
     * Any other result is dispatched by showReserveConflictScreen.
     */
    override fun onOptionSelected(
        selectedProductValue: String,
        selectedSeatOptionValue: String,
        isSmoking: Boolean
    ) {
        val language = LocalizeLanguageManager.detectLanguage()
        showProgressDialog()
        navigatorClient.selectProduct(
            selectedProductValue,
            selectedSeatOptionValue,
            isSmoking,
            SelectEquipmentType.SELECT_UNSPECIFIED
        ).groupBy { it is TrainNumberSearchScreen }
            .flatMap { group ->
                if (group.key == true) {
                    group.doOnNext {
                        trainNumberSearchViewModel =
                            TrainNumberSearchViewModel(this, it as TrainNumberSearchScreen, language)
                    }
                } else {
                    group
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                when (screen) {
                    is TrainNumberSearchScreen -> {
                        showTrainSearch()
                    }
                    else -> {
                        showReserveConflictScreen(screen)
                    }
                }
            }
            .subscribe(dismissConsumer, errorConsumer)
    }

    /**
     * Shared dispatcher for the screens a step can return. It is called inside doOnNext, so the
     * exception thrown for an unknown type reaches the subscription's errorConsumer rather than
     * crashing the main thread directly.
     */
    private fun showReserveConflictScreen(screen: Screen) {
        when (screen) {
            is PreOrderConfirmScreen -> {
                showPreOrderConfirm(screen)
            }
            is NonReservedSeatConfirmScreen -> {
                showNonReservedSeatConfirm(screen)
            }
            is ReserveConflictScreen -> {
                showReserveConflict(screen, ReserveConflictViewModel.NextType.ProductSelect)
            }
            is TrainNumberSearchScreen -> {
                showTrainSearch()
            }
            else -> {
                throw UnknownScreenFlowException()
            }
        }
    }

    override fun onPreviousTrains(isNext: Boolean) {
        showProgressDialog()
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_PREVIOUS_TRAINS.value)
        )
        // The new page updates the list fragment already shown and does not replace it. Its view
        // model carries no search params, and firstPreOrder follows isNext.
        navigatorClient.previousTrains(isNext)
            .map { TrainListViewModel(it as PreOrderTrainListScreen, null, false, firstPreOrder = isNext) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { viewModel ->
                showTrainListResult(viewModel)
            }
            .subscribe(dismissConsumer, errorConsumer)
    }

    override fun onNextTrains(isNext: Boolean) {
        showProgressDialog()
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_NEXT_TRAINS.value)
        )
        // Same as onPreviousTrains but moves to the following page and logs the next-trains event.
        navigatorClient.nextTrains(isNext)
            .map { TrainListViewModel(it as PreOrderTrainListScreen, null, false, firstPreOrder = isNext) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { viewModel ->
                showTrainListResult(viewModel)
            }
            .subscribe(dismissConsumer, errorConsumer)
    }

    /**
     * Fetches the product detail in the current language and opens it in DetailActivity. No
     * progress dialog is shown first.
     */
    fun onClickProductGuideButton(productCode: String) {
        val language = LocalizeLanguageManager.detectLanguage()
        navigatorClient.productDetail(language.code, productCode)
            .map { ProductDetailViewModel(it) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { viewModel ->
                openProductDetail(viewModel)
            }
            .subscribe(dismissConsumer, errorConsumer)
    }

    private fun showTrainListResult(viewModel: TrainListViewModel) {
        (supportFragmentManager.findFragmentById(R.id.container) as? PreOrderTrainListFragment)?.updateViewModel(viewModel)
        if (viewModel.hasMessage) {
            showLocalizeMessage(viewModel.message!!)
        }
    }

    /**
     * Shows a dialog the user cannot dismiss by cancelling. Only its positive button sends the
     * pre-order, and the negative button just closes it. showRuleButton only chooses the positive
     * label, between the night and the precaution wording.
     */
    override fun onReserve(
        securityCode: String,
        infoMessage: LocalizeMessage,
        showRuleButton: Boolean
    ) {
        val positiveMessageId = if (showRuleButton) {
            R.string.preorder_night_dialog_positive_button
        } else {
            R.string.preorder_precaution_dialog_positive_button
        }
        showCustomDialog(
            title = getString(R.string.preorder_precaution_dialog_title),
            message = infoMessage.getText(),
            positiveLabel = positiveMessageId,
            onClickPositive = {
                requestPreOrder(securityCode)
            },
            negativeLabel = R.string.preorder_precaution_dialog_negative_button,
            onClickNegative = {},
            cancelable = false
        )
    }

    /**
     * True while the navigator manager holds a navigator.
     */
    fun hasSession(): Boolean = navigatorClient.navigatorManager.hasNavigator()

    /**
     * After completion the flow returns to the plain dashboard through a full reload of its view
     * models.
     */
    override fun onComplete() {
        backToHome(HomeBackType.ToDashBoard)
    }

    /**
     * A displayable caption shows the info icon, and tapping it opens the caption detail.
     * Otherwise the button is cleared through onRefresh.
     */
    override fun onCaptionSelected(caption: Caption) {
        if (!caption.isDisplayable) {
            onRefresh()
        } else {
            findViewById<ImageView>(R.id.toolbar_right_image).run {
                setImageResource(R.drawable.icon_resize_menu_info)
                visibility = View.VISIBLE
                setOnClickListener { openCaptionDetail(caption) }
            }
        }
    }

    override fun onCaptionChanged(caption: Caption) {
        onCaptionSelected(caption)
    }

    private fun openCaptionDetail(caption: Caption) {
        startActivity(DetailActivity.createIntent(this, caption))
    }

    /**
     * Runs in two stages. First, number search screens rebuild the number model. Then, when
     * nextType is ProductSelectForNonReservedSeat, as for a conflict reached in
     * onPreOrderConfirmed, each result is replaced by a further one-way non-reserved continuation
     * cast to NormalScreen. Finally, every screen goes through showReserveConflictScreen.
     */
    override fun onReserveConflictConfirmed(
        nextType: ReserveConflictViewModel.NextType,
        selectEquipmentType: SelectEquipmentType
    ) {
        val language = LocalizeLanguageManager.detectLanguage()

        showProgressDialog()
        navigatorClient.continueConflictReservation(nextType, selectEquipmentType)
            .groupBy { it is TrainNumberSearchScreen }
            .flatMap { group ->
                if (group.key == true) {
                    group.doOnNext {
                        trainNumberSearchViewModel =
                            TrainNumberSearchViewModel(this, it as TrainNumberSearchScreen, language)
                    }
                } else {
                    group
                }
            }
            .groupBy { nextType == ReserveConflictViewModel.NextType.ProductSelectForNonReservedSeat }
            .flatMap { group ->
                if (group.key == true) {
                    group.flatMap {
                        navigatorClient.continueReservationNonReservedSeat(ReserveTicketType.ONEWAY)
                    }.map { it as NormalScreen }
                } else {
                    group.hide()
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                showReserveConflictScreen(screen)
            }
            .subscribe(dismissConsumer, errorConsumer)
    }

    fun onErrorToDashBoard() {
    }

    /**
     * Chooses the foreign or domestic security code page and opens it inside DetailActivity as a
     * web view titled with the notice string.
     */
    override fun onSecurityCodeInfoClick() {
        val url = getString(
            if (Binary.isForeign) {
                R.string.security_code_foreign_url
            } else {
                R.string.security_code_url
            }
        )
        startActivity(DetailActivity.createIntent(this, DetailScreenType.WebView(getString(R.string.notice), url)))
    }

    override fun onPreOrderContinue(securityCode: String) {
        requestPreOrder(securityCode)
    }

    /**
     * The analytics event is logged only when not foreign. The URL is the FAQ when foreign, the
     * smart rule page for SMART_EX logins and the standard rule page otherwise. It is opened with
     * an external ACTION_VIEW intent.
     */
    override fun onContentItemClick() {
        if (!Binary.isForeign) {
            val bundle = Bundle()
            bundle.putString("content_type", AnalyticsConstants.TOUCH_CONDITIONS_OF_CARRIAGE.value)
            logAnalyticsEvent("select_content", bundle)
        }
        val urlId = if (Binary.isForeign) R.string.about_app_faq_url else {
            if (userAccountManager.lastLoginCredentialType == CredentialType.SMART_EX) {
                R.string.reserve_confirmation_ticket_rule_url_smart
            } else {
                R.string.reserve_confirmation_ticket_rule_url
            }
        }
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(urlId))
            )
        )
    }

    /**
     * A network error only shows an alert, and the user stays on the current step. For any other
     * error the navigator first moves to its error screen, and then one outcome is chosen in
     * order: an expired card or the reservation limit goes to the dashboard with that error,
     * ALERT_ERROR shows a dialog, and anything else opens ErrorActivity.
     */
    override fun onNavigatorError(error: NavigatorError) {
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
            return
        }
        navigatorClient.errorScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                dismissProgressDialog()
                when {
                    error.isCreditCardExpired -> goToDashBoardWithError(ExtraErrorType.CREDIT_CARD_EXPIRED)
                    error.isMaximumReservedCount -> goToDashBoardWithError(ExtraErrorType.RESERVATION_LIMIT)
                    error.type == NavigatorErrorType.ALERT_ERROR ->
                        showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                    else -> showErrorScreen(error)
                }
            }, Consumer { e ->
                dismissProgressDialog()
                e.printStackTrace()
                showErrorScreen(NavigatorError.createUnrecoverableError(null))
            })
    }

    /**
     * やり直す: the navigator returns to the menu before the activity finishes, back to the search.
     * If that fails, the activity stays open and shows the error.
     */
    override fun onRestartReservation() {
        showProgressDialog()
        navigatorClient.menuScreenObservable()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                dismissProgressDialog()
                finish()
            }, Consumer { error ->
                screenConsumer = null
                handleError(error)
            })
    }

    /**
     * super runs first, and every result is then passed on to rxActivityLauncher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        rxActivityLauncher.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is not called, so the system back never finishes the activity directly; handleBack
     * decides.
     */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before any use of navigatorClient, userAccountManager or
        // actionBarManager.
        appComponent.inject(this)
        setContentView(R.layout.activity_new_preorder)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // After every back stack change, the up arrow is shown only while a train list is on top,
        // and a fragment implementing DetectPopBackStackFragment is told that it is on top again.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            fragment?.parentFragmentManager
            supportActionBar?.setDisplayHomeAsUpEnabled(fragment is PreOrderTrainListFragment)

            (fragment as? DetectPopBackStackFragment)?.onPopBackStack()
        }
        // On first launch the information fragment is shown and the start parameter is read. On
        // recreation only the two train lists are rebuilt here.
        if (savedInstanceState == null) {
            val extras = intent.extras
            if (extras != null) {
                // The non-null cast throws if the guidance extra is missing.
                val preOrderGuidance = extras.getSerializable("BUNDLE_PRE_ORDER_GUIDANCE") as PreOrderGuidance
                // Only the advance notice carries a message; nothing starts a night pre-order.
                replaceFragment(
                    R.id.container,
                    PreOrderInformationFragment.newInstance((preOrderGuidance as PreOrderGuidance.Advance).message, false),
                    false
                )
                // The search parameter is read under the class simple name, the key newIntent
                // writes.
                val parameter = extras.getSerializable(BaseSearchParameter::class.java.simpleName) as? BaseSearchParameter
                if (parameter != null) {
                    when (parameter) {
                        is TrainTimeSearchParameter -> {
                            searchParams = SearchParams(parameter)
                        }
                        is TrainNumberSearchParameter -> {
                            searchParams = SearchParams(parameter)
                        }
                        is TrainNonReservedSeatSearchParameter -> {
                            // Only a non-reserved seat search sets isNonReservedSeat.
                            isNonReservedSeat = true
                            searchParams = SearchParams(parameter)
                        }
                    }
                    // Returning here skips the error below for every non-null parameter, even one
                    // that matches none of the three types.
                    return
                }
            }
            // Reached when there are no extras or no search parameter, and reported through
            // handleError.
            handleError(RuntimeException("Invalid search parameter"))
        } else {
            // The arrays written by onSaveInstanceState are cast element by element back to lists
            // of Train.
            savedInstanceState.run {
                (getSerializable("bundle_transit") as? Array<*>)?.let { array ->
                    trains = array.map { it as Train }.toList()
                }
                (getSerializable("bundle_transit_return") as? Array<*>)?.let { array ->
                    returnTrains = array.map { it as Train }.toList()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow takes the same path as the back button.
            android.R.id.home -> {
                handleBack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs only when the navigator is no longer running. The pending completion builder is
        // then fed the navigator's current screen. Any exception, such as a null current screen or
        // a screen that is not a completion screen, is swallowed, and the consumer is cleared
        // either way, so it runs at most once.
        if (!navigatorClient.navigatorManager.isRunning()) {
            try {
                // 画面を離れている間に届いた結果を反映する
                screenConsumer?.accept(navigatorClient.currentScreen!!)
            } catch (e: Exception) {
                // ignore
            }
            screenConsumer = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each list is stored as an array under the key onCreate reads back. A null list is not
        // written.
        trains?.let {
            outState.putSerializable("bundle_transit", it.toTypedArray())
        }
        returnTrains?.let {
            outState.putSerializable("bundle_transit_return", it.toTypedArray())
        }
    }

    private fun requestPreOrder(
        securityCode: String
    ) {
        // Builds the completion fragment. isDepartTime is true only when the activity was started
        // with a time search, whatever searches followed.
        val consumer = Consumer { screen: Screen ->
            val isDepartTime = searchParameter is TrainTimeSearchParameter
            replaceFragment(
                R.id.container,
                PreOrderCompleteFragment.newInstance(
                    PreOrderCompleteViewModel(
                        screen as PreOrderCompleteScreen,
                        isNonReservedSeat,
                        isDepartTime
                    )
                ),
                false
            )
        }
        // The consumer is stored before the request starts. If this subscription never delivers
        // the result, onResume can still build the completion screen from
        // navigatorClient.currentScreen.
        screenConsumer = consumer
        showProgressDialog()
        // The device token and the notification setting are sent with the security code in the
        // confirmation request.
        val deviceToken = DeviceTokenManager.getDeviceToken(this)
        val notificationEnabled = DeviceTokenManager.isNotificationEnabled(this)
        navigatorClient.confirmPreOrder(securityCode, deviceToken, notificationEnabled)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(consumer)
            .subscribe(dismissConsumer, errorConsumer)
    }

    companion object {

        /**
         * Writes the three extras under the keys that onCreate and the lazy properties read. The
         * guidance must be PreOrderGuidance.Advance, or the cast in onCreate throws.
         */
        fun newIntent(
            context: Context,
            preOrderGuidance: PreOrderGuidance,
            searchParameter: BaseSearchParameter,
            greenProgram: GreenProgram
        ): Intent {
            return Intent(
                context,
                NewPreOrderActivity::class.java
            ).apply {
                putExtra("BUNDLE_PRE_ORDER_GUIDANCE", preOrderGuidance)
                putExtra(BaseSearchParameter::class.java.simpleName, searchParameter)
                putExtra("BUNDLE_GREEN_PROGRAM", greenProgram)
            }
        }
    }
}
