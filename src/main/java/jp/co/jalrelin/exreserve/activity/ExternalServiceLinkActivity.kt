/*
 * Runs the external-service linking flow in one fragment container. It picks the first screen from
 * the intent extras: either the link list view model or a one-time-password view model. After that
 * it swaps fragments as the listener callbacks arrive. Most actions call a NavigatorClient method
 * on the io scheduler, observe on the main thread, push the returned screen with addToBackStack,
 * and dismiss the progress dialog on success; failures go to errorConsumer. Starting a link opens
 * a Custom Tab and sets waitingForCallbackFromAuthWeb; the auth result comes back through
 * onNewIntent. The back callback chooses, per visible fragment, whether to close the activity,
 * restart linking or pop normally.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.BundleCompat
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityExternalServiceLinkBinding
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.extension.showSnackbar
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.fragment.dialog.ConfirmExternalIdUnlinkDialogFragment
import jp.co.jalrelin.exreserve.fragment.external_service_link.ExidUsingExternalServiceFragment
import jp.co.jalrelin.exreserve.fragment.external_service_link.ExternalServiceLinkFragment
import jp.co.jalrelin.exreserve.fragment.terms.RegisterTermsFragment
import jp.co.jalrelin.exreserve.fragment.terms.RegisterTermsListFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.TermsLinkList
import jp.co.jalrelin.exreserve.model.external_service_link.ExternalServiceLinkItem
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse
import jp.co.jalrelin.exreserve.screen.external_id_link.ExternalIdLinkingScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.LinkConfirmationScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.UnlinkConfirmationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.viewmodel.external_id_link.ExternalServiceLinkViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel

/**
 * 外部サービス連携
 */
class ExternalServiceLinkActivity : BaseActivity(),
        OnetimePasswordFragment.OnetimePasswordListener,
        ExternalServiceLinkFragment.ExternalServiceLinkingListener,
        ConfirmExternalIdUnlinkDialogFragment.UnlinkingConfirmationListener,
        RegisterTermsListFragment.OnTermsListener,
        RegisterTermsFragment.OnTermsListener,
        ActionBarEditable {

    companion object {
        /**
         * Every factory intent targets this activity and stores one extra keyed by the class name
         * of its type, which is the key onCreate and onNewIntent look up.
         */
        private fun createBaseIntent(context: Context): Intent {
            return Intent(context, ExternalServiceLinkActivity::class.java)
        }

        /**
         * Carries the auth web result. Only onNewIntent reads this key; onCreate checks just the
         * two view model keys.
         */
        fun createIntentForAuthResponse(context: Context,
                                        responseData: ExternalIdLinkApiResponse
        ): Intent {
            return createBaseIntent(context).apply {
                putExtra(ExternalIdLinkApiResponse::class.java.name, responseData)
            }
        }

        /**
         * Read in onCreate on first creation; it opens the link list screen directly.
         */
        fun createIntentWithViewModel(context: Context,
                                      viewModel: ExternalServiceLinkViewModel
        ): Intent {
            return createBaseIntent(context).apply {
                putExtra(ExternalServiceLinkViewModel::class.java.name, viewModel)
            }
        }

        /**
         * Read in onCreate only when no ExternalServiceLinkViewModel extra is present; it opens
         * the one-time-password screen.
         */
        fun createIntentWithOneTimePassword(context: Context,
                                            viewModel: OneTimePasswordViewModel
        ): Intent {
            return createBaseIntent(context).apply {
                putExtra(OneTimePasswordViewModel::class.java.name, viewModel)
            }
        }
    }

    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var userAccountManager: UserAccountManager

    @Inject
    override lateinit var actionBarManager: ActionBarManager

    /**
     * 認証Webからのコールバックを待機中か
     */
    @State
    var waitingForCallbackFromAuthWeb = false

    val isWaitingForCallbackFromAuthWeb: Boolean
        get() = waitingForCallbackFromAuthWeb

    private lateinit var binding: ActivityExternalServiceLinkBinding
    /**
     * Enabled from the start and registered in onCreate with this activity as lifecycle owner, so
     * every back press, including the toolbar home button, passes through here first.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            // The decision depends only on which fragment currently occupies R.id.container.
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            when (fragment) {
                is ExternalServiceLinkFragment,
                is OnetimePasswordFragment -> {
                    // ワンタイムパスワード入力、連携画面では画面を閉じる
                    finish()
                }
                is RegisterTermsListFragment -> {
                    // Backing out of the terms list does not just pop. It cancels the pending link
                    // on the server and rebuilds the link screen.
                    startLinking()
                }
                is RegisterTermsFragment -> {
                    // With a single terms entry, showLinkConfirmationScreen opens the terms page
                    // without a list, so no list fragment is found and back restarts linking. When
                    // the page was opened from the list, back pops to that list.
                    if (supportFragmentManager.findFragmentByTag(RegisterTermsListFragment::class.simpleName) == null) {
                        // 利用規約一覧がない場合は連携画面まで戻す
                        startLinking()
                    } else {
                        popBackStackWithCallbackDisabled()
                    }
                }
                else -> {
                    // Other fragments, such as ExidUsingExternalServiceFragment, use the default
                    // pop.
                    popBackStackWithCallbackDisabled()
                }
            }
        }
    }

    /**
     * While the callback is enabled, the dispatcher would hand the press straight back to this
     * callback and never reach the default pop. Re-enabling it right after means the next press is
     * intercepted again.
     */
    private fun popBackStackWithCallbackDisabled() {
        // このコールバックを一時的に無効化して既定の戻る処理を実行する
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    /**
     * Asks the server to cancel any in-progress link and redraws the list from the screen it
     * returns. The progress dialog is dismissed on success; errors go to errorConsumer.
     */
    private fun startLinking() {
        showProgressDialog()

        navigatorClient.cancelExternalIdLinking()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    if (waitingForCallbackFromAuthWeb) {
                        // If the user came back while the auth web callback was still pending, the
                        // flag is cleared and the user is told the transition was invalid.
                        waitingForCallbackFromAuthWeb = false
                        Toast.makeText(this, R.string.invalid_transition_text, Toast.LENGTH_LONG).show()
                    }

                    // 外部サービス連携画面まで戻して表示し直す
                    popBackStackInclusive(ExternalServiceLinkFragment::class.java.name)
                    // The link fragment and everything above it were removed just before, so after
                    // this push the back stack holds a single, fresh link screen.
                    showExternalIdLinking(screen)
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Reached from onNewIntent. Clearing the flag first means a later startLinking does not show
     * the invalid-transition toast for a callback that already arrived.
     */
    private fun handleAuthWebResponse(responseData: ExternalIdLinkApiResponse) {
        waitingForCallbackFromAuthWeb = false
        showProgressDialog()

        navigatorClient.completeExternalIdLinking(responseData)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    // 外部サービス連携画面まで戻して表示し直す
                    popBackStackInclusive(ExternalServiceLinkFragment::class.java.name)
                    showExternalIdLinking(screen)
                    // Shown after the new fragment is in place, anchored to the container view.
                    showSnackbar(R.string.service_link_complete, binding.container)
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * The answer comes back through onUnlinkConfirmed or onUnlinkCancelled.
     */
    private fun showUnlinkConfirmation(screen: UnlinkConfirmationScreen) {
        ConfirmExternalIdUnlinkDialogFragment.newInstance(screen.getDisconnectMessage())
                .show(supportFragmentManager, ConfirmExternalIdUnlinkDialogFragment::class.java.name)
    }

    private fun showExidUsingExternalService(viewModel: ExternalServiceLinkViewModel) {
        val fragment = ExidUsingExternalServiceFragment.newInstance(viewModel)
        replaceFragmentOnActivity(fragment = fragment, addToBackStack = true)
    }

    /**
     * Wraps the server screen in a view model so it can be passed to the fragment.
     */
    private fun showExternalIdLinking(screen: ExternalIdLinkingScreen) {
        val viewModel = ExternalServiceLinkViewModel(screen)
        showExternalServiceLink(viewModel)
    }

    private fun showExternalServiceLink(viewModel: ExternalServiceLinkViewModel) {
        val fragment = ExternalServiceLinkFragment.newInstance(viewModel)
        replaceFragmentOnActivity(fragment = fragment, addToBackStack = true)
    }

    private fun showOneTimePassword(viewModel: OneTimePasswordViewModel) {
        val fragment = OnetimePasswordFragment.newInstance(viewModel)
        replaceFragmentOnActivity(fragment = fragment, addToBackStack = true)
    }

    /**
     * Terms page without an agree button, opened from a link in the terms list.
     */
    private fun showRegisterTerms(termsUrl: String) {
        replaceFragmentOnActivity(fragment = RegisterTermsFragment.newInstance(termsUrl), addToBackStack = true)
    }

    /**
     * Terms page with an agree button, used when there is exactly one terms entry.
     */
    private fun showRegisterTermsFragment(termsUrl: String) {
        replaceFragmentOnActivity(fragment = RegisterTermsFragment.newInstanceWithAgreeButton(
                termsUrl, R.string.terms_agreement, R.string.accept_terms), addToBackStack = true)
    }

    /**
     * Example: one terms entry opens that entry's agreement URL with an agree button. Zero
     * entries, or two or more, show the list instead. Agreement from either path reaches
     * onTermsAgreed or onTermsAccepted, and both start the linking.
     */
    private fun showLinkConfirmationScreen(screen: LinkConfirmationScreen) {
        val termsLinkList = screen.getTermsLinkList()
        if (termsLinkList.termsInfoList.size != 1) {
            showRegisterTermsList(termsLinkList)
        } else {
            val termsLink = termsLinkList.termsInfoList.first()
            showRegisterTermsFragment(termsLink.agreementLinkUrl)
        }
    }

    private fun showRegisterTermsList(termsLinkList: TermsLinkList) {
        val fragment = RegisterTermsListFragment.newInstance(termsLinkList, R.string.accept_terms)
        replaceFragmentOnActivity(fragment = fragment, addToBackStack = true)
    }

    private fun showNavigatorError(error: NavigatorError) {
        // Passes the last login credential type so the error screen can respond to how the user
        // signed in.
        val intent = ErrorActivity.createIntentWithCredential(this, userAccountManager.lastLoginCredentialType, error)
        startActivity(intent)
    }

    /**
     * For each URL emitted, opens it in a Custom Tab and then sets the flag, so the callback in
     * onNewIntent and the back handling know a response is pending. No progress dialog is shown
     * here.
     */
    private fun startExternalServiceLinking() {
        navigatorClient.startExternalIdLinking()
                .doOnNext { url ->
                    val tabsIntent = CustomTabsIntent.Builder().build()
                    tabsIntent.launchUrl(this, url)
                    waitingForCallbackFromAuthWeb = true
                }
                .subscribe({ }, errorConsumer)
    }

    override fun onPasswordSubmittedFrom(eventReason: String, transitionFrom: String) {
        // Forwards to the OnetimePasswordListener implementation unchanged.
        super<OnetimePasswordFragment.OnetimePasswordListener>.onPasswordSubmittedFrom(eventReason, transitionFrom)
    }

    override fun onNavigatorError(error: NavigatorError) {
        // Network errors keep the user on the current screen and only show a message. No error
        // screen is requested.
        if (error.type === NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
            return
        }
        // For non-network errors, errorScreen is requested first. Its success then leads to
        // ALERT_ERROR showing a dialog, while every other type opens ErrorActivity.
        navigatorClient.errorScreen()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    when (error.type) {
                        NavigatorErrorType.ALERT_ERROR -> {
                            showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                        }
                        else -> {
                            showNavigatorError(error)
                        }
                    }
                }, {
                    // If the error screen request itself fails, the code falls back to an
                    // unrecoverable error with no detail.
                    dismissProgressDialog()
                    it.printStackTrace()
                    showNavigatorError(NavigatorError.createUnrecoverableError(null))
                })
    }

    override fun onPasswordVerifiedFrom(eventReason: String, transitionFrom: String) {
        // Forwards to the OnetimePasswordListener implementation unchanged.
        super<OnetimePasswordFragment.OnetimePasswordListener>.onPasswordVerifiedFrom(eventReason, transitionFrom)
    }

    override fun onResendMethodSelected(isSms: Boolean) {
        showProgressDialog()

        // Requests a new one-time password by SMS or by the other channel, depending on isSms.
        navigatorClient.requestOnetimeFromExternalServiceLinkForNonDeliveryRelief(isSms)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    val fragment = supportFragmentManager.findFragmentById(R.id.container)
                    // Updates the caption only if the one-time-password fragment is still showing;
                    // otherwise the result is dropped.
                    if (fragment is OnetimePasswordFragment) {
                        fragment.setCaption(screen.caption)
                    }
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onUnlinkConfirmed() {
        showProgressDialog()

        // Runs the unlink on the server, redraws the list from the returned screen and then
        // confirms with a snackbar.
        navigatorClient.executeExternalIdUnlinking()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    // 外部サービス連携画面まで戻して表示し直す
                    popBackStackInclusive(ExternalServiceLinkFragment::class.java.name)
                    showExternalIdLinking(screen)
                    showSnackbar(R.string.service_link_cancellation_complete, binding.container)
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onServiceLinkRequested(service: ExternalServiceLinkItem) {
        showProgressDialog()

        // A link request on a service item leads to the unlink confirmation dialog, using the
        // screen returned by confirmExternalIdUnlink.
        navigatorClient.confirmExternalIdUnlink(service)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    showUnlinkConfirmation(screen)
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onPasswordSubmitted(password: String) {
        showProgressDialog()

        // On success, the returned screen becomes a link list pushed above the one-time-password
        // fragment. Back from there finishes the activity, as the back callback shows.
        navigatorClient.inputOnetimeFromExternalServiceLink(password)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    val viewModel = ExternalServiceLinkViewModel(it)
                    showExternalServiceLink(viewModel)
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onPasswordVerified(password: String) {
        showProgressDialog()

        // Used in the undelivered-mail relief flow. The screen type the server returns decides the
        // next step.
        navigatorClient.inputOnetimeFromUndeliveredMails(password)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    when (screen) {
                        is EditUserInformationScreen -> {
                            // Opens phone number editing in another activity; this activity stays
                            // underneath.
                            startActivity(EditUserActivity.createPhoneNumberIntent(this, screen.phoneNumber))
                        }
                        is ExternalIdLinkingScreen -> {
                            val viewModel = ExternalServiceLinkViewModel(screen)
                            showExternalServiceLink(viewModel)
                        }
                        else -> {
                            // Throwing inside doOnNext ends the stream, so this case goes to
                            // errorConsumer and not to the success lambda.
                            throw UnknownScreenFlowException("unknown screen $screen")
                        }
                    }
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onItemTapped(service: ExternalServiceLinkItem) {
        showProgressDialog()

        // Tapping a service leads to the terms confirmation, which starts the link after the user
        // agrees.
        navigatorClient.confirmExternalIdLink(service)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    showLinkConfirmationScreen(screen)
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onResendRequested() {
        showProgressDialog()

        navigatorClient.confirmationNumberNonDeliveryRelief()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    val fragment = supportFragmentManager.findFragmentById(R.id.container)
                    if (fragment is OnetimePasswordFragment) {
                        // The two flags from the server decide which resend buttons (mail, IVR)
                        // the dialog offers. Nothing is shown if the user has left the
                        // one-time-password screen.
                        fragment.showResendDialog(screen.mailBtnDisp, screen.ivrBtnDisp)
                    }
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onCaptionInfoRequested(caption: Caption) {
        startActivity(DetailActivity.createIntent(this, caption))
    }

    override fun onTermsAgreed() {
        startExternalServiceLinking()
    }

    override fun onTermsLinkOpened(termsLinkUrl: String) {
        showRegisterTerms(termsLinkUrl)
    }

    override fun onTermsAccepted() {
        startExternalServiceLinking()
    }

    override fun onUnlinkCancelled() {
        // Cancelling the unlink still resets the server flow and redraws the list, the same as
        // backing out of terms.
        startLinking()
    }

    override fun onLinkAllConfirmed(viewModel: ExternalServiceLinkViewModel) {
        // Adds the screen that lists the ExIDs using this external service, with ordinary back
        // popping.
        showExidUsingExternalService(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before anything below uses navigatorClient or userAccountManager.
        appComponent.inject(this)
        binding = ActivityExternalServiceLinkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        this.onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // Runs after every back stack change, pushes included, and tells the fragment that ends up
        // visible, if it implements DetectPopBackStackFragment.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
                    ?: return@addOnBackStackChangedListener
            if (fragment is DetectPopBackStackFragment) {
                fragment.onPopBackStack()
            }
        }

        // Only on first creation. On recreation the FragmentManager restores the fragments and the
        // state saver restores the flag, so adding a screen again would stack a duplicate.
        if (savedInstanceState == null) {
            // With no extras the container is left empty.
            val extras = intent?.extras ?: return
            when {
                // The view model key is checked first, so if both extras are present the
                // one-time-password one is ignored.
                extras.containsKey(ExternalServiceLinkViewModel::class.java.name) -> {
                    val viewModel = extras.getSerializable(ExternalServiceLinkViewModel::class.java.name) as ExternalServiceLinkViewModel
                    showExternalServiceLink(viewModel)
                }
                extras.containsKey(OneTimePasswordViewModel::class.java.name) -> {
                    val viewModel = extras.getSerializable(OneTimePasswordViewModel::class.java.name) as OneTimePasswordViewModel
                    showOneTimePassword(viewModel)
                }
                else -> {
                    // An intent with extras but neither key, such as one carrying only an auth
                    // response, ends here.
                    handleError(RuntimeException("Invalid view model"))
                }
            }
        }
    }

    /**
     * The auth web result arrives here when this activity receives an intent built by
     * createIntentForAuthResponse.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras ?: return
        if (extras.containsKey(ExternalIdLinkApiResponse::class.java.name)) {
            val responseData = BundleCompat.getParcelable(extras,
                    ExternalIdLinkApiResponse::class.java.name, ExternalIdLinkApiResponse::class.java)
            // A missing or wrongly typed parcelable gives null and is ignored, leaving the flag
            // set.
            responseData?.let {
                handleAuthWebResponse(it)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // アクションバーの戻る
            android.R.id.home -> {
                // Routed through the dispatcher so the toolbar up button uses the same
                // per-fragment back rules.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
