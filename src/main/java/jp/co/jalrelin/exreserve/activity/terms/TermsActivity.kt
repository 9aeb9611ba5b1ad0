/*
 * Shows terms in one container in one of two modes, chosen by a boolean extra that is read lazily
 * from the intent. In normal mode a single terms fragment is shown and agreement saves Terms and
 * ends with result 1. In un-agree mode a list of term links plus a confirm dialog appear, links
 * open on the back stack, and backing out of the list calls the navigator and then clears to
 * login. onCreate injects dependencies before building views and fetching app config behind a
 * progress dialog. Each back stack change notifies the current fragment if it implements
 * DetectPopBackStackFragment.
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
import jp.co.jalrelin.exreserve.activity.BaseRegisterActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.api.config.AppConfigClient
import jp.co.jalrelin.exreserve.databinding.ActivityDetailBinding
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.fragment.dialog.ConfirmTermsDialogFragment
import jp.co.jalrelin.exreserve.fragment.terms.RegisterTermsFragment
import jp.co.jalrelin.exreserve.fragment.terms.RegisterTermsListFragment
import jp.co.jalrelin.exreserve.fragment.terms.TermsFragment
import jp.co.jalrelin.exreserve.model.Terms
import jp.co.jalrelin.exreserve.model.config.AppConfigResponse
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.viewmodel.UnAgreeMemberViewModel

class TermsActivity :
    BaseRegisterActivity(),
    TermsFragment.OnTermsListener, RegisterTermsListFragment.OnTermsListener {

    companion object {
        private const val BUNDLE_VIEW_MODEL = "BUNDLE_VIEW_MODEL"
        private const val BUNDLE_FROM_UN_AGREE_MEMBERSHIP = "BUNDLE_FROM_UN_AGREE_MEMBERSHIP"

        fun createIntent(context: Context): Intent {
            return Intent(context, TermsActivity::class.java).apply {
                putExtra(BUNDLE_FROM_UN_AGREE_MEMBERSHIP, false)
            }
        }

        /**
         * The view model is read back with getSerializableExtra and a safe cast, so it only
         * survives as a Serializable UnAgreeMemberViewModel.
         */
        fun createUnAgreeIntent(context: Context, viewModel: UnAgreeMemberViewModel): Intent {
            return Intent(context, TermsActivity::class.java).apply {
                putExtra(BUNDLE_VIEW_MODEL, viewModel)
                putExtra(BUNDLE_FROM_UN_AGREE_MEMBERSHIP, true)
            }
        }
    }

    private lateinit var binding: ActivityDetailBinding

    @Inject
    lateinit var appConfigClient: AppConfigClient

    /**
     * In un-agree mode, back on the list asks for confirmation through the navigator. On a linked
     * terms page, back is handed to default handling so the fragment pops. In normal mode back
     * always finishes with result 2.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isFromUnAgreeMembership) {
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                if (fragment is RegisterTermsListFragment) {
                    confirmUnAgreeMembership()
                } else {
                    finishWithoutBackCallback()
                }
            } else {
                setResult(2)
                finish()
            }
        }
    }

    /**
     * Both lazies read the intent on first access, which happens in onCreate or later, when the
     * intent is set.
     */
    private val unAgreeMemberViewModelLazy = lazy { readViewModelExtra() }
    private val unAgreeMemberViewModel: UnAgreeMemberViewModel? by unAgreeMemberViewModelLazy

    private val fromUnAgreeMembershipLazy = lazy { readFromUnAgreeExtra() }
    private val isFromUnAgreeMembership: Boolean by fromUnAgreeMembershipLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appComponent.inject(this)

        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // This calls the private popBackStack below, not the FragmentManager's. It fires on
        // additions as well as pops and looks up whichever fragment is current after the change.
        supportFragmentManager.addOnBackStackChangedListener { popBackStack() }

        // The last login credential type is copied into credentialType before any fragment is
        // shown.
        credentialType = userAccountManager.lastLoginCredentialType
        showInitialFragment()
        loadAppConfig()
    }

    private val errorHandler = Consumer<Throwable> { error ->
        handleAppConfigError(error)
    }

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

    private fun readViewModelExtra(): UnAgreeMemberViewModel? {
        // A missing extra or one of another type both give null.
        val viewModel = intent?.getSerializableExtra(BUNDLE_VIEW_MODEL)
        return viewModel as? UnAgreeMemberViewModel
    }

    private fun readFromUnAgreeExtra(): Boolean {
        // A missing extra means normal mode.
        return intent?.getBooleanExtra(BUNDLE_FROM_UN_AGREE_MEMBERSHIP, false) ?: false
    }

    private fun handleAppConfigException(error: AppConfigException) {
        if (AppConfigErrorType.UPDATABLE_VERSION == error.errorType) {
            showLoginUpdateDialog()
        }
    }

    private fun popBackStack() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
            ?: return
        (currentFragment as? DetectPopBackStackFragment)?.onPopBackStack()
    }

    /**
     * With this callback disabled, the dispatcher falls through to default handling, such as a
     * fragment pop or finish. Re-enabling it afterward keeps later presses routed here.
     */
    private fun finishWithoutBackCallback() {
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    private fun confirmUnAgreeMembership() {
        if (!isFromUnAgreeMembership) return
        showProgressDialog()
        navigatorClient.menuScreenObservable()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onMembershipConfirmed, ::onMembershipConfirmed)
    }

    /**
     * The parameter is typed Any so that it can also accept the Throwable from the error path.
     */
    private fun onMembershipConfirmed(response: Any) {
        dismissProgressDialog()
        navigatorClient.navigatorManager.createNavigator()
        navigateToLogin()
    }

    private fun showInitialFragment() {
        if (isFromUnAgreeMembership) {
            replaceFragment(
                R.id.container,
                RegisterTermsListFragment.newInstance(unAgreeMemberViewModel!!.termsLinkList),
                false
            )
            // The confirm dialog is shown over the list every time the un-agree screen starts.
            ConfirmTermsDialogFragment.newInstance().show(supportFragmentManager)
        } else {
            replaceFragment(R.id.container, TermsFragment.newInstance(true), false)
        }
    }

    private fun navigateToLogin() {
        // CLEAR_TOP with NEW_TASK, followed by finish, leaves login on top without this screen
        // under it.
        val intent = LoginActivity.createIntent(this, true).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Agreement in normal mode is stored, and the caller gets result 1.
     */
    override fun onAgreeTerms() {
        Terms.saveAgreement(this)
        setResult(1)
        finish()
    }

    override fun onTermsAgreed() {
        Terms.saveAgreement(this)
        // After agreement from the un-agree list, the home screen is loaded instead of returning a
        // result.
        loadHomeScreen()
    }

    override fun onTermsLinkOpened(termsLinkUrl: String) {
        // The link page goes onto the back stack, so back returns to the list through
        // finishWithoutBackCallback.
        addFragmentWithBackStack(
            R.id.container,
            RegisterTermsFragment.newInstance(termsLinkUrl)
        )
    }

    override val errorConsumer: Consumer<Throwable>
        get() = errorHandler

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // ツールバーの戻るボタン押下時
            android.R.id.home -> {
                // Routed through the dispatcher, so the toolbar arrow takes the same branches as
                // system back.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
