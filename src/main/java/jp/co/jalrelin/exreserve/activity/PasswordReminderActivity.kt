/*
 * Runs the password-reminder flow for one credential type as a chain of fragments in
 * R.id.container: a notice, an input form for that type, an optional one-time code step, then a
 * new-password form. Fragments report back through the listener interfaces implemented here. Each
 * report triggers a navigatorClient request on the io scheduler, and the screen it returns picks
 * the next fragment on the main thread. Every request shows the progress dialog, and errorConsumer
 * dismisses it on failure. A successful update marks the user logged in, may store the credential
 * for biometric login and builds the home view model.
 */
package jp.co.jalrelin.exreserve.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.security.KeyPairGenerator
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ActivityPassBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.initializeWith
import jp.co.jalrelin.exreserve.extension.keyAlgorithm
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.extension.toBase64
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.fragment.passreminder.IPassReminderInput
import jp.co.jalrelin.exreserve.fragment.passreminder.PassReminderInputFragment
import jp.co.jalrelin.exreserve.fragment.passreminder.PassReminderInputSmartEXFragment
import jp.co.jalrelin.exreserve.fragment.passreminder.PassReminderNoticeFragment
import jp.co.jalrelin.exreserve.fragment.passreminder.PassReminderRegisterFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.BiometricAuthManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.LoginInfo
import jp.co.jalrelin.exreserve.model.config.AppConfig
import jp.co.jalrelin.exreserve.model.config.BaseEnvironment
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.passreminder.PasswordReminderInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.passreminder.PasswordReminderUpdateScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel

/**
 * The credential type read from the launching intent decides the input fragment, the service whose
 * environment is loaded, and the arguments sent to the reminder, authentication and update
 * requests.
 */
class PasswordReminderActivity :
    BaseRegisterActivity(),
    PassReminderNoticeFragment.PassReminderNoticeListener,
    OnetimePasswordFragment.OnetimePasswordListener,
    PassReminderRegisterFragment.PassReminderRegisterListener,
    IPassReminderInput,
    ActionBarEditable {
    /**
     * Assigned in onCreate before setContentView, so nothing may touch it earlier.
     */
    private lateinit var binding: ActivityPassBinding

    /**
     * Injected by appComponent.inject in onCreate, which runs before any fragment can call back
     * into this activity.
     */
    @Inject
    override lateinit var actionBarManager: ActionBarManager

    /**
     * Used only by startSessionWithService to load the environment for the chosen service before
     * the reminder request.
     */
    @Inject
    lateinit var appConfig: AppConfig

    companion object {
        /**
         * Stores the type under its class simple name, the same key onCreate reads it back with.
         */
        fun createIntent(context: Context, credentialType: CredentialType): Intent {
            return Intent(context, PasswordReminderActivity::class.java).apply {
                putExtra(CredentialType::class.java.simpleName, credentialType)
            }
        }
    }

    /**
     * Created enabled and registered in onCreate, so it handles every back press and the toolbar
     * home button until resetBackStack briefly disables it.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val current = supportFragmentManager.findFragmentById(R.id.container)
            // From the new-password form, back skips the one-time code step and returns to the
            // input form that matches the credential type.
            if (current is PassReminderRegisterFragment) {
                when (credentialType) {
                    CredentialType.EXPRESS_RESERVE,
                    CredentialType.J_WEST -> {
                        val name = PassReminderInputFragment::class.java.simpleName
                        popBackStackExclusive(name)
                    }
                    CredentialType.SMART_EX -> {
                        val name = PassReminderInputSmartEXFragment::class.java.simpleName
                        popBackStackExclusive(name)
                    }
                }
            } else {
                // Any other screen gets the default back behaviour, through resetBackStack.
                resetBackStack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appComponent.inject(this)

        binding = ActivityPassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Without extras there is no credential type, so the activity reports RESULT_CANCELED and
        // closes instead of showing any screen.
        intent.extras?.let {
            // Set before the notice is shown, because later steps and the back callback depend on
            // it.
            credentialType = it.getSerializable(CredentialType::class.java.simpleName) as CredentialType

            // Each back-stack change, whether a push or a pop, gives the fragment now on top a
            // chance to react.
            supportFragmentManager.addOnBackStackChangedListener {
                detectPopBackStack()
            }

            // After recreation the fragment manager restores the existing fragments, so the notice
            // is added only on a first launch.
            if (savedInstanceState == null) {
                showNoticeFragment()
            }
        } ?: run {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            hideSoftwareKeyboard()
            // The home button goes through the dispatcher, so it follows the same rules as a
            // hardware back press.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun detectPopBackStack() {
        // Fragments that don't implement DetectPopBackStackFragment are ignored.
        supportFragmentManager.findFragmentById(R.id.container)?.let {
            (it as? DetectPopBackStackFragment)?.onPopBackStack()
        }
    }

    /**
     * Shared error handler for every request in this activity. It always dismisses the progress
     * dialog first, then sends configuration errors to handleConfigError and all others to the
     * inherited handleError.
     */
    private val throwableConsumer: Consumer<Throwable> = Consumer { throwable ->
        dismissProgressDialog()
        if (throwable is AppConfigException) {
            handleConfigError(throwable)
        } else {
            handleError(throwable)
        }
    }

    override val errorConsumer: Consumer<Throwable>
        get() = throwableConsumer

    private fun handleConfigError(e: AppConfigException) {
        // An UPDATABLE_VERSION error shows the update dialog. Every other configuration error
        // opens ErrorActivity with the exception.
        if (AppConfigErrorType.UPDATABLE_VERSION == e.errorType) {
            showLoginUpdateDialog()
        } else {
            startActivity(ErrorActivity.createIntent(this, e))
        }
    }

    private fun sendOneTimePassword(identification: Identification, apiNumber: String) {
        showProgressDialog()
        // SMART_EX uses the SMART_EX service. EXPRESS_RESERVE and J_WEST both use EXPRESS.
        val service =
            if (identification.credentialType == CredentialType.SMART_EX) Service.SMART_EX else Service.EXPRESS
        startSessionWithService(identification, service, apiNumber)
    }

    // Points the API client at the environment for the service, then requests the reminder
    private fun startSessionWithService(identification: Identification, service: Service, apiNumber: String) {
        // The first doOnNext sets the base URL and device token and rebuilds the navigator before
        // flatMap issues requestPasswordReminder, so the request goes to the environment just
        // loaded.
        appConfig
            .checkVersionAndUpdateDefineIfNeed(service)
            .doOnNext(
                Consumer { environment: BaseEnvironment ->
                    navigatorClient.navigatorManager.apiToken = environment.environmentType.getBaseURL(service)
                    navigatorClient.navigatorManager.setDeviceToken(environment.hostNumber)
                    navigatorClient.navigatorManager.createNavigator()
                }
            )
            .flatMap(Function { _: BaseEnvironment -> navigatorClient.requestPasswordReminder(identification) })
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(
                Consumer { screen: NormalScreen ->
                    if (screen is PasswordReminderInputOnetimeScreen || screen is SmsAuthenticationScreen) {
                        showOnetimePasswordFragment(screen)
                    } else if (screen is PasswordReminderUpdateScreen) {
                        showRegisterFragment()
                    }
                }
            )
            .subscribe(Consumer { dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Each submit method logs its own select_content analytics value and then shares
     * sendOneTimePassword, so the three differ only in the logged event.
     */
    override fun submitSmartEx(identification: Identification, apiNumber: String) {
        // Analytics
        this@PasswordReminderActivity.logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_REMINDER_PASS_SEND_ONETIME_PASS_SMART.value)
        )

        sendOneTimePassword(identification, apiNumber)
    }

    override fun submitExpressReminder(identification: Identification, apiNumber: String) {
        // Analytics
        this@PasswordReminderActivity.logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_REMINDER_PASS_SEND_ONETIME_PASS_EX.value)
        )

        sendOneTimePassword(identification, apiNumber)
    }

    override fun submitJWestReminder(identification: Identification, apiNumber: String) {
        // Analytics
        this@PasswordReminderActivity.logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_REMINDER_PASS_SEND_ONETIME_PASS_J_WEST.value)
        )

        sendOneTimePassword(identification, apiNumber)
    }

    private fun showInputFragment(credentialType: CredentialType?) {
        // EXPRESS_RESERVE and J_WEST share PassReminderInputFragment, told apart by the argument
        // passed in, while SMART_EX has its own fragment.
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE -> {
                PassReminderInputFragment.newInstance(CredentialType.EXPRESS_RESERVE)
            }
            CredentialType.J_WEST -> {
                PassReminderInputFragment.newInstance(CredentialType.J_WEST)
            }
            CredentialType.SMART_EX -> {
                PassReminderInputSmartEXFragment.newInstance()
            }
            else -> {
                // A null or unlisted type throws here instead of showing a screen.
                throw IllegalArgumentException("UnSupport CredentialType")
            }
        }?.let {
            replaceFragment(it)
        } ?: run {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onNoticeConfirmed() {
        showInputFragment(credentialType)
    }

    /**
     * Sends the entered code with submitOnetimePassword. On success the new-password form replaces
     * the code screen.
     */
    override fun onPasswordVerified(password: String) {
        showProgressDialog()
        navigatorClient
            .submitOnetimePassword(password)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer { showRegisterFragment() })
            .subscribe(Consumer { dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Same flow as onPasswordVerified, but the value goes to authenticatePasswordReminder together
     * with the credential type.
     */
    override fun onPasswordSubmitted(password: String) {
        showProgressDialog()
        navigatorClient
            .authenticatePasswordReminder(credentialType, password)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer { showRegisterFragment() })
            .subscribe(Consumer { dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Requests a resend of the confirmation number. The returned caption updates the code screen
     * only if that screen is still on top.
     */
    override fun onResendRequested() {
        showProgressDialog()
        navigatorClient
            .confirmationNumberNonDeliveryRelief()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(
                Consumer { confirmationNumberNonDeliveryReliefScreen: ConfirmationNumberNonDeliveryReliefScreen ->
                    val fragment = supportFragmentManager.findFragmentById(R.id.container)
                    (fragment as? OnetimePasswordFragment)
                        ?.setCaption(confirmationNumberNonDeliveryReliefScreen.caption)
                }
            )
            .subscribe(
                Consumer { dismissProgressDialog() },
                errorConsumer
            )
    }

    /**
     * Fetches the one-time password screen again and copies its caption into the code fragment, if
     * that fragment is still current.
     */
    override fun onResendMethodSelected(sms: Boolean) {
        showProgressDialog()
        navigatorClient
            .onetimePasswordScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer { smsAuthenticationScreen: NormalScreen ->
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                (fragment as? OnetimePasswordFragment)
                    ?.setCaption(smsAuthenticationScreen.caption)
            })
            .subscribe(Consumer { dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Sends the new password and its confirmation, plus isForeignAndroidBinary, to updatePassword.
     * The returned screen then goes to createHomeViewModel, and handleExtraError(NONE) runs on the
     * main thread.
     */
    override fun onPasswordSubmitted(
        password: String,
        confirmPassword: String
    ) {
        showProgressDialog()
        navigatorClient
            .updatePassword(
                credentialType,
                password,
                confirmPassword,
                isForeignAndroidBinary
            )
            .doOnNext(
                Consumer<Screen> {
                    // This step sits upstream of observeOn. It records the last credential type
                    // and marks the user logged in for any screen returned, before the MenuScreen
                    // check.
                    userAccountManager.setLastLoginCredentialType(credentialType)

                    LoginInfo.setLoggedIn()

                    // Only a MenuScreen carries the user ids stored below. With any other screen,
                    // no credential is saved.
                    if (it !is MenuScreen) {
                        return@Consumer
                    }

                    try {
                        // Gets a key pair generator from the Android Keystore provider for
                        // keyAlgorithm() and passes it to initializeWith. An exception anywhere
                        // from here to the save step sends control to the catch.
                        val keyPairGenerator = KeyPairGenerator.getInstance(keyAlgorithm(), "AndroidKeyStore")
                        keyPairGenerator.initializeWith(this)

                        // The id prefers comUserIdWest and falls back to comUserId. The type is
                        // stored as the enum ordinal in string form.
                        val encryptedCredential = hashMapOf(
                            "type" to credentialType.ordinal.toString(),
                            "id" to (it.comUserIdWest ?: it.comUserId),
                            "password" to password
                        )

                        val encryptedString = Gson().toJson(encryptedCredential)
                        BiometricAuthManager.setEncryptedCredential(encryptedString.toBase64(), this)
                    } catch (e: Exception) {
                        // On any failure, a blank value is stored in place of the credential.
                        BiometricAuthManager.setEncryptedCredential("", this)
                    }
                }
            )
            .compose(bindToLifecycle())
            .flatMap(Function { screen: Screen -> createHomeViewModel(screen) })
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer { handleExtraError(ExtraErrorType.NONE) })
            .subscribe(Consumer { dismissProgressDialog() }, errorConsumer)
    }

    private fun addFragment(fragment: Fragment) {
        // The notice screen, shown without animation, is the first back-stack entry.
        replaceFragmentWithBackStack(R.id.container, fragment, true)
    }

    private fun replaceFragment(fragment: Fragment) {
        // The input, code and register screens each get a back-stack entry too, so back from the
        // register screen can pop to the input screen past the code screen.
        replaceFragmentWithBackStack(R.id.container, fragment, false)
    }

    private fun showNoticeFragment() {
        addFragment(PassReminderNoticeFragment.newInstance())
    }

    private fun showOnetimePasswordFragment(screen: NormalScreen) {
        // Wraps the returned screen in a view model and opens the code fragment with
        // FromType.PASSWORD_RESET.
        OneTimePasswordViewModel(screen).let {
            replaceFragment(OnetimePasswordFragment.newInstanceWithFromType(it, OnetimePasswordFragment.FromType.PASSWORD_RESET))
        }
    }

    /**
     * Reached from three places: an update screen returned by the reminder request, a verified
     * code and an accepted authentication.
     */
    private fun showRegisterFragment() {
        replaceFragment(PassReminderRegisterFragment.newInstance())
    }

    private fun resetBackStack() {
        // With this callback disabled, the re-dispatched press reaches the next enabled handler or
        // the activity's default handling once. Re-enabling it afterwards means the next press
        // comes back here.
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }
}
