/*
 * Runs the user-information editing flow. It picks the first fragment from the launching Intent's
 * extras, then acts as the listener for the fragments placed in R.id.container. Each fragment
 * callback becomes a NavigatorClient request chain that runs on the io scheduler and is observed
 * on the main thread, and the screen type that comes back decides what happens next: another
 * fragment, a one-time-password step, an input-error detail screen, an error screen or the
 * dashboard. Fields marked @State carry facts from one callback to the next, so later callbacks
 * such as onPasswordSubmittedFrom branch on what an earlier save recorded. A custom back callback
 * either blocks back navigation or asks the user to confirm it, depending on the fragment
 * currently shown.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityEditUserBinding
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.fragment.ICCardInputFragment
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardAuthWebViewFragment
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardInputFragment
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardNoticeFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.BaseEditUserInfoFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.EditUserInfoExpressFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.EditUserInfoForeignFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.EditUserInfoPhoneNumberFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.EditUserInfoSmartEXFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.UserInfoFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.DeviceTokenManager
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.DetailScreenType
import jp.co.jalrelin.exreserve.model.creditcard_auth.CreditCardAuthScreenType
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.enums.Prefectures
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.creditcard.CreditCardInputScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.viewmodel.mail.MailViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.AdControlViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoInputErrorValidationViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

/**
 * ユーザ情報登録Activity
 */
class EditUserActivity : BaseActivity(), UserInfoFragment.OnUserInfoListener,
        OnetimePasswordFragment.OnetimePasswordListener, BaseEditUserInfoFragment.EditUserInfoBaseListener,
        EditUserInfoExpressFragment.EditUserInfoExpressListener,
        EditUserInfoSmartEXFragment.EditUserInfoSmartEXListener,
        EditUserInfoPhoneNumberFragment.EditUserInfoPhoneNumberListener,
        CreditCardInputFragment.CreditCardInputListener, CreditCardNoticeFragment.CreditCardNoticeListener,
        CreditCardAuthWebViewFragment.CreditCardAuthResultListener, ICCardInputFragment.ICCardInputListener,
        ActionBarEditable {
    /**
     * Holds the factories for the Intents that start this activity. onCreate checks their extras
     * in a fixed order (phone number, then MenuViewModel, then the fallback), so the keys each
     * factory writes decide the first screen.
     */
    companion object {
        /**
         * Starts on the phone-number step. onCreate tests only whether the ARG_PHONE_NUMBER key is
         * present, and putExtra stores the key even when phoneNumber is null, so a null number
         * still selects this branch.
         */
        fun createPhoneNumberIntent(
                context: Context,
                phoneNumber: String?,
                isTransitionsViaSomeMailsUndelivered: Boolean = false
        ): Intent {
            return Intent(context, EditUserActivity::class.java).apply {
                putExtra(ARG_PHONE_NUMBER, phoneNumber)
                // Read back into isTransitionsViaSomeMailsUndelivered and passed on to
                // EditUserInfoPhoneNumberFragment; it later decides whether the save ends through
                // the ad-fetching dashboard path.
                putExtra(ARG_TRANSITIONS_VIA_SOME_MAILS_UNDELIVERED, isTransitionsViaSomeMailsUndelivered)
            }
        }

        /**
         * Writes both view models under their class simple names. onCreate finds the MenuViewModel
         * key, sees the UserInfoViewModel, and opens the edit form for the last-login credential
         * type straight away, without a password step.
         */
        fun createUserInfoIntent(context: Context, viewModel: MenuViewModel, userInfoViewModel: UserInfoViewModel)
                : Intent {
            return Intent(context, EditUserActivity::class.java).apply {
                putExtra(MenuViewModel::class.java.simpleName, viewModel)
                putExtra(UserInfoViewModel::class.java.simpleName, userInfoViewModel)
            }
        }

        /**
         * Leaves out the UserInfoViewModel, so onCreate falls through to UserInfoFragment and
         * passes isSmsAuthentication to it.
         */
        fun createSmsAuthenticationIntent(context: Context, viewModel: MenuViewModel, isSmsAuthentication: Boolean)
                : Intent {
            return Intent(context, EditUserActivity::class.java).apply {
                putExtra(MenuViewModel::class.java.simpleName, viewModel)
                putExtra(INTENT_IS_SMS_AUTHENTICATION, isSmsAuthentication)
            }
        }

        /**
         * Has neither the phone-number key nor the MenuViewModel key, so onCreate takes its last
         * branch. That branch marks the visit as coming via all mails undelivered and casts the
         * UserInfoViewModel extra as non-null; type may be null.
         */
        fun createMembershipIntent(context: Context, userInfoViewModel: UserInfoViewModel, type: MembershipStatusType?)
                : Intent {
            return Intent(context, EditUserActivity::class.java).apply {
                putExtra(UserInfoViewModel::class.java.simpleName, userInfoViewModel)
                putExtra(MembershipStatusType::class.java.simpleName, type)
            }
        }

        private const val ARG_PHONE_NUMBER = "ARG_PHONE_NUMBER"
        private const val ARG_TRANSITIONS_VIA_SOME_MAILS_UNDELIVERED =
                "ARG_TRANSITIONS_VIA_SOME_MAILS_UNDELIVERED"
        private const val INTENT_IS_SMS_AUTHENTICATION = "INTENT_IS_SMS_AUTHENTICATION"
        /**
         * Pairs startIcCardListActivity with the check in onActivityResult; results carrying any
         * other code are ignored.
         */
        private const val REQUEST_CODE_IC_CARD_LIST = 1
    }

    /**
     * Assigned from the Intent, from a server screen, or from a fragment callback before
     * navigating away. onIcCardNumberEntered, onCardInputSubmitted, onCreditCardAuthCompleted and
     * onActivityResult update it in place, so calling any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @State
    lateinit var userInfoViewModel: UserInfoViewModel

    @Inject
    lateinit var userAccountManager: UserAccountManager

    /**
     * Set to null at the start of each form save so the dashboard Intent only carries a list
     * fetched by the current chain. If the chain stops before the reservation list step it stays
     * null, and it is passed on as nullable.
     */
    @State
    var reserveListViewModel: ReserveListViewModel? = null

    /**
     * Set only by chains that fetch ad control info. startDashBoardActivityWithAd dereferences it
     * with !!, so that starter must only run after such a chain has filled it.
     */
    @State
    var adViewModel: AdControlViewModel? = null

    /**
     * Filled together with adViewModel and read with !! by startDashBoardActivityWithAd, so the
     * same ordering rule applies.
     */
    @State
    var pushNotificationHistoryInfoViewModel: PushNotificationHistoryInfoViewModel? = null

    /**
     * Comes from the Intent or is rebuilt from menuScreenObservable in each save chain. All three
     * dashboard starters read it with !!, so by the time any of them runs it must be non-null.
     */
    @State
    var menuViewModel: MenuViewModel? = null
    /**
     * Set to true only in onCreate's last branch. While it is true, back is swallowed whenever an
     * edit form is showing, and form saves end through fetchAdControlAndStartDashBoard instead of
     * the train-search ending with a toast.
     */
    @State
    var isTransitionsViaAllMailsUndelivered = false
    /**
     * Set from the phone-number Intent. Besides being forwarded to the phone fragment, it is read
     * only in onPasswordSubmittedFrom, where it sends the confirmed save to the ad-fetching
     * ending.
     */
    @State
    var isTransitionsViaSomeMailsUndelivered = false
    /**
     * Copied from menuViewModel.noticeText at launch and passed into every UserInfoViewModel built
     * from a server screen; it is null when no MenuViewModel was supplied.
     */
    @State
    var jWestUserId: String? = null
    /**
     * Passed into every edit-form fragment factory in showEditUserInfoFragmentForType; it comes
     * from the MenuViewModel or from createMembershipIntent.
     */
    @State
    var membershipStatusType: MembershipStatusType? = null
    /**
     * Becomes true once a save or phone registration gets back an SmsAuthenticationScreen. After
     * that, onPasswordSubmittedFrom treats the entered code as confirming the pending save, back
     * from OnetimePasswordFragment first calls backFromOnetimePassword, and showOnetimePassword
     * pops all fragments before placing the password screen. Before that point, a password only
     * unlocks the edit form.
     */
    @State
    var isClickUpdateButton = false
    @State
    var cardNumber: String? = null
    @State
    var cardMonth: String? = null
    @State
    var cardYear: String? = null

    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    override lateinit var actionBarManager: ActionBarManager
    private lateinit var binding: ActivityEditUserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything touches the injected lateinit fields, since navigatorClient,
        // userAccountManager and actionBarManager are all read from this point on.
        appComponent.inject(this)

        binding = ActivityEditUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // Registered against this activity's lifecycle, so it is removed on destroy. Because it is
        // enabled from construction, it sees every back press, including the toolbar home button
        // forwarded by onOptionsItemSelected.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // Fires on every back stack change, whether a fragment was pushed or popped. Whichever
        // DetectPopBackStackFragment ends up on top of the container gets onPopBackStack; if the
        // container is empty, the listener returns early.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
                    ?: return@addOnBackStackChangedListener
            if (fragment is DetectPopBackStackFragment) {
                fragment.onPopBackStack()
            }
        }

        // Only on first creation. After recreation the fragment manager restores the container's
        // fragments, so placing a start fragment again would add a second copy.
        if (savedInstanceState == null) {
            val extras = intent.extras
            // With no extras at all, nothing is placed and the container stays empty.
            if (extras != null) {
                if (extras.containsKey(ARG_PHONE_NUMBER)) {
                    isTransitionsViaSomeMailsUndelivered = extras.getBoolean(
                        ARG_TRANSITIONS_VIA_SOME_MAILS_UNDELIVERED
                    )
                    showPhoneNumberInput(
                        extras.getString(ARG_PHONE_NUMBER),
                        isTransitionsViaSomeMailsUndelivered
                    )
                } else if (extras.containsKey(
                        MenuViewModel::class.java.simpleName
                    )
                ) {
                    // The cast is non-null, so a key that is present but holds null throws here,
                    // before jWestUserId and membershipStatusType are copied from it.
                    menuViewModel = intent.getSerializableExtra(
                            MenuViewModel::class.java.simpleName
                    ) as MenuViewModel
                    jWestUserId = menuViewModel!!.noticeText
                    membershipStatusType = menuViewModel!!.membershipStatus
                    // Present only when the activity was started through createUserInfoIntent.
                    // createSmsAuthenticationIntent leaves it out, which sends the flow to
                    // UserInfoFragment.
                    val serializable = intent.getSerializableExtra(
                            UserInfoViewModel::class.java.simpleName
                    )
                    if (serializable != null) {
                        userInfoViewModel = serializable as UserInfoViewModel
                        // isUpdated is false here. The paths that rebuild the form after an
                        // IC-card or credit-card change go through showEditUserInfoForModel with
                        // true instead.
                        showEditUserInfoFragmentForType(userInfoViewModel, false)
                    } else {
                        val isSmsAuthentication = intent.getBooleanExtra(
                                INTENT_IS_SMS_AUTHENTICATION,
                                false
                        )
                        showUserInfoFragment(isSmsAuthentication)
                    }
                } else {
                    // The only assignment of this flag. From here on, back presses are blocked on
                    // edit forms and saves end through fetchAdControlAndStartDashBoard.
                    isTransitionsViaAllMailsUndelivered = true
                    membershipStatusType = intent.getSerializableExtra(
                        MembershipStatusType::class.java.simpleName
                    ) as MembershipStatusType?
                    val viewModel = intent.getSerializableExtra(
                            UserInfoViewModel::class.java.simpleName
                    ) as UserInfoViewModel
                    showEditUserInfoFragmentForType(viewModel, false)
                    // An empty message is treated like null, so the alert only appears for
                    // non-empty text, and it is shown after the form fragment has been placed.
                    viewModel.message?.takeUnless { it.isEmpty() }?.let {
                        showAlertDialogMessage(it.getText())
                    }
                }
            }
        }
    }

    /**
     * Decides what a back press does from the fragment currently in the container. The three
     * blocking cases do nothing at all, so the press is swallowed without any feedback. The
     * all-mails-undelivered block applies only while an edit form is showing.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
            if (currentFragment is CreditCardAuthWebViewFragment) {
                // クレカ登録の場合は戻らせない
            } else if (currentFragment is EditUserInfoPhoneNumberFragment) {
                // 電話番号入力中は戻らせない
            } else if (currentFragment is BaseEditUserInfoFragment && isTransitionsViaAllMailsUndelivered) {
                // 全メール不達経由の場合は戻らせない
            } else {
                // After a save has asked for SMS authentication, the server flow sits on the
                // one-time-password step. It is told to step back first, and goBack runs in
                // doOnNext, so the local pop happens only after the server has answered.
                if (isClickUpdateButton && currentFragment is OnetimePasswordFragment) {
                    showProgressDialog()
                    navigatorClient.backFromOnetimePassword()
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { goBack() }
                            .subscribe({ dismissProgressDialog() }, errorConsumer)
                    return
                }
                // Forms holding unsent input ask for confirmation. For an edit form isFinish is
                // true, so confirming closes the activity; for IC-card or credit-card input it is
                // false, so confirming pops one level.
                if (hasPendingRequest()) {
                    showBackAgreeDialog(isEditUserInfoFragmentShown())
                } else {
                    goBack()
                }
            }
        }
    }

    /**
     * Stores the form's current model before navigating, because onCardInputSubmitted and
     * onCreditCardAuthCompleted later refill that same instance from the server's edit screen.
     */
    override fun onCreditCardChangeRequested(viewModel: UserInfoViewModel) {
        userInfoViewModel = viewModel
        showProgressDialog()
        // The server moves to its card-input step first, and the local fragment is pushed only
        // when that call succeeds.
        navigatorClient.moveToCreditCardInput()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    showCreditCardInputFragment()
                }, errorConsumer)
    }

    /**
     * Sends the edit form to the server and follows the reply chain: input check, confirmation,
     * reservation list, menu, then train search, before opening the dashboard with a toast. The
     * filter stops the chain on two screens. EditUserInformationScreen carries validation errors,
     * which open a detail activity. SmsAuthenticationScreen means a one-time password is required,
     * so a separate request shows OnetimePasswordFragment and isClickUpdateButton is set, leaving
     * onPasswordSubmittedFrom to finish the save.
     */
    override fun onUserInfoSaveRequested(viewModel: UserInfoViewModel) {
        val mails = MailViewModel(this).toMailAddressInfoList(viewModel.mailInputItems)
        // Cleared so a list left over from an earlier attempt cannot reach the dashboard if this
        // chain stops early.
        reserveListViewModel = null
        LocalizeLanguageManager.detectLanguage()
        var prefecturesName: String? = viewModel.municipality
        // Both null and the localized NOT_SELECTED label are sent as an empty string. The
        // comparison uses getString, so it matches the placeholder text in the current locale.
        if (viewModel.municipality == getString(Prefectures.NOT_SELECTED.stringResId) || prefecturesName == null) {
            prefecturesName = ""
        }
        showProgressDialog()
        navigatorClient.editExpressUserInputCheck(
                mails, viewModel.icCardIssuer.orEmpty(), viewModel.isVisible,
                viewModel.password, viewModel.gender.code, viewModel.street,
                prefecturesName, viewModel.city, viewModel.streetAddress,
                viewModel.isShowMailSection, viewModel.station?.code,
                viewModel.isMailBounced, viewModel.isCardRegistered, viewModel.isEditing,
                viewModel.isVerified, viewModel.isSmsVerified, viewModel.defaultIcSelected.code.toString(),
                viewModel.confirmNumberNotice.code.toString(), viewModel.isCardRegistrationPending,
                viewModel.isHasCardNumber, viewModel.isNewsletter, viewModel.isPromotionMail,
                viewModel.phoneNumber, viewModel.mobileNumber,
                viewModel.isMailSubscribed, viewModel.isSmsEnabled
        )
                .filter { screen: NormalScreen ->
                    var result = true
                    // Returning false drops the screen, so none of the later flatMaps run. The
                    // progress dialog is dismissed here because the final subscribe is never
                    // reached on this path.
                    if (screen is EditUserInformationScreen) {
                        dismissProgressDialog()
                        startInputErrorDetail(UserInfoInputErrorValidationViewModel(screen))
                        result = false
                    } else if (screen is SmsAuthenticationScreen) {
                        // Starts an independent subscription whose own success handler dismisses
                        // the dialog. The one-time password is tagged with
                        // EditUserInfoExpressFragment's name so that onPasswordSubmittedFrom ends
                        // with the toast.
                        navigatorClient.onetimePasswordScreen(true)
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext { screenInner: NormalScreen ->
                                    showOnetimePassword(
                                            isClickUpdateButton,
                                            screenInner,
                                            EditUserInfoExpressFragment::class.java.simpleName
                                    )
                                }
                                .subscribe({ dismissProgressDialog() }, errorConsumer)
                        // Set here so that the code submitted on the password screen confirms this
                        // save instead of just verifying a password.
                        isClickUpdateButton = true
                        result = false
                    }
                    result
                }
                .flatMap {
                    // Reached only for screens that passed the filter. It confirms the edit with
                    // the last-login credential type and the device token.
                    navigatorClient.editUserConfirm(
                            userAccountManager.lastLoginCredentialType,
                            DeviceTokenManager.getDeviceToken(this)
                    )
                }
                .flatMap { navigatorClient.reservationListScreen }
                .doOnNext { reserveListViewModel = ReserveListViewModel(it) }
                .flatMap { navigatorClient.menuScreenObservable() }
                .doOnNext { menuViewModel = MenuViewModel(it) }
                .filter {
                    // On the all-mails-undelivered path the ad and push-history chain takes over
                    // the ending. Dropping the item skips train search and the toast, and
                    // fetchAdControlAndStartDashBoard opens the dashboard with ads instead.
                    if (isTransitionsViaAllMailsUndelivered) {
                        fetchAdControlAndStartDashBoard()
                        false
                    } else {
                        true
                    }
                }
                .flatMap { navigatorClient.trainSearchScreen() }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // startDashBoardActivity reads menuViewModel and reserveListViewModel, both
                    // filled earlier in this chain; the toast is shown after the dashboard has
                    // been started.
                    dismissProgressDialog()
                    startDashBoardActivity()
                    Toast.makeText(this, getString(R.string.change_member_info_complete), Toast.LENGTH_LONG).show()
                }, errorConsumer)
    }

    /**
     * Same chain as onUserInfoSaveRequested, but built on editSmartExUserInputCheck. userId,
     * password and birth year, month and day are force-unwrapped, so a null among them throws
     * NullPointerException synchronously from this callback, after the progress dialog is already
     * shown and before any request is sent.
     */
    override fun onRegisterUserInfoSmartEX(userInfoViewModel: UserInfoViewModel) {
        val mails = MailViewModel(this).toMailAddressInfoList(userInfoViewModel.mailInputItems)
        reserveListViewModel = null
        LocalizeLanguageManager.detectLanguage()
        var prefecturesName: String? = userInfoViewModel.municipality
        // Same rule as the other save: null or the localized not-selected label becomes an empty
        // string.
        if (userInfoViewModel.municipality == getString(Prefectures.NOT_SELECTED.stringResId) || prefecturesName == null) {
            prefecturesName = ""
        }
        showProgressDialog()
        navigatorClient.editSmartExUserInputCheck(
                mails, userInfoViewModel.icCardIssuer.orEmpty(), userInfoViewModel.isVisible,
                userInfoViewModel.userId!!, userInfoViewModel.password!!,
                userInfoViewModel.gender.code, userInfoViewModel.street, prefecturesName,
                userInfoViewModel.city, userInfoViewModel.streetAddress,
                userInfoViewModel.isShowMailSection, userInfoViewModel.station?.code,
                userInfoViewModel.birthYear!!, userInfoViewModel.birthMonth!!,
                userInfoViewModel.birthDay!!, userInfoViewModel.isMailBounced,
                userInfoViewModel.isCardRegistered, userInfoViewModel.isEditing,
                userInfoViewModel.isVerified, userInfoViewModel.isSmsVerified,
                userInfoViewModel.confirmNumberNotice.code.toString(), userInfoViewModel.isNewsletter,
                userInfoViewModel.isPromotionMail, userInfoViewModel.phoneNumber,
                userInfoViewModel.mobileNumber, userInfoViewModel.isMailSubscribed,
                userInfoViewModel.isSmsEnabled
        )
                .filter { screen: NormalScreen ->
                    var result = true
                    // Validation errors stop the chain and open the detail activity, dismissing
                    // the dialog here because the final subscribe is skipped.
                    if (screen is EditUserInformationScreen) {
                        dismissProgressDialog()
                        startInputErrorDetail(UserInfoInputErrorValidationViewModel(screen))
                        result = false
                    } else if (screen is SmsAuthenticationScreen) {
                        // The one-time password is tagged with EditUserInfoSmartEXFragment's name,
                        // so the later confirmation in onPasswordSubmittedFrom ends with the
                        // toast.
                        navigatorClient.onetimePasswordScreen(true)
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext { screenInner: NormalScreen ->
                                    showOnetimePassword(
                                            isClickUpdateButton,
                                            screenInner,
                                            EditUserInfoSmartEXFragment::class.java.simpleName
                                    )
                                }
                                .subscribe({ dismissProgressDialog() }, errorConsumer)
                        isClickUpdateButton = true
                        result = false
                    }
                    result
                }
                .flatMap {
                    navigatorClient.editUserConfirm(
                            userAccountManager.lastLoginCredentialType,
                            DeviceTokenManager.getDeviceToken(this)
                    )
                }
                .flatMap { navigatorClient.reservationListScreen }
                .doOnNext { reserveListViewModel = ReserveListViewModel(it) }
                .flatMap { navigatorClient.menuScreenObservable() }
                .doOnNext { menuViewModel = MenuViewModel(it) }
                .filter {
                    // Same split as the other save: when all mails were undelivered, the
                    // ad-fetching ending replaces train search.
                    if (isTransitionsViaAllMailsUndelivered) {
                        fetchAdControlAndStartDashBoard()
                        false
                    } else {
                        true
                    }
                }
                .flatMap { navigatorClient.trainSearchScreen() }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    startDashBoardActivity()
                    Toast.makeText(this, getString(R.string.change_member_info_complete), Toast.LENGTH_LONG).show()
                }, errorConsumer)
    }

    /**
     * Registers the number entered on the phone step. Unlike the form saves, this chain has no
     * undelivered-mail filter, so it always goes through train search and ends in
     * startDashBoardActivityAfterPhone, which shows no toast.
     */
    override fun onRegisterUserInfoPhoneNumber(phoneNumber: String) {
        showProgressDialog()
        navigatorClient.registerUserInfoPhoneNumber(phoneNumber, userAccountManager.lastLoginCredentialType)
                .filter { screen: NormalScreen ->
                    var result = true
                    if (screen is EditUserInformationScreen) {
                        dismissProgressDialog()
                        startInputErrorDetail(UserInfoInputErrorValidationViewModel(screen))
                        result = false
                    } else if (screen is SmsAuthenticationScreen) {
                        // Tagged with EditUserInfoPhoneNumberFragment's name, so a confirmed code
                        // ends through startDashBoardActivityAfterPhone rather than with the
                        // toast.
                        navigatorClient.onetimePasswordScreen(true)
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext { screenInner: NormalScreen ->
                                    showOnetimePassword(
                                            isClickUpdateButton,
                                            screenInner,
                                            EditUserInfoPhoneNumberFragment::class.java.simpleName
                                    )
                                }
                                .subscribe({ dismissProgressDialog() }, errorConsumer)
                        isClickUpdateButton = true
                        result = false
                    }
                    result
                }
                .flatMap {
                    navigatorClient.editUserConfirm(
                            userAccountManager.lastLoginCredentialType,
                            DeviceTokenManager.getDeviceToken(this)
                    )
                }
                .flatMap { navigatorClient.reservationListScreen }
                .doOnNext { reserveListViewModel = ReserveListViewModel(it) }
                .flatMap { navigatorClient.menuScreenObservable() }
                .doOnNext { menuViewModel = MenuViewModel(it) }
                .flatMap { navigatorClient.trainSearchScreen() }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    startDashBoardActivityAfterPhone()
                }, errorConsumer)
    }

    /**
     * Variant used when some mails were undelivered. Instead of handing off to
     * fetchAdControlAndStartDashBoard, it fetches ad control info and push history inline before
     * train search. That sets all four models startDashBoardActivityWithAd needs, in order along
     * the chain.
     */
    override fun onRegisterUserInfoPhoneNumberViaSomeMailsUndelivered(phoneNumber: String) {
        showProgressDialog()
        navigatorClient.registerUserInfoPhoneNumber(phoneNumber, userAccountManager.lastLoginCredentialType)
                .filter { screen: NormalScreen ->
                    var result = true
                    if (screen is EditUserInformationScreen) {
                        dismissProgressDialog()
                        startInputErrorDetail(UserInfoInputErrorValidationViewModel(screen))
                        result = false
                    } else if (screen is SmsAuthenticationScreen) {
                        // If SMS authentication is needed, the ending moves to
                        // onPasswordSubmittedFrom, which sees isTransitionsViaSomeMailsUndelivered
                        // and uses fetchAdControlAndStartDashBoard.
                        navigatorClient.onetimePasswordScreen(true)
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext { screenInner: NormalScreen ->
                                    showOnetimePassword(
                                            isClickUpdateButton,
                                            screenInner,
                                            EditUserInfoPhoneNumberFragment::class.java.simpleName
                                    )
                                }
                                .subscribe({ dismissProgressDialog() }, errorConsumer)
                        isClickUpdateButton = true
                        result = false
                    }
                    result
                }
                .flatMap {
                    navigatorClient.editUserConfirm(
                            userAccountManager.lastLoginCredentialType,
                            DeviceTokenManager.getDeviceToken(this)
                    )
                }
                .flatMap { navigatorClient.reservationListScreen }
                .doOnNext { reserveListViewModel = ReserveListViewModel(it) }
                .flatMap { navigatorClient.menuScreenObservable() }
                .doOnNext { menuViewModel = MenuViewModel(it) }
                .flatMap { navigatorClient.adControlInfo }
                .doOnNext { adViewModel = AdControlViewModel(it) }
                .flatMap { navigatorClient.pushNotificationHistoryInfo }
                .doOnNext {
                    pushNotificationHistoryInfoViewModel = PushNotificationHistoryInfoViewModel(it)
                }
                .flatMap { navigatorClient.trainSearchScreen() }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    startDashBoardActivityWithAd()
                }, errorConsumer)
    }

    /**
     * Stored first because onActivityResult writes the card chosen in the list activity into this
     * same model before rebuilding the form.
     */
    override fun onIcCardChangeRequested(userInfoViewModel: UserInfoViewModel) {
        this.userInfoViewModel = userInfoViewModel
        showProgressDialog()
        navigatorClient.moveToIcCardInput()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    startIcCardListActivity()
                }, errorConsumer)
    }

    /**
     * Same server step as onIcCardChangeRequested, but pushes ICCardInputFragment onto the back
     * stack instead of opening the list activity, passing the model it has just stored.
     */
    override fun onUserInfoUpdateRequested(userInfoViewModel: UserInfoViewModel) {
        this.userInfoViewModel = userInfoViewModel
        showProgressDialog()
        navigatorClient.moveToIcCardInput()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    addFragmentWithBackStack(R.id.container, ICCardInputFragment.newInstance(this.userInfoViewModel))
                }, errorConsumer)
    }

    /**
     * The server returns the refreshed edit screen. The stored model is updated in place from it
     * and the form is rebuilt with isUpdated true, followed by a change notice. This relies on
     * userInfoViewModel having been set by onUserInfoUpdateRequested.
     */
    override fun onIcCardNumberEntered(icCardNumber: String) {
        showProgressDialog()
        navigatorClient.registerIcCard(icCardNumber)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen: EditUserInformationScreen ->
                    userInfoViewModel.initFromEditScreen(this, screen)
                    showEditUserInfoForModel(userInfoViewModel, true)
                    showChangeConfirmDialog()
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Same handling as onIcCardNumberEntered; activity keeps a reference to this Activity for use
     * inside the lambda.
     */
    override fun onIcCardNumberUpdated(icCardNumber: String) {
        showProgressDialog()
        val activity = this
        navigatorClient.registerIcCard(icCardNumber)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen: EditUserInformationScreen ->
                    userInfoViewModel.initFromEditScreen(activity, screen)
                    showEditUserInfoForModel(userInfoViewModel, true)
                    showChangeConfirmDialog()
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onIcCardRegistered(icCardNumber: String, icCardName: String, isDefault: Boolean) {
    }

    /**
     * What the code means depends on isClickUpdateButton. When a save has asked for SMS
     * authentication, it confirms that save and finishes the same chain the saves use. Otherwise
     * it verifies the user's password and opens the edit form built from the returned screen.
     */
    override fun onPasswordSubmittedFrom(password: String, calledFromName: String) {
        showProgressDialog()
        if (isClickUpdateButton) {
            val activity = this
            navigatorClient.editUserAuthConfirmNumber(userAccountManager.lastLoginCredentialType, password)
                    .flatMap {
                        navigatorClient.editUserConfirm(
                                userAccountManager.lastLoginCredentialType,
                                DeviceTokenManager.getDeviceToken(this)
                        )
                    }.flatMap { navigatorClient.reservationListScreen }
                    .doOnNext { reserveListViewModel = ReserveListViewModel(it) }
                    .flatMap { navigatorClient.menuScreenObservable() }
                    .doOnNext { menuViewModel = MenuViewModel(it) }
                    .filter {
                        // Either undelivered-mail flag hands the ending to
                        // fetchAdControlAndStartDashBoard; with neither flag set, the chain goes
                        // on to train search.
                        if (!isTransitionsViaSomeMailsUndelivered && !isTransitionsViaAllMailsUndelivered) {
                            true
                        } else {
                            fetchAdControlAndStartDashBoard()
                            false
                        }
                    }
                    .flatMap { navigatorClient.trainSearchScreen() }
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dismissProgressDialog()
                        // calledFromName is the class name given to showOnetimePassword. A phone
                        // registration therefore ends without the toast, while both form saves
                        // show it.
                        if (calledFromName == EditUserInfoPhoneNumberFragment::class.java.simpleName) {
                            startDashBoardActivityAfterPhone()
                        } else {
                            startDashBoardActivity()
                            Toast.makeText(
                                    activity,
                                    getString(R.string.change_member_info_complete),
                                    Toast.LENGTH_LONG
                            ).show()
                        }
                    }, errorConsumer)
        } else {
            val activity = this
            // map stores the new model as a side effect and emits Unit; doOnNext then shows the
            // form from the field it set.
            navigatorClient.verifyPassword(password, userAccountManager.lastLoginCredentialType)
                    .map { screen: EditUserInformationScreen ->
                        userInfoViewModel = UserInfoViewModel(activity, screen, jWestUserId)
                    }.compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        showEditUserInfoFragmentForType(userInfoViewModel, false)
                    }.subscribe({ dismissProgressDialog() }, errorConsumer)
        }
    }

    /**
     * If the verified screen says a phone number is required, the phone step is shown first with
     * the some-mails flag set to false. Otherwise the model is rebuilt from the screen and the
     * edit form opens.
     */
    override fun onPasswordVerifiedFrom(password: String, calledFromName: String) {
        showProgressDialog()
        navigatorClient.verifyPassword(password, userAccountManager.lastLoginCredentialType)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen: EditUserInformationScreen ->
                    if (screen.isPhoneNumberRequired) {
                        showPhoneNumberInput(screen.phoneNumber, false)
                    } else {
                        userInfoViewModel = UserInfoViewModel(this, screen, jWestUserId)
                        showEditUserInfoFragmentForType(userInfoViewModel, false)
                    }
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onResendMethodSelected(usingEmail: Boolean) {
        showProgressDialog()
        // The flag passed is the negation of usingEmail, so choosing email sends false, while the
        // save chains pass true. Only the caption changes; the fragment stays where it is.
        navigatorClient.onetimePasswordScreen(!usingEmail)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen: NormalScreen ->
                    val fragment = supportFragmentManager.findFragmentById(R.id.container)
                    // If another fragment has replaced the password screen by the time the reply
                    // arrives, the caption is simply dropped.
                    if (fragment is OnetimePasswordFragment) {
                        fragment.setCaption(screen.caption)
                    }
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onResendRequested() {
        showProgressDialog()
        // Asks the server to resend the code and, as with a method change, updates only the
        // caption of a password screen that is still showing.
        navigatorClient.confirmationNumberNonDeliveryRelief().compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    val fragment = supportFragmentManager.findFragmentById(R.id.container)
                    if (fragment is OnetimePasswordFragment) {
                        fragment.setCaption(screen.caption)
                    }
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Tagged with UserInfoFragment's name. isClickUpdateButton decides whether the back stack is
     * cleared before the password screen replaces the container.
     */
    override fun requestSmsAuthentication(isNoticeFromSelected: Boolean) {
        showProgressDialog()
        navigatorClient.onetimePasswordScreen(isNoticeFromSelected)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen: NormalScreen ->
                    showOnetimePassword(
                            isClickUpdateButton,
                            screen,
                            UserInfoFragment::class.java.simpleName
                    )
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onPostCodeComplete(postCode: String) {
        // No progress dialog, and failures are only printed, so a failed lookup leaves the form
        // unchanged without telling the user. The result is applied only if an edit form is still
        // in the container.
        navigatorClient.findAddress(postCode)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { result ->
                    val fragment = supportFragmentManager.findFragmentById(R.id.container)
                    if (fragment is BaseEditUserInfoFragment) {
                        fragment.applyAddressSearchResult(postCode, result)
                    }
                }
                .subscribe({ }, { throwable: Throwable ->
                    throwable.printStackTrace()
                })
    }

    override fun onCardInfoRegistered(
            cardNumber: String,
            year: String,
            month: String,
            cardholderName: String
    ) {
        // Registration and update both lead to the same notice screen carrying the entered card
        // data.
        showCreditCardNotice(cardNumber, year, month, cardholderName)
    }

    override fun onCardInfoUpdated(
            cardNumber: String,
            year: String,
            month: String,
            cardholderName: String
    ) {
        // Identical to onCardInfoRegistered.
        showCreditCardNotice(cardNumber, year, month, cardholderName)
    }

    override fun onCardInputSubmitted(
            cardNumber: String,
            year: String,
            month: String,
            cardholderName: String
    ) {
        // Leaves and re-enters the server's card-input step to get a fresh CreditCardInputScreen.
        // When isTankingUnavailable is true the card is registered directly; otherwise that input
        // screen passes through unchanged. A reply that is not a CreditCardInputScreen fails the
        // cast, and the error reaches errorConsumer.
        showProgressDialog()
        navigatorClient.backFromCreditCardInput()
                .flatMap { navigatorClient.moveToCreditCardInput() }
                .flatMap { screen: Screen ->
                    if ((screen as CreditCardInputScreen).isTankingUnavailable) {
                        navigatorClient.registerCreditCard(cardNumber, year, month, cardholderName)
                    } else {
                        Observable.just(screen)
                    }
                }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen: Screen ->
                    if (screen is EditUserInformationScreen) {
                        userInfoViewModel.initFromEditScreen(this, screen)
                        showEditUserInfoForModel(userInfoViewModel, true)
                        showChangeConfirmDialog()
                    } else {
                        // Reached for any reply that is not the edit screen. requireNotNull throws
                        // if tankingInfo is missing, and that error also reaches errorConsumer.
                        val inputScreen = screen as CreditCardInputScreen
                        val tankingInfo = requireNotNull(inputScreen.tankingInfo)
                        // Opens the authentication web view on the back stack. The expiry is
                        // passed as month followed by year with no separator.
                        replaceFragmentOnActivity(
                                fragment = CreditCardAuthWebViewFragment.newInstance(
                                        CreditCardAuthScreenType.Tanking(
                                                inputScreen.authRequestId,
                                                tankingInfo,
                                                cardNumber,
                                                month + year,
                                                cardholderName
                                        ),
                                        CreditCardAuthWebViewFragment.FromType.UserModify
                                ),
                                addToBackStack = true
                        )
                    }
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * A network error only shows an alert and leaves the back stack as it is. Any other error
     * first re-reads the current server screen, then pops the card-input entries, then shows a
     * dialog for the alert types or opens ErrorActivity for the rest.
     */
    override fun onCreditCardAuthFailed(error: NavigatorError) {
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            val networkErrMsg = getString(R.string.error_network)
            showAlertDialogMessage(networkErrMsg)
            return
        }
        navigatorClient.fetchCurrentScreen()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Pops back through the entry named after CreditCardInputFragment, so the web
                    // view and the input above the form are removed.
                    popBackStackInclusive(CreditCardInputFragment::class.java.simpleName)
                }
                .subscribe({
                    dismissProgressDialog()
                    when (error.type) {
                        NavigatorErrorType.ALERT_ERROR, NavigatorErrorType.ALERT_CARD_INPUT_INVALID ->
                            showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                        else -> startErrorActivity(error)
                    }
                }, { throwable: Throwable ->
                    dismissProgressDialog()
                    throwable.printStackTrace()
                    // If even the screen fetch fails, the error is replaced by an unrecoverable
                    // one created with null.
                    startErrorActivity(NavigatorError.createUnrecoverableError(null))
                })
    }

    /**
     * Handles errors the same way as onCreditCardAuthFailed, except that an
     * EditUserInformationScreen reply rebuilds userInfoViewModel, and several error flags send the
     * user to the dashboard instead.
     */
    override fun onNavigatorError(error: NavigatorError) {
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            val networkErrMsg = getString(R.string.error_network)
            showAlertDialogMessage(networkErrMsg)
            return
        }
        // groupBy splits the replies by screen type. The edit-screen group is mapped so it can
        // refresh the model; hide passes every other screen through unchanged.
        navigatorClient.fetchCurrentScreen()
                .groupBy { screen: Screen -> screen is EditUserInformationScreen }
                .flatMap { group ->
                    if (group.key == true) {
                        group.map { it as EditUserInformationScreen }
                                .doOnNext { userInfoViewModel = UserInfoViewModel(this, it, jWestUserId) }
                    } else {
                        group.hide()
                    }
                }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    // Card-input errors raised while the notice fragment is on top drop the whole
                    // card-input branch, so the user lands back on the form.
                    if ((error.isFailedCardInputInvalid || error.isAlertCardInputInvalid)
                            && supportFragmentManager.findFragmentById(R.id.container) is CreditCardNoticeFragment) {
                        popBackStackInclusive(CreditCardInputFragment::class.java.simpleName)
                    }
                    // The checks run in order and come before the type test. For example, an
                    // ALERT_ERROR that also has isCreditCardExpired set goes to the dashboard with
                    // CREDIT_CARD_EXPIRED, not to a dialog.
                    if (error.isCreditCardExpired) {
                        startDashBoardActivity(ExtraErrorType.CREDIT_CARD_EXPIRED)
                    } else if (error.isMaximumReservedCount) {
                        startDashBoardActivity(ExtraErrorType.RESERVATION_LIMIT)
                    } else if (error.isCreditCardRomanNameUnregistered) {
                        startDashBoardActivity(ExtraErrorType.NONE)
                    } else if (error.type != NavigatorErrorType.ALERT_ERROR
                            && error.type != NavigatorErrorType.ALERT_CARD_INPUT_INVALID) {
                        startErrorActivity(error)
                    } else {
                        showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                    }
                }, { throwable: Throwable ->
                    dismissProgressDialog()
                    throwable.printStackTrace()
                    startErrorActivity(NavigatorError.createUnrecoverableError(null))
                })
    }

    override fun isTapGuardExempt(): Boolean {
        // True as soon as navigatorClient holds a current screen, and false only when it is null.
        return navigatorClient.currentScreen != null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the IC card list request when it returns RESULT_OK with data; a cancel or a
        // missing Intent leaves the form as it was.
        if (requestCode == REQUEST_CODE_IC_CARD_LIST
                && resultCode == RESULT_OK
                && data != null
        ) {
            // The extra keys must match those written by the list activity; a missing card-number
            // key yields null here.
            userInfoViewModel.icCardNumber = data.getStringExtra("arg_ex_ic_card_list_idi")
            userInfoViewModel.isConfirmed = data.getBooleanExtra("arg_ex_ic_card_is_default_ic_display", false)
            showEditUserInfoForModel(userInfoViewModel, true)
            val isUpdate = data.getBooleanExtra("arg_ex_ic_card_list_is_update", false)
            // The change notice appears only when the list reports an update; a plain selection
            // just rebuilds the form.
            if (isUpdate) {
                showChangeConfirmDialog()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Sends the home button through the dispatcher so it follows the same blocking and
            // confirmation rules as the system back button.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreditCardAuthCompleted(screen: Screen) {
        // Only the edit screen refills and rebuilds the form; any other screen type is ignored.
        if (screen is EditUserInformationScreen) {
            userInfoViewModel.initFromEditScreen(this, screen)
            showEditUserInfoForModel(userInfoViewModel, true)
            showChangeConfirmDialog()
        }
    }

    /**
     * 広告・プッシュ通知履歴を取得してからダッシュボードへ遷移する
     */
    private fun fetchAdControlAndStartDashBoard() {
        // Runs as its own subscription, started from inside another chain's filter. It relies on
        // that chain having already set menuViewModel and reserveListViewModel, because
        // startDashBoardActivityWithAd reads them after filling the ad and push models here.
        navigatorClient.adControlInfo
                .doOnNext { adViewModel = AdControlViewModel(it) }
                .flatMap { navigatorClient.pushNotificationHistoryInfo }
                .doOnNext {
                    pushNotificationHistoryInfoViewModel = PushNotificationHistoryInfoViewModel(it)
                }
                .flatMap { navigatorClient.trainSearchScreen() }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    startDashBoardActivityWithAd()
                }, errorConsumer)
    }

    private fun showBackAgreeDialog(isFinish: Boolean) {
        val message = getString(R.string.user_info_back_dialog_message)
        // On confirm, card and IC input first tell the server to leave that step, and the local
        // close or pop happens only after it answers. Other fragments act at once. Cancel does
        // nothing.
        showConfirmDialog(message, {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
            if (fragment is CreditCardInputFragment) {
                showProgressDialog()
                navigatorClient.backFromCreditCardInput()
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            if (isFinish) {
                                super.finish()
                            } else {
                                goBack()
                            }
                        }
                        .subscribe({ dismissProgressDialog() }, errorConsumer)
            } else if (fragment is ICCardInputFragment) {
                showProgressDialog()
                navigatorClient.backFromIcCardInput()
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            if (isFinish) {
                                super.finish()
                            } else {
                                goBack()
                            }
                        }
                        .subscribe({ dismissProgressDialog() }, errorConsumer)
            } else {
                if (isFinish) {
                    super.finish()
                } else {
                    goBack()
                }
            }
        }, { })
    }

    private fun clearCreditCardInput() {
        // Finds the card input by its tag; if no fragment has that tag, nothing is cleared.
        val fragment = supportFragmentManager
                .findFragmentByTag(CreditCardInputFragment::class.java.simpleName) as CreditCardInputFragment?
        fragment?.clearInputs()
    }

    private fun showChangeConfirmDialog() {
        val message = getString(R.string.user_info_change_dialog_message)
        // The dialog's action is empty, so it is only a notice.
        showMessageDialog(message, { })
    }

    private fun showCreditCardInputFragment() {
        addFragmentWithBackStack(
                R.id.container,
                CreditCardInputFragment.newInstance(CreditCardInputFragment.TransitionSourceScreen.FROM_EDIT_USER_INFO)
        )
    }

    private fun showCreditCardNotice(cardNumber: String, year: String, month: String, cardholderName: String) {
        // Clearing before the notice is pushed means that going back shows an empty card form
        // rather than the entered number.
        clearCreditCardInput()
        addFragmentWithBackStack(R.id.container, CreditCardNoticeFragment.newInstanceWithCardInfo(cardNumber, year, month, cardholderName))
    }

    private fun showEditUserInfoFragmentForType(viewModel: UserInfoViewModel, isUpdated: Boolean) {
        // A foreign build always gets the foreign form whatever the credential type; otherwise
        // EXPRESS_RESERVE and J_WEST share the express form, while SMART_EX gets its own.
        if (isForeignAndroidBinary) {
            showEditUserInfoFragment(EditUserInfoForeignFragment.newInstance(viewModel, membershipStatusType))
            return
        }
        when (userAccountManager.lastLoginCredentialType) {
            CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST ->
                showEditUserInfoFragment(
                        EditUserInfoExpressFragment.newInstance(viewModel, isUpdated, membershipStatusType)
                )
            CredentialType.SMART_EX ->
                showEditUserInfoFragment(
                        EditUserInfoSmartEXFragment.newInstance(viewModel, isUpdated, membershipStatusType)
                )
        }
    }

    private fun showPhoneNumberInput(phoneNumber: String?, isTransitionsViaSomeMailsUndelivered: Boolean) {
        // Replaces the container with the phone step, passing the number, which may be null, and
        // the some-mails flag.
        replaceFragment(
                R.id.container,
                EditUserInfoPhoneNumberFragment.newInstance(phoneNumber, isTransitionsViaSomeMailsUndelivered),
                false
        )
    }

    private fun startErrorActivity(error: NavigatorError) {
        // Builds the error screen's Intent from the last-login credential type together with the
        // error.
        startActivity(ErrorActivity.createIntentWithCredential(this, userAccountManager.lastLoginCredentialType, error))
    }

    private fun startIcCardListActivity() {
        // The result comes back to onActivityResult under REQUEST_CODE_IC_CARD_LIST.
        startActivityForResult(
                ExIcCardListActivity.createIntent(this, userInfoViewModel),
                REQUEST_CODE_IC_CARD_LIST
        )
    }

    private fun showOnetimePassword(isClickUpdateButton: Boolean, screen: NormalScreen, calledFromName: String) {
        val viewModel = OneTimePasswordViewModel(screen)
        // The only difference between the branches is the popAllFragments call when a save is
        // awaiting SMS confirmation; the replacement itself is the same.
        if (isClickUpdateButton) {
            popAllFragments()
            replaceFragment(R.id.container, OnetimePasswordFragment.newInstanceFromClassName(calledFromName, viewModel), false)
        } else {
            replaceFragment(R.id.container, OnetimePasswordFragment.newInstanceFromClassName(calledFromName, viewModel), false)
        }
    }

    private fun showUserInfoFragment(isSmsAuthentication: Boolean) {
        // Replaces the container with the user-info fragment, passing on the SMS-authentication
        // flag.
        replaceFragment(R.id.container, UserInfoFragment.newInstance(isSmsAuthentication), false)
    }

    private fun startInputErrorDetail(viewModel: UserInfoInputErrorValidationViewModel) {
        // Opens the detail activity with the validation errors wrapped in a screen type; this
        // activity stays underneath.
        startActivity(DetailActivity.createIntent(this, DetailScreenType.UserInfoInputError(viewModel)))
    }

    /**
     * コールバックを一時的に無効にして通常の戻る処理を行う
     */
    internal fun goBack() {
        // With the callback disabled, the dispatcher skips it and falls back to the next enabled
        // callback or the default behaviour. It is re-enabled straight away so that later presses
        // are intercepted again.
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    private fun isEditUserInfoFragmentShown(): Boolean {
        // Its result becomes isFinish in showBackAgreeDialog, so confirming back on an edit form
        // closes the activity.
        return supportFragmentManager.findFragmentById(R.id.container) is BaseEditUserInfoFragment
    }

    private fun hasPendingRequest(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // These three fragment kinds count as holding unsent input and need confirmation before
        // going back.
        return fragment is BaseEditUserInfoFragment || fragment is ICCardInputFragment
                || fragment is CreditCardInputFragment
    }

    private fun showEditUserInfoForModel(viewModel: UserInfoViewModel, isUpdated: Boolean) {
        val credentialType = userAccountManager.lastLoginCredentialType
        // The fragment name is chosen with the same rules as showEditUserInfoFragmentForType, so
        // the entry popped is the one for the form about to be placed again.
        val fragmentName = if (isForeignAndroidBinary) {
            EditUserInfoForeignFragment::class.java.simpleName
        } else {
            when (credentialType) {
                CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST ->
                    EditUserInfoExpressFragment::class.java.simpleName
                CredentialType.SMART_EX ->
                    EditUserInfoSmartEXFragment::class.java.simpleName
            }
        }
        // Removes the current form's entry and everything above it, then places a fresh form built
        // from the updated model.
        popBackStackInclusive(fragmentName)
        showEditUserInfoFragmentForType(viewModel, isUpdated)
    }

    private fun showEditUserInfoFragment(fragment: androidx.fragment.app.Fragment) {
        // Clears the whole stack first, so after the replace the form is the only fragment left.
        popAllFragments()
        replaceFragment(R.id.container, fragment, false)
    }

    private fun startDashBoardActivityAfterPhone() {
        // Carries no ad or push models, so it is used after phone registration. With CLEAR_TOP and
        // SINGLE_TOP, an existing DashBoardActivity in the task receives this Intent through
        // onNewIntent and the activities above it are finished; otherwise a new one starts.
        val intent = DashBoardActivity.createIntent(
                this,
                menuViewModel!!,
                reserveListViewModel,
                ExtraErrorType.NONE
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    private fun startDashBoardActivityWithAd() {
        // All four models are force-unwrapped, so this must run only after a chain has fetched ad
        // control info and push history.
        val intent = DashBoardActivity.createIntent(
                this,
                menuViewModel!!,
                reserveListViewModel,
                adViewModel!!,
                pushNotificationHistoryInfoViewModel!!,
                extraErrorType = ExtraErrorType.NONE
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    private fun startDashBoardActivity() {
        // Convenience overload for the normal ending with no error type.
        startDashBoardActivity(ExtraErrorType.NONE)
    }

    private fun startDashBoardActivity(errorType: ExtraErrorType) {
        // reserveListViewModel may be null here; errorType lets onNavigatorError open the
        // dashboard with a specific error.
        val intent = DashBoardActivity.createIntent(this, menuViewModel!!, reserveListViewModel, errorType)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }
}
