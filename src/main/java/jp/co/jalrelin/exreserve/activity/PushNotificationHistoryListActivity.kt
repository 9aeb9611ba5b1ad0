/*
 * Shows a list of push notifications that was passed in the launch intent, and sends the user back
 * to the dashboard once NavigatorClient has loaded the screens the dashboard needs. On first
 * creation the view model is read from the intent extra and the list fragment is placed in the
 * container; after recreation the @State fields come back through the generated saver. Selecting a
 * notification runs the menu, reservation list and detail requests in order. Each step stores a
 * view model in a field that startDashBoard or openDashBoard later reads, so those requests must
 * emit before either method runs. Back and the toolbar home button both go through
 * returnToDashBoard. Navigator errors lead to the dashboard with an error type, to a dialog, or to
 * ErrorActivity.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityPushNotificationHistoryListBinding
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.push_notification.PushNotificationHistoryListFragment
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

class PushNotificationHistoryListActivity : BaseActivity(),
    PushNotificationHistoryListFragment.PushNotificationHistoryListListener {
    private lateinit var binding: ActivityPushNotificationHistoryListBinding
    @Inject
    lateinit var navigatorClient: NavigatorClient
    @Inject
    lateinit var userAccountManager: UserAccountManager
    @State
    var pushNotificationHistoryInfoViewModel: PushNotificationHistoryInfoViewModel? = null
    @State
    var reserveListViewModel: ReserveListViewModel? = null
    @State
    var menuViewModel: MenuViewModel? = null
    /**
     * The callback is registered in onCreate with this activity as owner, so back reloads the menu
     * and opens the dashboard instead of just closing this screen.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            returnToDashBoard()
        }

    }

    companion object {
        fun createIntent(
            context: Context,
            viewModel: PushNotificationHistoryInfoViewModel
        ): Intent {
            val intent = Intent(context, PushNotificationHistoryListActivity::class.java)
            // This key is the one savePushNotificationFragment reads, so the two strings must stay
            // identical.
            intent.putExtra("push_notification_history_info_view_model", viewModel)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        binding = ActivityPushNotificationHistoryListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // This runs only on first creation; after recreation the fields are restored from saved
        // state and the fragment is not replaced again.
        if (savedInstanceState == null) {
            savePushNotificationFragment()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            returnToDashBoard()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A network error only shows a message in place. Every other error first requests the error
     * screen from the navigator and then picks a destination by type.
     */
    override fun onNavigatorError(error: NavigatorError) {
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
            return
        }
        navigatorClient.errorScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                // startDashBoard reads menuViewModel, which is set only by earlier menu requests
                // in this activity or by restored state.
                when (error.type) {
                    NavigatorErrorType.CREDIT_CARD_EXPIRED -> {
                        startDashBoard(null, ExtraErrorType.CREDIT_CARD_EXPIRED)
                    }

                    NavigatorErrorType.MAXIMUM_RESERVED_COUNT -> {
                        startDashBoard(null, ExtraErrorType.RESERVATION_LIMIT)
                    }

                    NavigatorErrorType.CREDIT_CARD_ROMAN_NAME_UNREGISTERED -> {
                        startDashBoard(null, ExtraErrorType.NONE)
                    }

                    NavigatorErrorType.ALERT_ERROR -> showNavigatorErrorDialog(
                        userAccountManager.lastLoginCredentialType, error)

                    else -> {
                        startErrorActivity(error)
                    }
                }
            }, {
                // If the error screen request itself fails, the original error is dropped and an
                // unrecoverable error is shown instead.
                dismissProgressDialog()
                it.printStackTrace()
                startErrorActivity(NavigatorError.createUnrecoverableError(null))
            })
    }

    /**
     * The progress dialog stays up through the whole chain. It is dismissed on success, when no
     * ticket matches, or by errorConsumer.
     */
    override fun onNotificationSelected(reserveNo: Int) {
        showProgressDialog()
        navigatorClient.menuScreenObservable()
            .doOnNext {
                menuViewModel = MenuViewModel(it)
            }
            .flatMap {
                navigatorClient.reservationListScreen
            }
            .doOnNext {
                reserveListViewModel = ReserveListViewModel(it)
            }
            .filter {
                // Each ticket's reservation number is converted with toInt and compared with
                // reserveNo; for example, a ticket numbered 12 matches reserveNo 12.
                val hasNotification = reserveListViewModel!!.tickets.any { ticket ->
                    ticket.reservationNumber.toInt() == reserveNo
                }
                // This filter sits upstream of observeOn, so it runs on the io scheduler and the
                // dashboard has to be opened through runOnUiThread. Returning false ends the chain
                // before any detail request is made.
                if(!hasNotification) {
                    runOnUiThread {
                        openDashBoard()
                        dismissProgressDialog()
                    }
                }
                return@filter hasNotification
            }
            .flatMap {
                navigatorClient.getReservationDetailScreenFromReserveListScreen(reserveNo)
            }
            .map { ReserveDetailViewModel(it, reserveNo) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                startDashBoard(it, ExtraErrorType.NONE)
            }
            .subscribe({
                dismissProgressDialog()
            }, errorConsumer)

    }

    private fun savePushNotificationFragment() {
        intent?.extras?.let { it ->
            pushNotificationHistoryInfoViewModel =
                it.getSerializable("push_notification_history_info_view_model") as PushNotificationHistoryInfoViewModel
            showPushNotificationHistoryFragment()
        }
    }

    /**
     * The activity fetches the current screen, lets createViewModelForDashBoard reload the view
     * models when that screen is the menu, and then opens the dashboard without a detail.
     */
    private fun returnToDashBoard() {
        showProgressDialog()
        navigatorClient.menuScreenObservable()
            .flatMap {
                createViewModelForDashBoard(it)
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                startDashBoard(null, ExtraErrorType.NONE)
            }
            .subscribe({
                dismissProgressDialog()
            }, errorConsumer)
    }

    private fun startDashBoard(reserveDetailViewModel: ReserveDetailViewModel?, error: ExtraErrorType) {
        // A null detail opens the plain dashboard with the given error type. Otherwise the detail
        // intent is built with NONE, whatever error was passed in.
        val intent = if(reserveDetailViewModel == null) {
            DashBoardActivity.createIntent(
                this,
                menuViewModel!!,
                reserveListViewModel,
                error)
        } else {
            DashBoardActivity.createReservationDetailIntent(
                this,
                menuViewModel!!,
                reserveListViewModel,
                reserveDetailViewModel!!,
                ExtraErrorType.NONE
            )
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing dashboard by removing the activities above
        // it, and finish then closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    private fun startErrorActivity(error: NavigatorError) {
        val intent = ErrorActivity.createIntentWithCredential(
            this,
            userAccountManager.lastLoginCredentialType,
            error)
        startActivity(intent)
    }

    // Screens other than the menu pass through; from the menu, the reservation list
    // and menu are reloaded into the view models before moving to the train search.
    private fun createViewModelForDashBoard(it: Screen): Observable<out Any> {
        // Observable.just emits a single screen, so groupBy only ever creates one group. In the
        // menu branch, three requests run in order and the train search screen is emitted as the
        // result.
        return Observable.just(it).groupBy { it !is MenuScreen }.flatMap { group ->
            if (group.key == true) {
                group.hide()
            } else {
                group
                    .flatMap {
                        navigatorClient.reservationListScreen
                    }.doOnNext {
                        // Both fields set in this chain are what startDashBoard reads next in
                        // returnToDashBoard.
                        reserveListViewModel = ReserveListViewModel(it)
                    }
                    .flatMap { navigatorClient.menuScreenObservable() }
                    .doOnNext {
                        menuViewModel = MenuViewModel(it)
                    }.flatMap {
                        navigatorClient.trainSearchScreen()
                    }
            }
        }
    }

    private fun openDashBoard() {
        // This opens the dashboard on the reservation list, without a detail; it is used when the
        // selected notification has no matching ticket.
        val intent = DashBoardActivity.createReserveListIntent(
            this,
            menuViewModel!!,
            reserveListViewModel,
            ExtraErrorType.NONE)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    private fun showPushNotificationHistoryFragment() {
        // With no view model, because extras were absent or state was not restored, no fragment is
        // shown.
        pushNotificationHistoryInfoViewModel?.let {
            replaceFragment(
                R.id.container,
                PushNotificationHistoryListFragment.newInstance(it),
                false
            )
        }
    }
}
