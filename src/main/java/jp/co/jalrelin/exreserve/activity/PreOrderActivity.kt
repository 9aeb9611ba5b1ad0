/*
 * Hosts the pre-order flow: a list, a detail screen, a cancel confirmation and a cancel-complete
 * screen, swapped in and out of R.id.fragment_container. Each fragment callback shows a progress
 * dialog and asks navigatorClient for the next screen on the io scheduler. The result comes back
 * on the main thread and is wrapped in a view model for the next fragment; failures go to
 * errorConsumer. Once cancellation is complete, the menu, reserve-list and train-search screens
 * are fetched in sequence before DashBoardActivity opens. The @State view models and error type
 * are what get passed to that dashboard.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.extension.addFragment
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.fragment.preorder.PreOrderCancelCompleteFragment
import jp.co.jalrelin.exreserve.fragment.preorder.PreOrderCancelConfirmFragment
import jp.co.jalrelin.exreserve.fragment.preorder.PreOrderDetailFragment
import jp.co.jalrelin.exreserve.fragment.preorder.PreOrderListFragment
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderCancelCompleteViewModel
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderCancelConfirmViewModel
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderListViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

class PreOrderActivity : BaseActivity(),
    PreOrderListFragment.OnPreOrderListListener,
    PreOrderDetailFragment.OnPreOrderDetailListener,
    PreOrderCancelConfirmFragment.OnPreOrderCancelConfirmationListener,
    PreOrderCancelCompleteFragment.OnPreOrderCancelCompleteListener {

    companion object {
        /**
         * Extra key written by newIntent and read back in onCreate with getSerializableExtra, so
         * both sides must use this same constant.
         */
        private const val BUNDLE_VIEW_MODEL = "BUNDLE_VIEW_MODEL"

        fun newIntent(context: Context, viewModel: PreOrderListViewModel): Intent =
                Intent(context, PreOrderActivity::class.java)
                        .putExtra(BUNDLE_VIEW_MODEL, viewModel)
    }

    /**
     * Both injected fields are filled by appComponent.inject in onCreate; nothing may touch them
     * before that call.
     */
    @Inject lateinit var navigatorClient: NavigatorClient
    @Inject lateinit var userAccountManager: UserAccountManager

    private var screenConsumer: Consumer<in Screen>? = null
    /**
     * Success consumer for the back request: it drops any pending screen consumer and hides the
     * dialog that onBackPressed showed.
     */
    private val dismissConsumer = Consumer<Any> {
        screenConsumer = null
        dismissProgressDialog()
    }

    /**
     * These fields survive activity recreation through the State annotation, so the dashboard
     * still gets them after a process or configuration restart.
     */
    @State var menuViewModel: MenuViewModel? = null
    @State var reserveListViewModel: ReserveListViewModel? = null
    @State var preOrderListViewModel: PreOrderListViewModel? = null
    @State var extraErrorType: ExtraErrorType? = null

    // <editor-fold desc="LifeCycle">

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must precede any use of navigatorClient or userAccountManager, including from
        // restored fragments.
        appComponent.inject(this)
        setContentView(R.layout.activity_pre_order)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Runs only on first creation; on recreation the fragment manager restores the fragments
        // and preOrderListViewModel comes back from saved state.
        savedInstanceState ?: let {
            // The cast throws if the extra is missing, so this activity must be started through
            // newIntent.
            val viewModel =
                    intent.getSerializableExtra(BUNDLE_VIEW_MODEL) as PreOrderListViewModel
            preOrderListViewModel = viewModel

            // The list is the root and is kept off the back stack, so the back stack count is 0
            // while it shows.
            addFragment(
                    fragment = PreOrderListFragment.newInstance(viewModel),
                    addToBackStack = false,
                    containerId = R.id.fragment_container
            )
        }
    }

    override fun onBackPressed() {
        // The complete screen ignores back, and the list simply finishes, with no server call in
        // either case; detail and confirm ask the server to step back before popping locally.
        when (val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)) {
            is PreOrderCancelCompleteFragment -> {
                // 予約取消完了時のバックキーは何もしない
                return
            }
            is PreOrderListFragment -> {
                finish()
                return
            }
        }

        showProgressDialog()

        // Success hides progress through dismissConsumer, and failure goes to onNavigatorError.
        navigatorClient.back(false)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Example: list, then detail (count 1), then confirm (count 2); back from confirm
                // pops to detail, and back again pops to list.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    // Root screen
                    finish()
                }
            }
            .subscribe(dismissConsumer, errorConsumer)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow follows exactly the same path as the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    // </editor-fold>

    // <editor-fold desc="Callback">

    /**
     * 次画面に進んでよいか
     * ・Screenが取得できていない場合はできない
     */
    val canGoNextStage: Boolean
        get() = null != navigatorClient.currentScreen

    /**
     * 予約詳細
     */
    override fun onPreOrderSelected(receiptNumber: String) {

        showProgressDialog()

        // The detail fragment is added to the back stack, so back from it returns to the list.
        navigatorClient.selectPreOrder(receiptNumber)
            .map { screen -> PreOrderDetailViewModel(screen) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showPreOrderDetailScreen(it) }, errorConsumer)
    }

    /**
     * 予約取消
     */
    override fun onCancelClicked() {

        showProgressDialog()

        // The confirm screen's view model is built from the screen returned by the cancel request.
        navigatorClient.cancelPreOrder()
            .map { screen -> PreOrderCancelConfirmViewModel(screen) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(showPreOrderCancelConfirmScreen(), errorConsumer)
    }

    /**
     * 予約取消確定
     */
    override fun onConfirmClicked() {

        showProgressDialog()

        // Logged before the request, so the event is recorded even when confirmation fails.
        logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_PRE_ORDER_CANCEL.value))

        // The complete fragment goes in without a back-stack entry, and onBackPressed swallows
        // back there, so Complete is the only way out.
        navigatorClient.confirmPreOrderCancel()
            .map { screen -> PreOrderCancelCompleteViewModel(screen) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(showPreOrderCancelCompleteScreen(), errorConsumer)
    }

    /**
     * 完了ボタン押下
     */
    override fun onCompleteClicked() {

        showProgressDialog()

        LocalizeLanguageManager.detectLanguage()

        // Clearing all four first means the dashboard never receives models left over from an
        // earlier run.
        this.menuViewModel = null
        this.reserveListViewModel = null
        this.preOrderListViewModel = null
        this.extraErrorType = null

        // Steps run strictly in order: menu, reserve list, then train time search (no page leads to
        // the pre-order list, and the home screen has none). Each view model is stored as soon as
        // its screen arrives, and the home screen opens only after all three succeed. The
        // reserve-list request waits 500 ms after the menu screen arrives. If any step fails, later
        // fields keep the null set just above.
        navigatorClient.menuScreenObservable()
            .doOnNext { screen -> this.menuViewModel = MenuViewModel(screen) }
            .delay(500, TimeUnit.MILLISECONDS)
            .flatMap { navigatorClient.reservationListScreen }
            .doOnNext { screen -> this.reserveListViewModel = ReserveListViewModel(screen) }
            .flatMap { navigatorClient.trainSearchScreen() }
            .doOnNext { this.extraErrorType = ExtraErrorType.NONE }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // By now the doOnNext steps have set menuViewModel, which navigateHome unwraps
                    // with !!.
                    dismissProgressDialog()
                    navigateHome(HomeBackType.ToReserveList)
                },
                errorConsumer
            )
    }

    /**
     * APIエラー処理
     */
    override fun onNavigatorError(error: NavigatorError) {

        // ネットワークエラー
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            // A network error is reported in place with an alert; no error screen is requested.
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
            return
        }

        // クレジットカード期限切れ、予約上限数、アラート、続行不可を処理
        navigatorClient.errorScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                // Checks run in order, so an error that is both card-expired and at the
                // reservation limit reports CREDIT_CARD_EXPIRED.
                when {
                    error.isCreditCardExpired -> navigateHomeWithError(ExtraErrorType.CREDIT_CARD_EXPIRED)
                    error.isMaximumReservedCount -> navigateHomeWithError(ExtraErrorType.RESERVATION_LIMIT)
                    else -> when (error.type) {
                        // Alert errors stay on this screen as a dialog; every other type opens
                        // ErrorActivity.
                        NavigatorErrorType.ALERT_ERROR -> showNavigatorErrorDialog(
                                userAccountManager.lastLoginCredentialType,
                                error
                        )
                        else -> showErrorScreen(error)
                    }
                }
            }, {
                // If even the error screen cannot be fetched, the user sees an unrecoverable error
                // instead.
                dismissProgressDialog()
                it.printStackTrace()
                showErrorScreen(
                        NavigatorError.createUnrecoverableError(
                                null
                        )
                )
            })
    }

    /**
     * 画像タップ
     */
    override fun showCaption(caption: Caption) {
        // Image taps open DetailActivity on top of this activity, leaving the fragment stack as it
        // is.
        startActivity(DetailActivity.createIntent(this, caption))
    }
    // </editor-fold>

    // <editor-fold desc="Navigation">
    private enum class HomeBackType {
        ToDashBoard,
        ToNewReserve,
        ToNewReserveAnother,
        ToReserveList
    }

    /**
     * ダッシュボードに戻る
     */
    private fun navigateHome(homeBackType: HomeBackType) {

        val intent = when (homeBackType) {
            // menuViewModel!! throws if no menu screen has been stored, so callers must set it
            // first; a null error type defaults to NONE.
            HomeBackType.ToDashBoard, HomeBackType.ToNewReserve, HomeBackType.ToNewReserveAnother -> DashBoardActivity.createIntent(
                    context = this,
                    menuViewModel = menuViewModel!!,
                    reserveListViewModel = reserveListViewModel,
                    extraErrorType = extraErrorType ?: ExtraErrorType.NONE
            )
            HomeBackType.ToReserveList -> DashBoardActivity.createReserveListIntent(
                    context = this,
                    menuViewModel = menuViewModel!!,
                    reserveListViewModel = reserveListViewModel,
                    errorType = extraErrorType ?: ExtraErrorType.NONE
            )
        }

        // CLEAR_TOP with SINGLE_TOP closes any activities above an existing DashBoardActivity,
        // including this one, and hands the intent to that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    /**
     * ダッシュボードに戻る（エラー種別付き）
     */
    private fun navigateHomeWithError(extraErrorType: ExtraErrorType) {

        // Before any complete flow has run there is no menu screen yet, so it is fetched first.
        val menuViewModel = this.menuViewModel ?: run {
            // The dialog covers the extra menu request; the method returns at once and resumes in
            // the subscriber.
            showProgressDialog()
            navigatorClient.menuScreenObservable()
                .map { screen -> MenuViewModel(screen) }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dismissProgressDialog()
                    this.menuViewModel = it
                    // The recursive call now finds menuViewModel set and falls through to build
                    // the intent, so it recurses at most once per fetch.
                    navigateHomeWithError(extraErrorType)
                }, {
                    dismissProgressDialog()
                    it.printStackTrace()
                    showErrorScreen(NavigatorError.createUnrecoverableError(null))
                })
            return
        }

        // The error type passed in is used here, not the stored field; reserveListViewModel may
        // still be null if no complete flow has run.
        val intent = DashBoardActivity.createIntent(
                context = this,
                menuViewModel = menuViewModel,
                reserveListViewModel = reserveListViewModel,
                extraErrorType = extraErrorType
        )

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    /**
     * 予約取消確認画面へ
     */
    private fun showPreOrderCancelConfirmScreen() = Consumer<PreOrderCancelConfirmViewModel> {
        // Returned as a Consumer so it can be handed straight to subscribe; the confirm screen is
        // stacked so back returns to detail.
        dismissProgressDialog()
        addFragment(
                fragment = PreOrderCancelConfirmFragment.newInstance(it),
                addToBackStack = true,
                containerId = R.id.fragment_container
        )
    }

    /**
     * 予約取消完了画面へ
     */
    private fun showPreOrderCancelCompleteScreen() = Consumer<PreOrderCancelCompleteViewModel> {
        // No back-stack entry, unlike confirm and detail, because the flow cannot be reversed once
        // cancellation is complete.
        dismissProgressDialog()
        addFragment(
                fragment = PreOrderCancelCompleteFragment.newInstance(it),
                addToBackStack = false,
                containerId = R.id.fragment_container
        )
    }

    /**
     * 予約詳細画面へ
     */
    private fun showPreOrderDetailScreen(viewModel: PreOrderDetailViewModel) {
        // Stacked over the list so that back pops to it after the server steps back.
        dismissProgressDialog()
        addFragment(
                fragment = PreOrderDetailFragment.newInstance(viewModel),
                addToBackStack = true,
                containerId = R.id.fragment_container
        )
    }

    /**
     * エラー画面へ
     */
    private fun showErrorScreen(error: NavigatorError) {
        // The last login credential type goes along with the error so ErrorActivity can tailor its
        // recovery.
        startActivity(
                ErrorActivity.createIntentWithCredential(
                        this,
                        userAccountManager.lastLoginCredentialType,
                        error
                )
        )
    }
    // </editor-fold>

}
