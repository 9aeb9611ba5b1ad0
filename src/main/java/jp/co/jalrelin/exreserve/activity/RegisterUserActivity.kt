/*
 * Runs the new-member sign-up as a chain of fragments driven by the server's navigator. User steps
 * send NavigatorClient requests through request() or startWithService(). subscribeScreen delivers
 * the resulting Screen on the main thread to showScreen, which picks the next fragment and usually
 * adds it to the back stack. The entered user information and password are kept across fragments
 * in userInfoViewModel and password, so the combined submission is sent once both exist. The
 * completion screens clear the stack, send the push token when there is one, and finish; errors
 * lead to the update dialog, a navigator error dialog or ErrorActivity.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityDetailBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.ICCardInputFragment
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardAuthWebViewFragment
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardInputFragment
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardNoticeFragment
import jp.co.jalrelin.exreserve.fragment.terms.RegisterTermsFragment
import jp.co.jalrelin.exreserve.fragment.terms.RegisterTermsListFragment
import jp.co.jalrelin.exreserve.fragment.userregister.RegisterCompleteFragment
import jp.co.jalrelin.exreserve.fragment.userregister.RegisterConfirmFragment
import jp.co.jalrelin.exreserve.fragment.userregister.RegisterInputPasswordFragment
import jp.co.jalrelin.exreserve.fragment.userregister.RegisterInputPersonalIdFragment
import jp.co.jalrelin.exreserve.fragment.userregister.RegisterInputUserInfoFragment
import jp.co.jalrelin.exreserve.fragment.userregister.RegisterTemporaryFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.AppsFlyerManager
import jp.co.jalrelin.exreserve.manager.DeviceTokenManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.InputtedPassword
import jp.co.jalrelin.exreserve.model.config.AppConfig
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.creditcard_auth.CreditCardAuthScreenType
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.creditcard.CreditCardInputScreen
import jp.co.jalrelin.exreserve.screen.creditcard.ValidationRequestInfoScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterTemporaryScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserCompleteScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserConfirmScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserICCardInputScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserInformationScreen
import jp.co.jalrelin.exreserve.screen.registration.TermsAgreementScreen
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

/**
 * 新規会員登録Activity. Each screen the server returns decides the next fragment; EXPRESS_RESERVE
 * and J_WEST members start from their personal ID, SMART_EX members from the user information.
 */
class RegisterUserActivity : BaseActivity(), ActionBarEditable,
    RegisterInputPersonalIdFragment.OnInputPersonalIdListener,
    RegisterTermsListFragment.OnTermsListener,
    RegisterInputUserInfoFragment.OnInputUserInfoListener,
    RegisterInputPasswordFragment.OnInputPasswordListener,
    CreditCardInputFragment.CreditCardInputListener,
    CreditCardNoticeFragment.CreditCardNoticeListener,
    CreditCardAuthWebViewFragment.CreditCardAuthResultListener,
    ICCardInputFragment.ICCardInputListener,
    RegisterConfirmFragment.OnRegisterConfirmListener,
    RegisterCompleteFragment.OnCompleteListener,
    RegisterTemporaryFragment.OnRegisterTemporaryListener {

    @Inject
    override lateinit var actionBarManager: ActionBarManager

    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var userAccountManager: UserAccountManager

    @Inject
    lateinit var appConfig: AppConfig

    private lateinit var binding: ActivityDetailBinding

    private val credentialType: CredentialType by lazy {
        // Reads the extra that createIntent puts. If the extra is absent, casting null to the
        // non-null type throws on first use, so a launch must carry it.
        intent.getSerializableExtra(ARG_CREDENTIAL_TYPE) as CredentialType
    }

    /**
     * True when the caller has already opened the registration, so its first screen is the
     * navigator's current screen.
     */
    private val isAppFlow: Boolean by lazy { intent.getBooleanExtra(ARG_APP_FLOW, false) }

    /**
     * The values entered so far; the confirmation shows them.
     */
    private var userInfoViewModel: UserInfoViewModel? = null

    /**
     * Set by either password callback and reused when the user info is later fixed from the
     * confirmation.
     */
    private var password: InputtedPassword? = null

    /**
     * Enabled from the start, so the back presses the dispatcher routes here pop one fragment or
     * finish the activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Stepping back stays inside the app; the server keeps its page until the next input.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }

    /**
     * A config failure can arrive while the progress dialog from startWithService is open, so the
     * dialog is closed before choosing between the update dialog and ErrorActivity. Other
     * throwables go to the base class's handleError.
     */
    private val registerErrorConsumer = Consumer<Throwable> { throwable ->
        if (throwable is AppConfigException) {
            dismissProgressDialog()
            handleConfigError(throwable)
        } else {
            handleError(throwable)
        }
    }

    /**
     * Returned on every read, so subscribeScreen and registerDeviceTokenAndFinish send their
     * failures through registerErrorConsumer.
     */
    override val errorConsumer: Consumer<Throwable>
        get() = registerErrorConsumer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes before any use of the lateinit fields; reading one earlier would throw.
        appComponent.inject(this)

        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // After recreation the fragment manager restores the screen itself.
        if (savedInstanceState != null) return

        // The order of the branches matters. An app-flow launch with a screen already open resumes
        // that screen. Otherwise SMART_EX asks the server for its first screen, and the other
        // types start with the personal ID fragment. That fragment is not added to the back stack,
        // so pressing back from it finishes the activity.
        val currentScreen = navigatorClient.currentScreen
        when {
            isAppFlow && currentScreen != null -> showScreen(currentScreen)
            credentialType == CredentialType.SMART_EX -> startRegistration()
            else -> showFragment(RegisterInputPersonalIdFragment.newInstance(credentialType), false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            hideSoftwareKeyboard()
            // Goes through the dispatcher so the home button and the system back key share
            // onBackPressedCallback's pop-or-finish rule.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun isTapGuardExempt(): Boolean {
        // While the navigator holds a screen the activity is exempt; before the first screen
        // arrives it is not.
        return navigatorClient.currentScreen != null
    }

    /**
     * Points the navigator at the environment of the member's service before the first request.
     */
    private fun startWithService(request: () -> Observable<Screen>) {
        showProgressDialog()
        // SMART_EX maps to Service.SMART_EX, and EXPRESS_RESERVE, J_WEST and any other type map to
        // Service.EXPRESS.
        val service = if (credentialType == CredentialType.SMART_EX) Service.SMART_EX else Service.EXPRESS
        appConfig.checkVersionAndUpdateDefineIfNeed(service)
            .doOnNext { environment ->
                navigatorClient.navigatorManager.apiToken = environment.environmentType.getBaseURL(service)
                navigatorClient.navigatorManager.setDeviceToken(environment.hostNumber)
                navigatorClient.navigatorManager.createNavigator()
            }
            .flatMap { request() }
            .let(::subscribeScreen)
    }

    private fun startRegistration() {
        // The SMART_EX path has no personal ID step, so after configuration it only requests the
        // navigator's screen stream.
        startWithService { navigatorClient.screenStream() }
    }

    private fun request(screen: Observable<out Screen>) {
        // On success the dialog opened here is closed by subscribeScreen's success handler.
        showProgressDialog()
        subscribeScreen(screen)
    }

    private fun subscribeScreen(screen: Observable<out Screen>) {
        screen
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                showScreen(it)
            }, errorConsumer)
    }

    /**
     * 画面遷移. Screens of the registration that have no fragment of their own are left as they are.
     */
    private fun showScreen(screen: Screen) {
        when (screen) {
            is TermsAgreementScreen ->
                showFragment(RegisterTermsListFragment.newInstanceForSignUp(credentialType, screen.termsLinkList))
            is RegisterUserInformationScreen -> {
                // A fresh view model built from the server's screen replaces any earlier one, so
                // values held before this screen are dropped.
                val viewModel = UserInfoViewModel(screen)
                userInfoViewModel = viewModel
                showFragment(RegisterInputUserInfoFragment.newInstance(credentialType, viewModel))
            }
            is CreditCardInputScreen ->
                showFragment(CreditCardInputFragment.newInstance(CreditCardInputFragment.TransitionSourceScreen.FROM_REGISTER_USER))
            is ValidationRequestInfoScreen ->
                showFragment(
                    CreditCardAuthWebViewFragment.newInstance(
                        CreditCardAuthScreenType.Validation(screen.authRequestId, screen.validationInfo),
                        CreditCardAuthWebViewFragment.FromType.UserRegistration
                    )
                )
            is RegisterUserICCardInputScreen -> {
                // Reuses the view model from the user information step when there is one, so the
                // IC card values join the earlier input.
                val viewModel = userInfoViewModel ?: UserInfoViewModel()
                viewModel.initFromIcCardScreen(this, screen)
                userInfoViewModel = viewModel
                showFragment(ICCardInputFragment.newInstance(viewModel, isRegisterUser = true))
            }
            is RegisterUserConfirmScreen -> {
                val viewModel = userInfoViewModel ?: UserInfoViewModel()
                // the EX-IC card number as the server now holds it
                viewModel.icCardNumber = screen.icCardNumber
                userInfoViewModel = viewModel
                showFragment(RegisterConfirmFragment.create(credentialType, viewModel))
            }
            is RegisterUserCompleteScreen -> {
                AppsFlyerManager.trackRegistrationComplete(this, screen.creditCompany)
                // Both end screens clear the back stack and are shown without adding to it, so
                // back finishes the activity instead of returning to a submitted form.
                popAllFragments()
                showFragment(RegisterCompleteFragment.newInstance(), false)
            }
            is RegisterTemporaryScreen -> {
                popAllFragments()
                showFragment(RegisterTemporaryFragment.newInstance(), false)
            }
        }
    }

    private fun showFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        // Fragments shown here all go into R.id.container. addToBackStack defaults to true, so
        // back returns to the previous step.
        replaceFragmentOnActivity(fragment = fragment, addToBackStack = addToBackStack, containerId = R.id.container)
    }

    // region RegisterInputPersonalIdFragment

    override fun onPersonalIdInputted(identification: Identification, apiNumberForDebug: String) {
        // The personal ID path configures the navigator the same way as SMART_EX before sending
        // the identification.
        startWithService { navigatorClient.enterPersonalId(identification) }
    }

    // endregion

    // region RegisterTermsListFragment

    override fun onTermsLinkOpened(url: String) {
        showFragment(RegisterTermsFragment.newInstance(url))
    }

    override fun onTermsAgreed() {
        request(navigatorClient.agreeTerms())
    }

    // endregion

    // region RegisterInputUserInfoFragment

    override fun onUserInfoConfirmed(userInfoViewModel: UserInfoViewModel) {
        this.userInfoViewModel = userInfoViewModel
        showFragment(RegisterInputPasswordFragment.newInstance(credentialType = credentialType))
    }

    override fun onPostCodeEntered(postCode: String) {
        // A failed lookup leaves the address as the user typed it.
        navigatorClient.findAddress(postCode)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ address ->
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                if (fragment is RegisterInputUserInfoFragment) {
                    fragment.onPostCodeFound(postCode, address)
                }
            }, { throwable -> throwable.printStackTrace() })
    }

    override fun onForFixConfirmed(userInfoViewModel: UserInfoViewModel) {
        this.userInfoViewModel = userInfoViewModel
        // Editing from the confirmation keeps the earlier password, so the combined submission can
        // be sent straight away.
        submitUserInformation()
    }

    // endregion

    // region RegisterInputPasswordFragment

    override fun onPasswordInputted(password: InputtedPassword) {
        this.password = password
        submitUserInformation()
    }

    override fun onPasswordConfirmed(password: InputtedPassword) {
        this.password = password
        submitUserInformation()
    }

    private fun submitUserInformation() {
        // Both values are needed; if either is missing, nothing is sent and no dialog opens. For
        // example, onUserInfoConfirmed stores the view model, then onPasswordInputted supplies the
        // password and the request goes out.
        val viewModel = userInfoViewModel ?: return
        val inputtedPassword = password ?: return
        request(navigatorClient.inputUserInformation(credentialType, viewModel, inputtedPassword))
    }

    // endregion

    // region Credit card

    override fun onCardInfoUpdated(cardNumber: String, year: String, month: String, cardholderName: String) {
        showFragment(CreditCardNoticeFragment.newInstanceWithCardInfo(cardNumber, year, month, cardholderName))
    }

    override fun onCardInfoRegistered(cardNumber: String, year: String, month: String, cardholderName: String) {
        showFragment(CreditCardNoticeFragment.newInstanceWithCardInfo(cardNumber, year, month, cardholderName))
    }

    /**
     * With tanking available the card goes to the card company's page; otherwise it is sent to the
     * server.
     */
    override fun onCardInputSubmitted(cardNumber: String, year: String, month: String, cardholderName: String) {
        // A current screen of any other type, or null, falls through to the server request.
        val screen = navigatorClient.currentScreen as? CreditCardInputScreen
        val tankingInfo = screen?.tankingInfo
        if (screen != null && tankingInfo != null) {
            // The expiry is passed as month then year joined as strings; for example, month "04"
            // and year "27" give "0427".
            showFragment(
                CreditCardAuthWebViewFragment.newInstance(
                    CreditCardAuthScreenType.Tanking(screen.authRequestId, tankingInfo, cardNumber, month + year, cardholderName),
                    CreditCardAuthWebViewFragment.FromType.UserRegistration
                )
            )
        } else {
            request(navigatorClient.registerSignUpCreditCard(cardNumber, year, month, cardholderName))
        }
    }

    override fun onCreditCardAuthCompleted(screen: Screen) {
        // The screen returned after the card company's page goes through the same dispatch as
        // server responses.
        showScreen(screen)
    }

    override fun onCreditCardAuthFailed(error: NavigatorError) {
        // Auth failures get the same handling as other navigator errors.
        onNavigatorError(error)
    }

    // endregion

    // region ICCardInputFragment

    override fun onIcCardNumberEntered(cardNumber: String) {
        // Entering and updating an IC card number send the same request; the next screen comes
        // back through showScreen.
        request(navigatorClient.registerSignUpIcCard(cardNumber))
    }

    override fun onIcCardNumberUpdated(cardNumber: String) {
        request(navigatorClient.registerSignUpIcCard(cardNumber))
    }

    override fun onIcCardRegistered(cardNumber: String, cardName: String, isRegisterIc: Boolean) {
    }

    // endregion

    // region RegisterConfirmFragment

    override fun onEditUserInfo() {
        val viewModel = userInfoViewModel ?: return
        // Opens the input in fix mode, which reports back through onForFixConfirmed and resubmits
        // with the kept password. Without a view model nothing happens.
        showFragment(RegisterInputUserInfoFragment.newInstance(credentialType, viewModel, isForFix = true))
    }

    override fun onEditTrainDelayNotice() {
        // The train delay notice is edited on the same user info fragment.
        onEditUserInfo()
    }

    override fun onEditPassword() {
        showFragment(RegisterInputPasswordFragment.newInstance(true, credentialType))
    }

    override fun onEditCreditCard() {
        showFragment(CreditCardInputFragment.newInstance(CreditCardInputFragment.TransitionSourceScreen.FROM_REGISTER_USER))
    }

    override fun onEditIcCard() {
        val viewModel = userInfoViewModel ?: return
        showFragment(ICCardInputFragment.newInstance(viewModel, isRegisterUser = true))
    }

    override fun onSubmit(viewModel: UserInfoViewModel?) {
        // The request depends only on credentialType: SMART_EX calls registerUserSmartEx, and the
        // other types call registerTemporaryUserExpress.
        if (credentialType == CredentialType.SMART_EX) {
            request(navigatorClient.registerUserSmartEx())
        } else {
            request(navigatorClient.registerTemporaryUserExpress())
        }
    }

    // endregion

    // region Completion

    override fun onRegistrationComplete() {
        registerDeviceTokenAndFinish()
    }

    override fun onRegisterTemporaryComplete() {
        registerDeviceTokenAndFinish()
    }

    /**
     * The push token is sent only when the device has one; the login screen is shown after.
     */
    private fun registerDeviceTokenAndFinish() {
        // Without a stored token nothing is sent, and the activity finishes at once.
        if (!DeviceTokenManager.hasDeviceToken(this)) {
            finish()
            return
        }
        showProgressDialog()
        navigatorClient.registerSignUpDeviceToken(DeviceTokenManager.getDeviceToken(this))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On failure the activity stays open and the error goes to errorConsumer.
                dismissProgressDialog()
                finish()
            }, errorConsumer)
    }

    // endregion

    private fun handleConfigError(e: AppConfigException) {
        // Only an updatable version gets the update dialog. Every other config error opens
        // ErrorActivity.
        if (AppConfigErrorType.UPDATABLE_VERSION == e.errorType) {
            showLoginUpdateDialog()
        } else {
            startActivity(ErrorActivity.createIntent(this, e))
        }
    }

    override fun onNavigatorError(error: NavigatorError) {
        // A network error is shown at once, with no server call.
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
            return
        }

        // The navigator is asked for its error screen before the dialog is shown. If that request
        // fails, the error is shown as unrecoverable.
        navigatorClient.errorScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                // Alert errors keep the input on screen; the others leave the registration.
                if (error.type == NavigatorErrorType.ALERT_ERROR || error.type == NavigatorErrorType.ALERT_CARD_INPUT_INVALID) {
                    showNavigatorErrorDialog(credentialType, error)
                } else {
                    showError(error)
                }
            }, {
                dismissProgressDialog()
                showError(NavigatorError.createUnrecoverableError(null))
            })
    }

    private fun showError(navigatorError: NavigatorError) {
        // ErrorActivity is started on top; this activity is not finished here.
        startActivity(ErrorActivity.createIntentWithCredential(this, credentialType, navigatorError))
    }

    companion object {
        private const val ARG_CREDENTIAL_TYPE = "ARG_CREDENTIAL_TYPE"
        private const val ARG_APP_FLOW = "ARG_APP_FLOW"

        /**
         * The only place the two extras are written; credentialType and isAppFlow read them back.
         */
        fun createIntent(context: Context, credentialType: CredentialType, appFlow: Boolean): Intent =
            Intent(context, RegisterUserActivity::class.java)
                .putExtra(ARG_CREDENTIAL_TYPE, credentialType)
                .putExtra(ARG_APP_FLOW, appFlow)

        /**
         * The foreign app registers SMART_EX members only.
         */
        fun createIntent(context: Context, appFlow: Boolean): Intent =
            createIntent(context, CredentialType.SMART_EX, appFlow)
    }
}
