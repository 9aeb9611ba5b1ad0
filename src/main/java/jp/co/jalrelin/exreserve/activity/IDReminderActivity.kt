/*
 * Runs the forgotten-ID flow: the credential type from the launch intent picks a reminder form
 * fragment, and the fragments report user input back through the listener interfaces. A submission
 * first checks the app version for the matching service and configures the navigator manager from
 * the returned environment. It then requests the identification screen and shows the mail-sent
 * fragment when that succeeds. Confirming on that fragment asks the navigator client to open the
 * reminder and returns to the login screen. Request failures go through errorConsumer, while
 * navigator errors go through onNavigatorError, which fetches an error screen before showing a
 * dialog or the error activity.
 */
package jp.co.jalrelin.exreserve.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityRemindBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.fragment.idreminder.IDReminderCompleteMailSendFragment
import jp.co.jalrelin.exreserve.fragment.idreminder.IDReminderExpressFragment
import jp.co.jalrelin.exreserve.fragment.idreminder.IDReminderForeignFragment
import jp.co.jalrelin.exreserve.fragment.idreminder.IDReminderSmartEXFragment
import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.config.AppConfig
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.Screen

class IDReminderActivity : BaseActivity(), IDReminderExpressFragment.IDReminderExpressListener,
    IDReminderSmartEXFragment.IDReminderSmartEXListener,
    IDReminderCompleteMailSendFragment.IDReminderCompleteMailSendListener {
    companion object {
        private const val BUNDLE_CREDENTIAL_TYPE = "BUNDLE_CREDENTIAL_TYPE"

        /**
         * Builds the launch intent by storing the credential type as a serializable extra under
         * BUNDLE_CREDENTIAL_TYPE, where credentialType reads it back later.
         */
        fun createIntent(
            context: Context,
            credentialType: CredentialType
        ): Intent {
            val intent = Intent(context, IDReminderActivity::class.java)
            intent.putExtra(BUNDLE_CREDENTIAL_TYPE, credentialType)
            return intent
        }
    }

    // ViewBinding
    private lateinit var binding: ActivityRemindBinding

    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var appConfig: AppConfig

    /**
     * Read from the launch intent on first use; the cast throws if the extra is missing, so a
     * launch without createIntent must still supply it.
     */
    private val credentialType by lazy {
        intent.getSerializableExtra(BUNDLE_CREDENTIAL_TYPE) as CredentialType
    }

    /**
     * Returns true only while the navigator client reports a non-null current screen.
     */
    override fun isTapGuardExempt(): Boolean = navigatorClient.currentScreen != null

    /**
     * Enabled from creation and registered in onCreate. Back presses are swallowed while the
     * completion fragment is in the container; otherwise they are passed past this callback to the
     * next handler.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // NOTE: IDReminderCompleteMailSendFragment 表示時のバックキーは無効にする
            if (supportFragmentManager.findFragmentById(R.id.container)
                is IDReminderCompleteMailSendFragment
            ) {
                // do nothing
            } else {
                popBackStackNoCallback()
            }
        }
    }

    /**
     * Shared error path for the send and confirm subscriptions; handleRequestError dismisses the
     * progress dialog before routing the error.
     */
    override val errorConsumer = Consumer<Throwable> { error ->
        handleRequestError(error)
    }

    @SuppressLint("CheckResult")
    override fun onNavigatorError(error: NavigatorError) {
        // A network error needs no error screen from the navigator, so it shows the network
        // message and stops here.
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
            return
        }

        // For other error types an error screen is requested first. Only after it arrives does the
        // user see an alert dialog (ALERT_ERROR) or the error activity, and if that request itself
        // fails, an unrecoverable error is shown instead.
        navigatorClient.errorScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                if (error.type == NavigatorErrorType.ALERT_ERROR) {
                    showNavigatorErrorDialog(credentialType, error)
                    return@subscribe
                }
                showErrorActivity(error)
            }, {
                dismissProgressDialog()
                it.printStackTrace()
                showErrorActivity(NavigatorError.createUnrecoverableError(null))
            })
    }

    /**
     * Called from the completion fragment. Because doOnNext runs ahead of the subscriber, the
     * login screen is started and this activity finished before the progress dialog is dismissed.
     */
    override fun onMailSendConfirmed(credentialType: CredentialType) {
        showProgressDialog()
        navigatorClient.openIDReminder(credentialType)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { returnToLoginScreen() }
            .subscribe(::dismissProgressOnSend, errorConsumer)
    }

    /**
     * Submit from the express-style form: logs the analytics tap, then sends an identification
     * built from the ID number together with apiNumber.
     */
    override fun onSubmit(idiNumber: String, apiNumber: String) {
        logAnalyticsEvent(
            "select_content",
            bundleOf(
                "content_type" to AnalyticsConstants.TOUCH_REMINDER_ID_MAIL_SEND_EX.value
            )
        )
        requestIdentificationSend(
            Identification.forIdiNumber(idiNumber),
            apiNumber
        )
    }

    /**
     * Submit from the Smart EX form: the year, month and day strings are packed with the name and
     * mail address into one identification.
     */
    override fun onSmartEXReminderSubmit(
        name: String,
        year: String,
        month: String,
        day: String,
        mailAddress: String,
        apiNumber: String
    ) {
        logAnalyticsEvent(
            "select_content",
            bundleOf(
                "content_type" to AnalyticsConstants.TOUCH_REMINDER_ID_MAIL_SEND_SMART.value
            )
        )
        requestIdentificationSend(
            Identification.forSmartEx(
                name, mailAddress,
                year,
                month,
                day
            ), apiNumber
        )
    }

    private fun showReminderFragment(credentialType: CredentialType) {

        // Foreign builds always get the foreign fragment. Otherwise EXPRESS_RESERVE and J_WEST
        // share the express form and SMART_EX gets its own.
        val fragment: BaseFragment = if (isForeignAndroidBinary) {
            IDReminderForeignFragment.newInstance()
        } else when (credentialType) {
            CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> {
                IDReminderExpressFragment.newInstance()
            }
            CredentialType.SMART_EX -> {
                IDReminderSmartEXFragment.newInstance()
            }
        }
        replaceFragmentOnActivity(fragment = fragment, addToBackStack = false)
    }

    private fun showCompleteMailSendFragment(credentialType: CredentialType?) {
        // A null credential type throws here because of the non-null assertion.
        replaceFragmentOnActivity(
            fragment = IDReminderCompleteMailSendFragment.newInstance(credentialType!!),
            addToBackStack = false
        )
    }

    /**
     * The emitted screen is not used; only the dialog is dismissed.
     */
    private fun dismissProgressOnLoad(screen: Screen) {
        dismissProgressDialog()
    }

    private fun dismissProgressOnSend(screen: Screen) {
        dismissProgressDialog()
    }

    private fun showErrorActivity(error: NavigatorError) {
        startActivity(
            ErrorActivity.createIntentWithCredential(
                this,
                credentialType,
                error
            )
        )
    }

    private fun requestScreenFor(identification: Identification): Observable<Screen> {
        return navigatorClient.navigateIdentification(identification)
    }

    /**
     * Clear-top and single-top bring back an existing login activity in the task instead of
     * stacking a new one, and finish removes this activity.
     */
    private fun returnToLoginScreen() {
        val intent = LoginActivity.createIntent(this, true)
            .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) }
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        binding = ActivityRemindBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment that was showing.
        if (savedInstanceState == null) {
            showReminderFragment(credentialType)
        }
    }

    private fun handleRequestError(error: Throwable) {
        dismissProgressDialog()
        // Only AppConfigException gets special handling; any other throwable goes to handleError
        // and returns.
        val exception = when (error) {
            is AppConfigException -> error
            else -> {
                handleError(error)
                return
            }
        }
        // An updatable version shows the update dialog; any other config error opens the error
        // activity.
        if (exception.errorType == AppConfigErrorType.UPDATABLE_VERSION) {
            showLoginUpdateDialog()
        } else {
            startActivity(
                ErrorActivity.createIntent(this, exception)
            )
        }
    }

    private fun requestIdentificationSend(identification: Identification, apiNumber: String) {
        showProgressDialog()
        // The service follows the identification: SMART_EX credentials check the SMART_EX service,
        // and every other type checks EXPRESS.
        val service = if (identification.credentialType == CredentialType.SMART_EX) {
            Service.SMART_EX
        } else {
            Service.EXPRESS
        }

        // The navigator manager is set up from the checked environment in doOnNext, ahead of
        // flatMap, so it is ready before navigateIdentification runs. apiToken comes from the
        // environment's base URL for the service, and the device token comes from its host number.
        appConfig.checkVersionAndUpdateDefineIfNeed(service)
            .doOnNext { environment ->
                navigatorClient.navigatorManager.apiToken = environment.environmentType.getBaseURL(service)
                navigatorClient.navigatorManager.setDeviceToken(environment.hostNumber)
                navigatorClient.navigatorManager.createNavigator()
            }.flatMap {
                requestScreenFor(identification)
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showCompleteMailSendFragment(identification.credentialType) }
            .subscribe(::dismissProgressOnLoad, errorConsumer)
    }

    // Pops back without this activity's own back-press handling.
    private fun popBackStackNoCallback() {
        // Disabling this callback for one dispatch lets the dispatcher fall through to the next
        // enabled handler. Re-enabling it keeps the completion-fragment guard active for later
        // presses.
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                hideSoftwareKeyboard()
                // Sends the toolbar Up button through the same dispatcher, so the
                // completion-fragment guard applies to it too.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
