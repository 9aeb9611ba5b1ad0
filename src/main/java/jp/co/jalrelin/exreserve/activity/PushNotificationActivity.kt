/*
 * Routes a push notification tap either to a reservation list or to the train delay notice screen.
 * When the intent asks for the list and push, saved accounts and a device token are all available,
 * it checks the app config version and sets up `navigatorClient.navigatorManager`. It then fetches
 * the list by device token and comma-joined user IDs, and otherwise forwards to
 * `TrainDelayNoticeActivity`. Tapping a reservation leads through account selection and a login
 * fragment to a login chain that ends by loading that reservation's detail. Failures go through
 * `errorConsumer` or `onNavigatorError`, which pick between dialogs, `DashBoardActivity` and
 * `ErrorActivity`.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.terms.TermsActivity
import jp.co.jalrelin.exreserve.activity.terms.UnAgreeForeignActivity
import jp.co.jalrelin.exreserve.databinding.ActivityPushNotificationBinding
import jp.co.jalrelin.exreserve.extension.activityStore
import jp.co.jalrelin.exreserve.extension.isIgnorableIntent
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.fragment.LoginViaPushNotificationFragment
import jp.co.jalrelin.exreserve.fragment.SettingReservationListDisplayAtPushNotificationFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveListFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.DeviceTokenManager
import jp.co.jalrelin.exreserve.manager.NotificationTrainDelayManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.LoginInfo
import jp.co.jalrelin.exreserve.model.LoginUserData
import jp.co.jalrelin.exreserve.model.SaveAccount
import jp.co.jalrelin.exreserve.model.config.AppConfig
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.AuthInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.UnAgreeMemberScreen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.travelrecommend.TravelRecommendationInputScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailScreen
import jp.co.jalrelin.exreserve.viewmodel.UnAgreeMemberViewModel
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import jp.co.jalrelin.exreserve.viewmodel.travelrecommend.TravelRecommendationViewModel

class PushNotificationActivity : BaseRegisterActivity()
    , ReserveListFragment.OnReserveListListener
    , LoginViaPushNotificationFragment.OnLoginListener
    , SettingReservationListDisplayAtPushNotificationFragment.OnSettingReservationListDisplayAtPushNotificationListener
    , ActionBarEditable {

    // Enabled from creation. It swallows back presses while `ReserveListFragment` is in the
    // container. Any other fragment falls through to `dispatchBackPress`, which gives the press to
    // the dispatcher's next handler.
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            // Looked up on each press, so it reflects whatever fragment the latest replace or pop
            // left in the container.
            val fragment = supportFragmentManager.findFragmentById(R.id.container)

            // 予約一覧表示でバックキーは無効化
            if (fragment is ReserveListFragment) {
                return
            }

            dispatchBackPress()
        }
    }

    // Registered as a field initializer so the launcher exists before the activity starts. Every
    // result, whatever its result code, only clears the password field if the login fragment is
    // showing.
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { refreshLoginFragment() }

    private lateinit var binding: ActivityPushNotificationBinding
    override lateinit var actionBarManager: ActionBarManager
    // Closes the progress dialog first, so no error path leaves it open. `AppConfigException` gets
    // its own handling, and every other throwable goes to the inherited `handleError`.
    override val errorConsumer = Consumer<Throwable> {
        dismissProgressDialog()
        when (it) {
            is AppConfigException -> handleAppConfigError(it)
            else -> handleError(it)
        }
    }

    // Never assigned in this class, and only read after `appComponent.inject(this)` in `onCreate`.
    // Reading it before it is set throws `UninitializedPropertyAccessException`.
    lateinit var appConfig: AppConfig

    companion object {

        /**
         * The three extras use the same keys that `onCreate` reads. Only a show-view value of "1"
         * can lead to the reservation list. Null or any other value goes straight to the train
         * delay notice.
         */
        fun createIntent(context: Context, notificationTitle : String?, notificationMessage : String?, showView : String?): Intent {
            return Intent(context, PushNotificationActivity::class.java).apply {
                putExtra("BUNDLE_NOTIFICATION_TITLE", notificationTitle)
                putExtra("BUNDLE_NOTIFICATION_MESSAGE", notificationMessage)
                putExtra("BUNDLE_NOTIFICATION_SHOW_VIEW", showView)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        binding = ActivityPushNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Installing the toolbar as the action bar is what lets the home button reach
        // `onOptionsItemSelected`.
        setSupportActionBar(binding.toolbar)

        // バックキー
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Only builds that are not the foreign binary clear the stored value and the "exid" entry.
        if (!isForeignAndroidBinary) {
            activityStore.value = null
            activityStore.putString("exid", null)
        }

        // 最後に使用したcredentialTypeを設定しておく
        val credential = userAccountManager.lastLoginCredentialType
        // Set up front so that `startErrorActivity` and `showNavigatorErrorDialog` have a
        // credential type even before any account is chosen.
        credentialType = credential

        // Recomputed only when the back stack changes. For example, pushing the settings fragment
        // hides the icon, and popping back to the list shows it again.
        supportFragmentManager.addOnBackStackChangedListener {
            // 予約一覧表示時のみ設定ボタンを表示
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            binding.toolbarMenuSettingImage.visibility =
                if (fragment is ReserveListFragment) View.VISIBLE else View.GONE
        }

        // The settings fragment is pushed onto the back stack so that back or
        // `onReservationListDisplaySaved` can pop back to the list.
        binding.toolbarMenuSettingImage.setOnClickListener {
            // 予約一覧の表示設定変更への遷移
            replaceFragmentOnActivity(fragment = SettingReservationListDisplayAtPushNotificationFragment.newInstance(), addToBackStack = true)
        }

        when {
            // An ignorable intent skips all notification handling; `startLoginActivity` also
            // finishes this activity.
            intent.isIgnorableIntent() -> {
                // ログイン画面
                startLoginActivity()
            }
            else -> {
                val trainDelayNoticeTitle: String? = intent.getStringExtra("BUNDLE_NOTIFICATION_TITLE")
                val trainDelayNoticeMessage : String? = intent.getStringExtra("BUNDLE_NOTIFICATION_MESSAGE")
                val isShow : String? = intent.getStringExtra("BUNDLE_NOTIFICATION_SHOW_VIEW")
                val isEnable = NotificationTrainDelayManager.isPushEnabled(context = this)
                val accounts = userAccountManager.getUserAccounts().getAccountsCopy()
                // A device token is read only when notifications are enabled, so a null token also
                // covers the notifications-off case.
                val deviceToken = when (DeviceTokenManager.isNotificationEnabled(this)) {
                    // デバイストークンを取得
                    true -> DeviceTokenManager.getDeviceToken(this)
                    else -> null
                }

                when {
                    // Example: show-view "1", push enabled, two saved accounts and a token fetch
                    // the list. Show-view null, or zero accounts, goes to the delay notice without
                    // any network call.
                    isShow == "1" &&
                        (isEnable && accounts.isNotEmpty() && deviceToken != null) -> {
                        // デバイストークンと ID を使用して予約一覧取得
                        val userIds =
                            accounts.map {
                                // An account with credential type J_WEST, ten-digit ID "A", plus
                                // another account with ID "B" joins to "A,B".
                                when (it.credentialType) {
                                    CredentialType.J_WEST -> it.tenDigitsJWestId
                                    else -> it.id
                                }
                            }.joinToString(separator = ",")

                        showProgressDialog()
                        // The service here depends on the binary type, unlike `onLoginRequested`,
                        // which derives it from the credential type.
                        val service = if (isForeignAndroidBinary) Service.SMART_EX else Service.EXPRESS
                        appConfig.checkVersionAndUpdateDefineIfNeed(service = service)
                            .doOnNext {
                                // 環境関連の情報のみ設定
                                navigatorClient.navigatorManager.apiToken = it.environmentType.getBaseURL(service)
                                // The base URL and host number must be set before
                                // `createNavigator`, and all three run before the flatMap request
                                // that uses the navigator.
                                navigatorClient.navigatorManager.setDeviceToken(it.hostNumber)
                                navigatorClient.navigatorManager.createNavigator()
                            }
                            .flatMap { navigatorClient.getReserveListScreen(deviceToken, userIds) }
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { screen ->
                                if (screen.reservedTickets.isNotEmpty()) {
                                    // 予約一覧画面へ遷移
                                    val fragmentList = ReserveListFragment.newInstanceViaPushNotification(ReserveListViewModel(screen))
                                    // Added without a back stack entry, so the back callback's
                                    // swallowing leaves the list in place.
                                    replaceFragment(R.id.container, fragmentList, false)
                                }
                                else {
                                    // An empty list falls back to the delay notice, which also
                                    // finishes this activity.
                                    startTrainDelayNotice(trainDelayNoticeTitle, trainDelayNoticeMessage)
                                }
                            }
                            .subscribe({
                                // Runs after each emission's navigation has been done in the
                                // `doOnNext` above. Failures at any stage, config check included,
                                // reach `errorConsumer` instead.
                                dismissProgressDialog()
                            }, errorConsumer)
                    }
                    else -> {
                        // 表示指定なし、通知設定がOFF、アカウントなし、またはデバイストークンなし

                        // 列車遅延通知画面へ遷移
                        startTrainDelayNotice(trainDelayNoticeTitle, trainDelayNoticeMessage)
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                // ActionBarの戻るボタン押下
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onItemClicked(parentPosition: Int) {
        super.onItemClicked(parentPosition)
    }

    // Chain order: set up the environment, log in, record the login, require a `MenuScreen`, build
    // the home view model, then load the detail at `parentPosition` into `reserveDetailViewModel`.
    override fun onLoginRequested(
        credentialType: CredentialType,
        loginUserData: LoginUserData,
        parentPosition: Int,
        baseUrl: String?
    ) {
        showProgressDialog()

        val service = when (credentialType) {
            // Only SMART_EX maps to `Service.SMART_EX`; every other credential type uses
            // `Service.EXPRESS`.
            CredentialType.SMART_EX -> Service.SMART_EX
            else -> Service.EXPRESS
        }
        appConfig.getCurrentBaseEnvironment(service)
            .doOnNext {
                // 環境関連の情報のみ設定
                navigatorClient.navigatorManager.apiToken = it.environmentType.getBaseURL(service)
                navigatorClient.navigatorManager.setDeviceToken(it.hostNumber)
                navigatorClient.navigatorManager.createNavigator()
            }
            .flatMap { loginAndFetchScreen(credentialType, loginUserData) }
            .doOnNext {
                // 最後に使用した認証種別を保存
                userAccountManager.setLastLoginCredentialType(credentialType)
                LoginInfo.setLoggedIn()
            }
            .filter {
                // At this point the chain is still on the io scheduler, hence `runOnUiThread`.
                // Returning false drops the emission, so neither the home view model nor the
                // detail is requested.
                if (it is MenuScreen) {
                    true
                } else {
                    runOnUiThread {
                        dismissProgressDialog()
                        handleExtraError(ExtraErrorType.NONE)
                    }
                    false
                }
            }
            .flatMap { createHomeViewModel(it) }
            .flatMap { navigatorClient.getReservationDetailScreen(parentPosition) }
            .doOnNext { reserveDetailViewModel = ReserveDetailViewModel(it, parentPosition) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Runs on the main thread once the detail view model has been stored.
                handleExtraError(ExtraErrorType.NONE)
            }
            .subscribe({
                dismissProgressDialog()
            }, errorConsumer)
    }

    override fun onAccountSelected(parentPosition: Int, account: SaveAccount) {
        // 選択したアカウントのCredentialTypeを設定
        credentialType = account.credentialType

        // Pushed onto the back stack, so back returns to the previous screen.
        replaceFragmentOnActivity(
            fragment = LoginViaPushNotificationFragment.newInstance(account.id, account.credentialType, parentPosition),
            addToBackStack = true
        )
    }

    override fun onNavigatorError(error: NavigatorError) {
        // The password field is cleared first for every error type.
        refreshLoginFragment()

        when (error.type) {

            NavigatorErrorType.NETWORK_ERROR -> {
                dismissProgressDialog()

                val message = getString(R.string.error_network)
                showAlertDialogMessage(message)
            }
            // These two types skip the error-screen request and open `ErrorActivity` directly.
            NavigatorErrorType.SORRY_ERROR, NavigatorErrorType.UN_AGREE_EXIC_ERROR -> {
                dismissProgressDialog()

                startErrorActivity(error)
            }
            else -> {
                navigatorClient.errorScreen()
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dismissProgressDialog()
                        // Flags are checked in order, so an error that is both card-expired and at
                        // the reservation limit opens the dashboard with `CREDIT_CARD_EXPIRED`.
                        when {
                            // クレジットカード有効期限切れ
                            error.isCreditCardExpired -> {
                                // `startDashBoardActivity` requires the menu, ad and push history
                                // view models to be non-null when it is called.
                                startDashBoardActivity(ExtraErrorType.CREDIT_CARD_EXPIRED)
                            }
                            error.isMaximumReservedCount -> {
                                // 予約可能上限
                                startDashBoardActivity(ExtraErrorType.RESERVATION_LIMIT)
                            }
                            error.isCreditCardRomanNameUnregistered -> {
                                startDashBoardActivity(ExtraErrorType.NONE)
                            }
                            error.type == NavigatorErrorType.ALERT_ERROR -> {
                                // Clears the view models and releases the navigator before the
                                // dialog, so the next login builds them again.
                                resetState()
                                showNavigatorErrorDialog(credentialType, error)
                            }
                            else -> {
                                resetState()
                                startErrorActivity(error)
                            }
                        }
                    }) {
                        // If the error screen request itself fails, the state is reset and an
                        // unrecoverable error page is shown in its place.
                        dismissProgressDialog()
                        resetState()
                        it.printStackTrace()
                        startErrorActivity(NavigatorError.createUnrecoverableError(null))
                    }
            }
        }
    }

    override fun findSaveAccount(userId: String): SaveAccount? {
        // Returns null when no saved account has this ID.
        return userAccountManager.getUserAccounts().findAccountById(userId)
    }

    override fun startTravelRecommendation(screen: TravelRecommendationInputScreen) {
        val viewModel = TravelRecommendationViewModel(screen)
        val intent = TravelRecommendationActivity.createIntent(this, viewModel)
        // Launched through `activityResultLauncher`, so returning from it clears the login
        // password.
        activityResultLauncher.launch(intent)
    }

    override fun startOnetimePassword(screen: AuthInputOnetimeScreen) {
        val input = OneTimePasswordViewModel(screen)
        val intent = OnetimePasswordForLoginActivity.createIntent(this, input)
        activityResultLauncher.launch(intent)
    }

    override fun startUnReachMail(screen: UnReachMailScreen, credentialType: CredentialType) {
        val viewModel =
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

        val intent = UnReachMailActivity.createIntent(this, viewModel)
        activityResultLauncher.launch(intent)
    }

    override fun startUnAgreeMember(screen: UnAgreeMemberScreen) {
        // The foreign branch opens `UnAgreeForeignActivity` and passes it no screen data.
        if (Binary.isForeign) {
            val intent = UnAgreeForeignActivity.createIntent(this)
            activityResultLauncher.launch(intent)
        } else {
            val viewModel = UnAgreeMemberViewModel(screen)
            val intent = TermsActivity.createUnAgreeIntent(this, viewModel)
            activityResultLauncher.launch(intent)
        }
    }

    override fun onReservationListDisplaySaved(isEnabled: Boolean) {
        // 設定値を保存し、バックスタックから戻る
        NotificationTrainDelayManager.setPushEnabled(
            context = this,
            enabled = isEnabled
        )
        // Popping back to the list fires the back stack listener, which shows the settings icon
        // again.
        supportFragmentManager.popBackStack()
    }

    private fun dispatchBackPress() {
        // Disabling this callback first keeps the dispatcher from calling it again, so the press
        // reaches the next handler, or the default finish. It is re-enabled right after for later
        // presses.
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    private fun refreshLoginFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        when (fragment) {
            is LoginViaPushNotificationFragment -> fragment.clearPasswordField()
        }
    }

    private fun resetState() {
        // Clears the inherited view models that `startDashBoardActivity` reads, then releases the
        // navigator.
        menuViewModel = null
        reserveListViewModel = null
        adViewModel = null
        pushNotificationHistoryInfoViewModel = null
        navigatorClient.navigatorManager.releaseNavigator()
    }

    private fun loginAndFetchScreen(
        credentialType: CredentialType,
        loginUserData: LoginUserData
    ): Observable<Screen> {
        // Passes whether this is the foreign binary, along with the credential type and the user's
        // ID and password.
        return navigatorClient.login(
            isForeignAndroidBinary,
            credentialType,
            loginUserData.getUserID(),
            loginUserData.getPassword()
        )
    }

    private fun startDashBoardActivity(extraErrorType: ExtraErrorType) {
        startActivity(
            DashBoardActivity.createIntent(
                this,
                menuViewModel!!,
                reserveListViewModel,
                adViewModel!!,
                pushNotificationHistoryInfoViewModel!!,
                extraErrorType = extraErrorType
            )
        )
        // Finishing here removes this activity, so back from the dashboard does not return to it.
        finish()
    }

    private fun handleAppConfigError(exception: AppConfigException) {
        // Only `UPDATABLE_VERSION` shows the update dialog; every other error type opens
        // `ErrorActivity` and leaves this activity running.
        if (AppConfigErrorType.UPDATABLE_VERSION == exception.errorType) {
            showLoginUpdateDialog()
        } else {
            startActivity(ErrorActivity.createIntent(context = this, error = exception))
        }
    }

    private fun startErrorActivity(webViewError: NavigatorError) {
        // Uses the current `credentialType`, which is either the last login type or the account
        // chosen since.
        startActivity(
            ErrorActivity.createIntentWithCredential(this, credentialType, webViewError)
        )
    }

    private fun startLoginActivity() {
        val intent = LoginActivity.createIntent(this)
        // `FLAG_ACTIVITY_CLEAR_TOP` and `FLAG_ACTIVITY_NEW_TASK` are added, and the following
        // `finish` closes this activity as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    private fun startTrainDelayNotice(
        trainDelayNoticeTitle: String?,
        trainDelayNoticeMessage: String?
    ) {
        val intent =
            TrainDelayNoticeActivity.createIntent(
                this, trainDelayNoticeTitle, trainDelayNoticeMessage
            )
        startActivity(intent)
        // Finishes so that back from the delay notice does not return to this screen.
        finish()
    }
}
