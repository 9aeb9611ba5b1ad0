/*
 * Runs an account cancellation flow inside one fragment container. On start it asks the navigator
 * client which identity check applies, then shows either UnsubscribeFragment or the confirmation
 * step directly. Each fragment reports back through a listener method here. That method calls the
 * navigator client on an IO thread, returns to the main thread, swaps the fragment in
 * R.id.container and closes the progress dialog. userInfoViewModel is the shared state: an
 * identity-check response sets it, and the completion step later reads it. Stream failures go to
 * errorConsumer, and navigator errors arrive in onNavigatorError.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityUnsubscribeBinding
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.extension.addFragment
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.UnsubscribeCompleteFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.UnsubscribeConfirmFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.UnsubscribeFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.userinfo.UnsubscribeConfirmScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

/**
 * Acts as the listener for each of the four fragments of the flow, so their callbacks below are
 * where every step's request is made.
 */
class UnsubscribeActivity : BaseActivity(),
    ActionBarEditable,
    UnsubscribeFragment.UnsubscribeListener,
    OnetimePasswordFragment.OnetimePasswordListener,
    UnsubscribeConfirmFragment.UnsubscribeConfirmListener,
    UnsubscribeCompleteFragment.UnsubscribeCompleteListener {

    @Inject
    override lateinit var actionBarManager: ActionBarManager
    /**
     * Built from the screen returned by whichever identity check succeeds (first screen, password
     * or one-time password). It is lateinit, so showUnsubscribeCompleteFragment throws
     * UninitializedPropertyAccessException if none of those paths has set it.
     */
    @State lateinit var userInfoViewModel: UserInfoViewModel
    @Inject
    lateinit var navigatorClient: NavigatorClient
    @Inject
    lateinit var userAccountManager: UserAccountManager
    private lateinit var binding: ActivityUnsubscribeBinding

    /**
     * Registered in onCreate and enabled from the start, so every back press, including the
     * toolbar home button, passes through the rules below.
     */
    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Chooses by the fragment now in the container. Leaving the confirmation or
                // one-time password step closes the whole activity. The completion step ignores
                // back, leaving onCompleteClosed as its exit. Anything else gets the default back
                // handling.
                when (supportFragmentManager.findFragmentById(R.id.container)) {
                    is UnsubscribeConfirmFragment,
                    is OnetimePasswordFragment,
                    -> {
                        finish()
                    }
                    is UnsubscribeCompleteFragment -> {
                        // do nothing
                    }
                    else -> {
                        popBackStackSafely()
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before checkRiskBaseAuthentication below, which uses navigatorClient
        // and userAccountManager.
        appComponent.inject(this)
        binding = ActivityUnsubscribeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        // Passing the activity as lifecycle owner removes the callback automatically when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Starts the flow; the container stays empty until this request answers.
        checkRiskBaseAuthentication()
    }

    /**
     * Sends the entered code. If the response says a phone number is required, the flow hands off
     * to EditUserActivity and the filter stops the chain. In that case no confirmation step is
     * shown, and the progress dialog is closed inside the filter instead of in subscribe.
     */
    override fun onPasswordVerified(oneTimePassword: String) {
        showProgressDialog()
        navigatorClient.inputOnetimeFromEditUserInfo(
            oneTimePassword,
            userAccountManager.lastLoginCredentialType
        )
            .observeOn(AndroidSchedulers.mainThread())
            .filter { screen ->
                if (screen.isPhoneNumberRequired) {
                    dismissProgressDialog()
                    startActivity(
                        EditUserActivity.createPhoneNumberIntent(
                            this,
                            screen.phoneNumber
                        )
                    )

                    return@filter false
                }

                return@filter true
            }
            .doOnNext { screen ->
                userInfoViewModel = UserInfoViewModel(this, screen, null)
            }
            .observeOn(Schedulers.io())
            .flatMap {
                // The observeOn(io) above moves this second request off the main thread, which the
                // filter needed for starting an activity. The subscribeOn(io) further down only
                // sets the thread the first request is subscribed on.
                navigatorClient.cancellationConfirmation(userAccountManager.lastLoginCredentialType)
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showUnsubscribeConfirmFragment(screen.message) }
            .subscribe(
                { screen -> onConfirmScreenLoaded(screen) },
                errorConsumer
            )
    }

    /**
     * Network errors stop here with a plain alert and no further request. Any other type first
     * requests the error screen; its result is not used, only whether the request succeeds.
     */
    override fun onNavigatorError(error: NavigatorError) {
        when (error.type) {
            NavigatorErrorType.NETWORK_ERROR -> {
                dismissProgressDialog()
                showAlertDialogMessage(getString(R.string.error_network))

                return
            }
            else -> {
                // do nothing
            }
        }

        navigatorClient.errorScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    dismissProgressDialog()
                    when (error.type) {
                        // ALERT_ERROR stays in this activity as a dialog, while other types open
                        // ErrorActivity on top of it.
                        NavigatorErrorType.ALERT_ERROR -> showNavigatorErrorDialog(
                            userAccountManager.lastLoginCredentialType,
                            error
                        )
                        else -> showErrorScreen(error)
                    }
                },
                {
                    dismissProgressDialog()
                    it.printStackTrace()

                    // If the error screen request itself fails, the original error is dropped and
                    // an unrecoverable one is shown instead.
                    showErrorScreen(NavigatorError.createUnrecoverableError(null))
                }
            )
    }

    /**
     * Follows the same path as onPasswordVerified, minus the phone-number check. The view model is
     * set from the password response before cancellationConfirmation is requested, so it is ready
     * when the completion step reads it.
     */
    override fun onPasswordSubmitted(password: String) {
        showProgressDialog()
        navigatorClient.verifyPassword(
            password,
            userAccountManager.lastLoginCredentialType
        )
            .doOnNext { screen ->
                userInfoViewModel = UserInfoViewModel(this, screen, null)
            }
            .flatMap {
                navigatorClient.cancellationConfirmation(userAccountManager.lastLoginCredentialType)
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen -> showUnsubscribeConfirmFragment(screen.message) }
            .subscribe(
                { screen -> onConfirmScreenLoaded(screen) },
                errorConsumer
            )

    }

    /**
     * Requests a code over the channel chosen by useEmail and shows the input step once the
     * response arrives.
     */
    override fun onSendOneTimePassword(useEmail: Boolean) {
        showProgressDialog()
        navigatorClient.onetimePasswordScreen(useEmail)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                when (screen) {
                    is EditUserInputOnetimeScreen,
                    is SmsAuthenticationScreen,
                    -> {
                        // do nothing
                    }
                    else -> {
                        // Only the two one-time input screen types are accepted. Throwing inside
                        // doOnNext turns into an error for errorConsumer before
                        // showOnetimePasswordScreen runs.
                        throw UnknownScreenFlowException("unknown screen $screen")
                    }
                }

                showOnetimePasswordScreen(screen)
            }
            .subscribe(
                { screen -> onNormalScreenLoaded(screen) },
                errorConsumer
            )
    }

    /**
     * Asks which resend channels may be offered. The dialog is skipped if the one-time password
     * fragment is no longer in the container when the answer arrives.
     */
    override fun onResendRequested() {
        showProgressDialog()
        navigatorClient.confirmationNumberNonDeliveryRelief()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                if (fragment is OnetimePasswordFragment) {
                    fragment.showResendDialog(screen.mailBtnDisp, screen.ivrBtnDisp)
                }
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    /**
     * Re-requests the code over the chosen channel and updates the caption on the one-time
     * password fragment. The safe cast makes the update a no-op if that fragment has left the
     * container.
     */
    override fun onResendMethodSelected(useEmail: Boolean) {
        showProgressDialog()
        navigatorClient.requestOnetimeFromEditUserInfoForNonDeliveryRelief(useEmail)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                (supportFragmentManager.findFragmentById(R.id.container) as? OnetimePasswordFragment)?.apply {
                    setCaption(screen.caption)
                }
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    /**
     * Calls openUnsubscribeConfirm; on success, the private overload of the same name replaces the
     * container with the completion step.
     */
    override fun onUnsubscribeConfirmed() {
        showProgressDialog()
        navigatorClient.openUnsubscribeConfirm(userAccountManager.lastLoginCredentialType)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { screen -> onUnsubscribeConfirmed(screen) },
                errorConsumer
            )
    }

    /**
     * This is the only exit from the completion step, since back presses are ignored there.
     */
    override fun onCompleteClosed() {
        navigateToLogin()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routes the toolbar home button through the dispatcher, so it follows the same
            // fragment rules as the system back button.
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Asks for the edit-user screen with the flag set to true and branches on its type.
     * EditUserInformationScreen goes straight to the confirmation step. The one-time input screen
     * or the SMS screen leads to UnsubscribeFragment, with alternative set to true only for the
     * SMS case.
     */
    private fun checkRiskBaseAuthentication() {
        navigatorClient.editUserInformation(
            userAccountManager.lastLoginCredentialType, true).
            compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { screen ->
            when(screen) {
                is EditUserInformationScreen -> {
                    // This branch starts its own lifecycle-bound request and then returns false.
                    // The outer doOnNext and subscribe therefore never see this screen, and the
                    // nested subscriber closes the progress dialog instead.
                    userInfoViewModel = UserInfoViewModel(this, screen, null)
                    navigatorClient.cancellationConfirmation(userAccountManager.lastLoginCredentialType)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { screen -> showUnsubscribeConfirmFragment(screen.message) }
                        .subscribe(
                            { dismissProgressDialog() },
                            errorConsumer
                        )
                    return@filter false
                }
                is EditUserInputOnetimeScreen,
                is SmsAuthenticationScreen -> {
                    return@filter true
                }
                else -> {
                    // Throwing inside filter ends the outer chain through errorConsumer, so no
                    // fragment is shown for an unexpected screen.
                    throw UnknownScreenFlowException("unknown screen $screen")
                }
            }
        }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                when (screen) {
                    is EditUserInputOnetimeScreen -> {
                        showUnsubscribeFragment(false)
                    }
                    is SmsAuthenticationScreen -> {
                        showUnsubscribeFragment(true)
                    }
                }
            }
            .subscribe(
                { screen -> dismissProgressOnScreen(screen) },
                errorConsumer
            )
    }

    /**
     * The screen argument is unused; this only closes the progress dialog at the end of the chain.
     */
    private fun dismissProgressOnScreen(screen: Screen) {
        dismissProgressDialog()
    }

    private fun onUnsubscribeConfirmed(screen: Screen) {
        dismissProgressDialog()
        showUnsubscribeCompleteFragment(userAccountManager.lastLoginCredentialType)
    }

    private fun onNormalScreenLoaded(screen: NormalScreen) {
        dismissProgressDialog()
    }

    private fun onConfirmScreenLoaded(screen: UnsubscribeConfirmScreen) {
        dismissProgressDialog()
    }

    private fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TOP removes any activities above an existing LoginActivity in its task. finish
        // then removes this activity, so back cannot return to the finished flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    private fun showOnetimePasswordScreen(screen: NormalScreen) {
        val onetimePasswordVM = OneTimePasswordViewModel(screen)
        val fragment = OnetimePasswordFragment.newInstance(onetimePasswordVM)
        // Shown through addFragment with animation, while every other step in this class goes
        // through replaceFragment.
        addFragment(fragment = fragment, animate = true)
    }

    private fun showUnsubscribeCompleteFragment(type: CredentialType) {
        val fragment =
            UnsubscribeCompleteFragment.newInstance(userInfoViewModel, type)
        replaceFragment(R.id.container, fragment, false)
    }

    private fun showUnsubscribeConfirmFragment(message: String) {
        val fragment =
            UnsubscribeConfirmFragment.newInstance(message, userAccountManager.lastLoginCredentialType)
        replaceFragment(R.id.container, fragment, false)
    }

    private fun showUnsubscribeFragment(alternative: Boolean) {
        val fragment =
            UnsubscribeFragment.newInstance(alternative, userAccountManager.lastLoginCredentialType)
        replaceFragment(R.id.container, fragment, false)

    }

    private fun showErrorScreen(error: NavigatorError) {
        val intent = ErrorActivity.createIntentWithCredential(this, userAccountManager.lastLoginCredentialType, error)

        startActivity(intent)
    }

    // Disables this callback while dispatching so the default back handling runs
    private fun popBackStackSafely() {
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        // Re-enabling right after the dispatch keeps later back presses coming through this
        // callback.
        onBackPressedCallback.isEnabled = true
    }

    companion object {
        /**
         * Carries no extras; everything the flow needs comes from injection and the navigator
         * client.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UnsubscribeActivity::class.java)
        }
    }
}
