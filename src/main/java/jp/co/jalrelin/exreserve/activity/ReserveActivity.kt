/*
 * Runs one reservation, or one reservation detail with its change and refund, as a stack of
 * fragments in R.id.container, one fragment per page of a server-side navigator. A fragment
 * callback calls a NavigatorClient method on the io scheduler; the Screen that comes back is
 * handled on the main thread, mostly by showNextScreen, which picks the fragment by the screen's
 * type; failures go to errorConsumer. Values that must survive recreation sit in @State fields,
 * while trainList, scheduleList and selectEquipmentType are plain fields. Back steps the navigator
 * back before popping a fragment, and leaving through backToHome reloads the menu, reservation
 * list and search pages before another activity starts.
 */
package jp.co.jalrelin.exreserve.activity

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityReserveBinding
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.extension.showToast
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.fragment.ProductSelectOptionFragment
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardAuthWebViewFragment
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardSecurityCodeInputFragment
import jp.co.jalrelin.exreserve.fragment.dialog.ChangeReserveForeOrBackDialogFragment
import jp.co.jalrelin.exreserve.fragment.dialog.RefundAllOrPartSelectDialogFragment
import jp.co.jalrelin.exreserve.fragment.preorder.PreOrderInformationFragment
import jp.co.jalrelin.exreserve.fragment.reserve.DelayConfirmFragment
import jp.co.jalrelin.exreserve.fragment.reserve.NonReservedSeatConfirmFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ProductSelectFragment
import jp.co.jalrelin.exreserve.fragment.reserve.RefundCompleteFragment
import jp.co.jalrelin.exreserve.fragment.reserve.RefundConfirmFragment
import jp.co.jalrelin.exreserve.fragment.reserve.RefundFeeConfirmFragment
import jp.co.jalrelin.exreserve.fragment.reserve.RefundPartCompleteFragment
import jp.co.jalrelin.exreserve.fragment.reserve.RefundPartConfirmFragment
import jp.co.jalrelin.exreserve.fragment.reserve.RefundPartNonReserveSelectFragment
import jp.co.jalrelin.exreserve.fragment.reserve.RefundPartSeatSelectFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ReservationDiscountGuidanceFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveCompleteFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveConfirmFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveConflictFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveDetailFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveTempHoldingFragment
import jp.co.jalrelin.exreserve.fragment.reserve.RoundTripConfirmFragment
import jp.co.jalrelin.exreserve.fragment.reserve.SeatNoVacantFragment
import jp.co.jalrelin.exreserve.fragment.reserve.SeatSelectFragment
import jp.co.jalrelin.exreserve.fragment.reserve.TrainListFragment
import jp.co.jalrelin.exreserve.fragment.reserve.TrainListSecondFragment
import jp.co.jalrelin.exreserve.fragment.reserve.TrainSearchFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.DeviceTokenManager
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.manager.UpdateManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.DetailScreenType
import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.creditcard_auth.CreditCardAuthScreenType
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.form.TicketItem
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.model.parameter.BaseSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.SeatSelectParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNonReservedSeatSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.model.preorder.PreOrderGuidance
import jp.co.jalrelin.exreserve.model.reservation.ReserveFlowState
import jp.co.jalrelin.exreserve.model.refund.RefundIndividualInfo
import jp.co.jalrelin.exreserve.model.reservation.ReserveTicketType
import jp.co.jalrelin.exreserve.model.schedule.Schedule
import jp.co.jalrelin.exreserve.model.schedule.ScheduleAccount
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.creditcard.IdentificationRequestScreen
import jp.co.jalrelin.exreserve.screen.creditcard.ValidationRequestInfoScreen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen
import jp.co.jalrelin.exreserve.screen.reserve.NonReservedSeatConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundCompleteScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundFeeConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartCompleteScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartFeeConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveCompleteScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConflictScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen
import jp.co.jalrelin.exreserve.screen.reserve.RoundTripConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.SeatNoVacantScreen
import jp.co.jalrelin.exreserve.screen.reserve.SeatSelectScreen
import jp.co.jalrelin.exreserve.screen.reserve.SpecialDiscountInfoScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListSecondScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICGuidanceScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedScreen
import jp.co.jalrelin.exreserve.util.BalloonUtils
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.NonReservedSeatConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductSelectViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundPartCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundPartConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundPartSeatSelectViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReservationDiscountGuidanceViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConflictViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveTempHoldingViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.RoundTripConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatNoVacantViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.SeatSelectViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainListSecondViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainListViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICGuidanceViewModel
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICSpecifiedViewModel
import kotlin.jvm.internal.Ref

/**
 * 予約Activity
 *
 * Hosts one reservation from the train list to the completion (new reservation, change and the
 * screens between), and the reservation detail with its change and refund flows. Every step asks
 * the navigator for the next page and shows the fragment of the page that comes back
 * ([showNextScreen]).
 */
class ReserveActivity : BaseActivity(),
    TrainSearchFragment.OnTrainSearchListener,
    TrainListFragment.OnTrainSelectListener,
    TrainListSecondFragment.OnSecondTrainSelectListener,
    ProductSelectFragment.OnProductSelectListener,
    ProductSelectOptionFragment.OnProductSelectOptionListener,
    DelayConfirmFragment.OnDelayConfirmListener,
    SeatSelectFragment.OnSeatSelectListener,
    SeatNoVacantFragment.OnSeatNoVacantListener,
    ReserveConflictFragment.OnReserveConflictConfirmationListener,
    NonReservedSeatConfirmFragment.OnNonReservedSeatConfirmationListener,
    PreOrderInformationFragment.OnPreOrderConfirmListener,
    ReserveTempHoldingFragment.OnReserveTempHoldingOperationListener,
    ChangeReserveForeOrBackDialogFragment.OnSelectForeOrBackListener,
    ReservationDiscountGuidanceFragment.ReservationDiscountGuidanceListener,
    ReserveConfirmFragment.OnReserveConfirmationListener,
    CreditCardSecurityCodeInputFragment.CreditCardSecurityCodeInputListener,
    CreditCardAuthWebViewFragment.CreditCardAuthResultListener,
    ReserveCompleteFragment.OnReserveCompleteListener,
    ReserveDetailFragment.OnReserveDetailListener,
    RefundAllOrPartSelectDialogFragment.OnSelectRefundAllOrPartListener,
    RefundFeeConfirmFragment.OnRefundPartFeeConfirmListener,
    RefundConfirmFragment.OnRefundConfirmationListener,
    RefundCompleteFragment.OnRefundCompleteListener,
    RefundPartSeatSelectFragment.OnRefundPartSeatSelectListener,
    RefundPartNonReserveSelectFragment.OnRefundPartSeatSelectListener,
    RefundPartConfirmFragment.OnRefundPartConfirmListener,
    RefundPartCompleteFragment.OnRefundPartCompleteListener,
    RoundTripConfirmFragment.RoundTripConfirmationListener,
    ActionBarEditable {

    /**
     * Where the activity goes when the reservation is left. ToNewReserve and ToNewReserveAnother
     * both reload the search screens; only the second also resets the search parameter.
     */
    enum class HomeBackType {
        /**
         * Each value selects one branch of goToDashBoard. ToDashBoard and ToReserveList start
         * DashBoardActivity, while ToNewReserve and ToNewReserveAnother start SearchActivity; only
         * ToNewReserve hands over the last search parameter.
         */
        ToDashBoard,
        ToNewReserve,
        ToNewReserveAnother,
        ToReserveList
    }

    companion object {
        /**
         * Fixed extra keys. The view-model extras are keyed by their class's simpleName instead,
         * and onCreate picks the starting fragment by which of those keys is present.
         */
        private const val BUNDLE_GREEN_PROGRAM = "BUNDLE_GREEN_PROGRAM"
        private const val BUNDLE_TRAIN_LIST = "BUNDLE_TRAIN_LIST"
        private const val BUNDLE_REQUEST_RESERVE_TYPE = "BUNDLE_REQUEST_RESERVE_TYPE"
        /**
         * Request code of the calendar permission request; onRequestPermissionsResult only acts on
         * results that carry this code.
         */
        private const val REQUEST_CODE_CALENDAR = 1

        /**
         * 予約詳細
         */
        fun createIntent(
            context: Context,
            reserveDetailViewModel: ReserveDetailViewModel,
            greenProgram: GreenProgram
        ): Intent = Intent(context, ReserveActivity::class.java).apply {
            // No search parameter and no flow state are put here, so a detail starts with a
            // default ReserveFlowState and a null searchParameter. onCreate tests this key before
            // every other view-model key.
            putExtra(ReserveDetailViewModel::class.java.simpleName, reserveDetailViewModel)
            putExtra(BUNDLE_GREEN_PROGRAM, greenProgram)
        }

        /**
         * 列車一覧
         */
        fun createTrainListIntent(
            context: Context,
            viewModel: TrainListViewModel,
            searchParameter: TrainTimeSearchParameter,
            reserveFlowState: ReserveFlowState,
            greenProgram: GreenProgram
        ): Intent = createSearchResultIntent(context, searchParameter, reserveFlowState, greenProgram).apply {
            // The TrainListViewModel key is what makes onCreate open TrainListFragment as the
            // root.
            putExtra(TrainListViewModel::class.java.simpleName, viewModel)
        }

        /**
         * 商品選択 (train number search)
         */
        fun createProductSelectIntent(
            context: Context,
            viewModel: ProductSelectViewModel,
            trainList: List<Train>,
            searchParameter: TrainTimeSearchParameter,
            reserveFlowState: ReserveFlowState,
            greenProgram: GreenProgram
        ): Intent = createSearchResultIntent(context, searchParameter, reserveFlowState, greenProgram).apply {
            putExtra(ProductSelectViewModel::class.java.simpleName, viewModel)
            // Copied into an ArrayList because putExtra needs a Serializable and the declared List
            // type is not one. onCreate reads it back unchecked as List<Train> into trainList.
            putExtra(BUNDLE_TRAIN_LIST, ArrayList(trainList))
        }

        /**
         * 予約内容確認 (non-reserved seat search)
         */
        fun createReserveConfirmIntent(
            context: Context,
            viewModel: ReserveConfirmViewModel,
            searchParameter: TrainNonReservedSeatSearchParameter,
            reserveFlowState: ReserveFlowState,
            greenProgram: GreenProgram
        ): Intent = createSearchResultIntent(context, searchParameter, reserveFlowState, greenProgram).apply {
            // onCreate opens ReserveConfirmFragment as the root when this key is present.
            putExtra(ReserveConfirmViewModel::class.java.simpleName, viewModel)
        }

        /**
         * 重複予約の確認
         */
        fun createReserveConflictIntent(
            context: Context,
            viewModel: ReserveConflictViewModel,
            requestReserveType: Time?,
            searchParameter: BaseSearchParameter,
            reserveFlowState: ReserveFlowState,
            greenProgram: GreenProgram
        ): Intent = createSearchResultIntent(context, searchParameter, reserveFlowState, greenProgram).apply {
            putExtra(ReserveConflictViewModel::class.java.simpleName, viewModel)
            // The requested reserve type may be null; a null value is stored under its key as
            // well.
            putExtra(BUNDLE_REQUEST_RESERVE_TYPE, requestReserveType)
        }

        /**
         * 事前案内: the advance notice the search was accepted with opens the pre-order
         * (NewPreOrderActivity, an advance pre-order); its pages (RSWP205) come from the accepted
         * notice, the navigator's current screen, once the notice is confirmed. A pre-order keeps
         * no reservation flow state.
         */
        fun createPreOrderIntent(
            context: Context,
            localizeMessage: LocalizeMessage,
            searchParameter: BaseSearchParameter,
            reserveFlowState: ReserveFlowState,
            greenProgram: GreenProgram
        ): Intent = NewPreOrderActivity.newIntent(
            context,
            PreOrderGuidance.Advance(localizeMessage),
            searchParameter,
            greenProgram
        )

        /**
         * The extras every search result starts with. The keys must match the reads in onCreate.
         */
        private fun createSearchResultIntent(
            context: Context,
            searchParameter: BaseSearchParameter,
            reserveFlowState: ReserveFlowState,
            greenProgram: GreenProgram
        ): Intent = Intent(context, ReserveActivity::class.java).apply {
            // The keys are class simpleNames, so renaming one of these classes changes the key on
            // both the write and the read side alike. greenProgram goes under a fixed key and is
            // read lazily by the greenProgram property.
            putExtra(BaseSearchParameter::class.java.simpleName, searchParameter)
            putExtra(ReserveFlowState::class.java.simpleName, reserveFlowState)
            putExtra(BUNDLE_GREEN_PROGRAM, greenProgram)
        }
    }

    // Filled by appComponent.inject in onCreate. Every step of the flow goes through this client,
    // and several handlers read its currentScreen instead of a fragment's data.
    @Inject
    lateinit var navigatorClient: NavigatorClient

    // Read only through the credentialType property.
    @Inject
    lateinit var userAccountManager: UserAccountManager

    @Inject
    override lateinit var actionBarManager: ActionBarManager

    // Assigned in onCreate before setupToolbar. The toolbar icon handlers and the tutorial balloon
    // use it, so they must not run before onCreate.
    private lateinit var binding: ActivityReserveBinding

    // Set from the search parameter and from each result page. Seat maps get adultNum + childNum
    // as the seat count; for example, 2 adults and 1 child give 3 seats.
    @State
    var adultNum: Int = 0

    @State
    var childNum: Int = 0

    // Replaced from the intent on a fresh start, then changed in place through ticketType.
    // isReturn decides which leg's delay flag and re-search parameter are read and written.
    @State
    var currentFlow: ReserveFlowState = ReserveFlowState()

    // Already formatted with information_date_format. It stays null until onPassengerCountsChanged
    // gets a non-null Date, and until then getDepartureDateAndPassengers returns null.
    @State
    var departureDate: String? = null

    // Cleared by backToHome and set by goToDashBoardWithError; while it is null, the dashboard
    // intents pass ExtraErrorType.NONE.
    @State
    var extraErrorType: ExtraErrorType? = null

    // 遅延列車を含む商品か (outward and return leg)
    @State
    var isDelay: Boolean = false

    // The return-leg twin of isDelay. showProductSelectScreen writes only the flag of the leg that
    // currentFlow.isReturn names, so the other leg's flag keeps its value.
    @State
    var isDelayReturn: Boolean = false

    // 自由席の検索から始まったか
    @State
    var isNonReservedSeat: Boolean = false

    // 事前案内の注意喚起フラグ (the last one the confirmation asked for)
    @State
    var lastAdvanceCautionFlg: String? = null

    // goToDashBoard and goToDashBoardWithError dereference it with !!. It must therefore be set
    // before them, either by backToHome or by onNavigatorError when the error page is a menu.
    @State
    var menuViewModel: MenuViewModel? = null

    // Search parameters the train list is searched again with, per leg
    @State
    var reSearchParameterForOutward: BaseSearchParameter? = null

    // Written by applySearchParameter for the leg in flow. onTimeSelected falls back to
    // searchParameter when the current leg has none.
    @State
    var reSearchParameterForReturn: BaseSearchParameter? = null

    // Set by showReserveComplete. As a @State field it is saved with the instance state.
    @State
    var reserveCompleteViewModel: ReserveCompleteViewModel? = null

    // Set only in onCreate, from the detail intent.
    @State
    var reserveDetailViewModel: ReserveDetailViewModel? = null

    // Nullable in the dashboard intents. backToHome refills it, while goToDashBoardWithError
    // passes whatever is held at that moment, possibly null.
    @State
    var reserveListViewModel: ReserveListViewModel? = null

    // The last parameter searched with, on either leg. goToDashBoard passes it to the new search,
    // after calling reverse() on it for the backward leg.
    @State
    var searchParameter: BaseSearchParameter? = null

    // Derived from searchParameter by applySearchParameter. A parameter of another subclass leaves
    // the previous value in place.
    @State
    var searchParams: SearchParams? = null

    @State
    var trainNonReservedSeatSearchViewModel: TrainNonReservedSeatSearchViewModel? = null

    @State
    var trainNumberSearchViewModel: TrainNumberSearchViewModel? = null

    // These three search view models are read with !! by openChangeSearch and goToDashBoard.
    // backToHome clears all of them first, so they must be rebuilt before those reads.
    @State
    var trainTimeSearchViewModel: TrainTimeSearchViewModel? = null

    /**
     * The trains of the itinerary chosen last. The seat map and the product select show them.
     */
    var trainList: List<Train> = emptyList()

    /**
     * The equipment asked for on the product option or the discount guidance; the seat map and
     * the conflict notice continue with it.
     */
    private var selectEquipmentType: SelectEquipmentType = SelectEquipmentType.SELECT_UNSPECIFIED

    // Read from the intent on first use rather than from saved state. The cast is non-null, so an
    // intent without BUNDLE_GREEN_PROGRAM throws on the first access.
    private val greenProgram by lazy { intent.getSerializableExtra(BUNDLE_GREEN_PROGRAM) as GreenProgram }

    /**
     * The schedules of the reservation shown (detail or completion), offered for the calendar.
     * The screens pass them again on every resume.
     */
    private var scheduleList: List<Schedule> = emptyList()

    // Not cached: every access asks userAccountManager again, so each fragment gets the value
    // current at the moment it is built.
    private val credentialType: CredentialType
        get() = userAccountManager.lastLoginCredentialType

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes right after super.onCreate and before any use of navigatorClient,
        // userAccountManager or actionBarManager.
        appComponent.inject(this)
        binding = ActivityReserveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        // A fragment that becomes the top of the back stack again is told so.
        supportFragmentManager.addOnBackStackChangedListener {
            (supportFragmentManager.findFragmentById(R.id.container) as? DetectPopBackStackFragment)
                ?.onPopBackStack()
        }

        // Extras are read only on a fresh start; on recreation the @State fields and the fragment
        // manager hold everything.
        if (savedInstanceState == null) {
            // The !! throws for an intent without extras; every factory above that targets this
            // activity puts at least one extra.
            with(intent.extras!!) {
                (getSerializable(ReserveFlowState::class.java.simpleName) as? ReserveFlowState)?.let {
                    // A missing or mismatched extra keeps the default ReserveFlowState, as happens
                    // with the detail intent.
                    currentFlow = it
                }
                (getSerializable(BaseSearchParameter::class.java.simpleName) as? BaseSearchParameter)?.let {
                    // Must run after currentFlow is set, because applySearchParameter stores the
                    // parameter under the leg that currentFlow.isReturn names, and it also sets
                    // isNonReservedSeat for the conflict branch below.
                    applySearchParameter(it)
                }
                @Suppress("UNCHECKED_CAST")
                (getSerializable(BUNDLE_TRAIN_LIST) as? List<Train>)?.let { trainList = it }

                when {
                    // The first key present wins, in this order. An intent with none of these keys
                    // starts with an empty container.
                    containsKey(ReserveDetailViewModel::class.java.simpleName) -> {
                        val viewModel =
                            getSerializable(ReserveDetailViewModel::class.java.simpleName) as ReserveDetailViewModel
                        reserveDetailViewModel = viewModel
                        // Set without a back stack entry, so it is the root; back on the detail
                        // finishes the activity through handleBack.
                        setFragment(ReserveDetailFragment.newInstance(viewModel, credentialType), false)
                    }
                    containsKey(TrainListViewModel::class.java.simpleName) ->
                        setFragment(
                            TrainListFragment.newInstance(
                                getSerializable(TrainListViewModel::class.java.simpleName) as TrainListViewModel
                            ),
                            false
                        )
                    containsKey(ProductSelectViewModel::class.java.simpleName) ->
                        setFragment(
                            ProductSelectFragment.newInstance(
                                getSerializable(ProductSelectViewModel::class.java.simpleName) as ProductSelectViewModel,
                                greenProgram,
                                credentialType
                            ),
                            false
                        )
                    containsKey(ReserveConfirmViewModel::class.java.simpleName) ->
                        setFragment(
                            ReserveConfirmFragment.newInstance(
                                getSerializable(ReserveConfirmViewModel::class.java.simpleName) as ReserveConfirmViewModel,
                                credentialType
                            ),
                            false
                        )
                    // isNonReservedSeat was set above from the intent's search parameter, so a
                    // non-reserved search opens the conflict page in its non-reserved form.
                    containsKey(ReserveConflictViewModel::class.java.simpleName) ->
                        setFragment(
                            ReserveConflictFragment.newInstance(
                                getSerializable(ReserveConflictViewModel::class.java.simpleName) as ReserveConflictViewModel,
                                isNonReservedSeat
                            ),
                            false
                        )
                    // The notice opens with false as its second argument, the same value
                    // showNextScreen uses; specialDiscount opens the same notice with true.
                    containsKey(LocalizeMessage::class.java.simpleName) ->
                        setFragment(
                            PreOrderInformationFragment.newInstance(
                                getSerializable(LocalizeMessage::class.java.simpleName) as LocalizeMessage,
                                false
                            ),
                            false
                        )
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Home behaves like the system back action.
                handleBack()
                true
            }
            // The item is only visible while scheduleList is non-empty, as onPrepareOptionsMenu
            // decides.
            R.id.action_schedule -> {
                registerSchedules()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBack()
    }

    override fun isTapGuardExempt(): Boolean {
        // Tap guarding is skipped whenever the navigator reports a current screen.
        return navigatorClient.currentScreen != null
    }

    //endregion

    //region Header of the fragments

    /**
     * 出発日と人数 (the subtitle of the reservation screens), e.g. "2024/01/01 大人1名 小人0名".
     * Null until a search result has given the date.
     */
    fun getDepartureDateAndPassengers(): String? {
        // The elvis return makes the whole subtitle null rather than showing passenger counts
        // without a date.
        val date = departureDate ?: return null
        // The adult and child parts both use person_number_format, each with its own label and
        // count, and the three parts are joined with single spaces.
        return listOf(
            date,
            getString(R.string.person_number_format, getString(R.string.search_title_adult), adultNum.toString()),
            getString(R.string.person_number_format, getString(R.string.search_title_child), childNum.toString())
        ).joinToString(" ")
    }

    /**
     * The passenger counts and the departure date of the search result shown.
     */
    fun onPassengerCountsChanged(adultNum: Int, childNum: Int, departureDate: Date?) {
        // The counts always replace the held ones, but a null date leaves the last formatted date,
        // so the subtitle keeps the previous date.
        this.adultNum = adultNum
        this.childNum = childNum
        departureDate?.let {
            this.departureDate = DateUtil.formatDate(getString(R.string.information_date_format), it)
        }
    }

    override fun onCaptionChanged(caption: Caption) {
        // A caption that cannot be shown clears the toolbar info icon instead.
        if (!caption.isDisplayable) {
            onRefresh()
        } else {
            val image = binding.toolbarRightImage
            image.setImageResource(R.drawable.icon_resize_menu_info)
            image.visibility = View.VISIBLE
            // The caption is captured for each call, so a later call rebinds the listener and the
            // icon opens the newest caption.
            image.setOnClickListener { openCaption(caption) }
        }
    }

    override fun onCaptionSelected(caption: Caption) {
        // Selecting a caption updates the toolbar icon exactly as a changed caption does.
        onCaptionChanged(caption)
    }

    override fun onRefresh() {
        val image = binding.toolbarRightImage
        // The listener is removed so a hidden icon cannot open a stale caption.
        image.setImageResource(0)
        image.setOnClickListener(null)
        image.visibility = View.GONE
    }

    private fun openCaption(caption: Caption) {
        // DetailActivity shows the caption; this activity and its flow stay as they are.
        startActivity(DetailActivity.createIntent(this, caption))
    }

    //endregion

    //region Search (change of a reservation)

    override fun onTimeSearch(parameter: TrainTimeSearchParameter) {
        // Time searches take the advance-notice path of onClickSearch, while number and
        // non-reserved searches below go straight to showNextScreen.
        onClickSearch(parameter)
    }

    override fun onNumberSearch(parameter: TrainNumberSearchParameter) {
        // Stored before the request, so showNextScreen's TrainListScreen branch builds its view
        // model from this parameter's searchParams.
        applySearchParameter(parameter)
        showProgressDialog()
        // The same chain recurs throughout: the call runs on the io scheduler, the page is shown
        // on the main thread in doOnNext, the success callback only dismisses the progress dialog
        // and failures go to errorConsumer.
        navigatorClient.getTrainListScreen(parameter)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onNonReserveSearch(parameter: TrainNonReservedSeatSearchParameter) {
        // The parameter's type sets isNonReservedSeat to true, which later changes the conflict
        // fragment, the security code input and the argument of navigatorClient.back.
        applySearchParameter(parameter)
        showProgressDialog()
        navigatorClient.getNonReservedSeatTrainList(parameter)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onPulldownRequested() {
        // Saved searches are not offered while a reservation is changed.
    }

    /**
     * Searches by time again. An advance notice that comes instead of the result is accepted and
     * its message shown; the list is not opened then.
     */
    private fun onClickSearch(parameter: TrainTimeSearchParameter) {
        applySearchParameter(parameter)
        // Ref.ObjectRef is a mutable box shared by the lambdas. It holds the notice's message once
        // the search has been answered with an advance notice.
        val message = Ref.ObjectRef<LocalizeMessage?>()
        showProgressDialog()
        // groupBy splits the pages by whether they are advance notices. Notices are accepted with
        // confirmPreOrderAcceptance and replaced by the page that call returns; other pages pass
        // through unchanged.
        navigatorClient.trainTimeSearch(parameter)
            .groupBy { screen -> screen is PreOrderAdvanceInformationScreen }
            .flatMap { group ->
                if (group.key == true) {
                    // The message is captured before acceptance, because the page emitted after
                    // confirmPreOrderAcceptance is no longer the notice.
                    group.map { screen -> screen as PreOrderAdvanceInformationScreen }
                        .doOnNext { screen -> message.element = screen.advanceRegistrationMessage }
                        .flatMap { navigatorClient.confirmPreOrderAcceptance() }
                } else {
                    // hide() passes the group's pages on as a plain Observable, so both branches
                    // of flatMap return the same type.
                    group.hide()
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                message.element?.let {
                    // Once a notice has been seen, each later page of this search only shows the
                    // message, and no fragment opens.
                    showLocalizeMessage(it, true)
                } ?: run {
                    // A list page goes to onTrainListScreen with this parameter, so its
                    // SearchParams come from the search just made; every other page goes to
                    // showNextScreen.
                    if (screen is TrainListScreen) onTrainListScreen(screen, parameter) else showNextScreen(screen)
                }
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * A search result: a list without trains shows its message, any other list opens.
     */
    fun onTrainListScreen(screen: TrainListScreen, parameter: TrainTimeSearchParameter) {
        // Returning here happens before the counts are updated, so the subtitle keeps the earlier
        // search's date and passengers.
        if (screen.hasNoTrains) {
            showLocalizeMessage(screen.noTrainsMessage, true)
            return
        }
        // The counts and the date come from the page rather than the parameter, so the subtitle
        // shows what the server answered.
        onPassengerCountsChanged(screen.adultNum(), screen.childNum(), screen.departureDate())
        // Added to the back stack, so back from the list returns to the search it came from.
        setFragment(
            TrainListFragment.newInstance(TrainListViewModel(screen, SearchParams(parameter), false, currentFlow)),
            true
        )
        // The message is shown after the fragment is set, so its dialog appears over the new list.
        handleLocalizeMessage(screen.localizeMessage)
    }

    //endregion

    //region Train list

    override fun onHeaderClick() {
        // 前の列車
        showProgressDialog()
        // A page of earlier trains; updateTrainList puts it into the list already shown, so no
        // back stack entry is added.
        navigatorClient.previousTrains(false)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> updateTrainList(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onFooterClick() {
        // 次の列車
        showProgressDialog()
        // A page of later trains, handled like the earlier page in onHeaderClick.
        navigatorClient.nextTrains(false)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> updateTrainList(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * The list shown is given the new page in place; its message, if any, follows.
     */
    private fun updateTrainList(screen: TrainListScreen) {
        // Built with the searchParams field, which holds the parameter from the last
        // applySearchParameter call. If the top fragment is not a TrainListFragment, the page is
        // dropped and only its message shows.
        val viewModel = TrainListViewModel(screen, searchParams, false, currentFlow)
        (supportFragmentManager.findFragmentById(R.id.container) as? TrainListFragment)
            ?.setupWithViewModel(viewModel)
        handleLocalizeMessage(screen.localizeMessage)
    }

    override fun onDelayMessageSelected(delayMessage: String?) {
        // A null message opens nothing.
        delayMessage?.let { startActivity(DelayHelpActivity.createIntent(this, it)) }
    }

    override fun onTrainSelected(
        action: Action,
        trainList: List<Train>,
        showTransitChange: Boolean,
        isAfterLatestTrain: Boolean
    ) {
        // Stored before the request: the second list, the seat map and the confirmation built
        // later all take this list.
        this.trainList = trainList
        showProgressDialog()
        navigatorClient.selectTrain(action)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * The departure time was changed on the list: the list is searched again from that time.
     */
    override fun onTimeSelected(hour: String, minutes: String, isMorningSale: Boolean) {
        // The current leg's own re-search parameter is preferred, falling back to the last
        // searchParameter. Only a time search can be re-run; for other kinds the new time is
        // ignored.
        val parameter = (if (currentFlow.isReturn) reSearchParameterForReturn else reSearchParameterForOutward)
            ?: searchParameter
        if (parameter is TrainTimeSearchParameter) {
            // The navigator is stepped back first, and the search is sent again only after that
            // call has answered.
            navigatorClient.localBackFromPreOrderAdvance()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The form keeps the chosen time in trainType/trainNumber and the arrival
                    // switch in isRoundTrip, as TrainTimeSearchFragment fills them.
                    parameter.trainType = hour
                    parameter.trainNumber = minutes
                    parameter.isRoundTrip = isMorningSale
                    // onClickSearch stores the changed parameter again through
                    // applySearchParameter, so both legs' re-search parameters stay current.
                    onClickSearch(parameter)
                }, errorConsumer)
        }
    }

    override fun onSecondTrainSelected(action: Action, trains: List<Train>, isTransferAvailable: Boolean) {
        // The second leg's trains replace the first list before the request, so the pages that
        // follow are built with them.
        trainList = trains
        showProgressDialog()
        navigatorClient.selectSecondTrain(action)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onMessageSelected(message: String?) {
        // Messages from the second list open the delay help, as on the first list.
        onDelayMessageSelected(message)
    }

    //endregion

    //region Product select

    override fun onTicketSelected(viewModel: ProductSelectViewModel, selectedProduct: TicketItem, isAllSelected: Boolean) {
        // A delayed train is confirmed first; the delay confirmation comes back to onDelayConfirmed.
        if (if (currentFlow.isReturn) isDelayReturn else isDelay) {
            // Added to the back stack; handleBack pops it locally without asking the navigator.
            setFragment(DelayConfirmFragment.newInstance(viewModel, selectedProduct, viewModel.isSmoking), true)
        } else {
            showProductOption(viewModel, selectedProduct, viewModel.isSmoking)
        }
    }

    override fun onDelayConfirmed(viewModel: ProductSelectViewModel, ticketItem: TicketItem, isSmoking: Boolean) {
        showProductOption(viewModel, ticketItem, isSmoking)
    }

    /**
     * Non-reserved seats skip the option screen and take the first seat option.
     */
    private fun showProductOption(viewModel: ProductSelectViewModel, ticketItem: TicketItem, isSmoking: Boolean) {
        // Every non-reserved ticket skips the option screen. first() throws on an empty option
        // list, so such a product needs at least one seat option.
        if (ticketItem.type == SeatType.NON_RESERVED) {
            onOptionSelected(ticketItem.value, viewModel.getSeatOptions().value.first().value, isSmoking)
        } else {
            // The option fragment's choice comes back through onOptionSelected or
            // onOptionSelectedWithEquipment.
            setFragment(ProductSelectOptionFragment.create(viewModel, ticketItem.value, isSmoking), true)
        }
    }

    override fun onUrlClicked(url: String?) {
        // A null url is ignored; any other url is handed to whichever app handles ACTION_VIEW.
        url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }

    override fun onCaptionHelp(caption: Caption) {
        // Help on a product caption opens in DetailActivity, like the toolbar icon does.
        openCaption(caption)
    }

    override fun onOptionSelected(productValue: String, optionValue: String, isSmoking: Boolean) {
        showProgressDialog()
        // Sends the equipment last set by onOptionSelectedWithEquipment or onSeatEquipmentChosen,
        // or SELECT_UNSPECIFIED when neither has run.
        navigatorClient.selectProduct(productValue, optionValue, isSmoking, selectEquipmentType)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onOptionSelectedWithEquipment(
        productValue: String,
        optionValue: String,
        isSmoking: Boolean,
        selectEquipmentType: SelectEquipmentType
    ) {
        // Stored so that the seat map built in showNextScreen and the conflict view model use the
        // same equipment.
        this.selectEquipmentType = selectEquipmentType
        showProgressDialog()
        // This path asks the navigator for the seat table, while onOptionSelected selects the
        // product directly.
        navigatorClient.showSeatTable(productValue, optionValue, isSmoking, selectEquipmentType)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    fun showProductSelectScreen(screen: ProductSelectScreen) {
        // A page with delay == 1 marks its leg as delayed. Only the flag of the current leg is
        // written, and onTicketSelected reads the same leg's flag.
        if (currentFlow.isReturn) isDelayReturn = screen.delay == 1 else isDelay = screen.delay == 1
        // A page with no trains keeps the trains chosen before.
        if (screen.trainList.isNotEmpty()) trainList = screen.trainList
        setFragment(
            ProductSelectFragment.newInstance(
                ProductSelectViewModel(screen, searchParams, isReturnFlow = currentFlow.isReturn, flowState = currentFlow),
                greenProgram,
                credentialType
            ),
            true
        )
        // The page's message, if it has text, shows over the product select.
        handleLocalizeMessage(screen.message)
    }

    //endregion

    //region Seat select

    override fun onSeatsSelected(parameter: SeatSelectParameter, selectEquipmentType: SelectEquipmentType) {
        showProgressDialog()
        // The parameter carries the chosen seats; which page follows is up to the navigator's
        // answer.
        navigatorClient.selectSeat(parameter)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onGuideRequested(url: String?) {
        // Guides open in the browser like other urls, and a null url opens nothing.
        onUrlClicked(url)
    }

    /**
     * The seat map is left without choosing: back to the product select, to choose again.
     */
    override fun onReservationRequested() {
        onBackToProductSelect()
    }

    override fun onCarSelected(carId: String?, selectEquipmentType: SelectEquipmentType) {
        showProgressDialog()
        // Another car of the same train. The seat map is rebuilt with the passenger total and the
        // equipment given to this call, and it is put in through replaceFragment, not setFragment.
        navigatorClient.showOtherCarSeats(carId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                replaceFragment(
                    R.id.container,
                    SeatSelectFragment.newInstance(SeatSelectViewModel(screen, trainList, adultNum + childNum, selectEquipmentType)),
                    true
                )
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    //endregion

    //region No vacant seats

    override fun onReselectProducts() {
        // All three no-vacancy choices go through navigateFromNoVacant and differ only in the
        // navigator call they make.
        navigateFromNoVacant(navigatorClient.reSelectSeatAndItem())
    }

    override fun onReselectTrain() {
        navigateFromNoVacant(navigatorClient.reSelectTrain())
    }

    override fun onSelectNonReservedSeat() {
        navigateFromNoVacant(navigatorClient.reserveNonReservedSeat())
    }

    private fun navigateFromNoVacant(observable: Observable<NormalScreen>) {
        showProgressDialog()
        observable
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * The notice of the no-vacancy page is its caption.
     */
    override fun onSeatNoticeRequested() {
        (navigatorClient.currentScreen as? NormalScreen)?.caption?.let { openCaption(it) }
    }

    override fun onClose() {
        // Closing the no-vacancy page leaves the reservation for the dashboard, after backToHome
        // has reloaded the home pages.
        backToHome(HomeBackType.ToDashBoard)
    }

    //endregion

    //region Conflict and non-reserved seats

    override fun onReserveConflictConfirmed(
        nextType: ReserveConflictViewModel.NextType,
        selectEquipmentType: SelectEquipmentType
    ) {
        showProgressDialog()
        // Pages the filter keys true are replaced by what ConflictReservationFetcher returns for
        // them; all other pages pass unchanged to showNextScreen.
        navigatorClient.continueConflictReservation(nextType, selectEquipmentType)
            // A non-reserved seat is confirmed straight away when that is the next step.
            .groupBy(ConflictReservationFilter(nextType))
            .flatMap { group ->
                if (group.key == true) group.flatMap(ConflictReservationFetcher(this)) else group.hide()
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onConfirm() {
        showProgressDialog()
        // currentFlow.flowType() is passed to the navigator so the non-reserved seat continues in
        // the flow held here.
        navigatorClient.continueReservationNonReservedSeat(currentFlow.flowType())
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    //endregion

    //region Advance notice

    /**
     * The notice was read: the page the accepted search led to (the navigator's current screen)
     * is shown. From the special-discount guidance it goes on with the change.
     */
    override fun onPreOrderConfirmed(fromSpecialDiscount: Boolean) {
        // The progress dialog is dismissed in the success callback, after the page has been shown.
        showProgressDialog()
        (if (fromSpecialDiscount) navigatorClient.confirmPreOrderAcceptance() else navigatorClient.fetchCurrentScreen())
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                val parameter = searchParameter
                // A list is handled as a search result only when it answers a time search. With
                // any other parameter kind, the list goes through showNextScreen with the
                // searchParams field.
                if (screen is TrainListScreen && parameter is TrainTimeSearchParameter) {
                    // The notice is left out of the back stack.
                    supportFragmentManager.popBackStack()
                    // The parameter passed is the stored searchParameter, so the list's
                    // SearchParams come from the search the notice interrupted.
                    onTrainListScreen(screen, parameter)
                } else {
                    showNextScreen(screen)
                }
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    //endregion

    //region Temporary holding (change of a round trip)

    override fun onReadyForDisplay() {
        dismissProgressDialog()
    }

    override fun onTicketTypeSelected(ticketType: ReserveTicketType) {
        // Stored in the flow before the request, so a later ReserveTempHoldingScreen is built
        // treating ROUND_TRIP_FORWARD as first itinerary only.
        currentFlow.ticketType = ticketType
        if (ticketType == ReserveTicketType.ROUND_TRIP_BACKWARD) {
            // The backward leg has its own call; every other ticket type continues with
            // reserveTempHoldingNext(true).
            proceedTempHolding(navigatorClient.reserveBackward())
        } else {
            proceedTempHolding(navigatorClient.reserveTempHoldingNext(true))
        }
    }

    /**
     * The holding is shown again for the other selection; the back stack is not grown.
     */
    override fun onSelectionToggled(isFirstItineraryOnly: Boolean) {
        // Without a holding page as the current screen, the toggle does nothing.
        val screen = navigatorClient.currentScreen as? ReserveTempHoldingScreen ?: return
        // Maps the toggle onto ticketType: first itinerary only becomes ROUND_TRIP_FORWARD and
        // anything else ONEWAY, which onNextClicked turns back into the same boolean.
        currentFlow.ticketType =
            if (isFirstItineraryOnly) ReserveTicketType.ROUND_TRIP_FORWARD else ReserveTicketType.ONEWAY
        // Put in through replaceFragment with false, so the toggle leaves the back stack depth as
        // it was.
        replaceFragment(
            R.id.container,
            ReserveTempHoldingFragment.newInstance(ReserveTempHoldingViewModel(screen, isFirstItineraryOnly)),
            false
        )
    }

    override fun onNextClicked() {
        val screen = navigatorClient.currentScreen as? ReserveTempHoldingScreen ?: return
        // Rebuilt from the navigator's current page and ticketType rather than read from the
        // fragment.
        val viewModel = ReserveTempHoldingViewModel(screen, currentFlow.ticketType == ReserveTicketType.ROUND_TRIP_FORWARD)
        // The dialog's answer comes back through onForeOrBackChosen, which continues like
        // onTicketTypeSelected with the chosen leg.
        if (viewModel.isRoundTrip() && !viewModel.isFirstItineraryOnly() && screen.isChangeFlow) {
            // Which leg is changed is asked first (a new round trip goes on with both).
            ChangeReserveForeOrBackDialogFragment.newInstance(viewModel)
                .show(supportFragmentManager, ChangeReserveForeOrBackDialogFragment::class.java.simpleName)
        } else {
            // A one-way holding, a first-itinerary-only holding or a new round trip continues with
            // the flag the view model reports.
            proceedTempHolding(navigatorClient.reserveTempHoldingNext(viewModel.isFirstItineraryOnly()))
        }
    }

    override fun onForeOrBackChosen(type: ReserveTicketType) {
        // The leg chosen in the dialog goes on exactly like a leg chosen on the holding page.
        onTicketTypeSelected(type)
    }

    /**
     * A leg that cannot be changed closes the dialog and leaves the holding as it is.
     */
    override fun onSelectionRejected() {
    }

    // Cancelling the dialog sends nothing, and the holding stays on screen.
    override fun onDialogCancelled() {
    }

    private fun proceedTempHolding(observable: Observable<NormalScreen>) {
        showProgressDialog()
        observable
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ screen ->
                if (screen is TrainTimeSearchScreen) {
                    // A search page starts a change. The progress dialog stays open until
                    // openChangeSearch has built the search and dismisses it there; every other
                    // page dismisses it before being shown.
                    openChangeSearch(screen, TempHoldingViewModelInitializer(this, screen, LocalizeLanguageManager.detectLanguage()))
                } else {
                    dismissProgressDialog()
                    showNextScreen(screen)
                }
            }, errorConsumer)
    }

    //endregion

    //region Special discount (change)

    override fun onSeatEquipmentChosen(type: SelectEquipmentType?) {
        // A null choice resets to SELECT_UNSPECIFIED, so an earlier equipment choice is not
        // carried into the seat-only change.
        selectEquipmentType = type ?: SelectEquipmentType.SELECT_UNSPECIFIED
        // Each of the four choices passes how to build its Action from the discount page;
        // navigatorClient.specialDiscount receives that builder, not a ready Action.
        specialDiscount { it.createChangeSeatsOnlyAction() }
    }

    override fun onTakeOverRequested() {
        specialDiscount { it.createDiscountTakeOverAction() }
    }

    override fun onNormalChangeRequested() {
        specialDiscount { it.createNormalChangeAction() }
    }

    override fun onTrainOnlyRequested() {
        specialDiscount { it.createChangeTrainOnlyAction() }
    }

    // The answer is handled in the success callback, so each branch below dismisses the progress
    // dialog itself, or leaves it to openChangeSearch.
    private fun specialDiscount(action: (SpecialDiscountInfoScreen) -> Action) {
        showProgressDialog()
        navigatorClient.specialDiscount(action)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ screen ->
                when (screen) {
                    is TrainTimeSearchScreen -> openChangeSearch(
                        screen,
                        ChangeReservationWithSpecialDiscountTransferInitializer(this, screen, LocalizeLanguageManager.detectLanguage())
                    )
                    // The notice of the discount change: accepted from there with fromSpecialDiscount.
                    is PreOrderAdvanceInformationScreen -> {
                        dismissProgressDialog()
                        // The notice is added to the back stack with true as its second argument;
                        // its confirmation then takes confirmPreOrderAcceptance in
                        // onPreOrderConfirmed.
                        setFragment(PreOrderInformationFragment.newInstance(screen.advanceRegistrationMessage, true), true)
                    }
                    else -> {
                        dismissProgressDialog()
                        showNextScreen(screen)
                    }
                }
            }, errorConsumer)
    }

    /**
     * The search of a change: both search view models are built for the flow, then the search
     * opens.
     */
    private fun openChangeSearch(screen: TrainTimeSearchScreen, initializer: Consumer<TrainNumberSearchScreen>) {
        // The subtitle is set from the search page before the second request is made.
        onPassengerCountsChanged(screen.adultCount, screen.childCount, screen.date)
        // The initializer runs on the number-search page on the io thread, before the main thread
        // is reached. It must fill trainTimeSearchViewModel and trainNumberSearchViewModel,
        // because both are read with !! below.
        navigatorClient.trainNumberInputScreen()
            .doOnNext(initializer)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                // The search is added to the back stack over the page the change started from.
                setFragment(
                    TrainSearchFragment.newInstance(trainTimeSearchViewModel!!, trainNumberSearchViewModel!!, credentialType),
                    true
                )
            }, errorConsumer)
    }

    /**
     * 予約変更: the change of the reservation shown starts from the train search.
     */
    fun startChangeReservation(screen: TrainTimeSearchScreen) {
        showProgressDialog()
        // The progress dialog opened here is dismissed by openChangeSearch once the search is
        // built.
        openChangeSearch(screen, ChangeReservationInitializer(this, screen, LocalizeLanguageManager.detectLanguage()))
    }

    //endregion

    //region Confirmation and payment

    override fun onReserveConfirmed(securityCode: String, isChange: Boolean) {
        // The confirmation and the code input both end in completeReservationPayment with the code
        // entered.
        completeReservationPayment(securityCode)
    }

    /**
     * Sends the reservation. The 3-D Secure pages that may come back open in the web view; the
     * completion registers the device token first.
     */
    private fun completeReservationPayment(securityCode: String) {
        // The agreement flag sent first is sent again when the confirmation comes back after the
        // card check; the first time it follows the messages of the confirmation.
        val flag = Ref.ObjectRef<String>()
        // lastAdvanceCautionFlg wins when set. Otherwise the current confirmation page gives "1"
        // if it has any message and "0" if not, and the flag stays null when the current page is
        // not a confirmation.
        flag.element = lastAdvanceCautionFlg
            ?: (navigatorClient.currentScreen as? ReserveConfirmScreen)?.let { if (it.hasAnyMessage) "1" else "0" }
        showProgressDialog()
        // Every page is cast to NormalScreen, so a page of another Screen type fails the chain.
        // CompleteReservationPaymentConsumer gets the same flag box and this activity for each
        // page, and a completion then waits for registerToken.
        navigatorClient.confirmReservation(credentialType, securityCode, flag.element)
            .map { screen -> screen as NormalScreen }
            .doOnNext(CompleteReservationPaymentConsumer(flag, this))
            .flatMap { screen ->
                if (screen is ReserveCompleteScreen) registerToken() else Observable.just(screen)
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showNextScreen(screen) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * The device token goes with the reservation so that its delay notices reach this device. The
     * registration's answer shows nothing of its own: the completion the navigator keeps is shown.
     */
    private fun registerToken(): Observable<Screen> =
        navigatorClient.registerToken(DeviceTokenManager.getDeviceToken(this))
            .map { navigatorClient.currentScreen ?: it }

    override fun onShowTerms() {
        // Foreign builds open the FAQ, smart EX members their own rules.
        val urlId = if (Binary.isForeign) R.string.about_app_faq_url else {
            if (credentialType == CredentialType.SMART_EX) {
                R.string.reserve_confirmation_ticket_rule_url_smart
            } else {
                R.string.reserve_confirmation_ticket_rule_url
            }
        }
        // The chosen rules page opens in the browser, and the confirmation stays underneath it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))))
    }

    override fun onBackToProductSelect() {
        showProgressDialog()
        // The navigator goes back first; when it answers, the fragments above the last product
        // select entry are popped.
        navigatorClient.backToProductSelect()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                // The screens above the product select are dropped.
                supportFragmentManager.popBackStack(ProductSelectFragment::class.java.simpleName, 0)
                // If the container does not hold a product select at this point, the page is shown
                // as a new one through showProductSelectScreen.
                if (supportFragmentManager.findFragmentById(R.id.container) !is ProductSelectFragment) {
                    showProductSelectScreen(screen)
                }
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onSecurityCodeInfo() {
        // Foreign builds link to their own security code page; both open inside DetailActivity as
        // a web view.
        val url = getString(if (Binary.isForeign) R.string.security_code_foreign_url else R.string.security_code_url)
        startActivity(DetailActivity.createIntent(this, DetailScreenType.WebView(getString(R.string.notice), url)))
    }

    /**
     * やり直す: the search opens again with the last conditions; a change (RSWP240) goes back to
     * the reservation list, as the button says there.
     */
    override fun onRestartReservation() {
        // A current page that is not a NormalScreen counts as no change, so the search opens
        // again.
        val isChange = (navigatorClient.currentScreen as? NormalScreen)?.isChangeFlow == true
        backToHome(if (isChange) HomeBackType.ToReserveList else HomeBackType.ToNewReserve)
    }

    override fun onSecurityCodeSubmitted(securityCode: String) {
        // The code input is popped first, so the confirmation is on top again when the payment's
        // answer is shown.
        supportFragmentManager.popBackStack()
        completeReservationPayment(securityCode)
    }

    override fun onCancelClicked() {
        // Cancel only drops the code input; nothing is sent to the navigator.
        supportFragmentManager.popBackStack()
    }

    /**
     * The card is changed from the member settings, so the code input is left for the
     * confirmation.
     */
    override fun onChangeCardClicked() {
        // Only the code input is popped; nothing is sent, and the card is not changed here.
        supportFragmentManager.popBackStack()
    }

    override fun onReturnToProductSelect() {
        // The code input is popped before the navigator is asked to go back to the product select.
        supportFragmentManager.popBackStack()
        onBackToProductSelect()
    }

    override fun onCreditCardAuthCompleted(screen: Screen) {
        // The web view is left before the page it ended on is shown.
        supportFragmentManager.popBackStack()
        // A completion reached after the card check registers the token here, as
        // completeReservationPayment does for a direct completion.
        if (screen is ReserveCompleteScreen) {
            showProgressDialog()
            registerToken()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { next -> showNextScreen(next) }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
        } else {
            // Any other page the check ended on goes through showNextScreen as usual.
            showNextScreen(screen)
        }
    }

    /**
     * A failed card check goes back to the confirmation; only the card alerts stay on it as a
     * dialog.
     */
    override fun onCreditCardAuthFailed(error: NavigatorError) {
        supportFragmentManager.popBackStack()
        // The error is handled only after fetchCurrentScreen has answered; the page it returns is
        // not shown.
        navigatorClient.fetchCurrentScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Card alerts become a dialog over the confirmation; every other error type goes
                // through onNavigatorError, which may leave the page.
                when (error.type) {
                    NavigatorErrorType.ALERT_ERROR,
                    NavigatorErrorType.ALERT_CARD_INPUT_INVALID ->
                        showErrorDialog(screenKey = credentialType, error = error)
                    else -> onNavigatorError(error)
                }
            }, errorConsumer)
    }

    //endregion

    //region Completion

    override fun setBackVisible(visible: Boolean) {
        // The completion pages use this to hide or show the up arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(visible)
    }

    override fun onReserveListRequested(isReservePurchase: Boolean) {
        // isReservePurchase does not change the target: the reservation list always opens.
        backToHome(HomeBackType.ToReserveList)
    }

    override fun onChangeReserveRequested() {
        // A round trip done: another reservation starts from the search.
        backToHome(HomeBackType.ToNewReserveAnother)
    }

    /**
     * One way done: the return leg is searched with the stations swapped.
     */
    override fun onReturnReserveRequested() {
        // Set before backToHome, so goToDashBoard calls reverse() on searchParameter for the
        // return-leg search.
        currentFlow.ticketType = ReserveTicketType.ROUND_TRIP_BACKWARD
        backToHome(HomeBackType.ToNewReserve)
    }

    /**
     * The toolbar tutorial, shown once.
     */
    override fun onUpdateRequested() {
        // The flag is written to UpdateManager before the balloon is built; dismissing the balloon
        // goes to ToolbarTutorialBalloonDismissListener.
        UpdateManager.setToolbarTutorialDisplayed(this, false)
        BalloonUtils.createBalloon(
            this,
            getString(R.string.reserve_complete_toolbar_tutorial),
            ToolbarTutorialBalloonDismissListener(),
            this
        ).showAlignBottom(binding.toolbar)
    }

    override fun onSchedulesUpdated(scheduleList: List<Schedule>) {
        // Both the completion and the detail report their schedules through onSchedulesLoaded.
        onSchedulesLoaded(scheduleList)
    }

    override fun onRideIcSpecifyRequested() {
        // The completion starts the designation with the same navigator call as the detail does.
        openRideIc(navigatorClient.startRideICSpecified())
    }

    override fun onMaasLinkRequested() {
        // The link is fetched from the navigator each time it is asked for.
        openMaasLink()
    }

    /**
     * 乗車IC指定: the guidance or the designation, in RideICActivity.
     */
    fun openRideIc(observable: Observable<NormalScreen>) {
        showProgressDialog()
        observable
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ screen ->
                dismissProgressDialog()
                // Any page other than the two RideIC pages throws UnknownScreenFlowException
                // inside the success callback, which RxJava passes on to errorConsumer.
                when (screen) {
                    is RideICGuidanceScreen ->
                        startActivity(RideICActivity.createGuidanceIntent(this, RideICGuidanceViewModel(screen, credentialType)))
                    is RideICSpecifiedScreen ->
                        startActivity(RideICActivity.createSpecifiedIntent(this, RideICSpecifiedViewModel(screen)))
                    else -> throw UnknownScreenFlowException()
                }
            }, errorConsumer)
    }

    /**
     * The MaaS site opens in the browser with the address the server gives.
     */
    fun openMaasLink() {
        showProgressDialog()
        navigatorClient.externalMaasLink()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ screen ->
                dismissProgressDialog()
                // A null url opens nothing, and this page stays as it is.
                onUrlClicked(screen.url)
            }, errorConsumer)
    }

    //endregion

    //region Reservation detail

    override fun onChangeRequested() {
        // A change leaves the detail like the other detail steps, so the calendar item is hidden
        // first.
        proceedReservationDetail(navigatorClient.changeReservation())
    }

    /**
     * The travel agency's contact page opens in the browser with the address the server gives.
     */
    override fun onAgtContactRequested() {
        showProgressDialog()
        navigatorClient.agtContactLink()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ screen ->
                dismissProgressDialog()
                // The activity stays on the detail while the browser shows the contact page.
                onUrlClicked(screen.url)
            }, errorConsumer)
    }

    /**
     * A reservation that can be partly refunded asks first which refund is meant.
     */
    override fun onRefundRequested(isAllOrPart: Boolean) {
        // true shows the all-or-part dialog, whose choice comes back through onRefundAllSelected
        // or onRefundPartSelected; false goes straight to a full refund.
        if (isAllOrPart) {
            RefundAllOrPartSelectDialogFragment.newInstance()
                .show(supportFragmentManager, RefundAllOrPartSelectDialogFragment::class.java.simpleName)
        } else {
            onRefundAllSelected()
        }
    }

    /**
     * 乗車票QR: shown in RideQrActivity.
     */
    override fun onShowQrRequested() {
        // The QR page opens over the detail, which stays on the back stack of activities.
        startActivity(RideQrActivity.createIntent(this))
    }

    override fun onUrlSelected(url: String?) {
        // A null url opens nothing.
        onUrlClicked(url)
    }

    override fun onSchedulesLoaded(schedules: List<Schedule>) {
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, showing the calendar item
        // only when the list is non-empty.
        scheduleList = schedules
        invalidateOptionsMenu()
    }

    /**
     * The designation starts from the reservation; the request names no leg, so isBackward is not
     * sent.
     */
    override fun onIcSpecifyRequested(isBackward: Boolean) {
        openRideIc(navigatorClient.startRideICSpecified())
    }

    /**
     * The round trip page has two buttons, both legs and this leg only ("next"); the change and
     * the refund go on with the same two.
     */
    override fun onChangeRoundTripRequested() {
        // Change and refund reach the same two navigator calls: both legs use
        // roundTripRefundScreen, and one leg uses roundTripRefundOneWayScreen.
        proceedReservationDetail(navigatorClient.roundTripRefundScreen())
    }

    override fun onChangeRoundTripNextRequested() {
        proceedReservationDetail(navigatorClient.roundTripRefundOneWayScreen())
    }

    override fun onRefundRoundTripRequested() {
        proceedReservationDetail(navigatorClient.roundTripRefundScreen())
    }

    override fun onRefundRoundTripNextRequested() {
        proceedReservationDetail(navigatorClient.roundTripRefundOneWayScreen())
    }

    /**
     * A step away from the detail: its schedules are no longer offered until it shows again.
     */
    private fun proceedReservationDetail(observable: Observable<NormalScreen>) {
        scheduleList = emptyList()
        invalidateOptionsMenu()
        showProgressDialog()
        // The progress dialog is dismissed before showNextScreen, so a page that throws
        // UnknownScreenFlowException does not leave it open.
        observable
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ screen ->
                dismissProgressDialog()
                showNextScreen(screen)
            }, errorConsumer)
    }

    //endregion

    //region Refund

    override fun onRefundAllSelected() {
        // A full refund starts from the detail and hides its calendar item.
        proceedReservationDetail(navigatorClient.refundReservation())
    }

    override fun onRefundPartSelected() {
        proceedReservationDetail(navigatorClient.refundPartReservation())
    }

    /**
     * A partial refund chooses the seats on the same page: on the seat map when seats can be
     * chosen, else by the number of passengers.
     */
    override fun onRefundFeeConfirm(isRefundPart: Boolean) {
        if (isRefundPart) {
            // Seat selection starts only from a partial-fee page; otherwise the tap is ignored.
            val screen = navigatorClient.currentScreen as? RefundPartFeeConfirmScreen ?: return
            val viewModel = RefundPartSeatSelectViewModel(screen)
            // seatSelectable chooses between the seat map and the count-based selection; both
            // fragments end in onPartSeatsSelected.
            setFragment(
                if (viewModel.seatSelectable) {
                    RefundPartSeatSelectFragment.newInstance(viewModel)
                } else {
                    RefundPartNonReserveSelectFragment.newInstance(viewModel)
                },
                true
            )
        } else {
            // A full refund goes on past the fee page through the navigator.
            proceedReservationDetail(navigatorClient.refundFeeConfirmNext())
        }
    }

    override fun onContinue() {
        // executeRefund sends the full refund; the completion page clears the back stack.
        proceedReservationDetail(navigatorClient.executeRefund())
    }

    /**
     * After a refund the reservation list is shown again.
     */
    override fun onComplete() {
        // backToHome reloads the menu and the list before the dashboard opens.
        backToHome(HomeBackType.ToReserveList)
    }

    override fun onSelectConfirmed(selectedSeats: List<RefundIndividualInfo>) {
        // Both partial-refund selection pages end in the same navigator call.
        onPartSeatsSelected(selectedSeats)
    }

    override fun onPartSeatsSelected(seats: List<RefundIndividualInfo>) {
        proceedReservationDetail(navigatorClient.selectRefundPartSeats(seats))
    }

    override fun onRefundPartConfirmed() {
        // executeRefundPart sends the partial refund; its completion page clears the back stack.
        proceedReservationDetail(navigatorClient.executeRefundPart())
    }

    override fun onBackToReservation() {
        // Leaving from the partial refund confirmation also returns to the detail.
        onBackToReservationDetail()
    }

    /**
     * The partial refund is left: the navigator returns to the detail, then every screen above it
     * is popped.
     */
    override fun onBackToReservationDetail() {
        showProgressDialog()
        navigatorClient.backToReservationDetail()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                // The fragments are popped only after the navigator has returned to the detail, so
                // a failed request leaves the screens as they are.
                popAllFragments()
            }, errorConsumer)
    }

    //endregion

    //region Schedules (device calendar)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_schedule, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // If the item is missing from the menu, nothing changes.
        menu.findItem(R.id.action_schedule)?.isVisible = scheduleList.isNotEmpty()
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The calendar is written directly, so both calendar permissions are asked for first.
     */
    private fun registerSchedules() {
        val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Both permissions are needed; if either is missing, both are requested again.
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            chooseScheduleAccount()
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CALENDAR)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is empty when the request was interrupted; then, as when any permission is
        // denied, nothing happens.
        if (requestCode == REQUEST_CODE_CALENDAR && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        ) {
            chooseScheduleAccount()
        }
    }

    /**
     * The calendars the reservation can be written to, one ScheduleAccount each; the one chosen
     * takes every schedule.
     */
    private fun chooseScheduleAccount() {
        // Only calendars with contributor access or higher are listed, which is the access level
        // needed to add events.
        val accounts = mutableListOf<ScheduleAccount>()
        contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.ACCOUNT_TYPE
            ),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
            arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Columns are read by position in projection order (id, display name, account
                // type), and null strings become empty ones. A null cursor leaves the list empty.
                accounts.add(ScheduleAccount(cursor.getLong(0), cursor.getString(1) ?: "", cursor.getString(2) ?: ""))
            }
        }
        // With no calendar found, the dialog shows only its title and the cancel button.
        AlertDialog.Builder(this)
            .setTitle(R.string.schedule_register)
            .setItems(accounts.map { it.name }.toTypedArray()) { _, which -> insertSchedules(accounts[which]) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * A schedule without a departure time is an all-day event; its times are then UTC midnights,
     * as the calendar keeps all-day events in UTC.
     */
    private fun insertSchedules(account: ScheduleAccount) {
        scheduleList.forEach { schedule ->
            val isAllDay = schedule.getDayOffset() != 0
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, account.accountId)
                // Title and description come from the schedule; the location is the name of the
                // departure station in the app's language.
                put(CalendarContract.Events.TITLE, schedule.describeSeat(this@ReserveActivity))
                put(CalendarContract.Events.DESCRIPTION, schedule.buildSummary(this@ReserveActivity))
                put(CalendarContract.Events.EVENT_LOCATION, getString(schedule.departureStation.nameResId))
                put(CalendarContract.Events.DTSTART, schedule.getDepartureMillis())
                put(CalendarContract.Events.DTEND, schedule.getArrivalMillis())
                // All-day is decided by getDayOffset() != 0. A non-zero offset gives ALL_DAY 1 and
                // the UTC zone, while zero gives a timed event in the device's zone.
                put(CalendarContract.Events.ALL_DAY, if (isAllDay) 1 else 0)
                put(CalendarContract.Events.EVENT_TIMEZONE, if (isAllDay) "UTC" else TimeZone.getDefault().id)
            }
            contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
        }
        // One confirmation is shown after every schedule has been inserted.
        showAlertDialogMessage(getString(R.string.schedule_registered))
    }

    //endregion

    //region Screens

    /**
     * Shows the fragment of the page a step came to. A page the reservation does not know ends
     * the step with UnknownScreenFlowException.
     */
    private fun showNextScreen(screen: Screen) {
        // Every branch that adds a page uses setFragment with true, except the two refund
        // completions; a search page starts a change instead of showing a fragment.
        when (screen) {
            is TrainListScreen -> {
                // Same as onTrainListScreen but without the no-trains check, and with the
                // searchParams field instead of a parameter passed in.
                onPassengerCountsChanged(screen.adultNum(), screen.childNum(), screen.departureDate())
                setFragment(TrainListFragment.newInstance(TrainListViewModel(screen, searchParams, false, currentFlow)), true)
                handleLocalizeMessage(screen.localizeMessage)
            }
            is TrainListSecondScreen ->
                setFragment(TrainListSecondFragment.newInstance(TrainListSecondViewModel(screen, trainList, searchParams, currentFlow)), true)
            is ProductSelectScreen -> showProductSelectScreen(screen)
            is SeatSelectScreen ->
                setFragment(
                    SeatSelectFragment.newInstance(SeatSelectViewModel(screen, trainList, adultNum + childNum, selectEquipmentType)),
                    true
                )
            is SeatNoVacantScreen -> setFragment(SeatNoVacantFragment.newInstance(SeatNoVacantViewModel(screen)), true)
            is ReserveConflictScreen ->
                setFragment(
                    ReserveConflictFragment.newInstance(
                        ReserveConflictViewModel(screen, ReserveConflictViewModel.NextType.ProductSelect, selectEquipmentType),
                        isNonReservedSeat
                    ),
                    true
                )
            is NonReservedSeatConfirmScreen ->
                setFragment(NonReservedSeatConfirmFragment.newInstance(NonReservedSeatConfirmViewModel(screen)), true)
            is PreOrderAdvanceInformationScreen ->
                setFragment(PreOrderInformationFragment.newInstance(screen.advanceRegistrationMessage, false), true)
            is ReserveConfirmScreen -> showReserveConfirm(screen)
            is IdentificationRequestScreen ->
                setFragment(
                    CreditCardAuthWebViewFragment.newInstance(
                        CreditCardAuthScreenType.IdEntification(screen.authRequestId, screen.identificationInfo),
                        CreditCardAuthWebViewFragment.FromType.Reservation
                    ),
                    true
                )
            is ValidationRequestInfoScreen ->
                setFragment(
                    CreditCardAuthWebViewFragment.newInstance(
                        CreditCardAuthScreenType.Validation(screen.authRequestId, screen.validationInfo),
                        CreditCardAuthWebViewFragment.FromType.Reservation
                    ),
                    true
                )
            is ReserveCompleteScreen -> showReserveComplete(screen)
            is ReserveTempHoldingScreen ->
                setFragment(
                    ReserveTempHoldingFragment.newInstance(
                        ReserveTempHoldingViewModel(screen, currentFlow.ticketType == ReserveTicketType.ROUND_TRIP_FORWARD)
                    ),
                    true
                )
            is SpecialDiscountInfoScreen ->
                setFragment(
                    ReservationDiscountGuidanceFragment.newInstance(ReservationDiscountGuidanceViewModel(screen)),
                    true
                )
            is RoundTripConfirmScreen ->
                setFragment(RoundTripConfirmFragment.newInstance(RoundTripConfirmViewModel(screen)), true)
            is TrainTimeSearchScreen -> startChangeReservation(screen)
            is RefundFeeConfirmScreen ->
                setFragment(RefundFeeConfirmFragment.newInstance(screen.message.getText(), screen.caption, false), true)
            is RefundPartFeeConfirmScreen ->
                setFragment(RefundFeeConfirmFragment.newInstance(screen.message.getText(), screen.caption, true), true)
            is RefundConfirmScreen -> setFragment(RefundConfirmFragment.newInstance(RefundConfirmViewModel(screen)), true)
            is RefundPartConfirmScreen ->
                setFragment(RefundPartConfirmFragment.newInstance(RefundPartConfirmViewModel(screen)), true)
            // A refund cannot be stepped back from.
            is RefundCompleteScreen -> {
                popAllFragments()
                // The completion becomes the only fragment, and handleBack ignores back on it.
                setFragment(RefundCompleteFragment.newInstance(RefundCompleteViewModel(screen)), false)
            }
            is RefundPartCompleteScreen -> {
                popAllFragments()
                setFragment(RefundPartCompleteFragment.newInstance(RefundPartCompleteViewModel(screen)), false)
            }
            else -> throw UnknownScreenFlowException()
        }
    }

    /**
     * The confirmation. A reservation that asks for the security code once more (a changed price)
     * gets the code input in front of it.
     */
    private fun showReserveConfirm(screen: ReserveConfirmScreen) {
        // isShinkansenOnly is read only from a non-reserved seat search; any other parameter gives
        // false.
        val viewModel = ReserveConfirmViewModel(
            this,
            screen,
            trainList,
            isShinkansenOnly = (searchParameter as? TrainNonReservedSeatSearchParameter)?.isShinkansenOnly ?: false
        )
        // The screens of the selection before are not stepped back through.
        setFragment(ReserveConfirmFragment.newInstance(viewModel, credentialType), true)
        // For such a confirmation the code input goes on top of it; submitting the code pops the
        // input and pays.
        if (screen.isSpecifiedScreen()) {
            // The third argument is true unless the reservation began with a non-reserved seat
            // search.
            setFragment(
                CreditCardSecurityCodeInputFragment.newInstance(
                    viewModel.creditCardCompany,
                    viewModel.creditCardNumber,
                    !isNonReservedSeat,
                    viewModel.isChange()
                ),
                true
            )
        }
    }

    // The completion view model is kept in the @State field, then the stack is cleared and the
    // completion becomes its root. The second argument is true when the page has no payment due.
    private fun showReserveComplete(screen: ReserveCompleteScreen) {
        // A reservation with a payment due has no ticket yet.
        val viewModel = ReserveCompleteViewModel(
            screen,
            screen.paymentDue.isNullOrEmpty(),
            screen.noticeMessage.getText().isNotEmpty(),
            screen.seatChangeable
        )
        reserveCompleteViewModel = viewModel
        // The completion cannot be stepped back from.
        popAllFragments()
        setFragment(ReserveCompleteFragment.newInstance(viewModel, credentialType), false)
    }

    // Every page goes into R.id.container. true adds an entry that handleBack pops after the
    // navigator steps back, while false replaces without one, as for roots and completions.
    private fun setFragment(fragment: Fragment, addToBackStack: Boolean) {
        if (addToBackStack) {
            replaceFragmentWithBackStack(R.id.container, fragment, false)
        } else {
            replaceFragment(R.id.container, fragment, false)
        }
    }

    private fun applySearchParameter(parameter: BaseSearchParameter) {
        searchParameter = parameter
        adultNum = parameter.adultCount
        childNum = parameter.childCount
        // The parameter's type decides isNonReservedSeat, so a later time or number search
        // switches it off again.
        isNonReservedSeat = parameter is TrainNonReservedSeatSearchParameter
        // Written for the leg currentFlow names, which is why onCreate sets currentFlow before
        // calling this.
        if (currentFlow.isReturn) reSearchParameterForReturn = parameter else reSearchParameterForOutward = parameter
        // Each known subclass has its own SearchParams constructor; an unknown subclass keeps the
        // previous searchParams.
        searchParams = when (parameter) {
            is TrainTimeSearchParameter -> SearchParams(parameter)
            is TrainNumberSearchParameter -> SearchParams(parameter)
            is TrainNonReservedSeatSearchParameter -> SearchParams(parameter)
            else -> searchParams
        }
    }

    //endregion

    //region Messages and errors

    /**
     * Shows the message as a dialog. closeCancelButton leaves only the OK button.
     */
    fun showLocalizeMessage(localizeMessage: LocalizeMessage, closeCancelButton: Boolean) {
        if (closeCancelButton) {
            showAlertDialogMessage(localizeMessage.getText())
        } else {
            // Both buttons of the confirm dialog are ConfirmReservationNoOp, so either one only
            // closes it.
            showConfirmDialog(localizeMessage.getText(), ConfirmReservationNoOp, ConfirmReservationNoOp)
        }
    }

    /**
     * A message that comes with a result is shown when it has text.
     */
    fun handleLocalizeMessage(localizeMessage: LocalizeMessage?) {
        // A null message or one without text shows nothing; the others show with the OK button
        // only.
        localizeMessage?.takeIf { it.getText().isNotEmpty() }?.let { showLocalizeMessage(it, true) }
    }

    fun showErrorDialog(screenKey: CredentialType, error: NavigatorError) {
        showNavigatorErrorDialog(screenKey, error)
    }

    private fun startErrorScreen(navigatorError: NavigatorError) {
        // A sale suspension links to the suspension notice.
        if (navigatorError.isTrainsCurrentlySuspendedForSale) {
            // The arrival name of the number search goes along, or null when that view model has
            // not been built.
            startActivity(
                ErrorActivity.createIntentWithLinkUrl(
                    this,
                    credentialType,
                    navigatorError,
                    trainNumberSearchViewModel?.arrivalName
                )
            )
        } else {
            startActivity(ErrorActivity.createIntentWithCredential(this, credentialType, navigatorError))
        }
    }

    /**
     * A network error only shows a message. Any other error first leaves the error page; an
     * expired card or the reservation limit then returns to the dashboard, an alert stays here as a
     * dialog and anything else opens the error screen.
     */
    public override fun onNavigatorError(error: NavigatorError) {
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
            return
        }
        // Other errors wait for errorScreen. Its page only matters when it is a menu, which
        // refills menuViewModel for the dashboard intents below.
        navigatorClient.errorScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ screen ->
                dismissProgressDialog()
                if (screen is MenuScreen) {
                    menuViewModel = MenuViewModel(screen)
                }
                when {
                    // Checked in this order: an expired card wins over the reservation limit, and
                    // both win over the alert type.
                    error.isCreditCardExpired -> goToDashBoardWithError(ExtraErrorType.CREDIT_CARD_EXPIRED)
                    error.isMaximumReservedCount -> goToDashBoardWithError(ExtraErrorType.RESERVATION_LIMIT)
                    error.type == NavigatorErrorType.ALERT_ERROR -> showNavigatorErrorDialog(credentialType, error)
                    else -> startErrorScreen(error)
                }
            }, { throwable ->
                dismissProgressDialog()
                throwable.printStackTrace()
                // If errorScreen itself fails, an unrecoverable error built from null opens the
                // error screen.
                startErrorScreen(NavigatorError.createUnrecoverableError(null))
            })
    }

    //endregion

    //region Back and home

    /**
     * The completion and the 3-D Secure page ignore back. The local screens (option, delay,
     * security code) are popped without the navigator; every other screen goes back on the server
     * first, and the activity finishes when nothing is left.
     */
    private fun handleBack() {
        // The decision rests on the fragment on top of the container.
        when (supportFragmentManager.findFragmentById(R.id.container)) {
            is ReserveCompleteFragment, is CreditCardAuthWebViewFragment,
            is RefundCompleteFragment, is RefundPartCompleteFragment -> return
            is ProductSelectOptionFragment, is DelayConfirmFragment, is CreditCardSecurityCodeInputFragment,
            is ReserveDetailFragment, is RefundPartSeatSelectFragment, is RefundPartNonReserveSelectFragment -> {
                // These pages are popped without asking the navigator. When nothing is on the back
                // stack, as for the detail root, the activity finishes.
                if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
                return
            }
        }
        // With no entry left, the activity finishes without calling the navigator.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
            return
        }
        showProgressDialog()
        // isNonReservedSeat goes with the back request. The fragment is popped only after the
        // navigator answers, so a failed back leaves the page on screen.
        navigatorClient.back(isNonReservedSeat)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                supportFragmentManager.popBackStack()
            }, errorConsumer)
    }

    /**
     * Clears every cached view model, then reloads in order: the menu, after 500 ms the
     * reservation list, then the train time search. Only the new-reservation types also fetch the
     * train number search and build the search view models.
     */
    private fun backToHome(type: HomeBackType) {
        val language = LocalizeLanguageManager.detectLanguage()
        // Every cached view model is cleared first, so the intents built afterwards only carry
        // view models fetched by this call.
        menuViewModel = null
        reserveListViewModel = null
        trainTimeSearchViewModel = null
        trainNumberSearchViewModel = null
        trainNonReservedSeatSearchViewModel = null
        extraErrorType = null
        showProgressDialog()
        // The menu, the reservation list and the search pages are fetched one after another, with
        // 500 ms between the first two; the menu and list view models are stored as they pass.
        navigatorClient.menuScreenObservable()
            .doOnNext { menuViewModel = MenuViewModel(it) }
            .delay(500, TimeUnit.MILLISECONDS)
            .flatMap { navigatorClient.reservationListScreen }
            .doOnNext { reserveListViewModel = ReserveListViewModel(it) }
            .flatMap { navigatorClient.trainSearchScreen() }
            .groupBy(BackToHomeNewReserveFilter(type))
            .flatMap(BackToHomeScreenMapper(this, language))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                // goToDashBoard is called from onNext, after BackToHomeScreenMapper has handled
                // the search page.
                goToDashBoard(type)
            }, errorConsumer)
    }

    /**
     * ToNewReserve opens the search again with the last parameter (the return leg with the
     * stations swapped), ToNewReserveAnother with a fresh one.
     */
    private fun goToDashBoard(type: HomeBackType) {
        val intent = when (type) {
            // The three search view models and menuViewModel are dereferenced with !!, so
            // backToHome must have built them for these two types.
            HomeBackType.ToNewReserve, HomeBackType.ToNewReserveAnother ->
                SearchActivity.createIntent(
                    this,
                    trainTimeSearchViewModel!!,
                    trainNumberSearchViewModel!!,
                    trainNonReservedSeatSearchViewModel!!,
                    if (type == HomeBackType.ToNewReserve) searchParameter?.apply {
                        // For ToNewReserve the last parameter is passed, with reverse() called on
                        // it first when the flow is on the backward leg; ToNewReserveAnother
                        // passes null.
                        if (currentFlow.ticketType == ReserveTicketType.ROUND_TRIP_BACKWARD) reverse()
                    } else null,
                    greenProgram,
                    null,
                    menuViewModel!!
                )
            // reserveListViewModel may be null here, and a null extraErrorType becomes NONE.
            HomeBackType.ToReserveList ->
                DashBoardActivity.createReserveListIntent(
                    this, menuViewModel!!, reserveListViewModel, extraErrorType ?: ExtraErrorType.NONE
                )
            HomeBackType.ToDashBoard ->
                DashBoardActivity.createIntent(this, menuViewModel!!, reserveListViewModel, extraErrorType ?: ExtraErrorType.NONE)
        }.apply {
            // CLEAR_TOP with SINGLE_TOP returns to an existing dashboard and drops the activities
            // above it, this one included.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)
        // finish() ends this activity even when CLEAR_TOP finds no earlier activity to clear.
        finish()
    }

    /**
     * menuViewModel must already be set; the error page the navigator left set it.
     */
    private fun goToDashBoardWithError(errorType: ExtraErrorType) {
        // The error type is also kept in the @State field before the dashboard intent is built
        // with it.
        extraErrorType = errorType
        startActivity(
            DashBoardActivity.createIntent(this, menuViewModel!!, reserveListViewModel, errorType).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        )
        finish()
    }

    //endregion
}
