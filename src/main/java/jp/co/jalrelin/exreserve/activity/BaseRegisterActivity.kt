/*
 * Routes the login and registration flow to the next activity, based on the screen that
 * `navigatorClient` currently reports. `handleExtraError` is the central dispatcher: it checks
 * `navigatorClient.currentScreen` and starts the dashboard, unreachable-mail, busy-counter, terms,
 * travel-recommendation, one-time-password or error activity. The dashboard paths read the view
 * models that `createHomeViewModel` stores as it goes, so those fields must be filled before
 * routing there. `loadHomeScreen` chains `forwardToMenuScreen`, `createHomeViewModel` and
 * `handleExtraError`, doing the network work on the IO scheduler and the UI work on the main
 * thread. The view models and `credentialType` are `@State` fields, so they are written to and
 * read back from the instance-state Bundle when the activity is recreated.
 */
package jp.co.jalrelin.exreserve.activity

import android.os.Bundle

import com.evernote.android.state.State

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observables.GroupedObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.terms.TermsActivity
import jp.co.jalrelin.exreserve.activity.terms.UnAgreeForeignActivity
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.fragment.dialog.CustomDialogFragment
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.Terms
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.AuthInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.AuthSmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.UnAgreeMemberScreen
import jp.co.jalrelin.exreserve.screen.busycounter.BusyCounterScreen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveDetailScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.screen.travelrecommend.TravelRecommendationInputScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailScreen
import jp.co.jalrelin.exreserve.viewmodel.UnAgreeMemberViewModel
import jp.co.jalrelin.exreserve.viewmodel.busycounter.BusyCounterViewModel
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.AdControlViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import jp.co.jalrelin.exreserve.viewmodel.travelrecommend.TravelRecommendationViewModel

/**
 * The class is open so subclasses can override the `protected open` start hooks. It implements the
 * custom dialog dismiss listener with an empty handler.
 */
open class BaseRegisterActivity : BaseActivity(),
    CustomDialogFragment.OnCustomDialogDismissListener {

    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var userAccountManager: UserAccountManager

    // 画面復元時に保存・復元する状態
    @State
    var reserveListViewModel: ReserveListViewModel? = null

    @State
    var reserveDetailViewModel: ReserveDetailViewModel? = null

    /**
     * This must be assigned before any routing path or state save reads it. Reading an unassigned
     * lateinit throws `UninitializedPropertyAccessException`.
     */
    @State
    lateinit var credentialType: CredentialType

    @State
    var menuViewModel: MenuViewModel? = null

    @State
    var adViewModel: AdControlViewModel? = null

    @State
    var pushNotificationHistoryInfoViewModel: PushNotificationHistoryInfoViewModel? = null

    /**
     * Asks the navigator for the one-time-password screen, passing true only when the screen is
     * the SMS variant. Each emitted screen is handed to `startOnetimePassword`, which finishes
     * this activity. The progress dialog is dismissed afterwards, and failures go to
     * `errorConsumer`.
     */
    private fun subscribeOnetimeInput(screen : AuthInputOnetimeScreen){
        showProgressDialog()
        navigatorClient.getOnetimeFromLogin(screen is AuthSmsAuthenticationScreen)
            .compose(bindToLifecycle())
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(io.reactivex.rxjava3.functions.Consumer { screen1 ->
                startOnetimePassword(
                    screen1
                )
            })
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    private fun startErrorActivity(error: NavigatorError) {
        startActivity(
            ErrorActivity.createIntentWithCredential(
                this, credentialType, error
            )
        )
    }

    /**
     * `menuViewModel`, `adViewModel` and `pushNotificationHistoryInfoViewModel` must be non-null
     * here or `!!` throws. `reserveListViewModel` may be null. `createHomeViewModel` fills all
     * four on its menu path. `finish` removes this activity so Back does not return to it.
     */
    private fun startDashBoardWithMenu(type: ExtraErrorType) {
        startActivity(
            DashBoardActivity.createIntent(
                this,
                menuViewModel!!,
                reserveListViewModel,
                adViewModel!!,
                pushNotificationHistoryInfoViewModel!!,
                extraErrorType = type
            )
        )

        finish()
    }

    /**
     * Unlike the menu variant, all five view models must be non-null here, including the
     * reservation list and the reservation detail.
     */
    private fun startDashBoardWithReserveDetail(type: ExtraErrorType) {
        startActivity(
            DashBoardActivity.createReservationDetailIntent(
                this,
                menuViewModel!!,
                reserveListViewModel!!,
                adViewModel!!,
                pushNotificationHistoryInfoViewModel!!,
                reserveDetailViewModel!!,
                type
            )
        )

        finish()
    }

    /**
     * `telNo` and `creditCompany` on the screen must be non-null, or `!!` throws. The other screen
     * fields are passed through as they are.
     */
    protected open fun startUnReachMail(
        screen: UnReachMailScreen,
        credentialType: CredentialType
    ) {
        startActivity(
            UnReachMailActivity.createIntent(
                this,
                UnReachMailViewModel(
                    screen.mailAddressList,
                    screen.telNo!!,
                    credentialType,
                    screen.creditCompany!!,
                    screen.mailUnknownMessage,
                    screen.controlMessage,
                    screen.regBtnDispFlag,
                    screen.registerLaterBtnDispFlag,
                    screen.recertificationBtnDispFlag,
                    screen.membershipStatus
                )
            )
        )

        finish()
    }

    /**
     * A network error only dismisses the progress dialog and shows the localized network alert,
     * with no navigation. Any other error first fetches the navigator's error screen and then
     * routes by the error's flags.
     */
    override fun onNavigatorError(error: NavigatorError) {
        if (error.type === NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()

            val rd = getString(R.string.error_network)
            showAlertDialogMessage(rd, this)
        } else {
            navigatorClient.errorScreen()
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    dismissProgressDialog()

                    // The flags are checked in this order, and the first match wins. An expired
                    // card routes with `CREDIT_CARD_EXPIRED`, a reservation limit with
                    // `RESERVATION_LIMIT`, and an unregistered roman name with `NONE`. In each
                    // case `handleExtraError` chooses the destination from the current screen.
                    if (error.isCreditCardExpired) {
                        handleExtraError(ExtraErrorType.CREDIT_CARD_EXPIRED)
                    } else if (error.isMaximumReservedCount) {
                        handleExtraError(ExtraErrorType.RESERVATION_LIMIT)
                    } else if (error.isCreditCardRomanNameUnregistered) {
                        handleExtraError(ExtraErrorType.NONE)
                    } else {
                        // An `ALERT_ERROR` stays on this activity as a dialog. Every other type
                        // opens `ErrorActivity`.
                        if (error.type === NavigatorErrorType.ALERT_ERROR) {
                            showNavigatorErrorDialog(credentialType, error, this)
                        } else {
                            startErrorActivity(error)
                        }
                    }
                }, { _ ->
                    dismissProgressDialog()
                    // If fetching the error screen itself fails, the user is sent to an
                    // unrecoverable error regardless of the original error.
                    startErrorActivity(NavigatorError.createUnrecoverableError(null))
                })
        }
    }


    /**
     * Returns true only while the navigator holds a current screen.
     */
    override fun isTapGuardExempt(): Boolean {
        return navigatorClient.currentScreen != null
    }

    /**
     * Emits the given screen unchanged unless it is a `MenuScreen`. For a `MenuScreen`, it instead
     * runs a chain of requests: reservation list, menu, ad control, push history and train search.
     * Each step stores the matching view model. Example: a `MenuScreen` gives the key false, so
     * the chain runs, and the single emitted item is the train search screen. `just` emits one
     * item, so only one group ever exists.
     */
    protected fun createHomeViewModel(s: Screen): Observable<Any> {
        LocalizeLanguageManager.detectLanguage()

        // メニュー画面以外からはホーム表示に必要な画面を順に取得する
        return Observable.just(s)
            .groupBy { screen1 -> screen1 !is MenuScreen }
            .flatMap<Any> { screenObservable: GroupedObservable<Boolean, Screen> ->
                if (screenObservable.key == true) {
                    // `hide` passes the group on as a plain Observable, without exposing its
                    // grouped type.
                    screenObservable.hide()
                } else {
                    screenObservable
                        .flatMap { o -> navigatorClient.reservationListScreen }
                        .doOnNext { screen1 ->
                            reserveListViewModel = ReserveListViewModel(screen1)
                        }
                        .flatMap { o -> navigatorClient.menuScreenObservable() }
                        .doOnNext { screen1 -> menuViewModel = MenuViewModel(screen1) }
                        .flatMap { o -> navigatorClient.adControlInfo }
                        .doOnNext { screen1 -> adViewModel = AdControlViewModel(screen1) }
                        .flatMap { o -> navigatorClient.pushNotificationHistoryInfo }
                        .doOnNext { screen1 ->
                            pushNotificationHistoryInfoViewModel =
                                PushNotificationHistoryInfoViewModel(screen1)
                        }
                        .flatMap { o -> navigatorClient.trainSearchScreen() }
                }
            }
    }

    /**
     * `handleExtraError` routes on `navigatorClient.currentScreen`, not on the value emitted by
     * the chain. `bindToLifecycle` disposes the request when the activity's lifecycle ends it.
     */
    protected fun loadHomeScreen() {
        showProgressDialog()
        navigatorClient.forwardToMenuScreen()
            .flatMap { forwardToMenuScreenObservable -> createHomeViewModel(forwardToMenuScreenObservable) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { updateObservable -> handleExtraError(ExtraErrorType.NONE) }
            .subscribe({ homeScreen ->
                dismissProgressDialog()
            }, errorConsumer)
    }


    // CustomDialogFragment.OnCustomDialogDismissListener
    override fun onDialogDismissed(dialogSelected: Boolean) {

    }


    /**
     * Copies the counter count, enabled flag and available dates into a view model, then finishes
     * this activity.
     */
    protected fun startBusyCounter(screen: BusyCounterScreen) {
        val counterInfo = screen.counterInfo

        val busyCounterViewModel = BusyCounterViewModel(
            counterInfo.count,
            counterInfo.enabled,
            counterInfo.availableDateList
        )

        startActivity(BusyCounterActivity.createIntent(this, busyCounterViewModel))
        finish()
    }

    /**
     * The branch order matters. `MenuScreen` and `TrainTimeSearchScreen` both lead to the menu
     * dashboard, and `TrainTimeSearchScreen` is what `createHomeViewModel` ends on. A null or
     * unlisted screen falls through to an unrecoverable error. The one-time-password branch is
     * asynchronous and finishes this activity only after its request emits.
     */
    protected fun handleExtraError(type: ExtraErrorType) {
        if (isForeignAndroidBinary) {
            Terms.saveForeignAboutShown(this)
        }

        val screen = navigatorClient.currentScreen
        if (screen is MenuScreen || screen is TrainTimeSearchScreen) {
            startDashBoardWithMenu(type)
        } else if (screen is UnReachMailScreen) {
            startUnReachMail(screen, credentialType)
        } else if (screen is BusyCounterScreen) {
            startBusyCounter(screen)
        } else if (screen is UnAgreeMemberScreen) {
            startUnAgreeMember(screen)
        } else if (screen is TravelRecommendationInputScreen) {
            startTravelRecommendation(screen)
        }else if(screen is ReserveDetailScreen){
            startDashBoardWithReserveDetail(type)
        }else if(screen is AuthInputOnetimeScreen){
            subscribeOnetimeInput(screen)
        } else {
            startErrorActivity(NavigatorError.createUnrecoverableError(null))
        }
    }

    /**
     * Open so a subclass can choose another destination. The default starts the login
     * one-time-password activity and finishes this one.
     */
    protected open fun startOnetimePassword(screen: AuthInputOnetimeScreen) {
        val viewModel = OneTimePasswordViewModel(screen)
        val intent = OnetimePasswordForLoginActivity.createIntent(this, viewModel)
        startActivity(intent)
        finish()
    }

    protected open fun startTravelRecommendation(screen: TravelRecommendationInputScreen) {
        val viewModel = TravelRecommendationViewModel(screen)
        val intent = TravelRecommendationActivity.createIntent(this, viewModel)
        startActivity(intent)
        finish()
    }

    /**
     * Neither branch calls `finish`, so this activity stays beneath the terms screen.
     */
    protected open fun startUnAgreeMember(screen: UnAgreeMemberScreen) {
        // 外国人モードの場合は外国人同意画面を表示
        if (Binary.isForeign) {
            startActivity(UnAgreeForeignActivity.createIntent(this))
        } else {
            val viewModel = UnAgreeMemberViewModel(screen)
            startActivity(TermsActivity.createUnAgreeIntent(this, viewModel))
        }
    }

    /**
     * Injection runs after `super.onCreate`. `navigatorClient` and `userAccountManager` cannot be
     * used before this line.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }
}
