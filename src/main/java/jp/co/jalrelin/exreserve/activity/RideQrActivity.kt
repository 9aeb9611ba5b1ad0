/*
 * Runs the ride QR flow: a guidance fragment comes first, then navigatorClient steps lead to a
 * one-time password fragment or to ride QR list and info fragments stacked in R.id.container. Each
 * server step follows the same order: show the progress dialog, subscribe on the io scheduler,
 * handle the screen on the main thread in doOnNext, then dismiss the dialog in the onNext
 * consumer, with errorConsumer taking failures. Leaving the password fragment, or some navigator
 * errors, builds dashboard view models from menu screens and hands them to DashBoardActivity. The
 * three @State fields survive recreation through the matching state saver.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityDetailBinding
import jp.co.jalrelin.exreserve.extension.addFragment
import jp.co.jalrelin.exreserve.extension.findFragment
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.fragment.ride_qr.RideQrGuidanceFragment
import jp.co.jalrelin.exreserve.fragment.ride_qr.RideQrInfoFragment
import jp.co.jalrelin.exreserve.fragment.ride_qr.RideQrListFragment
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reserve.RideQrInfoScreen
import jp.co.jalrelin.exreserve.screen.ticketing_qr.TicketingQrOnetimeScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import jp.co.jalrelin.exreserve.viewmodel.ride_qr.RideQrInfoViewModel
import jp.co.jalrelin.exreserve.viewmodel.ride_qr.RideQrListViewModel

/**
 * Implements the listener interfaces of the hosted fragments, so every fragment action comes back
 * here and is turned into a navigatorClient call or a fragment change.
 */
class RideQrActivity :
    BaseActivity(),
    OnetimePasswordFragment.OnetimePasswordListener,
    RideQrGuidanceFragment.RideQrInfoCheckListener,
    RideQrListFragment.OnRideQrListListener,
    RideQrInfoFragment.OnRideQrInfoListener {

    /**
     * Injected in onCreate. Its currentScreen, not the value a call emits, decides routing in
     * routeCurrentScreen, onRideQrListItemSelected and isTapGuardExempt.
     */
    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var userAccountManager: UserAccountManager

    /**
     * Assigned only on the MenuScreen branch of createDashBoardViewModel. startDashBoardWithError
     * and the back handler dereference it with !!, so it must be set before either runs.
     */
    @State
    var menuViewModel: MenuViewModel? = null

    /**
     * Assigned on the same branch just before menuViewModel; it is passed to the dashboard as a
     * nullable value.
     */
    @State
    var reserveListViewModel: ReserveListViewModel? = null

    /**
     * No code in this activity assigns it apart from the state restore. The back handler
     * substitutes ExtraErrorType.NONE when it is null.
     */
    @State
    var extraErrorType: ExtraErrorType? = null

    private lateinit var binding: ActivityDetailBinding

    /**
     * Registered in onCreate with this activity as lifecycle owner, so it only takes part in back
     * dispatch while the activity is alive.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(enabled = true) {
        override fun handleOnBackPressed() {
            val onetimePasswordFragment = supportFragmentManager.findFragmentById(R.id.container)
            if (onetimePasswordFragment is OnetimePasswordFragment) {
                // ワンタイムパスワード画面からの戻りはダッシュボードへ遷移する
                showProgressDialog()
                // The menu screen is fed through createDashBoardViewModel so that both view models
                // are filled before doOnNext builds the intent.
                navigatorClient.menuScreenObservable()
                    .flatMap { createDashBoardViewModel(it) }
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // Finishes this activity before starting the dashboard, so it does not
                        // stay under it in the task.
                        finish()
                        val intent = DashBoardActivity.createReserveListIntent(
                            context = baseContext,
                            menuViewModel = menuViewModel!!,
                            reserveListViewModel = reserveListViewModel,
                            errorType = extraErrorType ?: ExtraErrorType.NONE
                        )
                        // CLEAR_TOP with SINGLE_TOP clears the activities above an existing
                        // dashboard and hands the intent to it, rather than stacking a second
                        // instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(intent)
                    }
                    .subscribe(
                        { finishLoading() },
                        errorConsumer
                    )
            } else {
                // Any other fragment on top gets the default back behaviour, for example popping
                // from an info fragment back to the list.
                dispatchBackPressed()
            }
        }

        private fun finishLoading() {
            dismissProgressDialog()
        }
    }

    /**
     * appComponent.inject must run before the injected fields are touched, which the back callback
     * and the fragment listeners do.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // After recreation the fragment manager has already restored the container, so the
        // guidance fragment is added only on a first start; otherwise it would be stacked twice.
        val fragment = findFragment(R.id.container)
        if (fragment == null) {
            showGuidanceFragment()
        }
    }

    /**
     * The toolbar home button goes through the dispatcher, so it gets the same password-fragment
     * check as the system back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Logs the tap, then runs risk-based authentication. The next fragment is chosen from the
     * resulting navigatorClient.currentScreen.
     */
    override fun onGuidanceNext() {
        showProgressDialog()
        logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_QR_GUIDANCE_NEXT.value))
        navigatorClient.riskBaseAuthenticationFromRideQr()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                routeCurrentScreen(it)
            }
            .subscribe(
                { hideProgressOnError() },
                errorConsumer
            )
    }

    /**
     * A RideQrInfoScreen result shows the QR screens, and an EditUserInformationScreen result
     * opens phone number editing. Any other screen type matches no branch, so only the dialog is
     * dismissed.
     */
    override fun onPasswordVerified(password: String) {
        showProgressDialog()
        navigatorClient.inputOnetimeFromUndeliveredMails(password)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                when (it) {
                    is RideQrInfoScreen -> showRideQrScreenFrom(it)
                    is EditUserInformationScreen -> {
                        startActivity(
                            EditUserActivity.createPhoneNumberIntent(
                                context = this,
                                phoneNumber = it.phoneNumber
                            )
                        )
                    }
                }
            }
            .subscribe(
                { hideProgressOnNormalError() },
                errorConsumer
            )
    }

    override fun onPasswordVerifiedFrom(password: String, userId: String) {
        super.onPasswordVerifiedFrom(password, userId)
    }

    /**
     * Fetches the relief screen whose mailBtnDisp and ivrBtnDisp flags choose which resend options
     * the dialog offers.
     */
    override fun onResendRequested() {
        showProgressDialog()
        navigatorClient.confirmationNumberNonDeliveryRelief()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val onetimePasswordFragment = supportFragmentManager.findFragmentById(R.id.container)
                // The resend choice is shown only if the one-time password fragment is still on
                // top; otherwise the result is dropped.
                if (onetimePasswordFragment is OnetimePasswordFragment) {
                    onetimePasswordFragment.showResendDialog(it.mailBtnDisp, it.ivrBtnDisp)
                }
            }
            .subscribe(
                { dismissProgressDialog() },
                errorConsumer
            )
    }

    /**
     * isMail picks the resend channel. The caption from the response replaces the one on the
     * password fragment, but only while that fragment is still on top.
     */
    override fun onResendMethodSelected(isMail: Boolean) {
        showProgressDialog()
        navigatorClient.requestOnetimeFromIssuanceOfQrCodeForNonDeliveryRelief(isMail)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val onetimePasswordFragment = supportFragmentManager.findFragmentById(R.id.container)
                if (onetimePasswordFragment is OnetimePasswordFragment) {
                    onetimePasswordFragment.setCaption(it.caption)
                }
            }
            .subscribe(
                { dismissProgressDialog() },
                errorConsumer
            )
    }

    /**
     * Opens the info fragment for the tapped row, for example the third row gives position 2 and
     * RideQrInfoViewModel(screen, 2). If currentScreen is not a RideQrInfoScreen, nothing opens
     * and the dialog is shown and dismissed at once.
     */
    override fun onRideQrListItemSelected(position: Int) {
        showProgressDialog()
        if (navigatorClient.currentScreen is RideQrInfoScreen) {
            logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_QR_LIST_ITEM.value))
            showRideQrInfoFragment(navigatorClient.currentScreen as RideQrInfoScreen, position)
        }
        dismissProgressDialog()
    }

    /**
     * Hands the print URL to whatever app handles ACTION_VIEW for it.
     */
    override fun onOpenPrintUrl(url: String) {
        logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_QR_PRINT.value))
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Shares the URL as plain text through the system chooser, with no chooser title.
     */
    override fun onShareUrl(url: String) {
        logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_QR_SHARE.value))
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * Captions that are not displayable are ignored silently.
     */
    override fun onCaptionSelected(caption: Caption) {
        if (caption.isDisplayable) {
            startActivity(DetailActivity.createIntent(context = this, caption = caption))
        }
    }

    override fun onPasswordSubmittedFrom(password: String, userId: String) {
        super.onPasswordSubmittedFrom(password, userId)
    }

    /**
     * The password entered from the ride QR flow yields a RideQrInfoScreen. showRideQrScreen then
     * removes the password fragment before the QR fragments are added.
     */
    override fun onPasswordSubmitted(password: String) {
        showProgressDialog()
        navigatorClient.inputOnetimeFromRideQr(password)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                showRideQrScreenFrom(it)
            }
            .subscribe(
                { hideProgressOnRideQrError() },
                errorConsumer
            )
    }

    /**
     * A network error ends here with an alert and no server call. Every other type first requests
     * the error screen, then maps the type: for example MAXIMUM_RESERVED_COUNT opens the dashboard
     * with RESERVATION_LIMIT, and any type not listed opens ErrorActivity.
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
            .subscribe(
                {
                    dismissProgressDialog()
                    when (error.type) {
                        NavigatorErrorType.CREDIT_CARD_EXPIRED -> openDashBoardWithError(ExtraErrorType.CREDIT_CARD_EXPIRED)
                        NavigatorErrorType.MAXIMUM_RESERVED_COUNT -> openDashBoardWithError(ExtraErrorType.RESERVATION_LIMIT)
                        NavigatorErrorType.CREDIT_CARD_ROMAN_NAME_UNREGISTERED -> openDashBoardWithError(ExtraErrorType.NONE)
                        NavigatorErrorType.ALERT_ERROR -> showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                        else -> showErrorActivity(error)
                    }
                },
                {
                    // If fetching the error screen fails, the original error is still shown
                    // through ErrorActivity, so it is not lost.
                    dismissProgressDialog()
                    it.printStackTrace()
                    showErrorActivity(error)
                }
            )
    }

    /**
     * Reports exemption as soon as navigatorClient holds any current screen.
     */
    override fun isTapGuardExempt(): Boolean = navigatorClient.currentScreen != null

    // メニュー画面以外の場合は予約一覧・メニュー・列車検索の各画面を順に取得し、ビューモデルを保持する
    private fun createDashBoardViewModel(screen: Screen): Observable<*> {
        // groupBy splits the single screen by whether it is not a MenuScreen. Key true passes it
        // through unchanged via hide(). Key false, a MenuScreen, fetches the reservation list,
        // then the menu, then the train search screen, and assigns the view models along the way.
        // For a MenuScreen input, the emitted value is therefore the train search screen, and both
        // view models are already set when the caller sees it.
        return Observable.just(screen)
            .groupBy { it !is MenuScreen }
            .flatMap {
                if (it.key == true) {
                    it.hide()
                } else {
                    it
                        .flatMap {
                            navigatorClient.reservationListScreen
                        }
                        .doOnNext {
                            reserveListViewModel = ReserveListViewModel(it)
                        }
                        .flatMap {
                            navigatorClient.menuScreenObservable()
                        }
                        .doOnNext {
                            menuViewModel = MenuViewModel(it)
                        }
                        .flatMap {
                            navigatorClient.trainSearchScreen()
                        }
                }
            }
    }

    /**
     * Needs menuViewModel to be non-null. The activity finishes after starting the dashboard with
     * the given error type.
     */
    private fun startDashBoardWithError(errorType: ExtraErrorType) {
        val intent = DashBoardActivity.createReserveListIntent(this, menuViewModel!!, reserveListViewModel, errorType)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * The guidance fragment is the root and is not put on the back stack, so a back press on it
     * falls through to default handling.
     */
    private fun showGuidanceFragment() {
        val fragment = RideQrGuidanceFragment.newInstance()
        addFragment(fragment = fragment, addToBackStack = false)
    }

    private fun hideProgressOnError() {
        dismissProgressDialog()
    }

    private fun hideProgressOnRideQrError() {
        dismissProgressDialog()
    }

    private fun hideProgressOnNormalError() {
        dismissProgressDialog()
    }

    /**
     * SmsAuthenticationScreen requests the password with isMailShown true,
     * TicketingQrOnetimeScreen with false, and RideQrInfoScreen skips the password and shows the
     * QR screens. Any other screen changes nothing.
     */
    private fun routeCurrentScreen(screen: Screen) {
        when (val currentScreen = navigatorClient.currentScreen) {
            is SmsAuthenticationScreen, is TicketingQrOnetimeScreen -> {
                val isMailShown = currentScreen is SmsAuthenticationScreen
                showOneTimePasswordOrTicketing(isMailShown)
            }
            is RideQrInfoScreen -> showRideQrScreen(currentScreen)
        }
    }

    private fun showOneTimePasswordOrTicketing(isMailShown: Boolean) {
        showProgressDialog()
        // The flag is forwarded to the server request, and the NormalScreen it emits becomes the
        // model for the password fragment.
        navigatorClient.requestOnetimeFromRideQr(isMailShown)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                showOneTimePasswordFrom(it)
            }
            .subscribe(
                { hideProgressOnOtpError() },
                errorConsumer
            )
    }

    private fun showOneTimePasswordFrom(normalScreen: NormalScreen) {
        showOneTimePassword(normalScreen = normalScreen)
    }

    private fun showRideQrScreenFrom(ridQrInfoScreen: RideQrInfoScreen) {
        showRideQrScreen(ridQrInfoScreen)
    }

    private fun hideProgressOnOtpError() {
        dismissProgressDialog()
    }

    /**
     * Uses the already loaded view models when they exist, avoiding the three extra screen
     * requests.
     */
    private fun openDashBoardWithError(errorType: ExtraErrorType) {
        if (menuViewModel != null) {
            startDashBoardWithError(errorType)
            return
        }
        // Before the back step has loaded the menu there is no menu screen yet, so it is fetched
        // first.
        showProgressDialog()
        navigatorClient.menuScreenObservable()
            .flatMap { createDashBoardViewModel(it) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                startDashBoardWithError(errorType)
            }, errorConsumer)
    }

    /**
     * The password fragment goes on the back stack and sits on top of the container, which is what
     * the back callback and the resend handlers check for.
     */
    private fun showOneTimePassword(normalScreen: NormalScreen) {
        val viewModel = OneTimePasswordViewModel(normalScreen)
        val fragment = OnetimePasswordFragment.newInstance(viewModel)
        addFragment(
            fragment = fragment,
            addToBackStack = true
        )
    }

    /**
     * executePendingTransactions applies the removal at once, so the password fragment is gone
     * before the next fragment is added.
     */
    private fun showRideQrScreen(rideQrInfoScreen: RideQrInfoScreen) {
        val onetimePasswordFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (onetimePasswordFragment is OnetimePasswordFragment) {
            supportFragmentManager.beginTransaction().remove(onetimePasswordFragment).commit()
            supportFragmentManager.executePendingTransactions()
        }

        // A single ticket goes straight to its info fragment at index 0. Several tickets show the
        // list first, and a row tap then supplies the index.
        if (rideQrInfoScreen.isSingleTicket) {
            showRideQrInfoFragment(screen = rideQrInfoScreen, selectedPosition = 0)
        } else {
            showRideQrListFragment(screen = rideQrInfoScreen)
        }
    }

    private fun showRideQrListFragment(screen: RideQrInfoScreen) {
        val viewModel = RideQrListViewModel(screen)
        val fragment = RideQrListFragment.newInstance(viewModel)
        addFragment(
            fragment = fragment,
            addToBackStack = true
        )
    }

    private fun showRideQrInfoFragment(screen: RideQrInfoScreen, selectedPosition: Int) {
        val viewModel = RideQrInfoViewModel(screen, selectedPosition)
        val fragment = RideQrInfoFragment.newInstance(viewModel)
        addFragment(
            fragment = fragment,
            addToBackStack = true
        )
    }

    /**
     * Passes the last login credential type along with the error to ErrorActivity.
     */
    private fun showErrorActivity(error: NavigatorError) {
        startActivity(
            ErrorActivity.createIntentWithCredential(
                context = this,
                credentialType = userAccountManager.lastLoginCredentialType,
                error = error
            )
        )
    }

    // コールバックを一時的に無効化して既定の戻る処理を実行する
    private fun dispatchBackPressed() {
        // While this callback is enabled, the dispatcher would call handleOnBackPressed again.
        // Disabling it lets the default handling pop or finish, and re-enabling it means the next
        // press is checked again.
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    companion object {
        /**
         * Carries no extras. A fresh start always begins at the guidance fragment because the
         * container is empty.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RideQrActivity::class.java)
        }
    }
}
