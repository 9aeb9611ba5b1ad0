/*
 * Runs the terms flow for foreign users inside one fragment container. The first fragment depends
 * on whether agreement is already stored, and the listener callbacks then move between the terms,
 * a first-install tutorial and an about screen. onCreate injects dependencies, builds the views
 * and back handling, shows the first fragment and then fetches app config in the background behind
 * a progress dialog. The caller learns the outcome through result codes: 1 for login or agreement,
 * 2 when the user backs out. Sign-up configures the navigator from the checked environment before
 * opening registration, and both Rx streams report failures through errorConsumer.
 */
package jp.co.jalrelin.exreserve.activity.terms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.activity.OnBackPressedCallback

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.BaseActivity
import jp.co.jalrelin.exreserve.activity.RegisterUserActivity
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.api.config.AppConfigClient
import jp.co.jalrelin.exreserve.databinding.ActivityTermsBinding
import jp.co.jalrelin.exreserve.extension.findFragment
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.fragment.terms.AboutThisApplicationFragment
import jp.co.jalrelin.exreserve.fragment.terms.ForeignApplicationTermsFragment
import jp.co.jalrelin.exreserve.fragment.terms.ForeignMembershipTermsFragment
import jp.co.jalrelin.exreserve.fragment.tutorial.NewInstallationTutorialFragment
import jp.co.jalrelin.exreserve.manager.UpdateManager
import jp.co.jalrelin.exreserve.model.Terms
import jp.co.jalrelin.exreserve.model.config.AppConfig
import jp.co.jalrelin.exreserve.model.config.AppConfigResponse
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserInformationScreen

/**
 * 外国人利用規約画面
 */
class ForeignTermsActivity : BaseActivity(),
    ForeignApplicationTermsFragment.ForeignApplicationTermsListener,
    NewInstallationTutorialFragment.NewInstallationTutorialListener,
    AboutThisApplicationFragment.AboutThisApplicationListener,
    ForeignMembershipTermsFragment.ForeignMembershipTermsListener {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ForeignTermsActivity::class.java)
        }
    }

    private lateinit var binding: ActivityTermsBinding

    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var appConfigClient: AppConfigClient

    @Inject
    lateinit var appConfig: AppConfig

    /**
     * Enabled from construction, so it takes every back press. The about and tutorial screens
     * finish with result 2 even though they sit on the back stack. For example, after first
     * agreement the tutorial is added on top, and back closes the activity instead of returning to
     * the terms.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {

            val currentFragment = this@ForeignTermsActivity.findFragment(R.id.container)

            //はじめにお読みいただくチュートリアル画面での戻る処理
            if (currentFragment is AboutThisApplicationFragment || currentFragment is NewInstallationTutorialFragment) {
                setResult(2)
                finish()
                return
            }

            // The terms fragment is never added to the back stack, so backing out of it gives a
            // count of 0 and falls through to finishing with result 2.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
                return
            }
            setResult(2)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any injected lateinit field is read; the sign-up and config streams
        // below depend on it.
        appComponent.inject(this)

        binding = ActivityTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        // Registered with this activity as lifecycle owner, so the callback is only active while
        // the activity is at least started.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        showInitialScreen()

        // Started after the first fragment is in place, so the progress dialog covers an already
        // visible screen.
        loadAppConfig()
    }

    /**
     * Also returned by errorConsumer, so sign-up failures come here too: the progress dialog is
     * dismissed, and anything other than AppConfigException goes to handleError.
     */
    private val errorHandler = Consumer<Throwable> { error ->
        handleAppConfigError(error)
    }

    /**
     * The subscription is composed with bindToLifecycle. Work runs on the io scheduler and results
     * are delivered on the main thread, where the dialog methods are called.
     */
    private fun loadAppConfig() {
        showProgressDialog()
        appConfigClient.fetchAppConfig().compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onAppConfigLoaded(response) },
                errorConsumer
            )
    }

    /**
     * The response is not read; a successful fetch only removes the progress dialog.
     */
    private fun onAppConfigLoaded(response: AppConfigResponse) {
        dismissProgressDialog()
    }

    private fun handleAppConfigError(error: Throwable) {
        dismissProgressDialog()
        if (error is AppConfigException) {
            handleAppConfigException(error)
        } else {
            handleError(error)
        }
    }

    /**
     * Only UPDATABLE_VERSION leads to a dialog. Any other AppConfigErrorType ends quietly, since
     * the progress dialog was already dismissed by the caller.
     */
    private fun handleAppConfigException(error: AppConfigException) {
        if (AppConfigErrorType.UPDATABLE_VERSION == error.errorType) {
            showLoginUpdateDialog()
        }
    }

    private fun showInitialScreen() {
        // A user who already agreed skips the terms and goes straight to the about screen, which
        // stores the about-shown flag again.
        if (Terms.isForeignAgreed(this)) {
            showAboutThisApplication()
        } else {
            showForeignApplicationTerms()
        }
    }

    /**
     * The flag is saved before the fragment is replaced, so a later onTermsAccepted sees it and
     * finishes instead of showing the tutorial again.
     */
    private fun showAboutThisApplication() {
        with(Terms) {
            saveForeignAboutShown(this@ForeignTermsActivity)
        }
        replaceFragmentOnActivity(fragment = AboutThisApplicationFragment.newInstance(), addToBackStack = true)
    }

    private fun showForeignApplicationTerms() {
        // Not added to the back stack, so back from this first screen ends the activity.
        replaceFragmentOnActivity(fragment = ForeignApplicationTermsFragment.newInstance(true), addToBackStack = false)
    }

    /**
     * The walk-through flag is set before the tutorial is shown, so it appears only once; any
     * later call goes straight to the about screen.
     */
    private fun showNewInstallationTutorial() {
        val updateManager = UpdateManager
        if (updateManager.isWalkThroughDisplayed(this)) {
            showAboutThisApplication()
        } else {
            updateManager.setWalkThroughDisplayed(this, true)
            replaceFragmentOnActivity(fragment = NewInstallationTutorialFragment.newInstance(), addToBackStack = true)
        }
    }

    private fun startRegisterUserActivity(appFlow: Boolean) {
        startActivity(RegisterUserActivity.createIntent(this@ForeignTermsActivity, appFlow))
    }

    /**
     * Result 1 tells the caller to continue to login.
     */
    override fun onLoginClicked() {
        setResult(1)
        finish()
    }

    override fun onSignUpClicked(apiNumber: String) {
        showProgressDialog()

        // The version check for SMART_EX emits the environment that the navigator is then set up
        // with.
        appConfig.checkVersionAndUpdateDefineIfNeed(
            Service.SMART_EX
        )
            .doOnNext { environment ->
                // ホスト情報の保存
                with(navigatorClient) {
                    // apiToken, the device token and createNavigator are set in this order, so the
                    // navigator created last is built after both values are stored.
                    navigatorManager.apiToken =
                        environment.environmentType.getBaseURL(
                            Service.SMART_EX
                        )

                    navigatorManager.setDeviceToken(environment.hostNumber)

                    navigatorManager.createNavigator()
                }
            }
            .flatMap { navigatorClient.screenStream() }
            .map { it as RegisterUserInformationScreen }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // 新規登録画面へ移動
                startRegisterUserActivity(true)
            }
            .subscribe(
                {
                    // Registration has already been started in the main-thread doOnNext, so each
                    // emission here only removes the dialog.
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    /**
     * Agreeing is handled like login and finishes with result 1.
     */
    override fun onAgreeClicked() {
        onLoginClicked()
    }

    override fun onTutorialAdvance() {
        showAboutThisApplication()
    }

    /**
     * Agreement is stored first. If the about screen was shown before, the activity finishes with
     * result 1. Otherwise the tutorial is shown, or the about screen if the walk-through was
     * already displayed.
     */
    override fun onTermsAccepted() {
        with(Terms) {
            saveForeignAgreement(this@ForeignTermsActivity)
        }

        with(Terms) {
            if (isForeignAboutShown(this@ForeignTermsActivity)) {
                onLoginClicked()
            } else {
                showNewInstallationTutorial()
            }
        }
    }

    /**
     * Only NETWORK_ERROR maps to a message. Any other type returns early, so no alert appears and
     * this method does not dismiss the dialog.
     */
    override fun onNavigatorError(error: NavigatorError) {
        when (error.type) {
            NavigatorErrorType.NETWORK_ERROR -> getString(R.string.error_network)
            else -> {
                return
            }
        }.let {
            dismissProgressDialog()
            showAlertDialogMessage(it)
        }
    }

    override val errorConsumer: Consumer<Throwable>
        get() = errorHandler

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // ツールバーの戻るボタン押下時
            android.R.id.home -> {
                // Goes through the dispatcher, so the toolbar arrow follows the same callback
                // logic as the system back button.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
