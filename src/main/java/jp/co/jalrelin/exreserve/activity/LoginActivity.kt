package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.pm.PackageInfoCompat
import com.evernote.android.state.State
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.security.KeyPairGenerator
import javax.crypto.Cipher
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.terms.ForeignTermsActivity
import jp.co.jalrelin.exreserve.activity.terms.TermsActivity
import jp.co.jalrelin.exreserve.api.IntegrativeLoginRetryFlow
import jp.co.jalrelin.exreserve.api.PairWithCredentialType
import jp.co.jalrelin.exreserve.api.config.AppConfigClient
import jp.co.jalrelin.exreserve.databinding.ActivityLoginBinding
import jp.co.jalrelin.exreserve.extension.initializeWith
import jp.co.jalrelin.exreserve.extension.keyAlgorithm
import jp.co.jalrelin.exreserve.extension.toBase64
import jp.co.jalrelin.exreserve.fragment.LoginFragment
import jp.co.jalrelin.exreserve.fragment.dialog.BiometricAlertDialogFragment
import jp.co.jalrelin.exreserve.fragment.dialog.BiometricGuidanceDialogFragment
import jp.co.jalrelin.exreserve.fragment.dialog.NotificationDescriptionDialogFragment
import jp.co.jalrelin.exreserve.fragment.dialog.UpdateContentsDialogFragment
import jp.co.jalrelin.exreserve.manager.AppsFlyerManager
import jp.co.jalrelin.exreserve.manager.BiometricAlertManager
import jp.co.jalrelin.exreserve.manager.BiometricAuthManager
import jp.co.jalrelin.exreserve.manager.FirstLoginManager
import jp.co.jalrelin.exreserve.manager.UpdateManager
import jp.co.jalrelin.exreserve.model.DetailScreenType
import jp.co.jalrelin.exreserve.model.LoginUserData
import jp.co.jalrelin.exreserve.model.RouteSearchSiteParameter
import jp.co.jalrelin.exreserve.model.Terms
import jp.co.jalrelin.exreserve.model.config.AppConfig
import jp.co.jalrelin.exreserve.model.config.BaseEnvironment
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdAuthApiResponse
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.external_id_link.ExternalIdAuthCompletionScreen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.view.BiometricAuth
import jp.co.jalrelin.exreserve.view.BiometricAuthenticationCallback
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * ログイン画面. The launcher: it shows the first-run terms, the login-time dialogs and
 * LoginFragment, logs in (ID and password, biometrics or an external ID), loads the home screens
 * and then routes through handleExtraError.
 */
class LoginActivity : BaseRegisterActivity(),
    LoginFragment.OnLoginListener,
    BiometricAuthenticationCallback,
    BiometricAlertDialogFragment.BiometricAlertDialogListener,
    UpdateContentsDialogFragment.UpdateContentsDialogListener,
    NotificationDescriptionDialogFragment.NotificationDescriptionDialogListener,
    BiometricGuidanceDialogFragment.BiometricGuidanceDialogListener {

    companion object {
        private const val BUNDLE_IS_LOGOUT = "BUNDLE_IS_LOGOUT"
        private const val BUNDLE_DEFAULT_USER_ID = "BUNDLE_DEFAULT_USER_ID"

        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }

        /**
         * isLogout is true when the user comes back from a finished session (logout, a reminder,
         * declined terms); biometric login is then not offered on its own.
         */
        fun createIntent(context: Context, isLogout: Boolean): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra(BUNDLE_IS_LOGOUT, isLogout)
            }
        }

        /**
         * Carries the result of an external ID authentication back into the login flow.
         */
        fun createIntent(context: Context, response: ExternalIdAuthApiResponse): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra(ExternalIdAuthApiResponse::class.java.simpleName, response)
            }
        }

        /**
         * After login the train search opens with the trip the route search site passed.
         */
        fun createForRouteSearch(context: Context, parameter: RouteSearchSiteParameter): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra(RouteSearchSiteParameter::class.java.simpleName, parameter)
            }
        }

        /**
         * The user ID given here is filled into the ID field.
         */
        fun createIntentWithParam(context: Context, userId: String): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra(BUNDLE_DEFAULT_USER_ID, userId)
            }
        }
    }

    @Inject
    lateinit var appConfigClient: AppConfigClient

    @Inject
    lateinit var appConfig: AppConfig

    private lateinit var binding: ActivityLoginBinding

    // 画面復元時に保存・復元する状態
    @State
    var routeSearchSiteParameter: RouteSearchSiteParameter? = null

    /**
     * True from opening the external ID login page until its App Link reply comes back.
     */
    @State
    var waitingForExternalIdLoginCallback: Boolean = false

    /**
     * The environment of the last successful config load. Null until then.
     */
    var environment: BaseEnvironment? = null

    /**
     * The reply of the external ID authentication, kept until the login continues with it.
     */
    var externalIdResponse: ExternalIdAuthApiResponse? = null

    // Set by TrainNumberSearchConsumer for the route search.
    var trainTimeSearchViewModel: TrainTimeSearchViewModel? = null
    var trainNumberSearchViewModel: TrainNumberSearchViewModel? = null
    var trainNonReservedSeatSearchViewModel: TrainNonReservedSeatSearchViewModel? = null

    /**
     * The route search site the app was opened from, sent with the login. Empty without one.
     */
    val searchSite: String
        get() = routeSearchSiteParameter?.searchSite ?: ""

    /**
     * Filled by CredentialTypeConsumer once an environment has loaded; called with a credential
     * type it points the navigator at that type's service.
     */
    private val credentialTypeCallback = Ref.ObjectRef<(t: CredentialType) -> Unit>()

    private val isLogout: Boolean by lazy { intent.getBooleanExtra(BUNDLE_IS_LOGOUT, false) }

    /**
     * The credential of the last ID/password login, kept for the biometric guidance after it.
     */
    private var loginData: Pair<CredentialType, LoginUserData>? = null

    // AppConfigException goes to the version/config handling. Every other Throwable goes to the
    // shared handleError.
    override val errorConsumer = Consumer<Throwable> {
        dismissProgressDialog()
        when (it) {
            is AppConfigException -> handleAppConfigError(it)
            else -> handleError(it)
        }
    }

    // 利用規約: 1 = go on, anything else = the user backed out, so the app closes.
    private val termsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 1) {
            loadAppConfig()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Error routing reads credentialType before any login has set it.
        credentialType = userAccountManager.lastLoginCredentialType

        // After recreation the route search parameter comes back as saved state and an external
        // ID reply has been handled already.
        if (savedInstanceState == null) {
            readIntent(intent)
            replaceFragment(
                R.id.container,
                LoginFragment.newInstance(
                    userAccountManager.isSavedId(),
                    userAccountManager.getUserAccounts(),
                    intent.getStringExtra(BUNDLE_DEFAULT_USER_ID),
                    false
                ),
                true
            )
        }

        // 初回起動時は利用規約の同意から
        if (savedInstanceState == null) {
            when {
                Binary.isForeign && !Terms.isForeignAgreed(this) ->
                    termsLauncher.launch(ForeignTermsActivity.createIntent(this))
                !Binary.isForeign && !Terms.isAgreed(this) ->
                    termsLauncher.launch(TermsActivity.createIntent(this))
                else -> loadAppConfig()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readIntent(intent)
        externalIdResponse?.let { continueExternalIdLogin(it) }
    }

    private fun readIntent(intent: Intent) {
        intent.getSerializableExtra(RouteSearchSiteParameter::class.java.simpleName)?.let {
            routeSearchSiteParameter = it as RouteSearchSiteParameter
        }
        // On create the fragment is built with it; a login screen already shown takes it here.
        intent.getStringExtra(BUNDLE_DEFAULT_USER_ID)?.let { loginFragment?.setUserId(it) }
        externalIdResponse =
            intent.getSerializableExtra(ExternalIdAuthApiResponse::class.java.simpleName) as ExternalIdAuthApiResponse?
        if (externalIdResponse != null) {
            waitingForExternalIdLoginCallback = false
        }
    }

    private val loginFragment: LoginFragment?
        get() = supportFragmentManager.findFragmentById(R.id.container) as? LoginFragment

    /**
     * The service whose environment is loaded first. The version config it brings holds every
     * service, so a later login with another type switches through credentialTypeCallback.
     */
    private val startService: Service
        get() = if (isForeignAndroidBinary ||
            userAccountManager.lastLoginCredentialType == CredentialType.SMART_EX
        ) Service.SMART_EX else Service.EXPRESS

    private fun loadEnvironment(source: String): Observable<BaseEnvironment> {
        return appConfig.checkVersionAndUpdateDefineIfNeed(startService)
            .doOnNext { environment = it }
            .doOnNext(CredentialTypeConsumer(credentialTypeCallback, this, source))
    }

    /**
     * The version check comes first. After it the login-time dialogs are shown, or an external ID
     * login that came in with the intent continues.
     */
    private fun loadAppConfig() {
        showProgressDialog()
        loadEnvironment("")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                val response = externalIdResponse
                if (response != null) {
                    continueExternalIdLogin(response)
                } else {
                    showUpdateContentsIfNeeded()
                }
            }, errorConsumer)
    }

    // region Login-time dialogs

    private fun showUpdateContentsIfNeeded() {
        val version = PackageInfoCompat.getLongVersionCode(
            packageManager.getPackageInfo(packageName, 0)
        ).toInt()
        // Once per version, and only while the user has not turned the notice off.
        if (UpdateManager.getLastUpdateContentsVersion(this) < version) {
            UpdateManager.setLastUpdateContentsVersion(this, version)
            if (UpdateManager.isUpdateContentsDisplayed(this)) {
                UpdateContentsDialogFragment.newInstance(credentialType).show(supportFragmentManager)
                return
            }
        }
        showNotificationDescriptionIfNeeded()
    }

    override fun onUpdateContentsDialogClosed() {
        showNotificationDescriptionIfNeeded()
    }

    private fun showNotificationDescriptionIfNeeded() {
        if (!FirstLoginManager.isNotificationDescriptionDisplayed(this)) {
            NotificationDescriptionDialogFragment.newInstance().showDialog(supportFragmentManager)
            return
        }
        showBiometricPromptIfNeeded()
    }

    override fun onDescriptionClosed() {
        FirstLoginManager.setNotificationDescriptionDisplayed(this, true)
        showBiometricPromptIfNeeded()
    }

    /**
     * Offered on its own only when biometric login is on, a credential is stored and the user did
     * not just leave a session.
     */
    private fun showBiometricPromptIfNeeded() {
        if (!isLogout && BiometricAuthManager.isActivated(this) &&
            !BiometricAuthManager.getEncryptedCredential(this).isNullOrEmpty()
        ) {
            BiometricAuth(this).showPrompt()
        }
    }

    // endregion

    // region BiometricAuthenticationCallback

    /**
     * The stored credential is Base64 of a JSON map of type (the CredentialType ordinal), id and
     * password, as written after a login or a password reset.
     */
    override fun onAuthSucceeded(encryptCipher: Cipher?) {
        val stored = BiometricAuthManager.getEncryptedCredential(this) ?: return
        val json = String(Base64.decode(stored, Base64.NO_WRAP), Charsets.UTF_8)
        val credential: Map<String, String> =
            Gson().fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
        loginFragment?.fillAndLogin(
            credential["id"] ?: return,
            credential["password"] ?: return,
            credential["type"] ?: return
        )
    }

    override fun onBiometricNotEnrolled() {
        BiometricAlertDialogFragment.newInstance(
            BiometricAlertDialogFragment.AlertType.CAN_USE_AFTER_CONFIGURATION
        ).show(supportFragmentManager)
    }

    override fun onBiometricUnavailable() {
        Timber.d("biometric unavailable")
    }

    override fun onPermissionDenied() {
        Timber.d("biometric permission denied")
    }

    override fun onCredentialNotSet() {
        BiometricAlertDialogFragment.newInstance(
            BiometricAlertDialogFragment.AlertType.CAN_USE_AFTER_CONFIGURATION
        ).show(supportFragmentManager)
    }

    override fun onKeyInvalidated() {
        BiometricAlertDialogFragment.newInstance(
            BiometricAlertDialogFragment.AlertType.INVALIDATED
        ).show(supportFragmentManager)
    }

    // endregion

    // region BiometricAlertDialogListener

    override fun onConfigureRequested() {
        startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
    }

    override fun onConfigurationCancelled() {
        Timber.d("biometric configuration cancelled")
    }

    /**
     * The stored credential can no longer be used with the invalidated key; the next password
     * login stores it again.
     */
    override fun onInvalidatedAcknowledged() {
        BiometricAuthManager.setEncryptedCredential("", this)
    }

    // endregion

    // region LoginFragment.OnLoginListener

    override fun onButtonClicked() {
        blockRapidTaps()
    }

    /**
     * 統合ログイン: tried as EXPRESS_RESERVE first; IntegrativeLoginRetryFlow retries once as
     * SMART_EX when the server asks for it.
     */
    override fun onLoginSubmitted(loginUserData: LoginUserData, debugApiNumber: String?) {
        showProgressDialog()
        val credentialTypeRef = Ref.ObjectRef<CredentialType?>()
        credentialTypeRef.element = CredentialType.EXPRESS_RESERVE
        loadEnvironment(debugApiNumber ?: "")
            .doOnNext { credentialTypeCallback.element(CredentialType.EXPRESS_RESERVE) }
            .flatMap {
                navigatorClient.navigatorManager.login(
                    isForeignAndroidBinary,
                    CredentialType.EXPRESS_RESERVE,
                    loginUserData.getUserID(),
                    loginUserData.getPassword(),
                    searchSite
                )
            }
            .flatMap(
                IntegrativeLoginRetryFlow(
                    credentialTypeRef,
                    { type -> type?.let { credentialTypeCallback.element(it) } },
                    navigatorClient,
                    isForeignAndroidBinary,
                    loginUserData.getUserID(),
                    loginUserData.getPassword(),
                    searchSite
                )
            )
            .map(PairWithCredentialType(credentialTypeRef))
            .doOnNext(LoginSucceededConsumer(credentialTypeRef, this, loginUserData))
            .map { it.second }
            .flatMap { loadHomeScreens(it) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLoginFinished() }, errorConsumer)
    }

    override fun onServiceLogin(
        credentialType: CredentialType,
        loginUserData: LoginUserData,
        debugApiNumber: String?
    ) {
        // An EX login goes the integrative way, so that the ID of a smart EX member is retried as
        // smart EX.
        if (credentialType == CredentialType.EXPRESS_RESERVE) {
            onLoginSubmitted(loginUserData, debugApiNumber)
            return
        }
        showProgressDialog()
        val credentialTypeRef = Ref.ObjectRef<CredentialType>()
        loadEnvironment(debugApiNumber ?: "")
            .doOnNext { credentialTypeCallback.element(credentialType) }
            .flatMap {
                navigatorClient.navigatorManager.login(
                    isForeignAndroidBinary,
                    credentialType,
                    loginUserData.getUserID(),
                    loginUserData.getPassword(),
                    searchSite
                )
            }
            .doOnNext(LoginScreenConsumer(credentialTypeRef, credentialType, this, loginUserData))
            .flatMap { loadHomeScreens(it) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLoginFinished() }, errorConsumer)
    }

    /**
     * 外部IDログイン: the login page opens in the browser; its App Link reply comes back through
     * ExternalServiceLinkCallbackActivity and createIntent(context, response).
     */
    override fun onDebugLogin(credentialType: CredentialType, debugApiNumber: String?) {
        showProgressDialog()
        loadEnvironment(debugApiNumber ?: "")
            .doOnNext { credentialTypeCallback.element(credentialType) }
            .flatMap { navigatorClient.navigatorManager.buildLoginUri(credentialType, searchSite) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uri ->
                dismissProgressDialog()
                waitingForExternalIdLoginCallback = true
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }, errorConsumer)
    }

    /**
     * The navigator is pointed at the service; RegisterUserActivity starts the registration.
     */
    override fun onSignUpSelected(credentialType: CredentialType, debugApiNumber: String?) {
        showProgressDialog()
        loadEnvironment(debugApiNumber ?: "")
            .doOnNext { credentialTypeCallback.element(credentialType) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                startActivity(RegisterUserActivity.createIntent(this, credentialType, false))
            }, errorConsumer)
    }

    /**
     * Sign-up for the express reservation service, whose membership the external IDs link to.
     */
    override fun onRegister() {
        onSignUpSelected(CredentialType.EXPRESS_RESERVE, null)
    }

    override fun onIdReminder(credentialType: CredentialType) {
        // J-WESTのIDはJ-WESTカードの案内のみ
        val intent = when (credentialType) {
            CredentialType.J_WEST ->
                DetailActivity.createIntent(this, DetailScreenType.IDReminderJWest)
            else -> IDReminderActivity.createIntent(this, credentialType)
        }
        startActivity(intent)
    }

    override fun onPasswordReminder(credentialType: CredentialType) {
        startActivity(PasswordReminderActivity.createIntent(this, credentialType))
    }

    // endregion

    /**
     * Called by the login consumers once the server accepted the credential: the ID is saved as
     * chosen and, with biometric login on, the credential is stored for it.
     */
    fun completeLogin(credentialType: CredentialType, data: LoginUserData) {
        this.credentialType = credentialType
        userAccountManager.saveLoginUser(credentialType, data)
        FirstLoginManager.setFirstLoginDisplayed(this, true)
        loginData = credentialType to data

        if (BiometricAuthManager.isActivated(this)) {
            saveBiometricCredential(credentialType, data)
        }
    }

    /**
     * 生体認証用の認証情報を保存する, as PasswordReminderActivity does after a password reset.
     */
    private fun saveBiometricCredential(credentialType: CredentialType, data: LoginUserData) {
        try {
            val keyPairGenerator = KeyPairGenerator.getInstance(keyAlgorithm(), "AndroidKeyStore")
            keyPairGenerator.initializeWith(this)
            val encryptedCredential = hashMapOf(
                "type" to credentialType.ordinal.toString(),
                "id" to data.getUserID(),
                "password" to data.getPassword()
            )
            BiometricAuthManager.setEncryptedCredential(Gson().toJson(encryptedCredential).toBase64(), this)
        } catch (e: Exception) {
            BiometricAuthManager.setEncryptedCredential("", this)
        }
    }

    /**
     * The analytics method name of a login, as LoginFragment sends it.
     */
    fun loginMethodName(credentialType: CredentialType): String = when (credentialType) {
        CredentialType.EXPRESS_RESERVE -> "ex_login"
        CredentialType.J_WEST -> "ex_jwest_login"
        CredentialType.SMART_EX -> if (isForeignAndroidBinary) "or_smart_login" else "smart_login"
    }

    /**
     * Points the navigator at the service of the credential type (used when an external ID
     * login comes back with another type than the one it started with).
     */
    fun loginWithCredential(environment: BaseEnvironment, credentialType: CredentialType) {
        CredentialTypeConsumer.loginWithCredential(environment, this, "", credentialType)
    }

    private fun continueExternalIdLogin(response: ExternalIdAuthApiResponse) {
        showProgressDialog()
        loadEnvironment("")
            .map { response }
            .flatMap(ExternalIdLoginContinuation(response, this))
            .flatMap { if (it is ExternalIdAuthCompletionScreen) completeExternalIdLogin(it) else Observable.just(it) }
            .doOnNext { userAccountManager.setLastLoginCredentialType(credentialType) }
            .flatMap { loadHomeScreens(it) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLoginFinished() }, errorConsumer)
    }

    /**
     * The reply of the external ID carries the verification of the sign-in; sending it completes
     * the login on the server.
     */
    private fun completeExternalIdLogin(screen: ExternalIdAuthCompletionScreen): Observable<Screen> =
        navigatorClient.navigatorManager.validateAction(screen, screen.buildAction())

    /**
     * After a login that reached the menu, the reservation list, menu, ad control, push history
     * and train search screens are loaded in turn and their view models kept. Any other screen
     * (one-time password, busy counter, ...) passes through to handleExtraError.
     */
    private fun loadHomeScreens(screen: Screen): Observable<out Screen> {
        if (screen !is MenuScreen) {
            return Observable.just(screen)
        }
        return Observable.just<Screen>(screen)
            .flatMap(ReserveListScreenMapper(this))
            .doOnNext(ReserveListViewModelConsumer(this))
            .flatMap(MenuScreenMapper(this))
            .doOnNext(MenuViewModelConsumer(this))
            .doOnNext {
                AppsFlyerManager.setCreditCompany(it.comCreditCompany)
                AppsFlyerManager.trackLogin(this)
            }
            .flatMap(RequestMenuScreenMapper(this))
            .doOnNext(AdControlViewModelConsumer(this))
            .flatMap(PushNotificationScreenMapper(this))
            .doOnNext(PushNotificationViewModelConsumer(this))
            .flatMap(TrainTimeSearchScreenMapper(this))
            .flatMap { timeScreen -> loadRouteSearch(timeScreen) }
    }

    /**
     * With a route search parameter the search view models are built as well.
     */
    private fun loadRouteSearch(screen: TrainTimeSearchScreen): Observable<out Screen> {
        val parameter = routeSearchSiteParameter ?: return Observable.just(screen)
        return navigatorClient.trainNumberInputScreen()
            .doOnNext(TrainNumberSearchConsumer(this, screen, parameter))
    }

    /**
     * After an ID/password login the biometric guidance may come first: once the device is set
     * up after the member chose to configure it, or the first time biometric login is possible.
     */
    private fun onLoginFinished() {
        dismissProgressDialog()
        if (loginData != null && BiometricAuth.isBiometricUsable(this)) {
            val type = when {
                BiometricAlertManager.shouldDisplayCanUseWhenNextLogin(this) && BiometricAuth.isBiometricReady(this) ->
                    BiometricGuidanceDialogFragment.Type.CAN_USE_NEXT_LOGIN
                BiometricAlertManager.isFirstGuidanceNeeded(this) && !BiometricAuthManager.isActivated(this) ->
                    if (BiometricAuth.isBiometricReady(this)) BiometricGuidanceDialogFragment.Type.CAN_USE
                    else BiometricGuidanceDialogFragment.Type.CAN_USE_AFTER_CONFIGURATION
                else -> null
            }
            if (type != null) {
                BiometricGuidanceDialogFragment.newInstance(type).show(supportFragmentManager)
                return
            }
        }
        routeAfterLogin()
    }

    // region BiometricGuidanceDialogListener

    override fun onUseBiometricNow() {
        loginData?.let { saveBiometricCredential(it.first, it.second) }
        routeAfterLogin()
    }

    override fun onOpenBiometricSetting() {
        BiometricAlertManager.setShouldDisplayCanUseWhenNextLogin(true, this)
        routeAfterLogin()
        startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
    }

    override fun onUseNextLogin() {
        BiometricAlertManager.setShouldDisplayCanUseWhenNextLogin(false, this)
        loginData?.let { saveBiometricCredential(it.first, it.second) }
        routeAfterLogin()
    }

    override fun onCancelBiometricUse() {
        routeAfterLogin()
    }

    override fun onCancelBiometricSetting() {
        routeAfterLogin()
    }

    // endregion

    /**
     * A route search opens the train search over the home screen; everything else goes where the
     * navigator's screen leads.
     */
    private fun routeAfterLogin() {
        val timeViewModel = trainTimeSearchViewModel
        val numberViewModel = trainNumberSearchViewModel
        val nonReservedViewModel = trainNonReservedSeatSearchViewModel
        if (timeViewModel != null && numberViewModel != null && nonReservedViewModel != null) {
            startActivity(
                DashBoardActivity.createSearchIntent(
                    this,
                    menuViewModel!!,
                    reserveListViewModel,
                    adViewModel!!,
                    pushNotificationHistoryInfoViewModel!!,
                    timeViewModel,
                    numberViewModel,
                    nonReservedViewModel
                )
            )
            finish()
            return
        }
        handleExtraError(ExtraErrorType.NONE)
    }

    override fun onNavigatorError(error: NavigatorError) {
        // The typed password never survives a failed login.
        loginFragment?.clearPassword()
        super.onNavigatorError(error)
    }

    private fun handleAppConfigError(exception: AppConfigException) {
        // Only UPDATABLE_VERSION shows the update dialog. Every other config error type opens
        // ErrorActivity.
        if (AppConfigErrorType.UPDATABLE_VERSION == exception.errorType) {
            showLoginUpdateDialog()
        } else {
            startActivity(ErrorActivity.createIntent(context = this, error = exception))
        }
    }
}
