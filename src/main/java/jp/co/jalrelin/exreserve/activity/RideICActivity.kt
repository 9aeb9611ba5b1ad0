/*
 * Runs the ride-IC card designation flow for a set of tickets: the starting intent carries a
 * guidance or a specified view model, and the activity then listens to each fragment of the flow
 * and turns its callbacks into NavigatorClient requests. Requests run on the IO scheduler, their
 * screens are handled on the main thread, and the screen type picks the next fragment.
 * specifiedViewModel holds the tickets and their card entries and is edited in place, with
 * selectTicketPosition naming the ticket the select, input and edit steps work on. The toolbar
 * edit label and toolbarItemType are kept in step by updateToolbarItemType, and the select
 * fragment is told of changes separately.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.Serializable
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityRideIcCardBinding
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.extension.addFragment
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.ICCardInputFragment
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.fragment.rideic.RideICGuidanceFragment
import jp.co.jalrelin.exreserve.fragment.rideic.RideICSelectFragment
import jp.co.jalrelin.exreserve.fragment.rideic.RideICSpecifiedCompleteFragment
import jp.co.jalrelin.exreserve.fragment.rideic.RideICSpecifiedFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.model.rideic.ICCardCategory
import jp.co.jalrelin.exreserve.model.rideic.ICSpecifiedInfo
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICInputOneTimeScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedCompleteScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.util.StringUtil
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICGuidanceViewModel
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICSelectViewModel
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICSpecifiedCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICSpecifiedViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

/**
 * Implements the listener interface of each fragment in the flow, so the fragments report user
 * actions here and this class alone talks to NavigatorClient and changes fragments.
 */
class RideICActivity : BaseActivity(), ActionBarEditable,
    RideICGuidanceFragment.RideICGuidanceListener,
    RideICSpecifiedFragment.RideICSpecifiedListener,
    RideICSelectFragment.RideICSelectListener,
    RideICSpecifiedCompleteFragment.RideICSpecifiedCompleteListener,
    OnetimePasswordFragment.OnetimePasswordListener,
    ICCardInputFragment.ICCardInputListener {

    enum class ToolbarItemType: Serializable {
        NONE,
        SELECT,
        EDIT
    }

    /**
     * Both factories store the view model under its class's simple name, which is the key onCreate
     * looks for to decide the first fragment.
     */
    companion object {
        /**
         * Leads to the guidance fragment; specifiedViewModel stays null until onContinueRequested
         * or onRegisterRoute loads one from the server.
         */
        fun createGuidanceIntent(context: Context, viewModel: RideICGuidanceViewModel): Intent {
            val intent = Intent(context, RideICActivity::class.java)
            intent.putExtra(RideICGuidanceViewModel::class.java.simpleName, viewModel)
            return intent
        }

        /**
         * Leads straight to the specified fragment with specifiedViewModel set from the extra.
         */
        fun createSpecifiedIntent(context: Context, viewModel: RideICSpecifiedViewModel): Intent {
            val intent = Intent(context, RideICActivity::class.java)
            intent.putExtra(RideICSpecifiedViewModel::class.java.simpleName, viewModel)
            return intent
        }
    }

    /**
     * Every server step in this class goes through this client, and each answer comes back as a
     * screen object that decides the next fragment.
     */
    @Inject lateinit var navigatorClient: NavigatorClient
    @Inject override lateinit var actionBarManager: ActionBarManager
    @Inject lateinit var userAccountManager: UserAccountManager
    /**
     * Inflated in onCreate; updateToolbarItemType reads it, so no toolbar update may run before
     * onCreate has set the content view.
     */
    private lateinit var binding: ActivityRideIcCardBinding

    /**
     * Most helpers dereference this with !!, so any step that touches tickets requires it to be
     * set first, by the specified intent, onContinueRequested or onRegisterRoute.
     */
    @State var specifiedViewModel: RideICSpecifiedViewModel? = null
    /**
     * navigateToDashBoard dereferences this with !!; loadMenuAndNavigateToDashBoard loads the menu
     * first when it is still null.
     */
    @State var menuViewModel: MenuViewModel? = null
    /**
     * Passed to DashBoardActivity as is, so it may still be null there.
     */
    @State var reserveListViewModel: ReserveListViewModel? = null
    @State var guidanceViewModel: RideICGuidanceViewModel? = null
    /**
     * Index into specifiedViewModel.tickets set by onItemSelected; the input, registration and
     * edit steps all read the ticket at this index, so it must stay within the list.
     */
    @State var selectTicketPosition = 0
    /**
     * Last type applied by updateToolbarItemType; it is the value handed to the select fragment by
     * applyToolbarToSelectFragment and applyEditModeToSelectFragment.
     */
    @State var toolbarItemType: ToolbarItemType = ToolbarItemType.NONE

    /**
     * Enabled from the start, so every back press, including the toolbar home button, comes here
     * first and is handled according to the fragment in R.id.container.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            hideSoftwareKeyboard()
            val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
            // The toolbar is reset and the select fragment informed before the pop, so the
            // fragment still receives the NONE type while it is in the container.
            if (currentFragment is RideICSelectFragment) {
                logAnalyticsEvent(
                    "select_content",
                    bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_IC_BACK.value)
                )
                updateToolbarItemType(ToolbarItemType.NONE)
                applyToolbarToSelectFragment()
                performBackNavigation()
            } else if (currentFragment is ICCardInputFragment) {
                // Leaving card input returns to the select fragment, which is the one screen where
                // the edit label is shown.
                updateToolbarItemType(ToolbarItemType.SELECT)
                performBackNavigation()
            } else if (currentFragment is OnetimePasswordFragment) {
                // The one-time password screen is not popped locally; requestOneTimePassword asks
                // the server to go back and pops only when that succeeds.
                requestOneTimePassword()
            } else {
                // For the guidance, specified and complete fragments the press is consumed here
                // without any navigation, so back does not close the activity on those screens.
                updateToolbarItemType(ToolbarItemType.NONE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before anything uses navigatorClient, actionBarManager or
        // userAccountManager.
        appComponent.inject(this)

        binding = ActivityRideIcCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // The intent is read only on first creation; after recreation the fragments come back from
        // the fragment manager and the flow relies on the @State fields.
        if (savedInstanceState == null) {
            // With no extras nothing is shown. The guidance key is checked first, so an intent
            // carrying both keys opens the guidance screen; extras with neither key go to
            // handleError.
            intent?.extras?.let { bundle ->
                when {
                    bundle.containsKey(RideICGuidanceViewModel::class.java.simpleName) -> {
                        // The cast throws ClassCastException if the extra under this key holds
                        // another type.
                        val model = bundle.getSerializable(
                            RideICGuidanceViewModel::class.java.simpleName
                        ) as RideICGuidanceViewModel
                        guidanceViewModel = model
                        showRideICGuidance(model)
                        updateToolbarItemType(ToolbarItemType.NONE)
                    }
                    bundle.containsKey(RideICSpecifiedViewModel::class.java.simpleName) -> {
                        val model = bundle.getSerializable(
                            RideICSpecifiedViewModel::class.java.simpleName
                        ) as RideICSpecifiedViewModel
                        specifiedViewModel = model

                        showRideICSpecified(model)
                        updateToolbarItemType(ToolbarItemType.NONE)
                    }
                    else -> this.handleError(
                        RuntimeException("Invalid view model")
                    )
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routes the toolbar home button through the dispatcher so it takes the same path
                // as the system back button.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clears the highlight on every ticket; the tickets stay otherwise unchanged.
     */
    override fun onSpecifiedInfoUpdated() {
        uncheckAllTickets()
    }

    override fun onIcCardNumberUpdated(icCardNumber: String) {}

    override fun onIcCardNumberEntered(icCardNumber: String) {

    }

    override fun onIcCardRegistered(icCardNumber: String, icCardName: String, isExternal: Boolean) {
        // Inputs shorter than 17 characters stop here with a validation alert, so for example a
        // 16-character entry registers nothing.
        if (icCardNumber.length < 17) {
            val msg = getString(R.string.transportation_ic_validation_error)
            showAlertDialogMessage(msg)
            return
        }

        val selectedTicket = specifiedViewModel!!.tickets[selectTicketPosition]

        // A card entered without adding it to the list is applied only locally; an added card is
        // sent to the server and applied only when the server answers with a completion screen.
        if (!isExternal) {
            logAnalyticsEvent(
                "select_content",
                bundleOf("content_type" to AnalyticsConstants.TOUCH_NOT_ADDED_RIDE_IC_LIST_COMPLETE.value)
            )
            // isManualInput = true makes applySpecifiedInfos add just this one temporary entry to
            // the selected ticket instead of rebuilding its history entries.
            applySpecifiedInfos(
                listOf(
                    ICSpecifiedInfo.createTemporary(
                        icCardName,
                        StringUtil.formatIdiWithSpaces(icCardNumber),
                        true
                    )
                ), true
            )
            // The specified fragment is redrawn from the updated model before popAllFragments runs
            // and the edit label is hidden.
            showRideICSpecified(specifiedViewModel!!)
            popAllFragments()
            updateToolbarItemType(ToolbarItemType.NONE)
        } else {
            logAnalyticsEvent(
                "select_content",
                bundleOf("content_type" to AnalyticsConstants.TOUCH_ADDED_RIDE_IC_LIST_COMPLETE.value)
            )

            // The new card is sent together with the selected ticket's existing history entries;
            // non-history entries are left out of the request.
            val specifiedInfo = ICSpecifiedInfo.createHistory(icCardName, StringUtil.formatIdiWithSpaces(icCardNumber))

            val historyInfos = selectedTicket.icSpecifiedInfoItems.filter {
                it.isHistory
            }

            registerRideICCards(
                specifiedInfo, historyInfos
            )
        }
    }

    override fun onPasswordVerified(password: String) {
        super.onPasswordVerified(password)
    }

    override fun onPasswordSubmitted(password: String) {
        super.onPasswordSubmitted(password)
    }

    /**
     * Ends the select step: the toolbar goes back to NONE, the select fragment is told, and then
     * popAllFragments runs.
     */
    override fun onSelectionUpdated() {
        updateToolbarItemType(ToolbarItemType.NONE)
        applyToolbarToSelectFragment()
        popAllFragments()
    }

    /**
     * Both lists go to the server in registerRideICCardsFromEdit; the local model is changed only
     * after a completion screen comes back.
     */
    override fun onSelectionCompleted(
        before: List<ICSpecifiedInfo>,
        after: List<ICSpecifiedInfo>
    ) {
        registerRideICCardsFromEdit(before, after)
    }

    /**
     * Loads which resend methods are offered and passes them to the one-time password fragment,
     * but only if that fragment is still in the container when the answer arrives.
     */
    override fun onResendRequested() {
        this.showProgressDialog()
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
            .subscribe(
                {
                    // Runs for each emitted answer, after doOnNext has shown the dialog.
                    this.dismissProgressDialog()
                },
                errorConsumer
            )

    }

    /**
     * Hides the edit label and stacks the card input fragment over the select fragment for the
     * ticket at selectTicketPosition.
     */
    override fun onAddSpecifiedInfo() {
        updateToolbarItemType(ToolbarItemType.NONE)
        showICCardInput()
    }

    /**
     * Loads the menu screen and the dashboard models, then navigateToDashBoard starts the
     * dashboard and finishes this activity; onBackToTop runs the same chain.
     */
    override fun onNotSpecifiedTop() {

        this.showProgressDialog()
        navigatorClient.menuScreenObservable()
            .flatMap { screen ->
                createDashBoardViewModel(screen)
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                navigateToDashBoard()
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    override fun onBackToTop() {
        this.showProgressDialog()
        navigatorClient.menuScreenObservable()
            .flatMap { screen ->
                createDashBoardViewModel(screen)
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                navigateToDashBoard()
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    /**
     * Sends all tickets for a check. An SMS or one-time screen opens the password fragment tagged
     * with the specified fragment's name, a completion screen opens the complete fragment, and a
     * plain specified screen updates highlights and message and redraws.
     */
    override fun onSpecifyConfirmed() {
        this.showProgressDialog()
        navigatorClient.checkInputRideICSpecified(specifiedViewModel!!.tickets)
            // Authentication screens first request the one-time password and the confirm screen
            // registers the cards; every other screen passes straight through.
            .groupBy(SmsOrOneTimeOrConfirmFilter)
            .flatMap(GroupRouter(navigatorClient))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen: NormalScreen ->
                when (screen) {
                    is SmsAuthenticationScreen, is RideICInputOneTimeScreen -> {
                        // The tag comes back as calledFromName in onPasswordSubmittedFrom and
                        // onPasswordVerifiedFrom; this name leads there to the specified fragment,
                        // not the select one.
                        showOnetimePassword(
                            RideICSpecifiedFragment::class.java.simpleName,
                            screen
                        )
                    }
                    is RideICSpecifiedCompleteScreen -> {
                        // ride ic 登録完了
                        showRideICSpecifiedComplete(RideICSpecifiedCompleteViewModel(screen))
                    }
                    is RideICSpecifiedScreen -> {
                        // Copies only the message and the highlight flags from the server screen;
                        // the card entries held locally are kept.
                        updateSpecifiedScreen(screen)

                        showRideICSpecified(specifiedViewModel!!)
                        updateToolbarItemType(ToolbarItemType.NONE)
                    }
                    else -> {
                        // Any other screen type is reported as an unknown flow through
                        // handleError.
                        reportInvalidScreen(screen)
                    }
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
     * Replaces specifiedViewModel with a new model built from the server screen, so local card
     * changes made before are dropped; this is one way the guidance path gets its tickets.
     */
    override fun onContinueRequested() {
        this.showProgressDialog()
        navigatorClient.childICUseConsent()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                specifiedViewModel = RideICSpecifiedViewModel(it)
                showRideICSpecified(specifiedViewModel!!)
                updateToolbarItemType(ToolbarItemType.NONE)
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    /**
     * Same as onContinueRequested, but the specified screen comes from
     * registerPairRideICSpecified.
     */
    override fun onRegisterRoute() {
        this.showProgressDialog()
        navigatorClient.registerPairRideICSpecified()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                specifiedViewModel = RideICSpecifiedViewModel(it)
                showRideICSpecified(specifiedViewModel!!)
                updateToolbarItemType(ToolbarItemType.NONE)
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    /**
     * Lets a fragment set the toolbar type directly; the select fragment is not told through this
     * path.
     */
    override fun onToolbarItemChanged(type: ToolbarItemType) {
        updateToolbarItemType(type)
    }

    /**
     * isMail picks the resend channel; the returned caption is shown only if the one-time password
     * fragment is still in the container.
     */
    override fun onResendMethodSelected(isMail: Boolean) {

        this.showProgressDialog()
        navigatorClient.requestOnetimeFromRideIc(isMail)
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
                    this@RideICActivity.dismissProgressDialog()
                },
                errorConsumer
            )
    }

    /**
     * calledFromName is the tag given to showOnetimePassword. For a confirm screen the returned
     * card list is applied, then the tag decides the target: RideICSelectFragment's name reopens
     * the select fragment, and the names used by onSpecifyConfirmed and registerRideICCards lead
     * to the specified fragment.
     */
    override fun onPasswordSubmittedFrom(password: String, calledFromName: String) {
        this.showProgressDialog()
        navigatorClient.submitOnetimePassword(password)
            .groupBy(SpecifiedConfirmScreenFilter)
            .flatMap(ConfirmGroupRouter(navigatorClient))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen: NormalScreen ->
                when (screen) {
                    is RideICSpecifiedScreen -> {
                        // A specified screen that is not a confirm screen is treated as an unknown
                        // flow.
                        if (screen.isConfirmScreen) {
                            applySpecifiedInfos(screen.infoList)

                            // popAllFragments runs before the select fragment is added again, so
                            // the new select fragment sits over the specified fragment with the
                            // toolbar set to SELECT.
                            if (calledFromName == RideICSelectFragment::class.java.simpleName) {
                                popAllFragments()
                                val ticket = specifiedViewModel!!.tickets[selectTicketPosition]
                                showRideICSelect(RideICSelectViewModel(ticket))
                                updateToolbarItemType(ToolbarItemType.SELECT)
                            } else {
                                showRideICSpecified(specifiedViewModel!!)
                                updateToolbarItemType(ToolbarItemType.NONE)
                            }
                        } else {
                            reportInvalidScreen(screen)
                        }
                    }
                    is RideICSpecifiedCompleteScreen -> {
                        showRideICSpecifiedComplete(RideICSpecifiedCompleteViewModel(screen))
                    }
                    else -> {
                        reportInvalidScreen(screen)
                    }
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
     * Handles a one-time password entered after undelivered mail; apart from the user-information
     * detour below, the screens are routed exactly as in onPasswordSubmittedFrom.
     */
    override fun onPasswordVerifiedFrom(password: String, calledFromName: String) {
        this.showProgressDialog()
        navigatorClient.inputOnetimeFromUndeliveredMails(password)
            .filter {
                // A user-information screen is dropped from the chain and opens EditUserActivity
                // instead. This filter runs before observeOn, so runOnUiThread moves the dialog
                // dismissal and the activity start to the main thread; no later step runs for this
                // screen.
                if (it is EditUserInformationScreen) {
                    runOnUiThread {
                        this@RideICActivity.dismissProgressDialog()
                        startActivity(EditUserActivity.createPhoneNumberIntent(this, it.phoneNumber))
                    }
                    return@filter false
                }
                return@filter true
            }
            .ofType(NormalScreen::class.java)
            .groupBy(NonDeliveryReliefSpecifiedConfirmScreenFilter)
            .flatMap(NonDeliveryReliefGroupRouter(navigatorClient))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen: NormalScreen ->
                when (screen) {
                    is RideICSpecifiedScreen -> {
                        // Same confirm handling as onPasswordSubmittedFrom: apply the card list,
                        // then choose the select or specified fragment by calledFromName.
                        if (screen.isConfirmScreen) {
                            applySpecifiedInfos(screen.infoList)

                            if (calledFromName == RideICSelectFragment::class.java.simpleName) {
                                popAllFragments()
                                val ticket = specifiedViewModel!!.tickets[selectTicketPosition]
                                showRideICSelect(RideICSelectViewModel(ticket))
                                updateToolbarItemType(ToolbarItemType.SELECT)
                            } else {
                                showRideICSpecified(specifiedViewModel!!)
                                updateToolbarItemType(ToolbarItemType.NONE)
                            }
                        } else {
                            reportInvalidScreen(screen)
                        }
                    }
                    is RideICSpecifiedCompleteScreen -> {
                        showRideICSpecifiedComplete(RideICSpecifiedCompleteViewModel(screen))
                    }
                    else -> {
                        reportInvalidScreen(screen)
                    }
                }
            }
            .subscribe(
                {
                    dismissProgressDialog()
                },
                errorConsumer
            )
    }

    override fun onItemSelected(position: Int) {
        // Stored before the fragment is shown, because input, registration and edit steps later
        // read the ticket at this index.
        selectTicketPosition = position
        val selectedTicket = specifiedViewModel!!.tickets[position]
        showRideICSelect(RideICSelectViewModel(selectedTicket))
    }

    /**
     * Requires binding to be initialized.
     */
    private fun updateToolbarItemType(type: ToolbarItemType) {
        with(binding) {
            // Only SELECT shows the label; NONE and EDIT both hide it.
            toolbarEditLabel.visibility = when (type) {
                ToolbarItemType.SELECT -> View.VISIBLE
                else -> View.GONE
            }
            // Setting the listener again on each call replaces the previous one, so repeated
            // updates leave a single handler.
            toolbarEditLabel.setOnClickListener { onEditButtonClick() }
        }
        // Stored after the view change; applyToolbarToSelectFragment and
        // applyEditModeToSelectFragment read this value.
        toolbarItemType = type
    }

    /**
     * Order matters: applyEditModeToSelectFragment runs while toolbarItemType is still the old
     * value, for example SELECT, and only then does the type become EDIT and
     * applyToolbarToSelectFragment pass EDIT to the fragment.
     */
    private fun onEditButtonClick() {
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_IC_EDIT.value)
        )
        applyEditModeToSelectFragment()
        updateToolbarItemType(ToolbarItemType.EDIT)
        applyToolbarToSelectFragment()
    }

    /**
     * Reads the ticket at selectTicketPosition, so specifiedViewModel must be set and a ticket
     * selected.
     */
    private fun showICCardInput() {
        val selectedTicket = specifiedViewModel!!.tickets[selectTicketPosition]

        // For a ticket with hasManyHighlighted the card check is off and cannot be enabled;
        // otherwise it starts on and can be changed. The card name field is always requested. The
        // fragment goes on the back stack, so back returns to the select fragment.
        this.addFragment(
            fragment = ICCardInputFragment.newInstance(
                model = UserInfoViewModel(),
                isInputIcCardCheck = selectedTicket.hasManyHighlighted.not(),
                isInputIcCardName = true,
                isEnableInputIcCardCheck = selectedTicket.hasManyHighlighted.not()
            ),
            addToBackStack = true
        )
    }

    /**
     * tag is passed to the fragment and returned as calledFromName when the password is submitted
     * or verified.
     */
    private fun showOnetimePassword(tag: String, screen: NormalScreen) {
        val viewModel = OneTimePasswordViewModel(screen)
        this.addFragment(fragment = OnetimePasswordFragment.newInstanceFromClassName(tag, viewModel), addToBackStack = true)
    }

    /**
     * Guidance, specified and complete fragments replace the container content, while select, card
     * input and one-time password fragments are added with addToBackStack = true.
     */
    private fun showRideICGuidance(viewModel: RideICGuidanceViewModel) {
        this.replaceFragment(R.id.container, RideICGuidanceFragment.newInstance(viewModel), false)
    }

    private fun showRideICSelect(viewModel: RideICSelectViewModel) {
        this.addFragment(fragment = RideICSelectFragment.newInstance(viewModel), addToBackStack = true)
    }

    private fun showRideICSpecified(viewModel: RideICSpecifiedViewModel) {
        this.replaceFragment(R.id.container, RideICSpecifiedFragment.newInstance(viewModel), false)
    }

    private fun showRideICSpecifiedComplete(viewModel: RideICSpecifiedCompleteViewModel) {
        this.replaceFragment(
            R.id.container,
            RideICSpecifiedCompleteFragment.newInstance(viewModel),
            false
        )
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing dashboard forward and removes activities above
     * it; this activity is finished as well. menuViewModel must be non-null here.
     */
    private fun navigateToDashBoard(extraErrorType: ExtraErrorType = ExtraErrorType.NONE) {
        val intent = DashBoardActivity.createIntent(this, menuViewModel!!, reserveListViewModel, extraErrorType)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    private fun loadMenuAndNavigateToDashBoard(extraErrorType: ExtraErrorType = ExtraErrorType.NONE) {
        // A menu model already held is reused, so no request is made.
        if (menuViewModel != null) {
            navigateToDashBoard(extraErrorType)
            return
        }
        this.showProgressDialog()
        navigatorClient.menuScreenObservable()
            .flatMap { screen ->
                createDashBoardViewModel(screen)
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    dismissProgressDialog()
                    navigateToDashBoard(extraErrorType)
                },
                {
                    // Failures here go straight to the error activity instead of errorConsumer.
                    dismissProgressDialog()
                    it.printStackTrace()
                    showErrorActivity(NavigatorError.createUnrecoverableError(null))
                }
            )
    }

    override fun onNavigatorError(error: NavigatorError) {
        // A network error only shows an alert and leaves the user on the current screen.
        if (error.type === NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            val msg = getString(R.string.error_network)
            showAlertDialogMessage(msg)
        } else {
            // Other errors are acted on only after the current screen has been fetched; if that
            // fetch fails, the original error type is dropped and an unrecoverable error is shown
            // instead.
            navigatorClient.fetchCurrentScreen()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {

                        this.dismissProgressDialog()
                        // Credit card expiry and reservation limit return to the dashboard with a
                        // matching extra, an unregistered roman name returns without one, alert
                        // errors show a dialog, and every other type opens the error activity.
                        when (error.type) {
                            NavigatorErrorType.CREDIT_CARD_EXPIRED -> loadMenuAndNavigateToDashBoard(ExtraErrorType.CREDIT_CARD_EXPIRED)
                            NavigatorErrorType.MAXIMUM_RESERVED_COUNT -> loadMenuAndNavigateToDashBoard(ExtraErrorType.RESERVATION_LIMIT)
                            NavigatorErrorType.CREDIT_CARD_ROMAN_NAME_UNREGISTERED -> loadMenuAndNavigateToDashBoard()
                            NavigatorErrorType.ALERT_ERROR -> showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                            else -> showErrorActivity(error)
                        }

                    },
                    {

                        this.dismissProgressDialog()
                        it.printStackTrace()
                        showErrorActivity(NavigatorError.createUnrecoverableError(null))
                    }
                )
        }
    }

    /**
     * True whenever navigatorClient holds a current screen.
     */
    override fun isTapGuardExempt(): Boolean {
        return navigatorClient.currentScreen != null
    }

    /**
     * Passes the screen through when it needs no further loading, otherwise loads the
     * reserve list and menu view models on the way to the dashboard.
     */
    private fun createDashBoardViewModel(screen: Screen): Observable<Any> {
        // Observable.just emits one screen, so only one group is ever created. A key of exactly
        // true emits the screen unchanged, with hide only masking the source; false or null run
        // the chain of fetchers, which is why the result type is Any.
        return Observable.just(screen)
            .groupBy(NotMenuScreenFilter)
            .flatMap<Any> { groupedObservable ->

                if (groupedObservable.key == true) {
                    groupedObservable.hide()
                } else {
                    groupedObservable
                        .flatMap(ReserveListScreenFetcher(this@RideICActivity))
                        .doOnNext(ReserveListViewModelSetter(this@RideICActivity))
                        .flatMap(MenuScreenFetcher(this@RideICActivity))
                        .doOnNext(MenuViewModelSetter(this@RideICActivity))
                        .flatMap(TrainTimeSearchScreenFetcher(this@RideICActivity))
                }
            }
    }

    /**
     * Builds a message such as "[screen: RideICSpecifiedScreen, code: null] is Invalid", where the
     * code is null when the page or its response is missing, and passes it to handleError.
     */
    private fun reportInvalidScreen(screen: Screen) {
        val screenClass = screen.javaClass.simpleName
        val infoCode = screen.page?.response?.resultCode
        val msg = "[screen: $screenClass, code: $infoCode] is Invalid"
        handleError(UnknownScreenFlowException(msg))
    }

    /**
     * Does nothing unless the select fragment is in the container.
     */
    private fun applyToolbarToSelectFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is RideICSelectFragment) {
            fragment.applyToolbarItem(toolbarItemType)
        }
    }

    private fun applyEditModeToSelectFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is RideICSelectFragment) {
            fragment.applyEditMode(toolbarItemType)
        }
    }

    /**
     * Sends the new card with the selected ticket's history entries. SMS or one-time screens open
     * the password fragment tagged with the card input fragment's name, so a later confirm leads
     * to the specified fragment.
     */
    private fun registerRideICCards(addInfo: ICSpecifiedInfo, items: List<ICSpecifiedInfo>) {
        this.showProgressDialog()
        navigatorClient.registerRideICCards(addInfo, items)
            .groupBy(SmsOrInputOneTimeFilter)
            .flatMap(CardsGroupRouter(navigatorClient))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen: NormalScreen ->
                when (screen) {
                    is SmsAuthenticationScreen, is RideICInputOneTimeScreen -> {
                        showOnetimePassword(
                            ICCardInputFragment::class.java.simpleName,
                            screen
                        )
                    }
                    is RideICSpecifiedScreen -> {
                        // On completion the returned list rebuilds the selected ticket's history
                        // entries and is shared with the other tickets through
                        // applySpecifiedInfos.
                        if (screen.isCompleteScreen) {
                            applySpecifiedInfos(screen.infoList)

                            showRideICSpecified(specifiedViewModel!!)
                            updateToolbarItemType(ToolbarItemType.NONE)
                        } else if (screen.isErrorScreen) {
                            // An error screen shows its localized text, or an empty message when
                            // there is none; the model is not changed.
                            showAlertDialogMessage(screen.getLocalizeMessage()?.getText() ?: "")
                        } else {
                            reportInvalidScreen(screen)
                        }
                    }
                    else -> {
                        reportInvalidScreen(screen)
                    }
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
     * Same routing as registerRideICCards, but the password fragment is tagged with the select
     * fragment's name and a completion returns to the select fragment.
     */
    private fun registerRideICCardsFromEdit(recentItems: List<ICSpecifiedInfo>, updateItems: List<ICSpecifiedInfo>) {
        this.showProgressDialog()
        navigatorClient.registerRideICCardsFromEdit(recentItems, updateItems)
            .groupBy(SmsOrInputOneTimeFilter)
            .flatMap(AuthenticatedGroupSelector(navigatorClient))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { screen: NormalScreen ->
                when (screen) {
                    is SmsAuthenticationScreen, is RideICInputOneTimeScreen -> {
                        showOnetimePassword(
                            RideICSelectFragment::class.java.simpleName,
                            screen
                        )
                    }
                    is RideICSpecifiedScreen -> {
                        if (screen.isCompleteScreen) {
                            applySpecifiedInfos(screen.infoList)

                            // popAllFragments runs before the select fragment for the same ticket
                            // is added again with the toolbar set to SELECT.
                            popAllFragments()
                            val ticket = specifiedViewModel!!.tickets[selectTicketPosition]
                            showRideICSelect(RideICSelectViewModel(ticket))
                            updateToolbarItemType(ToolbarItemType.SELECT)
                        } else if (screen.isErrorScreen) {
                            showAlertDialogMessage(screen.getLocalizeMessage()?.getText() ?: "")
                        } else {
                            reportInvalidScreen(screen)
                        }
                    }
                    else -> {
                        reportInvalidScreen(screen)
                    }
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
     * Applies the given IC card infos to the tickets. When the selected card of a highlighted
     * ticket changes, the highlight of every ticket is cleared.
     */
    private fun applySpecifiedInfos(
        after: List<ICSpecifiedInfo>,
        isManualInput: Boolean = false
    ) {
        // Snapshot of each ticket's highlight flag and selected card number before the change.
        // Neither helper below changes the ticket count, so the before and after lists line up by
        // index.
        val before = specifiedViewModel!!.tickets.map {
            Pair(it.isHighlighted, it.selectedInfo.formattedIDiNumber)
        }

        if (isManualInput) {
            // Only the last element is used; an empty list throws NoSuchElementException.
            addSpecifiedInfoToTicket(after.last())
        } else {
            updateSelectedTicketInfos(after)
        }

        val afterInfoNumberList = specifiedViewModel!!.tickets.map {
            it.selectedInfo.formattedIDiNumber
        }

        specifiedViewModel!!.tickets.indices.forEach {
            val (isTicketHighlighted, beforeInfoNumber) = before[it]
            val afterInfoNumber = afterInfoNumberList[it]
            // Example: ticket 0 is highlighted with card X selected and the update leaves card Y
            // selected, so every highlight is cleared. Several matches just clear the highlights
            // again.
            if (isTicketHighlighted && beforeInfoNumber != afterInfoNumber) {
                uncheckAllTickets()
            }
        }
    }

    /**
     * Replaces the no-label entries of the selected ticket with the given info, which becomes
     * the only selected one.
     */
    private fun addSpecifiedInfoToTicket(infoItem: ICSpecifiedInfo) {
        // Works on the ticket at selectTicketPosition; the result is assigned back to the ticket
        // as a new list.
        val ticket = specifiedViewModel!!.tickets[selectTicketPosition]
        val specifiedInfoList = ticket.icSpecifiedInfoItems.toMutableList()
        // Any earlier no-label entry is dropped, so the ticket holds at most the one newly added
        // entry of this kind.
        specifiedInfoList.removeAll { it.isNoLabel }
        // toMutableList copies the list but not its elements, so deselecting here also changes the
        // same objects in the ticket's previous list.
        specifiedInfoList.forEach {
            it.isSelected = false
        }
        specifiedInfoList.add(infoItem)
        ticket.icSpecifiedInfoItems = specifiedInfoList
    }

    /**
     * Asks the server to return to the ride-IC flow and pops one back stack entry only after the
     * answer, so the password fragment stays if the request fails.
     */
    private fun requestOneTimePassword() {
        this.showProgressDialog()
        navigatorClient.backToRideIC()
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
     * Server tickets are matched to local ones by index, so the screen must not hold more tickets
     * than the local model or indexing fails.
     */
    private fun updateSpecifiedScreen(screen: RideICSpecifiedScreen) {
        val newViewModel = RideICSpecifiedViewModel(screen)
        specifiedViewModel!!.message = newViewModel.message
        newViewModel.tickets.forEachIndexed { index, ticket ->
            specifiedViewModel!!.tickets[index].isHighlighted = ticket.isHighlighted
        }
    }

    // Lets the dispatcher perform the default back handling while this callback is disabled.
    private fun performBackNavigation() {
        // Without disabling, the dispatcher would call this same callback again instead of
        // popping. It is re-enabled right after, so the next press is intercepted again.
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    /**
     * Only the highlight flags change; selections and card lists stay as they are.
     */
    private fun uncheckAllTickets() {
        specifiedViewModel!!.tickets.forEach { ticket ->
            ticket.isHighlighted = false
        }
    }

    /**
     * This activity is not finished, so it stays below the error screen.
     */
    private fun showErrorActivity(error: NavigatorError) {
        startActivity(
            ErrorActivity.createIntentWithCredential(
                this,
                userAccountManager.lastLoginCredentialType,
                error
            )
        )
    }

    /**
     * Rebuilds the history entries of the selected ticket from the updated list and shares the
     * resulting history entries with the other tickets.
     *
     * @param updatedList history entries after the update
     */
    private fun updateSelectedTicketInfos(updatedList: List<ICSpecifiedInfo>) {
        // Example: old history holds cards 1 (selected) and 2, and updatedList holds 1 and 3. Card
        // 1 keeps its selection, card 2 is dropped and card 3 is new, so card 3 becomes the only
        // selected entry. Non-history entries come first, followed by the rebuilt history in
        // updatedList order.
        val ticket = specifiedViewModel!!.tickets[selectTicketPosition]
        val staleList = ticket.icSpecifiedInfoItems
        val historyList = staleList.filter {
            it.isHistory
        }.toMutableList()
        val manualList = staleList.filter {
            it.isHistory.not()
        }.toMutableList()

        // the last entry that did not exist in the history before
        var addTarget: ICSpecifiedInfo? = null
        // Every updated entry becomes a new HISTORY entry named from historyName, carrying over
        // the selection of the old history entry with the same number.
        updatedList.forEach { afterInfo ->
            val historyInfo = historyList.find { beforeInfo ->
                beforeInfo.formattedIDiNumber == afterInfo.formattedIDiNumber
            }
            val newInfo = ICSpecifiedInfo(
                category = ICCardCategory.HISTORY,
                isSelected = historyInfo?.isSelected ?: false,
                name = afterInfo.historyName,
                iDiNumber = afterInfo.iDiNumber
            )
            manualList.add(newInfo)

            if (historyInfo == null) {
                addTarget = newInfo
            }
        }

        // A new card takes the selection from every entry, including non-history ones.
        addTarget?.let { notSelectedHistoryInfo ->

            manualList.forEach {
                it.isSelected = it == notSelectedHistoryInfo
            }
        }

        // If nothing is selected, for example when no new card appears and no old history entry
        // was selected, every no-specified entry is selected.
        if (manualList.none { it.isSelected }) {
            manualList.forEach {
                if (it.isNoSpecified) {
                    it.isSelected = true
                }
            }
        }

        specifiedViewModel!!.tickets[selectTicketPosition].icSpecifiedInfoItems = manualList

        // Only the rebuilt history entries are shared; each other ticket keeps its own non-history
        // entries.
        val historyList1 = manualList
            .filter {
                it.isHistory
            }

        val settingPairs = specifiedViewModel!!.tickets.indices.toList()

        // The selected ticket is skipped because its list was already set above.
        settingPairs.forEach {
            if (it != selectTicketPosition) {
                updateTicketInfos(it, historyList1)
            }
        }
    }

    /**
     * Replaces the history entries of the given ticket and restores its previous selection.
     *
     * @param targetTicketIndex index of the ticket to update
     * @param historyInfos history entries to copy into the ticket
     */
    private fun updateTicketInfos(
        targetTicketIndex: Int,
        historyInfos: List<ICSpecifiedInfo>
    ) {
        // Example: a ticket has history card 3 selected and the new history lacks card 3. If the
        // ticket is unused its no-specified entries are selected; otherwise card 3 stays selected
        // as a no-label entry.
        val staleTicket = specifiedViewModel!!.tickets[targetTicketIndex]

        // Only a selected history entry is remembered; if a non-history entry was selected it
        // stays in the list untouched and nothing has to be restored.
        val stale =
            if (staleTicket.selectedInfo.isHistory) staleTicket.selectedInfo.copy() else null
        val ticketInfoList = staleTicket.icSpecifiedInfoItems.toMutableList()

        // Old history entries are removed and replaced by copies of the shared list.
        ticketInfoList.removeAll { it.isHistory }
        // Copies are deselected so that changing the selection below does not change the entries
        // of the selected ticket or of other tickets.
        ticketInfoList.addAll(
            historyInfos
                .map {
                    it.copy().apply {
                        isSelected = false
                    }
                })
        stale?.let { prev ->
            ticketInfoList.find {
                // A match needs both the same category and the same formatted number as the
                // previous selection.
                it.category == prev.category && it.formattedIDiNumber == prev.formattedIDiNumber
            }.also { duplicate ->

                if (duplicate != null) {
                    duplicate.isSelected = true
                } else if (staleTicket.isUnused) {
                    // Here no remembered card is kept; only no-specified entries are selected.
                    ticketInfoList.forEach {
                        if (it.isNoSpecified) {
                            it.isSelected = true
                        }
                    }
                } else {
                    // keep the previously selected card as a selected no-label entry
                    ticketInfoList.removeAll { it.isNoLabel }
                    // The empty name marks this as a no-label entry holding only the previous card
                    // number.
                    ticketInfoList.add(
                        ICSpecifiedInfo(
                            category = ICCardCategory.NO_LABEL,
                            isSelected = true,
                            name = "",
                            iDiNumber = prev.iDiNumber
                        )
                    )
                }
            }
        }
        // Assigned back as a new list so the ticket's list is replaced, not edited in place.
        specifiedViewModel!!.tickets[targetTicketIndex].icSpecifiedInfoItems = ticketInfoList
    }
}
