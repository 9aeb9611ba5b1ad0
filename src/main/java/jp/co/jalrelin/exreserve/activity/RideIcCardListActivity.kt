/*
 * Hosts the screens for listing, adding and editing ride IC cards, and swaps fragments in the
 * container view in response to fragment callbacks and to the screen the navigator client reports
 * after each server call. Card data arrives as a serializable view model in the launch intent.
 * Registration, one-time password and back requests call the navigator client on an io thread,
 * then on the main thread usually call handleCurrentScreen, which picks the next fragment from
 * navigatorClient.currentScreen. The back callback chooses its action from whichever fragment is
 * in the container. Errors reaching onNavigatorError either show a network alert, open the
 * dashboard, show a dialog or open the error activity.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityRideIcCardListBinding
import jp.co.jalrelin.exreserve.extension.addFragment
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.fragment.ICCardInputFragment
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.fragment.ic_card_list.RideIcCardEditListFragment
import jp.co.jalrelin.exreserve.fragment.ic_card_list.RideIcCardListFragment
import jp.co.jalrelin.exreserve.fragment.ic_card_list.RideIcCardNotFoundFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.ic_card_list.RideIcCardInfoScreen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICInputOneTimeScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import jp.co.jalrelin.exreserve.viewmodel.ride_ic_card.RideIcCardViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class RideIcCardListActivity : BaseActivity(),
    RideIcCardListFragment.OnIcCardListListener,
    RideIcCardNotFoundFragment.OnIcCardListListener,
    RideIcCardEditListFragment.OnIcCardEditListener,
    ICCardInputFragment.ICCardInputListener,
    OnetimePasswordFragment.OnetimePasswordListener,
    ActionBarEditable {

    /**
     * Assigned in onCreate and read in onFragmentReady, so a fragment callback that arrives before
     * onCreate has run would throw on this lateinit field.
     */
    private lateinit var binding: ActivityRideIcCardListBinding

    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var userAccountManager: UserAccountManager

    /**
     * Filled by createDashBoardViewModel or by the menu branch of onNavigatorError, and
     * force-unwrapped in openDashBoard, so one of those must have set it before the dashboard
     * opens.
     */
    @State
    var menuViewModel: MenuViewModel? = null

    @State
    var reserveListViewModel: ReserveListViewModel? = null

    @State
    lateinit var rideIcCardViewModel: RideIcCardViewModel

    @Inject
    override lateinit var actionBarManager: ActionBarManager

    /**
     * Enabled from construction, so it intercepts every back press and chooses what to do from the
     * fragment currently in R.id.container.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val current = supportFragmentManager.findFragmentById(R.id.container)
            when (current) {
                is RideIcCardListFragment,
                is RideIcCardNotFoundFragment -> this@RideIcCardListActivity.onBackToMenu()
                is RideIcCardEditListFragment -> {
                    // Logs the edit-list back event before leaving, unlike the list and not-found
                    // cases, which go straight to the menu.
                    logAnalyticsEvent(
                        "select_content",
                        bundleOf(
                            "content_type" to AnalyticsConstants.TOUCH_RIDE_IC_CARD_BACK.value
                        )
                    )
                    this@RideIcCardListActivity.onBackToMenu()
                }
                is OnetimePasswordFragment -> this@RideIcCardListActivity.onBackFromPassword()
                else -> this@RideIcCardListActivity.navigateBack()
            }
        }
    }

    companion object {
        /**
         * The extra key is the view model's simple class name, and onCreate reads the same key
         * back, so the two must stay in step.
         */
        fun createIntent(context: Context, rideIcCardViewModel: RideIcCardViewModel): Intent {
            return Intent(context, RideIcCardListActivity::class.java).apply {
                putExtra(RideIcCardViewModel::class.java.simpleName, rideIcCardViewModel)
            }
        }
    }

    /**
     * Replaces the container content, while the other screens are added with addToBackStack set to
     * true.
     */
    private fun showFragment(fragment: Fragment) {
        replaceFragment(R.id.container, fragment, false)
    }

    private fun showIcCardInputScreen() {
        // A fresh UserInfoViewModel is passed in. Calling onFragmentReady on the new input
        // fragment takes the non-list branch, which hides the toolbar edit label while card input
        // is shown.
        val nextFragment = ICCardInputFragment.newInstance(
            UserInfoViewModel(),
            isInputIcCardName = true,
            isInputIcCardCheck = true
        ).apply {
            onFragmentReady(this)
        }
        addFragment(
            fragment = nextFragment,
            addToBackStack = true
        )
    }

    private fun showEditListScreen() {
        addFragment(
            fragment = RideIcCardEditListFragment.newInstance(rideIcCardViewModel),
            addToBackStack = true
        )
    }

    private fun showIcCardListScreen() {
        showFragment(RideIcCardListFragment.newInstance(rideIcCardViewModel))
    }

    private fun showNotFoundScreen() {
        addFragment(
            fragment = RideIcCardNotFoundFragment.newInstance(rideIcCardViewModel),
            addToBackStack = true
        )
    }

    /**
     * Dispatches on the navigator's current screen. The SMS screen requests the code with mail set
     * to true. The ride IC one-time screen requests it with mail set to false. The info screen
     * refreshes the cards and then shows a message, the not-found screen or the list. Any other
     * screen type changes nothing.
     */
    private fun handleCurrentScreen() {
        val currentScreen = navigatorClient.currentScreen

        when (currentScreen) {
            is SmsAuthenticationScreen -> {
                requestOneTimePassword(mail = true)
            }
            is RideICInputOneTimeScreen -> {
                requestOneTimePassword(mail = false)
            }
            is RideIcCardInfoScreen -> {
                rideIcCardViewModel.refresh(currentScreen)
                currentScreen.localizeMessage
                    .getText()
                    ?.takeIf {
                        it.isNotEmpty()
                    }
                    ?.let {
                        showAlertDialogMessage(it)
                        // Because let is inline, this return leaves handleCurrentScreen itself, so
                        // when a non-empty message is shown no list or not-found fragment is
                        // pushed.
                        return
                    }
                // For example, if the refresh leaves zero cards, the not-found fragment is added
                // on the back stack. Otherwise the list replaces the container.
                if (rideIcCardViewModel.hasNoCards()) {
                    showNotFoundScreen()
                } else {
                    showIcCardListScreen()
                }
            }
        }
    }

    /**
     * For each screen emitted, doOnNext adds the password fragment first and the onNext handler
     * then dismisses the progress dialog.
     */
    private fun requestOneTimePassword(mail: Boolean) {
        showProgressDialog()
        navigatorClient.requestOnetimeNumberByEmail(mail)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                showOneTimePasswordScreen(it)
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    /**
     * The screen returned by the one-time number request becomes the password fragment's view
     * model source.
     */
    private fun showOneTimePasswordScreen(currentScreen: NormalScreen) {
        val viewModel = OneTimePasswordViewModel(currentScreen)
        val fragment = OnetimePasswordFragment.newInstance(viewModel)
        addFragment(
            fragment = fragment,
            addToBackStack = true
        )
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing dashboard below this activity instead of
     * stacking a new one, and finish removes this activity. menuViewModel must be non-null here or
     * the !! throws.
     */
    private fun openDashBoard(errorType: ExtraErrorType = ExtraErrorType.NONE) {
        val intent = DashBoardActivity.createIntent(this, menuViewModel!!, reserveListViewModel, errorType)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    // Screens other than the menu pass through; from the menu, the reserve list and menu
    // view models for the dashboard are loaded before moving on to the train time search.
    private fun createDashBoardViewModel(screen: Screen): Observable<Any> {
        // Observable.just emits a single screen, and groupBy sends it to a group keyed true for
        // non-menu screens, which pass through unchanged via hide. A menu screen falls in the
        // false group, where only the train search result reaches downstream after the two view
        // models are stored.
        return Observable.just(screen)
            .groupBy { it !is MenuScreen }
            .flatMap<Any> { grouped ->
                if (grouped.key == true) {
                    grouped.hide()
                } else {
                    grouped.flatMap { navigatorClient.reservationListScreen }
                        .doOnNext { reserveListViewModel = ReserveListViewModel(it) }
                        .flatMap { navigatorClient.menuScreenObservable() }
                        .doOnNext { menuViewModel = MenuViewModel(it) }
                        .flatMap { navigatorClient.trainSearchScreen() }
                }
            }
    }

    /**
     * Passes the last login credential type along with the error so the error activity receives
     * both.
     */
    private fun showErrorScreen(navigatorError: NavigatorError) {
        startActivity(
            ErrorActivity.createIntentWithCredential(
                this,
                userAccountManager.lastLoginCredentialType,
                navigatorError
            )
        )
    }

    /**
     * Disabling the callback first lets the dispatcher fall through to the next handler or the
     * default back behaviour. Without it, onBackPressed would re-enter this same callback. It is
     * re-enabled right after so later presses are intercepted again.
     */
    private fun navigateBack() {
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    /**
     * Moves the navigator back on the server first and pops the local back stack only when that
     * call emits, which keeps the shown fragment in line with the server-side screen.
     */
    private fun onBackFromPassword() {
        showProgressDialog()
        navigatorClient.back()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                supportFragmentManager.popBackStack()
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    /**
     * Fetches the menu screen and runs it through createDashBoardViewModel, which stores both
     * dashboard view models before openDashBoard runs for the emitted item.
     */
    private fun onBackToMenu() {
        showProgressDialog()
        navigatorClient.menuScreenObservable()
            .flatMap { createDashBoardViewModel(it) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                openDashBoard()
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    private fun onAddIcCard() {
        showIcCardInputScreen()
    }

    /**
     * Logs the edit tap and then pushes the edit list on the back stack.
     */
    private fun onEditClicked() {
        logAnalyticsEvent(
            "select_content",
            bundleOf(
                "content_type" to AnalyticsConstants.TOUCH_RIDE_IC_CARD_EDIT.value
            )
        )
        showEditListScreen()
    }

    override fun onAddCardClick() {
        onAddIcCard()
    }

    /**
     * Only the list fragment shows the toolbar edit label and binds its click to the edit flow.
     * Every other fragment that reports ready hides the label.
     */
    override fun onFragmentReady(fragment: Fragment) {
        if (fragment is RideIcCardListFragment) {
            binding.toolbarEditLabel.apply {
                setOnClickListener {
                    onEditClicked()
                }
                visibility = View.VISIBLE
            }
        } else {
            binding.toolbarEditLabel.visibility = View.GONE
        }
    }

    /**
     * Injection runs before anything reads the injected fields, and the back callback is
     * registered with this activity as lifecycle owner so it is removed when the activity is
     * destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        ActivityRideIcCardListBinding.inflate(layoutInflater).apply {
            setContentView(root)
            binding = this
            setSupportActionBar(toolBarBase)
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Only on a fresh start. On recreation the fragment manager keeps the existing fragments,
        // so adding another one here would stack a duplicate.
        if (savedInstanceState == null) {
            // A missing extra yields null, and the cast to the non-null type then fails, so
            // callers must launch through createIntent.
            rideIcCardViewModel = intent.extras?.getSerializable(RideIcCardViewModel::class.java.simpleName)
                    as RideIcCardViewModel

            if (rideIcCardViewModel.hasNoCards()) {
                showNotFoundScreen()
            } else {
                showIcCardListScreen()
            }
        }
    }

    override fun onIcCardNumberEntered(icCardNumber: String) {
    }

    override fun onIcCardNumberUpdated(icCardNumber: String) {
    }

    /**
     * Requests a resend through the non-delivery path and updates the caption only if the password
     * fragment is still the one in the container.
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
                    fragment.setCaption(it.caption)
                }
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routes the up arrow through the dispatcher so it follows the same fragment-based
                // rules as a hardware back press.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onIcCardRegistered(icCardNumber: String, icCardName: String, isFavorite: Boolean) {
        // Any number whose length is not exactly 17 characters is rejected before any request. For
        // example, a 16-character entry shows the validation alert and sends nothing.
        if (icCardNumber.length != 17) {
            showAlertDialogMessage(getString(R.string.transportation_ic_validation_error))
            return
        }

        // Appends the new card to a copy of the current cards, so the whole list, not just the new
        // entry, is sent for registration.
        val cards = rideIcCardViewModel.cards.toMutableList().apply {
            add(
                IcCard.TransportationIcCard(icCardName, icCardNumber, true)
            )
        }
        showProgressDialog()
        logAnalyticsEvent(
            "select_content",
            bundleOf(
                "content_type" to AnalyticsConstants.TOUCH_RIDE_IC_CARD_INPUT_COMPLETE.value
            )
        )
        // After registration, handleCurrentScreen picks the next step, which may be a one-time
        // password request, a message, or the refreshed list.
        navigatorClient.registerIcCards(cards)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                handleCurrentScreen()
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    override fun onCardsChanged(icCardList: MutableList<IcCard>) {
        // When checked is set, the edited list is sent to the server. Otherwise the list screen
        // simply replaces the container again and nothing is sent.
        if (rideIcCardViewModel.checked) {
            showProgressDialog()
            logAnalyticsEvent(
                "select_content",
                bundleOf(
                    "content_type" to AnalyticsConstants.TOUCH_RIDE_IC_CARD_COMPLETE.value
                )
            )
            navigatorClient.registerIcCards(icCardList)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    handleCurrentScreen()
                }
                .subscribe(
                    {
                        dismissProgressDialog()
                    },
                    errorConsumer
                )
        } else {
            showIcCardListScreen()
        }
    }

    override fun onNavigatorError(navigatorError: NavigatorError) {
        // A network error only dismisses the dialog and shows an alert, leaving the current screen
        // in place.
        when (navigatorError.type) {
            NavigatorErrorType.NETWORK_ERROR -> {
                dismissProgressDialog()
                showAlertDialogMessage(getString(R.string.error_network))
            }
            else -> {
                // Fetches the error screen. If it is the menu screen, a MenuViewModel is built and
                // stored so that openDashBoard can use it. Any other screen passes through
                // unchanged.
                navigatorClient.errorScreen()
                    .groupBy { it is MenuScreen }
                    .flatMap<Any> {
                        if (it.key == true) {
                            it.map { screen -> MenuViewModel(screen as MenuScreen).also { vm -> menuViewModel = vm } }
                        } else {
                            it.hide()
                        }
                    }
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // Runs once per emitted item and dispatches on the original error
                            // type, not on the fetched screen.
                            showNavigatorError(navigatorError)
                        },
                        {
                            // If fetching the error screen itself fails, the stack trace is
                            // printed and the error activity opens with the original error.
                            dismissProgressDialog()
                            it.printStackTrace()
                            showErrorScreen(navigatorError)
                        }
                    )
            }
        }
    }

    /**
     * Two error types open the dashboard with a matching extra error type, and the roman-name case
     * opens it with NONE. These paths read menuViewModel, which the menu branch of
     * onNavigatorError fills.
     */
    private fun showNavigatorError(navigatorError: NavigatorError) {
        dismissProgressDialog()
        when (navigatorError.type) {
            NavigatorErrorType.CREDIT_CARD_EXPIRED ->
                openDashBoard(ExtraErrorType.CREDIT_CARD_EXPIRED)
            NavigatorErrorType.MAXIMUM_RESERVED_COUNT ->
                openDashBoard(ExtraErrorType.RESERVATION_LIMIT)
            NavigatorErrorType.CREDIT_CARD_ROMAN_NAME_UNREGISTERED ->
                openDashBoard()
            NavigatorErrorType.ALERT_ERROR -> {
                this@RideIcCardListActivity.showNavigatorErrorDialog(
                    userAccountManager.lastLoginCredentialType,
                    navigatorError
                )
            }
            else -> showErrorScreen(navigatorError)
        }
    }

    override fun onResendMethodSelected(mail: Boolean) {
        showProgressDialog()
        // Sends the chosen resend method, with mail set to true or false, and refreshes the
        // caption only while the password fragment is still in the container.
        navigatorClient.requestOnetimeFromRideIc(mail)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                val fragment = supportFragmentManager.findFragmentById(R.id.container)
                if (fragment is OnetimePasswordFragment) {
                    fragment.setCaption(it.caption)
                }
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    override fun onPasswordVerified(password: String) {
        showProgressDialog()
        navigatorClient.inputOnetimeFromUndeliveredMails(password)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // An edit-user screen starts the user edit activity with its phone number and
                // leaves this activity running. Any other screen goes through handleCurrentScreen.
                if (it is EditUserInformationScreen) {
                    startActivity(EditUserActivity.createPhoneNumberIntent(this, it.phoneNumber))
                } else {
                    handleCurrentScreen()
                }
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    override fun onPasswordSubmitted(password: String) {
        showProgressDialog()
        // Submits the code, and handleCurrentScreen then shows the refreshed list, the not-found
        // screen, a message, or another password request.
        navigatorClient.submitOnetimePassword(password)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                handleCurrentScreen()
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    override fun isTapGuardExempt(): Boolean {
        // Returns true exactly when the navigator client holds a current screen.
        return navigatorClient.currentScreen != null
    }
}
