/*
 * Hosts the settings flow for editing user information and train-delay notification options,
 * swapping fragments in one container and driving each step with NavigatorClient requests. One
 * path runs loadEditUserInfo, an optional password or one-time code check,
 * SettingNotificationTrainDelayFragment, then onSettingsConfirmed, which sends the edited
 * UserInfoViewModel through a SmartEX or Express input-check chain chosen by the last login
 * credential type. If the server answers with an SMS authentication screen, the chain pauses on
 * OnetimePasswordFragment and resumes in onPasswordSubmittedFrom. Each finished chain caches
 * reservation-list and menu view models and hands them to DashBoardActivity through openDashBoard.
 * Back presses go through one callback that decides by the fragment on top, and navigator errors
 * are sorted in onNavigatorError.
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
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivitySettingsBinding
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.fragment.NotificationTrainDelayGuidanceFragment
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.fragment.SettingFragment
import jp.co.jalrelin.exreserve.fragment.SettingNotificationTrainDelayFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.UserInfoFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.DeviceTokenManager
import jp.co.jalrelin.exreserve.manager.NotificationTrainDelayManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.NotificationTrainDelay
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.model.retrofit.code.ConfirmNumberNoticeType
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInputOnetimeScreen
import jp.co.jalrelin.exreserve.viewmodel.mail.MailViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

/**
 * Acts as the listener for its fragments' callbacks, so each fragment reports user actions here
 * and this activity issues the NavigatorClient request and picks the next fragment or activity.
 */
class SettingActivity : BaseActivity(),
    SettingFragment.SettingEventListener,
    UserInfoFragment.OnUserInfoListener,
    OnetimePasswordFragment.OnetimePasswordListener,
    SettingNotificationTrainDelayFragment.OnNotificationTrainDelayListener,
    ActionBarEditable {

    /**
     * Set in onCreate before the toolbar is set up; being lateinit, it throws if read earlier.
     */
    private lateinit var binding: ActivitySettingsBinding

    /**
     * Filled by appComponent.inject in onCreate, so the injected fields are usable only after that
     * call.
     */
    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var userAccountManager: UserAccountManager

    @Inject
    override lateinit var actionBarManager: ActionBarManager

    /**
     * Filled by the edit chains or by openDashBoard's own fetch; openDashBoard checks
     * isInitialized because it can run before any chain set it, for example from onNavigatorError.
     */
    @State
    lateinit var menuViewModel: MenuViewModel

    /**
     * Cleared at the start of each edit chain and set again at the reservation-list step, so
     * DashBoardActivity receives either this run's list or null.
     */
    @State
    var reserveListViewModel: ReserveListViewModel? = null

    /**
     * Starts as an empty model and is replaced whenever a screen with user data arrives;
     * openNotificationTrainDelaySetting and the edit chains read it, and onSettingsConfirmed
     * writes into it.
     */
    @State
    var userInfoViewModel = UserInfoViewModel()

    /**
     * Registered in onCreate and also reached from the toolbar home button, so every back action
     * is decided by the fragment currently in R.id.container.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                val fragment = supportFragmentManager.findFragmentById(R.id.container)

                // A one-time password fragment shown while a SettingNotificationTrainDelayFragment
                // is found under its simple class name as tag first tells the server to step back;
                // with no such fragment the whole stack is popped. The train-delay settings
                // fragment asks for confirmation, and anything else takes the default back action
                // through navigateBack.
                when (fragment) {
                    is OnetimePasswordFragment ->
                        if (supportFragmentManager.findFragmentByTag(
                                SettingNotificationTrainDelayFragment::class.java.simpleName
                            )
                            != null
                        ) {
                            // navigateBack runs only after backSmsToEditUserInfo emits, so the
                            // local stack moves only once the server step has answered.
                            showProgressDialog()
                            navigatorClient
                                .backSmsToEditUserInfo()
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext { navigateBack() }
                                .subscribe(
                                    { dismissProgressDialog() },
                                    errorConsumer
                                )
                        } else {
                            popAllFragments()
                        }
                    is SettingNotificationTrainDelayFragment -> showUserInfoBackDialog()
                    else -> navigateBack()
                }
            }
        }

    /**
     * Read lazily from the launching intent on first use, which is the fresh-start branch of
     * onCreate; a missing extra gives null.
     */
    private val membershipStatusType: MembershipStatusType? by lazy {
        readMembershipStatusType()
    }

    /**
     * Push-notification choice from the last onSettingsConfirmed, held until the next edit chain's
     * first result applies it and resets it to null, so one confirmation changes the push setting
     * at most once.
     */
    private var notifyTrainDelay: Boolean? = null

    private fun readMembershipStatusType(): MembershipStatusType? {
        // createIntent stores the enum as a Serializable extra; the nullable cast lets an absent
        // extra come back as null instead of throwing.
        return intent.getSerializableExtra(ARG_MEMBERSHIP_STATUS_TYPE) as MembershipStatusType?
    }

    private fun showUserInfoBackDialog() {
        val message = getString(R.string.user_info_back_dialog_message)
        // Only the confirm action leaves the screen; the cancel action keeps the settings fragment
        // in place.
        showConfirmDialog(message, { confirmUserInfoBack() }, { cancelUserInfoBack() })
    }

    private fun confirmUserInfoBack() {
        popAllFragments()
    }

    private fun cancelUserInfoBack() {
        // do nothing
    }

    /**
     * Builds the fragment's input from userInfoViewModel, turning its string fields into numbers.
     * phoneNumber and mobileNumber become 0 when not numeric ("5" gives 5, "" gives 0), and list
     * entries that fail to parse are dropped (listOf("1", "x", "3") gives [1, 3]).
     * onSettingsConfirmed writes the chosen values back into the same string fields with
     * toString().
     */
    private fun openNotificationTrainDelaySetting() {
        val notificationTrainDelay = NotificationTrainDelay(
            userInfoViewModel.isNewsletter,
            userInfoViewModel.isPromotionMail,
            userInfoViewModel.confirmNumberNotice === ConfirmNumberNoticeType.SMS,
            userInfoViewModel.phoneNumber.toIntOrNull() ?: 0,
            userInfoViewModel.stationNames.mapNotNull { it.toIntOrNull() },
            userInfoViewModel.mobileNumber.toIntOrNull() ?: 0,
            userInfoViewModel.emailAddresses.mapNotNull { it.toIntOrNull() }
        )
        // Added to the back stack so back can leave it; this Type.SETTING instance is the one that
        // later answers through onSettingsConfirmed.
        replaceFragmentOnActivity(
            fragment = SettingNotificationTrainDelayFragment.newInstance(
                SettingNotificationTrainDelayFragment.Type.SETTING,
                notificationTrainDelay
            ),
            addToBackStack = true
        )
    }

    /**
     * Answers the listener's cancel callback by showing NotificationTrainDelayGuidanceFragment in
     * the container with a back-stack entry.
     */
    override fun onCancelled() {
        replaceFragmentWithNotificationGuidance()
    }

    private fun replaceFragmentWithNotificationGuidance() {
        addFragmentWithBackStack(R.id.container, NotificationTrainDelayGuidanceFragment.newInstance())
    }

    /**
     * calledFromName travels with the fragment and comes back in onPasswordSubmittedFrom, where it
     * picks the follow-up request: UserInfoFragment's name leads to verifyPassword, any other name
     * to the confirm-number chain.
     */
    private fun showOnetimePassword(normalScreen: NormalScreen, calledFromName: String) {
        val viewModel = OneTimePasswordViewModel(normalScreen)
        val fragment = OnetimePasswordFragment.newInstanceFromClassName(calledFromName, viewModel)
        addFragmentWithBackStack(R.id.container, fragment)
    }

    /**
     * isShowMailSection is false for an EditUserInputOnetimeScreen and true for an
     * SmsAuthenticationScreen, as chosen in loadEditUserInfo.
     */
    private fun showUserInfoFragment(isShowMailSection: Boolean) {
        replaceFragmentOnActivity(fragment = UserInfoFragment.newInstance(isShowMailSection), addToBackStack = true)
    }

    /**
     * The error activity is built with the last login credential type alongside the error.
     */
    private fun showErrorActivity(navigatorError: NavigatorError) {
        startActivity(
            ErrorActivity.createIntentWithCredential(
                this,
                userAccountManager.lastLoginCredentialType,
                navigatorError
            )
        )
    }

    /**
     * The callback is switched off so the dispatcher's onBackPressed skips it and performs the
     * next or default back action; without this the call would re-enter handleOnBackPressed and
     * loop. It is switched back on so later back presses are handled here again.
     */
    private fun navigateBack() {
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    /**
     * Sends the edited settings for a SMART_EX login. Fields read with !! must already be set by
     * the screen that built userInfoViewModel, or the call throws before any request is made.
     */
    private fun editUserInfoSmartEX() {
        reserveListViewModel = null
        val mailAddressInfoList = MailViewModel(this).toMailAddressInfoList(userInfoViewModel.mailInputItems)

        showProgressDialog()
        navigatorClient.editSmartExUserInputCheck(
            mailAddressInfoList,
            userInfoViewModel.icCardIssuer!!,
            userInfoViewModel.isVisible,
            userInfoViewModel.userId!!,
            userInfoViewModel.password!!,
            userInfoViewModel.gender.code,
            userInfoViewModel.street,
            userInfoViewModel.municipality,
            userInfoViewModel.city,
            userInfoViewModel.streetAddress,
            userInfoViewModel.isShowMailSection,
            userInfoViewModel.station?.code,
            userInfoViewModel.birthYear!!,
            userInfoViewModel.birthMonth!!,
            userInfoViewModel.birthDay!!,
            userInfoViewModel.isMailBounced,
            userInfoViewModel.isCardRegistered,
            userInfoViewModel.isEditing,
            userInfoViewModel.isVerified,
            userInfoViewModel.isSmsVerified,
            userInfoViewModel.confirmNumberNotice.code.toString(),
            userInfoViewModel.isNewsletter,
            userInfoViewModel.isPromotionMail,
            userInfoViewModel.phoneNumber,
            userInfoViewModel.mobileNumber,
            userInfoViewModel.isMailSubscribed,
            userInfoViewModel.isSmsEnabled
        )
            .filter { screen ->
                notifyTrainDelay?.let { pushEnabled ->
                    NotificationTrainDelayManager.setPushEnabled(this, pushEnabled)
                }
                // Cleared whether or not SMS authentication follows, so the push choice above is
                // applied on the first input-check result only.
                notifyTrainDelay = null
                // An SmsAuthenticationScreen stops this chain by returning false and starts a
                // separate request that shows OnetimePasswordFragment; the code entered there
                // resumes the save in the else branch of onPasswordSubmittedFrom, because the
                // caller name is not UserInfoFragment's. The progress dialog stays up until that
                // request emits.
                if (screen is SmsAuthenticationScreen) {
                    navigatorClient
                        .onetimePasswordScreen(true)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            dismissProgressDialog()
                            showOnetimePassword(it, SettingNotificationTrainDelayFragment::class.java.name)
                        }
                        .subscribe(
                            { dismissProgressDialog() },
                            errorConsumer
                        )
                    false
                } else {
                    // Any other screen continues to editUserConfirm.
                    true
                }
            }
            .flatMap {
                // The device token goes with editUserConfirm; the reservation list and menu
                // fetched next are cached for openDashBoard, and the chain ends with the train
                // search request before the subscriber runs.
                val deviceToken = DeviceTokenManager.getDeviceToken(this)
                navigatorClient
                    .editUserConfirm(
                        userAccountManager.lastLoginCredentialType,
                        deviceToken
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
            .subscribe(
                b0@{
                    // Runs on the main thread because of observeOn; the toast is shown before
                    // openDashBoard finishes this activity.
                    dismissProgressDialog()
                    Toast.makeText(
                        this@SettingActivity,
                        R.string.change_info_complete,
                        Toast.LENGTH_LONG
                    )
                        .show()

                    openDashBoard(ExtraErrorType.NONE)
                },
                errorConsumer
            )
    }

    /**
     * Same flow as editUserInfoSmartEX for EXPRESS_RESERVE and J_WEST logins, except the input
     * check sends no user ID or birth date, passes password without !!, and adds
     * defaultIcSelected, isCardRegistrationPending and isHasCardNumber.
     */
    private fun editUserInfoExpress() {
        reserveListViewModel = null
        val mailAddressInfoList =
            MailViewModel(this).toMailAddressInfoList(userInfoViewModel.mailInputItems)

        showProgressDialog()
        navigatorClient
            .editExpressUserInputCheck(
                mailAddressInfoList,
                userInfoViewModel.icCardIssuer!!,
                userInfoViewModel.isVisible,
                userInfoViewModel.password,
                userInfoViewModel.gender.code,
                userInfoViewModel.street,
                userInfoViewModel.municipality,
                userInfoViewModel.city,
                userInfoViewModel.streetAddress,
                userInfoViewModel.isShowMailSection,
                userInfoViewModel.station?.code,
                userInfoViewModel.isMailBounced,
                userInfoViewModel.isCardRegistered,
                userInfoViewModel.isEditing,
                userInfoViewModel.isVerified,
                userInfoViewModel.isSmsVerified,
                userInfoViewModel.defaultIcSelected.code.toString(),
                userInfoViewModel.confirmNumberNotice.code.toString(),
                userInfoViewModel.isCardRegistrationPending,
                userInfoViewModel.isHasCardNumber,
                userInfoViewModel.isNewsletter,
                userInfoViewModel.isPromotionMail,
                userInfoViewModel.phoneNumber,
                userInfoViewModel.mobileNumber,
                userInfoViewModel.isMailSubscribed,
                userInfoViewModel.isSmsEnabled
            ).filter { screen ->
                notifyTrainDelay?.let { pushEnabled ->
                    NotificationTrainDelayManager.setPushEnabled(this, pushEnabled)
                }
                // Same one-time push update as in editUserInfoSmartEX.
                notifyTrainDelay = null
                // Same SMS pause as the SmartEX chain: returning false means nothing downstream
                // runs for this result.
                if (screen is SmsAuthenticationScreen) {
                    navigatorClient
                        .onetimePasswordScreen(true)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            dismissProgressDialog()
                            showOnetimePassword(it, SettingNotificationTrainDelayFragment::class.java.name)
                        }
                        .subscribe(
                            { dismissProgressDialog() },
                            errorConsumer
                        )
                    false
                } else {
                    true
                }
            }
            .flatMap {
                val deviceToken = DeviceTokenManager.getDeviceToken(this)
                navigatorClient
                    .editUserConfirm(
                        userAccountManager.lastLoginCredentialType,
                        deviceToken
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
            .subscribe(
                b0@{
                    dismissProgressDialog()
                    Toast.makeText(
                        this@SettingActivity,
                        R.string.change_info_complete,
                        Toast.LENGTH_LONG
                    )
                        .show()

                    openDashBoard(ExtraErrorType.NONE)
                },
                errorConsumer
            )
    }

    /**
     * With no menu model yet, fetches the menu first and calls itself again; the second call finds
     * menuViewModel set and opens DashBoardActivity. If that fetch fails, the unrecoverable error
     * screen is shown instead.
     */
    private fun openDashBoard(extraErrorType: ExtraErrorType) {
        if (!::menuViewModel.isInitialized) {
            showProgressDialog()
            navigatorClient.menuScreenObservable()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    menuViewModel = MenuViewModel(it)
                    openDashBoard(extraErrorType)
                }, {
                    dismissProgressDialog()
                    it.printStackTrace()
                    showErrorActivity(NavigatorError.createUnrecoverableError(null))
                })
            return
        }
        // reserveListViewModel may be null, for example when an edit chain stopped before its
        // reservation-list step.
        val intent = DashBoardActivity.createIntent(
            this,
            menuViewModel,
            reserveListViewModel,
            extraErrorType
        )
        // CLEAR_TOP with SINGLE_TOP reuses a DashBoardActivity already in the task and removes the
        // activities above it; finish() then closes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Asks the server for the edit screen, and the type of screen returned picks the next step. An
     * EditUserInformationScreen goes straight to the train-delay settings, while the other two
     * show UserInfoFragment first; any other screen type only dismisses the progress dialog.
     */
    private fun loadEditUserInfo() {
        showProgressDialog()
        navigatorClient.editUserInformation(userAccountManager.lastLoginCredentialType, true)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                when (screen) {
                    is EditUserInputOnetimeScreen -> {
                        showUserInfoFragment(false)
                    }

                    is SmsAuthenticationScreen -> {
                        showUserInfoFragment(true)
                    }

                    is EditUserInformationScreen -> {
                        userInfoViewModel = UserInfoViewModel(this, screen, null)
                        openNotificationTrainDelaySetting()
                    }
                }
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onMembershipDetailClicked() {
        loadEditUserInfo()
    }

    /**
     * calledFromName is the name given to showOnetimePassword. From UserInfoFragment, as set by
     * requestSmsAuthentication, the code is checked with verifyPassword and the returned screen
     * fills userInfoViewModel. Any other caller, here the SMS pause in the edit chains, submits
     * the code as a confirmation number and finishes the save with the same confirm,
     * reservation-list, menu and dashboard steps.
     */
    override fun onPasswordSubmittedFrom(password: String, calledFromName: String) {
        if (calledFromName == UserInfoFragment::class.java.name) {
            showProgressDialog()
            navigatorClient
                .verifyPassword(
                    password,
                    userAccountManager.lastLoginCredentialType
                )
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { screen ->
                    userInfoViewModel = UserInfoViewModel(this, screen, null)
                    openNotificationTrainDelaySetting()
                }
                .subscribe({ dismissProgressDialog() }, errorConsumer)
        } else {
            showProgressDialog()
            navigatorClient
                .editUserAuthConfirmNumber(
                    userAccountManager.lastLoginCredentialType,
                    password
                )
                .flatMap {
                    val deviceToken = DeviceTokenManager.getDeviceToken(this)
                    navigatorClient
                        .editUserConfirm(
                            userAccountManager.lastLoginCredentialType,
                            deviceToken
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
                .subscribe(
                    b0@{
                        dismissProgressDialog()
                        Toast.makeText(
                            this@SettingActivity,
                            R.string.change_info_complete,
                            Toast.LENGTH_LONG
                        )
                            .show()

                        openDashBoard(ExtraErrorType.NONE)
                    },
                    errorConsumer
                )
        }
    }

    override fun onSettingsConfirmed(
        screenType: SettingNotificationTrainDelayFragment.Type,
        updatedSettings: NotificationTrainDelay
    ) {
        // The train-delay choices are stored in these existing fields before sending;
        // longDelayChoice and sendTime go back as strings, so 3 becomes "3".
        userInfoViewModel.isNewsletter = updatedSettings.isEnabledLongDelayNotify
        userInfoViewModel.isPromotionMail = updatedSettings.isEnabledSMSNotification
        userInfoViewModel.phoneNumber = updatedSettings.longDelayChoice.toString()
        userInfoViewModel.mobileNumber = updatedSettings.sendTime.toString()
        // The push flag is not part of the request; it is kept for the edit chain to apply locally
        // once the input check answers.
        notifyTrainDelay = updatedSettings.isEnabledPushNotification

        // The credential type picks the request shape; a type not listed here starts no request.
        when (userAccountManager.lastLoginCredentialType) {
            CredentialType.SMART_EX -> {
                editUserInfoSmartEX()
            }

            CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> {
                editUserInfoExpress()
            }
        }
    }

    /**
     * Requests a new one-time code by mail or the other method; the caption is updated only if
     * OnetimePasswordFragment is still on top when the answer arrives.
     */
    override fun onResendMethodSelected(isMail: Boolean) {
        showProgressDialog()
        navigatorClient.requestOnetimeFromEditUserInfoForNonDeliveryRelief(isMail)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                if (fragment is OnetimePasswordFragment) {
                    fragment.setCaption(it.caption)
                }
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Fetches which resend options to offer and passes mailBtnDisp and ivrBtnDisp to the
     * fragment's resend dialog, again only while OnetimePasswordFragment is on top.
     */
    override fun onResendRequested() {
        showProgressDialog()
        navigatorClient.confirmationNumberNonDeliveryRelief()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                if (fragment is OnetimePasswordFragment) {
                    fragment.showResendDialog(it.mailBtnDisp, it.ivrBtnDisp)
                }
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * A network error shows a message and leaves the current screen as it is.
     */
    override fun onNavigatorError(error: NavigatorError) {
        if (error.type === NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            val message = getString(R.string.error_network)
            showAlertDialogMessage(message)
        } else {
            // Other errors first load the error screen from the server and only then choose where
            // to go; if that load fails, the unrecoverable error screen is shown.
            navigatorClient
                .errorScreen()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    // Card-expired and reservation-limit errors open the dashboard with a matching
                    // ExtraErrorType, an unregistered roman card name opens it with NONE,
                    // ALERT_ERROR shows a dialog, and anything else opens ErrorActivity.
                    if (error.type === NavigatorErrorType.CREDIT_CARD_EXPIRED) {
                        openDashBoard(ExtraErrorType.CREDIT_CARD_EXPIRED)
                    } else if (error.type ===
                        NavigatorErrorType.MAXIMUM_RESERVED_COUNT
                    ) {
                        openDashBoard(ExtraErrorType.RESERVATION_LIMIT)
                    } else if (error.type ===
                        NavigatorErrorType.CREDIT_CARD_ROMAN_NAME_UNREGISTERED
                    ) {
                        openDashBoard(ExtraErrorType.NONE)
                    } else if (error.type === NavigatorErrorType.ALERT_ERROR) {
                        showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                    } else {
                        showErrorActivity(error)
                    }
                }, {
                    dismissProgressDialog()
                    it.printStackTrace()
                    showErrorActivity(NavigatorError.createUnrecoverableError(null))
                })
        }
    }

    /**
     * True whenever navigatorClient reports a current screen, false when that is null.
     */
    override fun isTapGuardExempt(): Boolean = navigatorClient.currentScreen != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes before any use of the @Inject fields, including the back callback, which
        // reads navigatorClient.
        appComponent.inject(this)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        // Tied to this activity's lifecycle, so the dispatcher removes the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Only on a fresh start; after recreation the fragment manager restores the fragments
        // already shown.
        if (savedInstanceState == null) {
            replaceFragment(
                R.id.container,
                SettingFragment.newInstance(membershipStatusType),
                false
            )
        }

        // Let the fragment shown in the container react when the back stack changes
        supportFragmentManager.addOnBackStackChangedListener {
            (supportFragmentManager.findFragmentById(R.id.container) as? DetectPopBackStackFragment)
                ?.onPopBackStack()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow goes through the dispatcher, so it follows the same
            // fragment-based rules as the system back button.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * toChange is passed straight to onetimePasswordScreen; the edit chains make the same request
     * with true.
     */
    override fun requestSmsAuthentication(toChange: Boolean) {
        showProgressDialog()
        navigatorClient
            .onetimePasswordScreen(toChange)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The UserInfoFragment caller name sends the submitted code to the
                // verifyPassword branch of onPasswordSubmittedFrom.
                showOnetimePassword(it, UserInfoFragment::class.java.name)
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Sends the entered one-time code for editing user info. If the returned screen requires a
     * phone number, EditUserActivity is started with the screen's IC card issuer and this activity
     * stays below it; otherwise the screen fills userInfoViewModel and the train-delay settings
     * open.
     */
    override fun onPasswordVerifiedFrom(password: String, calledFromName: String) {
        showProgressDialog()
        navigatorClient
            .inputOnetimeFromEditUserInfo(
                password,
                userAccountManager.lastLoginCredentialType
            )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen ->
                if (screen.isPhoneNumberRequired) {
                    startActivity(EditUserActivity.createPhoneNumberIntent(this, screen.icCardIssuer))
                } else {
                    userInfoViewModel = UserInfoViewModel(this, screen, null)
                    openNotificationTrainDelaySetting()
                }
            }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    companion object {
        private const val ARG_MEMBERSHIP_STATUS_TYPE = "arg_membership_status_type"

        /**
         * The membership status may be null; it reaches SettingFragment through
         * membershipStatusType on a fresh start.
         */
        fun createIntent(context: Context, membershipStatusType: MembershipStatusType?): Intent {
            return Intent(context, SettingActivity::class.java).apply {
                putExtra(ARG_MEMBERSHIP_STATUS_TYPE, membershipStatusType)
            }
        }
    }
}
