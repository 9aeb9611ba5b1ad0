/*
 * Processes an activation link opened in the app. On create or on a new intent, it either sends
 * the user back to LoginActivity or calls activateUser. activateUser runs the config version
 * check, sets up the navigator manager, sends the link's _encParam value to
 * navigatorClient.activate and shows RegisterUserActivatedFragment for the returned user id.
 * Failures go to errorConsumer, and navigator errors go through onNavigatorError, which shows a
 * dialog or the error screen. Once the fragment reports activation, LoginActivity is restarted
 * with a class name and this activity finishes.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityRegisterActivateBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.isIgnorableIntent
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.fragment.userregister.RegisterUserActivatedFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.AppLinkTrustHosts
import jp.co.jalrelin.exreserve.model.config.AppConfig
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserActivatedScreen

class RegisterActivateActivity : BaseActivity(), RegisterUserActivatedFragment.OnRegisterUserActivatedListener, ActionBarEditable {

    private lateinit var binding: ActivityRegisterActivateBinding

    /**
     * The progress dialog is dismissed before dispatching, so no failure path leaves it showing.
     * AppConfigException goes to its own handler, and every other Throwable goes to handleError.
     */
    override val errorConsumer: Consumer<Throwable> = Consumer {
        dismissProgressDialog()
        when (it) {
            is AppConfigException -> {
                handleAppConfigException(it)
            }
            else -> handleError(it)
        }
    }

    @Inject
    override lateinit var actionBarManager: ActionBarManager

    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var appConfig: AppConfig

    /**
     * The callback is enabled from construction and its handler is empty, so back presses do
     * nothing while this activity is active.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 戻るボタンを無効にする
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        binding = ActivityRegisterActivateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        val intent = intent
        // Ignorable intents reuse an existing LoginActivity instance through CLEAR_TOP with
        // SINGLE_TOP, and this activity closes without activating anything.
        if (intent.isIgnorableIntent()) {
            val loginIntent = LoginActivity.createIntent(this)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(loginIntent)
            finish()
        } else if (savedInstanceState == null) {
            activateUser()
        }
        // After every back stack change, the fragment currently in the container is notified.
        supportFragmentManager.addOnBackStackChangedListener { showErrorFragmentPop() }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes getEncryptedParamFromIntent read the new link rather
        // than the original one.
        setIntent(intent)
        if (intent.isIgnorableIntent()) {
            val loginIntent = LoginActivity.createIntent(this)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(loginIntent)
            finish()
        } else {
            // Unlike onCreate, every accepted new intent starts a fresh activation, even if one
            // has already run.
            activateUser()
        }
    }

    private fun activateUser() {
        showProgressDialog()
        // The version check emits an environment, and doOnNext configures the navigator manager
        // from it before flatMap calls activate. The request therefore uses that environment's
        // base URL and host number.
        appConfig.checkVersionAndUpdateDefineIfNeed(Service.EXPRESS)
            .doOnNext { env ->
                navigatorClient.navigatorManager.apiToken = env.environmentType.getBaseURL(Service.EXPRESS)
                navigatorClient.navigatorManager.setDeviceToken(env.hostNumber)
                navigatorClient.navigatorManager.createNavigator()

            }
            .flatMap { navigatorClient.activate(getEncryptedParamFromIntent()) }
            .map {
                // If activate emits any other screen type, the cast throws and the error reaches
                // errorConsumer.
                return@map it as RegisterUserActivatedScreen
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // This runs on the main thread because of observeOn. The fragment is not put on
                // the back stack.
                replaceFragmentOnActivity(
                    fragment = RegisterUserActivatedFragment.newInstance(it.userId),
                    addToBackStack = false
                )
            }
            .subscribe({
                // This overload only clears the progress dialog; the move to login happens when
                // the fragment calls the String overload.
                onUserActivated(it)
            }, errorConsumer)
    }

    private fun onUserActivated(screen: RegisterUserActivatedScreen) {
        dismissProgressDialog()
    }

    private fun handleAppConfigException(e: AppConfigException) {
        // バージョンアップ要求の場合は更新ダイアログを表示
        if (AppConfigErrorType.UPDATABLE_VERSION == e.errorType) {
            // Any other error type opens ErrorActivity, and this activity is not finished here.
            showLoginUpdateDialog()
        } else {
            startActivity(ErrorActivity.createIntent(this, e))
        }
    }

    /**
     * Each failed check throws SecurityException. Because this is called inside flatMap, the
     * exception becomes a stream error and reaches errorConsumer and then handleError.
     */
    private fun getEncryptedParamFromIntent(): String {
        if (Binary.isForeign) {
            throw SecurityException("Binary isForeign")
        }

        val intent = intent
            ?: throw SecurityException("intent is null")
        if (intent.action != Intent.ACTION_VIEW) {
            throw SecurityException("Undefined action ${intent.action}")
        }

        val uri = intent.data
            ?: throw SecurityException("intent data is null")

        if (!AppLinkTrustHosts.isTrustedUri(uri, Service.EXPRESS)) {
            throw SecurityException("Undefined scheme or host $uri")
        }

        val pathArray = uri.path ?: throw SecurityException("path is null")

        // The path must equal the fixed path or fully match the pattern. For example,
        // "/RSV_P/p1/signup_activate" matches, and because ".*" can also cover slashes, so does
        // "/RSV_P/p/x/signup_activate".
        if (!(pathArray == "/RSV_P/signup_activate"
                    || "/RSV_P/p.*/signup_activate".toRegex().matches(pathArray))) {
            throw SecurityException("Undefined path ${uri.path}")
        }

        val key = "_encParam"
        // A present but empty value such as "?_encParam=" is rejected by takeIf, the same as a
        // missing one.
        return uri.getQueryParameter(key)?.takeIf { it.isNotEmpty() }
            ?: throw SecurityException("Missing mandatory parameter")
    }

    /**
     * The error screen is opened with the EXPRESS_RESERVE credential type, and this activity
     * closes.
     */
    private fun showErrorAndFinish(e: NavigatorError) {
        startActivity(
            ErrorActivity.createIntentWithCredential(
                this, CredentialType.EXPRESS_RESERVE, e
            )
        )
        finish()
    }

    override fun onNavigatorError(e: NavigatorError) {
        // Network errors show a dialog; other errors fetch the error screen first.
        if (e.type == NavigatorErrorType.NETWORK_ERROR) {
            // Network errors never fetch the error screen, and the activity stays open behind the
            // alert.
            dismissProgressDialog()
            val msg = getString(R.string.error_network)
            showAlertDialogMessage(msg)
            return
        }

        // Only ALERT_ERROR keeps this activity open, showing a dialog. Other types open the error
        // screen and finish. If fetching the error screen fails, an unrecoverable error is shown
        // instead of e.
        navigatorClient.errorScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                when (e.type) {
                    NavigatorErrorType.ALERT_ERROR -> {
                        showNavigatorErrorDialog(CredentialType.EXPRESS_RESERVE, e)
                    }
                    else -> {
                        showErrorAndFinish(e)
                    }
                }
            }, {
                dismissProgressDialog()
                it.printStackTrace()
                showErrorAndFinish(NavigatorError.createUnrecoverableError(null))
                finish()
            })
    }

    private fun showErrorFragmentPop() {
        // If the container holds no fragment, nothing happens.
        val fragment = supportFragmentManager.findFragmentById(R.id.container) ?: return
        hideSoftwareKeyboard()
        when (fragment) {
            is DetectPopBackStackFragment -> fragment.onPopBackStack()
        }
    }

    override fun onUserActivated(className: String?) {
        // createNavigator runs again before control passes to login. A null className is passed on
        // as an empty string.
        navigatorClient.navigatorManager.createNavigator()
        val intent = LoginActivity.createIntentWithParam(this, className ?: "")
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(intent)
        finish()
    }
}
