/*
 * Runs the history screens (the purchase list, purchase details, related purchases, change
 * histories and receipt name input) as fragments in one container, and acts as the listener each
 * fragment reports back to. Most choices fetch a screen from NavigatorClient on an io thread, map
 * it to a view model, then swap or update the fragment on the main thread, with a progress dialog
 * shown before and dismissed on success. Back presses either just pop the local back stack or
 * first ask the server to step back. receiptNumber is the one piece of state kept across
 * recreation: it links a detail choice to a later receipt request.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityHistoryBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.history.ChangeHistoryDetailFragment
import jp.co.jalrelin.exreserve.fragment.history.ChangeHistoryListFragment
import jp.co.jalrelin.exreserve.fragment.history.PurchaseHistoryDetailFragment
import jp.co.jalrelin.exreserve.fragment.history.PurchaseHistoryListFragment
import jp.co.jalrelin.exreserve.fragment.history.PurchaseHistoryRelativeListFragment
import jp.co.jalrelin.exreserve.fragment.history.ReceiptInputNameFragment
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.history.ChangeHistory
import jp.co.jalrelin.exreserve.model.history.HistoryDetail
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.history.ChangeHistoryDetailScreen
import jp.co.jalrelin.exreserve.screen.history.ChangeHistoryListScreen
import jp.co.jalrelin.exreserve.screen.history.PurchaseHistoryListScreen
import jp.co.jalrelin.exreserve.viewmodel.history.ChangeHistoryDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.history.ChangeHistoryViewModel
import jp.co.jalrelin.exreserve.viewmodel.history.PurchaseHistoryDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.history.PurchaseHistoryViewModel
import timber.log.Timber
import java.util.Locale

/**
 * Implements the listener of every history fragment it hosts, so fragments never navigate on their
 * own and all screen changes pass through here.
 */
class HistoryActivity : BaseActivity(),
    PurchaseHistoryListFragment.OnPurchaseHistoryListListener,
    PurchaseHistoryDetailFragment.OnPurchaseHistoryDetailListener,
    PurchaseHistoryRelativeListFragment.OnPurchaseRelativeHistoryListListener,
    ChangeHistoryListFragment.OnChangeHistoryListListener,
    ReceiptInputNameFragment.OnReceiptNameInputListener {

    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var userAccountManager: UserAccountManager

    private lateinit var binding: ActivityHistoryBinding

    /**
     * Enabled from the start, so every system back press goes to handleBackPress instead of the
     * default finish.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the number a receipt would be issued for; the property already holds its
        // initial value from construction, so this only overrides it.
        savedInstanceState?.getString(BUNDLE_RECEIPT_NUMBER)?.let { receiptNumber = it }

        appComponent.inject(this)

        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(binding.toolbar)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // On recreation the fragment manager restores the shown fragment itself, so the root list
        // is added only on a first start.
        if (savedInstanceState == null) {
            showPurchaseHistoryList(purchaseHistoryModel, isNightLazy)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BUNDLE_RECEIPT_NUMBER, receiptNumber)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through the same dispatcher, so it follows the same
        // local-or-server back rules as the system back key.
        if (item.itemId == android.R.id.home) {
            hideSoftwareKeyboard()
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun showError(navigatorError: NavigatorError) {
        startActivity(ErrorActivity.createIntentWithCredential(this,
                userAccountManager.lastLoginCredentialType, navigatorError))
    }

    private fun updatePurchaseHistoryList(viewModel: PurchaseHistoryViewModel) {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // A result that arrives after the user has left the list is dropped rather than applied to
        // another screen.
        if (fragment !is PurchaseHistoryListFragment) return

        fragment.showHistory(viewModel)
    }

    private fun openDetailActivity(caption: Caption) {
        startActivity(DetailActivity.createIntent(this, caption))
    }

    private fun replaceWithChangeDetail(viewModel: ChangeHistoryDetailViewModel) {
        showFragment(ChangeHistoryDetailFragment.newInstance(viewModel))
    }

    private fun replaceWithChangeList(viewModel: ChangeHistoryViewModel) {
        showFragment(ChangeHistoryListFragment.newInstance(viewModel))
    }

    /** The number of the purchase whose details are shown, which a receipt is asked for. */
    private var receiptNumber = ""

    /**
     * Null when the extra is missing or holds another type, which makes onDateRangeSelected a
     * no-op.
     */
    private val purchaseHistoryModel: PurchaseHistoryViewModel? by lazy {
        intent.getSerializableExtra(BUNDLE_PURCHASE_HISTORY_VIEW_MODEL) as? PurchaseHistoryViewModel
    }

    /**
     * Defaults to true when the starting intent carries no value, matching createIntent's default.
     */
    private val isNightLazy: Boolean by lazy { intent.getBooleanExtra(BUNDLE_IS_NIGHT, true) }

    /**
     * An empty back stack means only the root list is showing, so back leaves the activity.
     */
    private fun handleBackPress() {
        if (supportFragmentManager.backStackEntryCount <= 0) {
            finish()
            return
        }

        val fragment = supportFragmentManager.findFragmentById(R.id.container)

        // These screens are local only; the others also need the server to step back.
        when (fragment) {
            is PurchaseHistoryRelativeListFragment, is PurchaseHistoryDetailFragment, is ReceiptInputNameFragment -> {
                supportFragmentManager.popBackStack()
            }
            else -> {
                // Remaining screens (change history list and detail) are popped only after the
                // server confirms the step back.
                navigateBackOrFinish()
            }
        }
    }

    private fun navigateBackOrFinish() {
        showProgressDialog()

        // The pop or finish happens in doOnNext on the main thread, after the reply; if the call
        // fails, errorConsumer handles it and the stack is left as is.
        navigatorClient.back(false)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { 
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }
            }
            .subscribe(afterNavigationConsumer, errorConsumer)
    }

    /**
     * Runs after doOnNext has already popped, so the logged count is the depth after stepping
     * back.
     */
    private val afterNavigationConsumer = Consumer<Any> {
        dismissProgressDialog()
        Timber.d("stacked count: %d", supportFragmentManager.backStackEntryCount)
    }

    /**
     * Uses replaceFragment rather than showFragment's replaceFragmentWithBackStack, so later
     * screens stack on top of this root.
     */
    private fun showPurchaseHistoryList(
        purchaseHistoryViewModel: PurchaseHistoryViewModel?,
        isNight: Boolean
    ) {
        replaceFragment(
            R.id.container,
            PurchaseHistoryListFragment.newInstance(purchaseHistoryViewModel, isNight),
            false
        )
    }

    private fun showFragment(genericFragment: Fragment) {
        replaceFragmentWithBackStack(R.id.container, genericFragment, true)
    }

    /**
     * Network errors are shown as a local alert without contacting the server. Other errors are
     * first reported through errorScreen, then shown as a dialog for ALERT_ERROR or as
     * ErrorActivity otherwise. If that report fails too, an unrecoverable error is shown instead
     * of the original one.
     */
    override fun onNavigatorError(error: NavigatorError) {
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            val message = getString(R.string.error_network)
            showAlertDialogMessage(message)
            return
        }

        navigatorClient.errorScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                dismissProgressDialog()

                if (error.type == NavigatorErrorType.ALERT_ERROR) {
                    showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                } else {
                    showError(error)
                }
            }, Consumer { e ->
                dismissProgressDialog()
                e.printStackTrace()
                showError(NavigatorError.createUnrecoverableError(null))
            })
    }

    /**
     * Exempt from the tap guard whenever the navigator has a current screen.
     */
    override fun isTapGuardExempt(): Boolean {
        return navigatorClient.currentScreen != null
    }

    override fun onHistoryDetailsRequested(
        reservedNumber: String,
        historyDetailList: List<HistoryDetail>,
        isCancelable: Boolean
    ) {
        // Stored so a later onReceiptNameInput knows which purchase the receipt is for; kept
        // across recreation by onSaveInstanceState.
        receiptNumber = reservedNumber
        // One detail uses the single-item constructor; any other size, empty included, goes to the
        // list constructor with the reserved number.
        val viewModel = if (historyDetailList.size == 1) {
            PurchaseHistoryDetailViewModel(historyDetailList[0], isCancelable)
        } else {
            PurchaseHistoryDetailViewModel(reservedNumber, historyDetailList, isCancelable)
        }

        // hasMultipleDetails decides between the related-purchases list and a single detail; both
        // are popped locally on back.
        showFragment(
            if (viewModel.hasMultipleDetails())
                PurchaseHistoryRelativeListFragment.newInstance(viewModel)
            else
                PurchaseHistoryDetailFragment.newInstance(viewModel)
        )
    }

    /**
     * Looks up the detail by the change's register date and time. Mapping runs on the io thread,
     * and the fragment swap runs on the main thread before the progress dialog is dismissed.
     */
    override fun onChangeHistorySelected(changeHistory: ChangeHistory) {
        showProgressDialog()
        navigatorClient.getUsageHistoryDetailScreen(changeHistory.registerDate,
                changeHistory.registerTime)
            .map(object : Function<ChangeHistoryDetailScreen, ChangeHistoryDetailViewModel> {
                override fun apply(changeHistoryDetailScreen:
                    ChangeHistoryDetailScreen): ChangeHistoryDetailViewModel {
                    return ChangeHistoryDetailViewModel(this@HistoryActivity,
                        changeHistoryDetailScreen)
                }
            })
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer(::replaceWithChangeDetail))
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Fetches the change list for one reserved number and pushes it, following the same thread and
     * progress pattern as onChangeHistorySelected.
     */
    override fun onChangeHistoryRequested(reservedNumber: String) {
        showProgressDialog()

        navigatorClient.getUsageHistoryListScreen(reservedNumber)
            .map(object : Function<ChangeHistoryListScreen, ChangeHistoryViewModel> {
                override fun apply(changeHistoryListScreen:
                    ChangeHistoryListScreen): ChangeHistoryViewModel {
                    return ChangeHistoryViewModel(changeHistoryListScreen)
                }
            })
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer(::replaceWithChangeList))
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    /**
     * Chosen from the related list, so the new detail is for one item and is pushed above that
     * list.
     */
    override fun onRelativeHistoryClick(historyDetail: HistoryDetail, isCancelable: Boolean) {
        showFragment(PurchaseHistoryDetailFragment.newInstance(PurchaseHistoryDetailViewModel(historyDetail,
            isCancelable)))
    }

    override fun onInfoSelected(caption: Caption) {
        openDetailActivity(caption)
    }

    /**
     * Sends the stored receiptNumber with the chosen type and names, and opens the returned URI in
     * whatever app handles ACTION_VIEW.
     */
    override fun onReceiptNameInput(receiptType: Int, companyName: String,
                                    name: String) {
        blockRapidTaps()

        navigatorClient.getReceiptUri(receiptNumber, receiptType, companyName, name)
                .subscribe(Consumer { uri -> startActivity(Intent(Intent.ACTION_VIEW, uri)) }, errorConsumer)
    }

    /**
     * The chosen receipt type is carried by the name input fragment and returned later through
     * onReceiptNameInput.
     */
    override fun onPublishReceiptRequested(receiptType: Int) {
        showFragment(ReceiptInputNameFragment.newInstance(receiptType))
    }

    /**
     * Pads each part to fixed width, e.g. year 7, month 3, day 9 gives "000703" and "09".
     * Locale.US keeps ASCII digits whatever the device locale is. The new screen is merged into
     * the model from the intent through updateFrom, and the result is handed to the list fragment.
     */
    override fun onDateRangeSelected(startYear: Int, startMonth: Int, startDay: Int, endYear: Int,
                                     endMonth: Int, endDay: Int) {
        val purchaseHistoryViewModel = purchaseHistoryModel ?: return

        val startYearMonth = String.format(Locale.US, "%04d%02d", startYear, startMonth)
        val startDayText = String.format(Locale.US, "%02d", startDay)
        val endYearMonth = String.format(Locale.US, "%04d%02d", endYear, endMonth)
        val endDayText = String.format(Locale.US, "%02d", endDay)

        showProgressDialog()

        navigatorClient.getHistoryListScreen(startYearMonth, startDayText, endYearMonth, endDayText)
                .map(object : Function<PurchaseHistoryListScreen, PurchaseHistoryViewModel> {
                    override fun apply(purchaseHistoryListScreen: PurchaseHistoryListScreen): PurchaseHistoryViewModel {
                        return purchaseHistoryViewModel.updateFrom(purchaseHistoryListScreen)
                    }
                })
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer(::updatePurchaseHistoryList))
                .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    companion object {
        private const val BUNDLE_PURCHASE_HISTORY_VIEW_MODEL: String = "BUNDLE_PURCHASE_HISTORY_VIEW_MODEL"
        private const val BUNDLE_IS_NIGHT: String = "BUNDLE_IS_NIGHT"
        private const val BUNDLE_RECEIPT_NUMBER: String = "BUNDLE_RECEIPT_NUMBER"

        /**
         * Both arguments are optional; the extras are read lazily by purchaseHistoryModel and
         * isNightLazy, so they must be set before the activity starts.
         */
        fun createIntent(
            context: Context,
            purchaseHistoryViewModel: PurchaseHistoryViewModel? = null,
            isNight: Boolean = true
        ): Intent {
            val intent = Intent(context, HistoryActivity::class.java)
            intent.putExtra(BUNDLE_PURCHASE_HISTORY_VIEW_MODEL, purchaseHistoryViewModel)
            intent.putExtra(BUNDLE_IS_NIGHT, isNight)
            return intent
        }
    }
}
