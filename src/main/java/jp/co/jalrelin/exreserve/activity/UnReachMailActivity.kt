/*
 * Runs the follow-up flow for a member whose registered mail addresses did not receive mail, and
 * starts from the UnReachMailViewModel that createIntent puts into the intent. onCreate checks how
 * many of that model's addresses are disabled and picks the first fragment from the result. Each
 * hosted fragment reports user actions back through its listener interface. Every action calls a
 * navigatorClient method on the IO scheduler, then back on the main thread shows the next fragment
 * or starts another activity, with a progress dialog around the call. credentialType,
 * membershipStatus and the fragment back stack are shared across these steps, and the back
 * callback keeps the navigator and the fragment stack moving back together.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ActivityUnreachMailBinding
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordNonDeliveryReliefFragment
import jp.co.jalrelin.exreserve.fragment.mail.UnRegisterPhoneFragment
import jp.co.jalrelin.exreserve.fragment.mail.unreach.UnReachMailChangeFragment
import jp.co.jalrelin.exreserve.fragment.mail.unreach.UnReachMailCheckFragment
import jp.co.jalrelin.exreserve.fragment.mail.unreach.UnReachMailCompleteFragment
import jp.co.jalrelin.exreserve.fragment.mail.unreach.UnReachMailFragment
import jp.co.jalrelin.exreserve.fragment.mail.unregister.UnRegisterMailCheckFragment
import jp.co.jalrelin.exreserve.fragment.mail.unregister.UnRegisterMailCompleteFragment
import jp.co.jalrelin.exreserve.fragment.mail.unregister.UnRegisterMailInputFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.config.AppConfig
import jp.co.jalrelin.exreserve.model.config.Service
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.mail.MailInputItem
import jp.co.jalrelin.exreserve.screen.AuthInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.AuthSmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.busycounter.BusyCounterScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailRegisterScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserInformationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.viewmodel.confirmation_number.OnetimePasswordNonDeliveryReliefViewModel
import jp.co.jalrelin.exreserve.viewmodel.mail.MailViewModel
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailChangeViewModel
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailDescriptionViewModel
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailViewModel
import jp.co.jalrelin.exreserve.viewmodel.mail.UnRegisterMailCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

/**
 * Implements the listener of every fragment placed in R.id.container, so all navigation decisions
 * for the flow are made here rather than in the fragments.
 */
class UnReachMailActivity : BaseRegisterActivity(),
    UnReachMailCheckFragment.UnReachMailCheckListener,
    UnReachMailChangeFragment.UnReachMailChangeListener,
    OnetimePasswordFragment.OnetimePasswordListener,
    OnetimePasswordNonDeliveryReliefFragment.OnetimePasswordNonDeliveryReliefListener,
    UnReachMailCompleteFragment.UnReachMailCompleteListener,
    UnReachMailFragment.UnReachMailListener,
    UnRegisterMailCheckFragment.UnRegisterMailCheckListener,
    UnRegisterMailInputFragment.UnRegisterMailInputListener,
    UnRegisterMailCompleteFragment.UnRegisterMailCompleteListener,
    UnRegisterPhoneFragment.UnRegisterPhoneListener,
    ActionBarEditable {

    companion object {
        /**
         * The key is the view model class's simple name, and onCreate reads the model back with
         * getSerializable under the same key, so the model must be Serializable for the cast there
         * to succeed.
         */
        fun createIntent(
            context: Context,
            viewModel: UnReachMailViewModel
        ): Intent {
            val intent = Intent(context, UnReachMailActivity::class.java)
            val bundle: Bundle = bundleOf(
                UnReachMailViewModel::class.java.simpleName to viewModel
            )
            intent.putExtras(bundle)
            return intent
        }
    }

    /**
     * Enabled from creation, so it replaces the default back behaviour for every fragment. The two
     * entry screens close the activity. The three intermediate screens step the navigator back and
     * then pop the fragment stack. For any other fragment in the container, such as a complete or
     * change screen, back does nothing.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                when (fragment) {
                    is UnRegisterMailCheckFragment, is UnRegisterPhoneFragment -> finish()
                    is OnetimePasswordFragment,
                    is UnRegisterMailInputFragment,
                    is OnetimePasswordNonDeliveryReliefFragment -> {
                        // The fragment stack is popped only after the navigator has emitted its
                        // previous screen, so the local screen never gets ahead of the navigator;
                        // an error reaches errorConsumer and leaves the fragment in place.
                        navigatorClient.back(false)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { supportFragmentManager.popBackStack() }
                            .subscribe({ dismissProgressDialog() }, errorConsumer)
                    }
                }

            }
        }


    /**
     * Assigned only on a first launch with extras; when the activity is recreated from saved
     * state, onCreate returns first, leaving this uninitialised and membershipStatus null.
     */
    private lateinit var viewModel: UnReachMailViewModel
    /**
     * Copied from the intent's model so it can be passed on to EditUserActivity after a one-time
     * code is accepted.
     */
    private var membershipStatus: MembershipStatusType? = null
    private lateinit var binding: ActivityUnreachMailBinding

    /**
     * Injected to satisfy ActionBarEditable, which the hosted fragments can use to change the
     * toolbar.
     */
    @Inject
    override lateinit var actionBarManager: ActionBarManager

    @Inject
    lateinit var appConfig: AppConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before any injected field such as appConfig or actionBarManager is
        // touched.
        appComponent.inject(this)
        binding = ActivityUnreachMailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // Set before the saved-state return so that credentialType is still available to every
        // navigator call after the activity is recreated.
        credentialType = userAccountManager.lastLoginCredentialType

        // On recreation the FragmentManager restores the fragment that was showing, so choosing a
        // first fragment again would stack a duplicate.
        if (savedInstanceState != null) return

        // Without extras there is no model to start from, and the elvis branch closes the activity
        // at once.
        intent.extras?.let { args ->
            val fromInquiry =
                args.getSerializable(UnReachMailViewModel::class.java.simpleName)
                        as UnReachMailViewModel
            viewModel = fromInquiry
            membershipStatus = viewModel.membershipStatus

            when {
                // The mail checks run for foreign builds, or when the member has a phone number;
                // otherwise the flow opens on the phone registration screen.
                isForeignAndroidBinary || viewModel.telNo.isNotEmpty() -> {
                    val unReachMailcount = viewModel.mailAddressInfos.count()
                    // No scheduler is given, so this chain runs synchronously inside onCreate, and
                    // the first fragment is in place before onCreate returns.
                    Observable.just(viewModel.mailAddressInfos)
                        .flatMapIterable { it }
                        .filter { mail -> !mail.enabled }
                        .toList()
                        .subscribe { undeliveredMails ->
                            when {
                                // Checked first, so an empty address list also lands here, because
                                // 0 disabled equals 0 total. For example, 3 addresses with none
                                // disabled opens the unregistered-mail check.
                                undeliveredMails.size == 0 ->
                                    showUnRegisterMailCheckFragment(
                                        UnReachMailDescriptionViewModel(
                                            mailAddress = fromInquiry.mailAddress,
                                            creditCompany = fromInquiry.creditCompany,
                                            hasAllUndelivered = false,
                                            hasSomeUndelivered = false,
                                            showRegisterLater = false,
                                            controlFlag = fromInquiry.controlFlag,
                                            appendCaution = fromInquiry.controlMessage
                                        )
                                    )
                                // Some but not all are disabled, for example 1 of 3. The check
                                // screen is added with a back stack entry, and
                                // onUnReachStatusRequested later pops back by this fragment's
                                // name.
                                undeliveredMails.size != unReachMailcount ->
                                    showMailCheckFragment(
                                        UnReachMailDescriptionViewModel(
                                            mailAddress = fromInquiry.mailAddress,
                                            creditCompany = fromInquiry.creditCompany,
                                            hasAllUndelivered = false,
                                            hasSomeUndelivered = false,
                                            showRegisterLater = false,
                                            controlFlag = fromInquiry.controlFlag,
                                            appendCaution = fromInquiry.controlMessage
                                        )
                                    )
                                else -> showUnReachMailFragment(
                                    UnReachMailDescriptionViewModel(
                                        mailAddress = fromInquiry.mailAddress,
                                        creditCompany = fromInquiry.creditCompany,
                                        hasAllUndelivered = fromInquiry.hasAllUndelivered,
                                        hasSomeUndelivered = fromInquiry.hasSomeUndelivered,
                                        showRegisterLater = fromInquiry.showRegisterLater,
                                        controlFlag = fromInquiry.controlFlag,
                                        appendCaution = fromInquiry.controlMessage
                                    )
                                )
                            }
                        }
                }
                else -> showUnRegisterPhoneFragment()
            }
        } ?: finish()
    }

    /**
     * The toolbar home arrow goes through the back dispatcher, so it follows the same per-fragment
     * rules as the back callback.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Fetches the SMART_EX configuration, updating it if needed, and stores that environment's
     * base URL on the navigator manager before building a new navigator. It then reads the first
     * screen from the new stream. A screen that is not RegisterUserInformationScreen fails the
     * cast, and the error goes to errorConsumer.
     */
    private fun startSigningUpForSmartEx(): Observable<Screen> {
        return appConfig.checkVersionAndUpdateDefineIfNeed(Service.SMART_EX)
            .doOnNext { define ->
                val baseUrl = define.environmentType.getBaseURL(Service.SMART_EX)
                navigatorClient.navigatorManager.apiToken = baseUrl
                navigatorClient.navigatorManager.createNavigator()
            }
            .flatMap {
                navigatorClient.screenStream()
            }
            .map<Screen> { it as RegisterUserInformationScreen }
    }

    /**
     * Entry screens (this one, UnReachMailFragment and UnRegisterPhoneFragment) replace the
     * container without a back stack entry, and follow-up screens add one so that popBackStack can
     * return to them.
     */
    private fun showUnRegisterMailCheckFragment(viewModel: UnReachMailDescriptionViewModel) {
        replaceFragment(UnRegisterMailCheckFragment.newInstance(viewModel))
    }

    private fun showUnRegisterInputFragment(viewModel: UnReachMailChangeViewModel) {
        replaceFragmentWithBackStack(UnRegisterMailInputFragment.newInstance(viewModel))
    }

    private fun showMailCheckFragment(viewModel: UnReachMailDescriptionViewModel) {
        replaceFragmentWithBackStack(UnReachMailCheckFragment.newInstance(viewModel))
    }

    /**
     * hasBackStack is false on the non-delivery relief path, so the password screen replaces the
     * current fragment instead of stacking on it. fragmentName comes back as calledFromName in
     * onPasswordSubmittedFrom.
     */
    private fun showOnetimePasswordFragment(
        screen: NormalScreen,
        fragmentName: String,
        hasBackStack: Boolean
    ) {
        // The screen becomes the fragment's view model, while fragmentName only tags the fragment
        // so the entered code can later be routed by calledFromName.
        val viewModel = OneTimePasswordViewModel(screen)
        if (hasBackStack) {
            replaceFragmentWithBackStack(
                OnetimePasswordFragment.newInstanceFromClassName(
                    fragmentName,
                    viewModel
                )
            )
        } else {
            replaceFragment(
                OnetimePasswordFragment.newInstanceFromClassName(
                    fragmentName,
                    viewModel
                )
            )
        }
    }

    private fun showNonDeliveryReliefFragment(viewModel: OnetimePasswordNonDeliveryReliefViewModel) {
        replaceFragmentWithBackStack(OnetimePasswordNonDeliveryReliefFragment.newInstance(viewModel))
    }

    /**
     * The fragment gets FOREIGN or HOME from the build flag, plus the current credentialType, to
     * decide its own presentation.
     */
    private fun showUnReachMailFragment(viewModel: UnReachMailDescriptionViewModel) {
        replaceFragment(
            UnReachMailFragment.newInstance(
                when (isForeignAndroidBinary) {
                    true -> UnReachMailFragment.UnReachState.FOREIGN
                    else -> UnReachMailFragment.UnReachState.HOME
                },
                credentialType,
                viewModel
            )
        )
    }

    private fun showMailChangeFragment(viewModel: UnReachMailChangeViewModel) {
        replaceFragmentWithBackStack(UnReachMailChangeFragment.newInstance(viewModel))
    }

    private fun showUnRegisterPhoneFragment() {
        replaceFragment(UnRegisterPhoneFragment.newInstance())
    }

    private fun showMailCompleteFragment(viewModel: UnReachMailCompleteViewModel) {
        replaceFragmentWithBackStack(UnReachMailCompleteFragment.newInstance(viewModel))
    }

    private fun showUnRegisterCompleteFragment(viewModel: UnRegisterMailCompleteViewModel) {
        replaceFragmentWithBackStack(UnRegisterMailCompleteFragment.newInstance(viewModel))
    }

    /**
     * Both helpers always target R.id.container, the only slot that the back callback and the
     * resend handlers inspect.
     */
    private fun replaceFragment(fragment: Fragment) {
        replaceFragment(R.id.container, fragment, true)
    }

    private fun replaceFragmentWithBackStack(fragment: Fragment) {
        replaceFragmentWithBackStack(R.id.container, fragment, true)
    }

    /**
     * Close, cancel and skip all end the same way, by returning to the home screen.
     */
    override fun onCloseRequested() {
        loadHomeScreen()
    }

    override fun onCancelled() {
        loadHomeScreen()
    }

    override fun onSkipRequested() {
        loadHomeScreen()
    }

    override fun onCancelRequested() {
        loadHomeScreen()
    }

    /**
     * Unlike the close and cancel callbacks, this only ends the activity and does not load the
     * home screen.
     */
    override fun onUnregisterRequested() {
        finish()
    }

    override fun onUnReachStatusRequested() {
        // Steps back once more unless the unreachable-mail screen has already been reached
        navigatorClient.back(false)
            .flatMap { screen ->
                when (screen) {
                    is UnReachMailScreen -> Observable.just<Screen>(screen)
                    else -> navigatorClient.back(false)
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs only after the navigator has finished stepping back, so the fragment stack
                // is rewound to the check fragment's entry to match.
                popBackStackExclusive(UnReachMailCheckFragment::class.java.simpleName)
            }, errorConsumer)
    }

    /**
     * Used when every address is undelivered. The relief fragment goes on the back stack, so the
     * back callback can step both the navigator and the stack out of it.
     */
    override fun onNonDeliveryReliefRequested() {
        showProgressDialog()
        navigatorClient
            .confirmationNumberNonDeliveryReliefForAllMailsUndelivered()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                showNonDeliveryReliefFragment(OnetimePasswordNonDeliveryReliefViewModel(screen))
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * The result is applied only if a password fragment is still in the container; if the user has
     * moved on, the returned screen is dropped.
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
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Moves the navigator from the unreachable-mail screen toward one-time authentication.
     * Depending on the returned screen, the user either gets a code entry screen or goes straight
     * to changing addresses; any other screen type shows nothing, but the dialog is still
     * dismissed.
     */
    override fun onConfirmed() {
        showProgressDialog()
        navigatorClient.transitionOnetimeFromUnReachMail()
            .flatMap { screen ->
                when (screen) {
                    is AuthInputOnetimeScreen -> {
                        // When a code screen is reached, the navigator is asked to send the code,
                        // with a flag for whether the screen is the SMS variant. The screen this
                        // returns replaces the transition's screen for the step below.
                        navigatorClient.getOnetimeFromUnReachMail(screen is AuthSmsAuthenticationScreen)
                    }
                    else -> Observable.just(screen)
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                when (screen) {
                    is AuthInputOnetimeScreen -> showOnetimePasswordFragment(
                        screen as NormalScreen,
                        UnReachMailCheckFragment::class.java.simpleName,
                        true
                    )
                    is UnReachMailRegisterScreen -> showMailChangeFragment(
                        UnReachMailChangeViewModel(
                            this,
                            screen.mailAddressList,
                            screen.creditCompany
                        )
                    )
                }
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onPasswordSubmittedFrom(password: String, calledFromName: String) {
        showProgressDialog()
        // The name is the fragmentName given to showOnetimePasswordFragment. onConfirmed
        // passes UnReachMailCheckFragment, and onNonDeliverySubmitted passes
        // OnetimePasswordNonDeliveryReliefFragment.
        if (calledFromName == UnReachMailCheckFragment::class.java.simpleName) {
            // Partly undelivered path: the accepted code leads to membership editing, to
            // re-entering addresses, or to the busy counter, and other screen types are ignored.
            navigatorClient.inputOnetimeFromUndeliveredMails(password)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    when (screen) {
                        is EditUserInformationScreen -> {
                            // Starts EditUserActivity without finishing this one, and passes
                            // membershipStatus, which is null after a recreation.
                            startActivity(
                                EditUserActivity.createMembershipIntent(
                                    this,
                                    UserInfoViewModel(this, screen, null),
                                    membershipStatus
                                )
                            )
                        }
                        is UnReachMailRegisterScreen -> {
                            showMailChangeFragment(
                                UnReachMailChangeViewModel(
                                    this,
                                    screen.mailAddressList,
                                    screen.creditCompany
                                )
                            )
                        }
                        is BusyCounterScreen -> {
                            startBusyCounter(screen)
                        }
                    }
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
        } else if (calledFromName == OnetimePasswordNonDeliveryReliefFragment::class.java.simpleName) {
            // All-undelivered relief path. Unlike the branch above, it sends credentialType and
            // has no case for UnReachMailRegisterScreen.
            navigatorClient
                .inputOnetimeFromAllMailsUndelivered(password, credentialType)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    when (screen) {
                        is EditUserInformationScreen -> {
                            val model = UserInfoViewModel(this, screen, null)
                            startActivity(
                                EditUserActivity.createMembershipIntent(
                                    this,
                                    model,
                                    membershipStatus
                                )
                            )
                        }
                        is BusyCounterScreen -> {
                            startBusyCounter(screen)
                        }
                    }
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
        }
    }

    /**
     * usingEmail picks the resend channel. Only the caption of the password fragment already
     * showing is updated; no new fragment is created.
     */
    override fun onResendMethodSelected(usingEmail: Boolean) {
        showProgressDialog()
        navigatorClient.requestOnetimeFromSomeMailsUndelivered(usingEmail)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                val fragment =
                    supportFragmentManager.findFragmentById(R.id.container)
                if (fragment is OnetimePasswordFragment) {
                    fragment.setCaption(screen.caption)
                }
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * hasForeignAndroidBinary comes from the fragment, not from isForeignAndroidBinary.
     */
    override fun onNonDeliverySubmitted(phoneNumber: String, hasForeignAndroidBinary: Boolean) {
        // The password fragment replaces the relief fragment without a new back stack entry, and
        // its tag sends the entered code to the relief branch of onPasswordSubmittedFrom.
        showProgressDialog()
        navigatorClient
            .requestOnetimeFromAllMailsUndeliveredForNonDeliveryRelief(
                phoneNumber,
                hasForeignAndroidBinary
            )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                showOnetimePasswordFragment(
                    screen,
                    OnetimePasswordNonDeliveryReliefFragment::class.java.simpleName,
                    false
                )
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Uses the same navigator transition as onConfirmed but requires UnReachMailRegisterScreen;
     * any other screen fails the cast and goes to errorConsumer. Only the credit company is
     * carried into the input view model.
     */
    override fun onUnRegisterMailCheckRequested() {
        showProgressDialog()
        navigatorClient.transitionOnetimeFromUnReachMail()
            .map { screen -> screen as UnReachMailRegisterScreen }
            .map { UnReachMailChangeViewModel(this, it.creditCompany) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { viewModel -> showUnRegisterInputFragment(viewModel) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * The input items are converted to MailAddressInfo before the request, and the completion
     * screen shows the address list that the navigator returns rather than the typed items.
     */
    override fun onUnRegisterMailInputSubmitted(items: List<MailInputItem>) {
        val mailViewModel = MailViewModel(this)
        val mailAddressInfoList = mailViewModel.toMailAddressInfoList(items)
        showProgressDialog()
        navigatorClient.registerUnReachMail(credentialType, mailAddressInfoList)
            .map { screen ->
                UnRegisterMailCompleteViewModel(
                    screen.mailAddressList
                )
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { viewModel -> showUnRegisterCompleteFragment(viewModel) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * The code typed after a resend (or on the non-delivery relief path) comes here; the relief
     * path goes on like a submitted code.
     */
    override fun onPasswordVerifiedFrom(password: String, calledFromName: String) {
        // Any other tag, such as the check fragment's name, is routed to the unreachable-mail code
        // check.
        if (calledFromName == OnetimePasswordNonDeliveryReliefFragment::class.java.simpleName) {
            onPasswordSubmittedFrom(password, calledFromName)
        } else {
            onUnReachPasswordEntered(password, calledFromName)
        }
    }

    /**
     * This check is a different navigator call from the one in onPasswordSubmittedFrom. The
     * returned screen is always turned into a change view model, so a success always opens the
     * change fragment.
     */
    private fun onUnReachPasswordEntered(password: String, calledFromName: String) {
        showProgressDialog()
        navigatorClient
            .inputOnetimeFromUnReachMail(password)
            .map { screen ->
                UnReachMailChangeViewModel(
                    this,
                    screen.mailAddressList,
                    screen.creditCompany
                )
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { viewModel ->
                showMailChangeFragment(viewModel)
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * The completion model gets both the list the navigator returns and the list the user
     * submitted, so the complete screen can use both.
     */
    override fun onMailChanged(mailInfo: List<MailAddressInfo>) {
        showProgressDialog()
        navigatorClient.registerUnReachMail(credentialType, mailInfo)
            .map { screen ->
                UnReachMailCompleteViewModel(
                    screen.mailAddressList,
                    mailInfo
                )
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { viewModel ->
                showMailCompleteFragment(viewModel)
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Returns the navigator to the menu and rebuilds it. For SMART_EX, the SMART_EX environment is
     * also loaded before registration starts. The when is used as an expression, so its branches
     * cover every CredentialType value.
     */
    override fun onSignUpRequested() {
        showProgressDialog()
        navigatorClient
            .menuScreenObservable()
            .doOnNext { navigatorClient.navigatorManager.createNavigator() }
            .flatMap { screen ->
                when (credentialType) {
                    CredentialType.SMART_EX -> startSigningUpForSmartEx()
                    CredentialType.EXPRESS_RESERVE,
                    CredentialType.J_WEST -> Observable.just(screen)
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // This activity is finished once registration starts, so back from registration
                // does not return to this flow.
                startActivity(RegisterUserActivity.createIntent(this, credentialType, false))
                finish()
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }
}
