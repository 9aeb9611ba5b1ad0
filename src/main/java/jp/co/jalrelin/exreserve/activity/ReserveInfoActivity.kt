/*
 * Shows the list of reservations and opens a reservation's detail screen in ReserveActivity when
 * an item is tapped. Callers build the intent with the companion factories, which carry a list
 * view model, a GreenProgram and, optionally, a detail view model. onCreate reads these extras,
 * mounts ReserveListFragment, and opens the detail at once if a detail model was passed. Item taps
 * fetch the detail screen through NavigatorClient on the io scheduler and hand the result to
 * ReserveActivity on the main thread. Navigator errors are sorted by type into a network alert, an
 * alert dialog or ErrorActivity.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityReserveInfoBinding
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveListFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

class ReserveInfoActivity : BaseActivity(), ReserveListFragment.OnReserveListListener, ActionBarEditable {
    @State
    lateinit var reserveListViewModel: ReserveListViewModel

    @Inject
    override lateinit var actionBarManager: ActionBarManager
    
    /**
     * Read on first use, so the intent must carry this extra; casting a missing extra to the
     * non-null type throws.
     */
    private val lazyGreenProgram = lazy { intent.getSerializableExtra("BUNDLE_GREEN_PROGRAM") as GreenProgram }
    private val greenProgram: GreenProgram
        get() = lazyGreenProgram.value
    private lateinit var binding: ActivityReserveInfoBinding
    
    @Inject
    lateinit var navigatorClient: NavigatorClient
    
    @Inject
    lateinit var userAccountManager: UserAccountManager

    override fun onNavigatorError(error: NavigatorError) {
        // A network error needs no server round trip, so the progress dialog is closed and a fixed
        // alert is shown.
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
        } else {
            // Every other error type first fetches the error screen, and the dialog or error
            // activity is shown only after that call finishes.
            navigatorClient.errorScreen()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ screen ->
                    dismissProgressDialog()
                    if (error.type == NavigatorErrorType.ALERT_ERROR) {
                        showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                    } else {
                        showError(error)
                    }
                }, {
                    // If fetching the error screen fails too, the user is sent to ErrorActivity
                    // with an unrecoverable error.
                    dismissProgressDialog()
                    it.printStackTrace()
                    showError(NavigatorError.createUnrecoverableError(null))
                })
        }
    }
    
    override fun isTapGuardExempt(): Boolean {
        // True while the navigator client holds a current screen.
        return navigatorClient.currentScreen != null
    }
    
    override fun onItemClicked(id: Int) {
        showReservationDetail(id)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        binding = ActivityReserveInfoBinding.inflate(layoutInflater)
        
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        
        var selectReserveDetailViewModel: ReserveDetailViewModel? = null
        
        // The extras are read only on a fresh start; a recreated activity relies on restored
        // state, so the detail is not opened a second time.
        if (savedInstanceState == null) {
            intent.extras!!.apply {
                // The keys are class simple names and must match the ones written in createIntent
                // and createDetailIntent.
                reserveListViewModel = getSerializable(ReserveListViewModel::class.java.simpleName) as ReserveListViewModel
                getSerializable(ReserveDetailViewModel::class.java.simpleName).also {
                    if (it is ReserveDetailViewModel) {
                        selectReserveDetailViewModel = it
                    }
                }
            }
        }
        
        // This runs before the detail is opened, so the list sits under the detail activity in the
        // back stack.
        addReserveListFragment()
        selectReserveDetailViewModel?.also { startReserveActivity(it) }
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        }
        else {
            super.onOptionsItemSelected(item)
        }
    }
    
    private fun addReserveListFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        
        // The fragment is added only when the container is empty, because after recreation the
        // fragment manager has already restored it.
        fragment ?: apply {
            replaceFragment(R.id.container, ReserveListFragment.newInstance(reserveListViewModel), false)
        }
    }
    
    private fun showReservationDetail(id: Int) {
        showProgressDialog()
        
        // The progress dialog stays up until the screen arrives and ReserveActivity has been
        // started; failures go to the inherited errorConsumer.
        navigatorClient.getReservationDetailScreen(id)
            .map {
                // The tapped id is stored with the screen so the detail model knows which
                // reservation it shows.
                ReserveDetailViewModel(it, id)
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The activity is started in doOnNext, on the main thread, before the subscriber
                // closes the dialog.
                startReserveActivity(it)
            }
            .subscribe({
                dismissProgressDialog()
            }, errorConsumer)
    }
    
    private fun showError(error: NavigatorError) {
        // The last login credential type is passed so ErrorActivity can match the error to the
        // current login.
        startActivity(ErrorActivity.createIntentWithCredential(this, userAccountManager.lastLoginCredentialType, error))
    }
    
    private fun startReserveActivity(reserveViewModel: ReserveDetailViewModel) {
        // Both entry paths, tap and detail extra, open the detail with the GreenProgram from this
        // activity's intent.
        startActivity(ReserveActivity.createIntent(this, reserveViewModel, greenProgram))
    }
    
    companion object {
        fun createIntent(context: Context, reserveListViewModel: ReserveListViewModel, greenProgram: GreenProgram): Intent {
            return Intent(context, ReserveInfoActivity::class.java).apply {
                putExtra(ReserveListViewModel::class.java.simpleName, reserveListViewModel)
                putExtra("BUNDLE_GREEN_PROGRAM", greenProgram)
            }
        }
        
        fun createDetailIntent(context: Context,
                               reserveListViewModel: ReserveListViewModel,
                               greenProgram: GreenProgram,
                               reserveDetailViewModel: ReserveDetailViewModel): Intent {
            // Builds on createIntent, adding only the detail model that makes onCreate open
            // ReserveActivity straight away.
            return createIntent(context, reserveListViewModel, greenProgram).apply {
                putExtra(ReserveDetailViewModel::class.java.simpleName, reserveDetailViewModel)
            }
        }
    }
}
