/*
 * Hosts the account menu fragment and turns each menu callback into another screen, sometimes
 * after asking NavigatorClient for the next screen. Those requests run on an io thread and deliver
 * on the main thread. Each one shows a progress dialog first, and its success path dismisses it.
 * All failures go to errorConsumer. The menu data comes from the launching intent, read lazily on
 * first use. Logout asks for confirmation, then releases the navigator and returns to login
 * whatever the server replies.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.os.bundleOf
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityAccountBinding
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.dashboard.AccountFragment
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.DetailScreenType
import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.ExternalIdLinkingScreen
import jp.co.jalrelin.exreserve.screen.external_service_link.ExternalServiceLinkInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.ic_card_list.RideIcCardInfoScreen
import jp.co.jalrelin.exreserve.screen.ticketing_qr.TicketingQrInfoScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInputOnetimeScreen
import jp.co.jalrelin.exreserve.viewmodel.TicketingQrInfoViewModel
import jp.co.jalrelin.exreserve.viewmodel.external_id_link.ExternalServiceLinkViewModel
import jp.co.jalrelin.exreserve.viewmodel.history.PurchaseHistoryViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.ride_ic_card.RideIcCardViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class AccountActivity : BaseActivity(), AccountFragment.OnAccountFragmentInteractionListener {
    @Inject lateinit var navigatorClient: NavigatorClient
    @Inject lateinit var userAccountManager: UserAccountManager

    /**
     * Read once from the extra that createIntent stores; the cast throws if the activity was
     * started without that extra, and showAccountFragment in onCreate forces that read at startup.
     */
    private val menuViewModel: MenuViewModel by lazy {
        intent.getSerializableExtra(BUNDLE_MENU_VIEW_MODEL) as MenuViewModel
    }
    /**
     * Assigned in onCreate before the toolbar and fragment are set up; touching it earlier throws.
     */
    private lateinit var binding: ActivityAccountBinding

    /**
     * The filter consumes the linking-screen case on its own: it dismisses the dialog, opens the
     * linking activity and returns false, so no one-time password is requested. One-time input and
     * SMS screens pass through to the request, and any other screen type throws, which reaches
     * errorConsumer as an error.
     */
    private fun startExternalServiceLink() {
        showProgressDialog()
        navigatorClient.getExternalIdLinkingScreen()
            .filter { screen ->
                when (screen) {
                    is ExternalIdLinkingScreen -> {
                        dismissProgressDialog()
                        showExternalIdLinking(screen)
                        false
                    }
                    is ExternalServiceLinkInputOnetimeScreen, is SmsAuthenticationScreen -> true
                    else -> throw UnknownScreenFlowException("unknown screen $screen")
                }
            }.flatMap {
                // The flag is true only for SmsAuthenticationScreen; an
                // ExternalServiceLinkInputOnetimeScreen requests with false.
                navigatorClient.requestOnetimeFromExternalServiceLink(it is SmsAuthenticationScreen) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showOneTimePassword(OneTimePasswordViewModel(it))}
            .subscribe({
                // Reached only on the one-time path, because the linking path already dismissed
                // the dialog inside the filter.
                dismissProgressDialog()
            }, errorConsumer)
    }

    private fun showExternalIdLinking(screen: ExternalIdLinkingScreen) {
        val model = ExternalServiceLinkViewModel(screen)
        startActivity(ExternalServiceLinkActivity.createIntentWithViewModel(this, model))
    }

    private fun showOneTimePassword(model: OneTimePasswordViewModel) {
        startActivity(ExternalServiceLinkActivity.createIntentWithOneTimePassword(this, model))
    }

    private fun showGreenProgram() {
        val program = menuViewModel.greenProgram
        // Programs other than HasPoint make this selection do nothing.
        if (program is GreenProgram.HasPoint) {
            startActivity(GreenProgramActivity.createIntent(this, program))
        }
    }

    private fun startHistoryActivity(isNight: Boolean) {
        // The caller passes menuViewModel.showTopBanner here, so when the banner is shown the
        // history screen opens straight away with no network calls.
        if (isNight) {
            startActivity(HistoryActivity.createIntent(this))
            return
        }
        showProgressDialog()
        // The list screen is requested only after the transition screen has emitted, and both
        // results go into one PurchaseHistoryViewModel.
        navigatorClient.historyTransitionScreen()
            .flatMap { historyTransitionScreen ->
                navigatorClient.historyListScreen().map { PurchaseHistoryViewModel(historyTransitionScreen, it) }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { this.startActivity(HistoryActivity.createIntent(this, it, isNight)) }
            .subscribe({
                dismissProgressDialog()
            }, errorConsumer)
    }

    private fun showPasswordChange() {
        startActivity(
            DetailActivity.createIntent(
                context = this,
                type = DetailScreenType.ChangePassword,
            )
        )
    }

    private fun showRideIcCardInfo(screen: RideIcCardInfoScreen) {
        startActivity(
            RideIcCardListActivity.createIntent(
                this,
                RideIcCardViewModel(screen)
            )
        )
    }

    private fun showSettings() {
        startActivity(SettingActivity.createIntent(this, menuViewModel.membershipStatus))
    }

    private fun showUnsubscribe() {
        startActivity(UnsubscribeActivity.createIntent(this))
    }

    private fun showRideIcCardList() {
        showProgressDialog()
        navigatorClient.getRideIcCardInfoScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showRideIcCardInfo(it) }
            .subscribe({
                dismissProgressDialog()
            }, errorConsumer)
    }

    private fun showAppInfo() {
        startActivity(AboutAppActivity.createIntent(this, menuViewModel.memberType))
    }

    private fun showCustomerInfo() {
        showProgressDialog()
        // The server reply decides the route. A one-time input screen opens the SMS-style intent
        // with false, an SMS screen opens it with true, and the edit screen opens the form
        // directly. Any other screen type starts nothing, and only the dialog is dismissed.
        navigatorClient.editUserInformation(userAccountManager.lastLoginCredentialType, true)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                when (screen) {
                    is EditUserInputOnetimeScreen -> {
                        startActivity(EditUserActivity.createSmsAuthenticationIntent(
                            this, menuViewModel, isSmsAuthentication = false))
                    }
                    is SmsAuthenticationScreen -> {
                        startActivity(EditUserActivity.createSmsAuthenticationIntent(
                            this, menuViewModel, isSmsAuthentication = true))
                    }
                    is EditUserInformationScreen -> {
                        startActivity(
                            EditUserActivity.createUserInfoIntent(
                                context = this,
                                viewModel = menuViewModel,
                                userInfoViewModel = UserInfoViewModel(
                                    context = this,
                                    screen = screen,
                                    accessCode = null,
                                ),
                            )
                        )
                    }
                }
            }
            .subscribe({
                dismissProgressDialog()
            }, errorConsumer)
    }

    override fun onNavigatorError(e: NavigatorError) {
        // Network errors skip the error-screen request and show a plain alert, since another
        // request would likely fail the same way.
        if (e.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            val message = getString(R.string.error_network)
            showAlertDialogMessage(message)
        } else {
            // For all other types the navigator's error screen is fetched first, and its result is
            // ignored. ALERT_ERROR then shows a dialog, and every other type opens ErrorActivity.
            navigatorClient.errorScreen()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    dismissProgressDialog()
                    if (e.type == NavigatorErrorType.ALERT_ERROR) {
                        showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, e)
                    } else {
                        showNavigatorError(e)
                    }
                }, { throwable ->
                    dismissProgressDialog()
                    throwable.printStackTrace()
                    // If the error-screen fetch itself fails, the original error is dropped and an
                    // unrecoverable error with no detail is shown instead.
                    showNavigatorError(NavigatorError.createUnrecoverableError(null))
                })
        }
    }

    private fun showNavigatorError(e: NavigatorError) {
        startActivity(
            ErrorActivity.createIntentWithCredential(this, userAccountManager.lastLoginCredentialType, e)
        )
    }

    override fun isTapGuardExempt(): Boolean {
        // Exempt exactly when the navigator currently holds a screen.
        return navigatorClient.currentScreen != null
    }

    override fun onGreenProgramSelected() {
        showGreenProgram()
    }

    override fun onTicketingRequested() {
        // Chain order: menu screen, then reservation list, then the one-time-password transition.
        // A TicketingQrInfoScreen at that point opens the QR activity and is filtered out. Any
        // other screen sends a one-time password, with SMS only for SmsAuthenticationScreen, and
        // opens the one-time entry intent.
        showProgressDialog()
        navigatorClient.menuScreenObservable()
            .flatMap { this.navigatorClient.reservationListScreen }
            .flatMap { navigatorClient.transitionFromOneTimePassword() }
            .filter { screen ->
                when (screen) {
                    is TicketingQrInfoScreen -> {
                        dismissProgressDialog()
                        startActivity(TicketingQrActivity.createIntent(
                            this, TicketingQrInfoViewModel(screen)))
                        return@filter false
                    }
                    else -> return@filter true
                }
            }
            .flatMap { navigatorClient.transitionFromSendOneTimePassword(it is SmsAuthenticationScreen) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { startActivity(TicketingQrActivity.createOneTimePasswordIntent(this, OneTimePasswordViewModel(it))) }
            .subscribe({
                dismissProgressDialog()
            }, errorConsumer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before showAccountFragment, which reads userAccountManager; the
        // network handlers also need navigatorClient.
        appComponent.inject(this)
        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        // This also resolves the lazy menuViewModel, so a missing intent extra fails here at
        // creation.
        showAccountFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the system back action.
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onLogout() {
        val message = getString(R.string.dialog_logout_message)
        // The cancel action is an empty lambda, so declining leaves the user on this screen.
        showConfirmDialog(message, { requestLogout() }, {})
    }

    override fun onMenuItemSelected(item: AccountFragment.MenuItem) {
        when (item) {
            // Night history is keyed off showTopBanner, so a true value takes the no-fetch branch
            // of startHistoryActivity.
            AccountFragment.MenuItem.HISTORY -> startHistoryActivity(menuViewModel.showTopBanner)
            AccountFragment.MenuItem.SETTING -> showSettings()
            AccountFragment.MenuItem.CUSTOMER_INFO -> showCustomerInfo()
            AccountFragment.MenuItem.RIDE_IC_CARD -> showRideIcCardList()
            AccountFragment.MenuItem.PASSWORD_CHANGE -> showPasswordChange()
            AccountFragment.MenuItem.EXTERNAL_SERVICE_LINK -> startExternalServiceLink()
            AccountFragment.MenuItem.UNSUBSCRIBE -> showUnsubscribe()
            AccountFragment.MenuItem.APP_INFO -> showAppInfo()
            else -> {}
        }
    }

    private fun showAccountFragment() {
        // The fragment gets the same menu data and the last login credential type that the error
        // screens use.
        replaceFragment(R.id.container, AccountFragment.newInstance(menuViewModel, userAccountManager.lastLoginCredentialType), false)
    }

    private fun requestLogout() {
        showProgressDialog()
        // 通信結果にかかわらずログアウト処理を続行する
        val onFinished = Consumer<Any> { logoutConfirmed() }
        navigatorClient.logout()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onFinished, onFinished)
    }

    private fun logoutConfirmed() {
        dismissProgressDialog()
        // The analytics event is logged only after the server call has finished or failed.
        this.logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_LOGOUT_BUTTON.value))
        // The navigator is released before login opens, so the next session does not reuse it.
        navigatorClient.navigatorManager.releaseNavigator()
        navigateToLogin()
    }

    private fun navigateToLogin() {
        val intent = LoginActivity.createIntent(this, true)
        // NEW_TASK with CLEAR_TOP starts login outside this stack, and finish removes this
        // activity as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    companion object {
        private const val BUNDLE_MENU_VIEW_MODEL = "BUNDLE_MENU_VIEW_MODEL"

        /**
         * Use this to start the activity, because it stores the extra that menuViewModel reads
         * back and casts.
         */
        fun createIntent(context: Context, menuViewModel: MenuViewModel): Intent {
            val intent = Intent(context, AccountActivity::class.java)
            intent.putExtra(BUNDLE_MENU_VIEW_MODEL, menuViewModel)
            return intent
        }
    }
}
