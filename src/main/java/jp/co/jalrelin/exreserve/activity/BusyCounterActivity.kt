/*
 * Shows the busy counter screen and decides, through navigatorClient, whether the user keeps
 * waiting or moves on. createIntent stores a BusyCounterViewModel in the extras, and onCreate
 * places it in a BusyCounterFragment inside R.id.container. The fragment's timeout and next
 * callbacks show a progress dialog and call skipBusyCounter. That call either pushes a fresh view
 * model into the same fragment or leads to the home screen. The back callback offers a login
 * dialog instead, and the device back key is ignored.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.Serializable
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ActivityBusyCounterBinding
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.BusyCounterFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.screen.busycounter.BusyCounterScreen
import jp.co.jalrelin.exreserve.viewmodel.busycounter.BusyCounterViewModel

/**
 * ビジーカウンター画面を表示するアクティビティ
 */
class BusyCounterActivity :
    BaseRegisterActivity(),
    BusyCounterFragment.BusyCounterListener,
    ActionBarEditable {

    private lateinit var binding: ActivityBusyCounterBinding

    override lateinit var actionBarManager: ActionBarManager

    /**
     * Enabled from creation and registered in onCreate, so the system back gesture is consumed and
     * does nothing; leaving goes only through the login dialog or a skip result.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 端末の戻る操作は何もしない
        }
    }

    @Suppress("ktlint:standard:property-naming")
    private sealed class BusyCounterDestination : Serializable {
        data class ContinueBusyCounter(val viewModel: BusyCounterViewModel) :
            BusyCounterDestination()

        object ToHomeScreen : BusyCounterDestination()
    }

    override fun isTapGuardExempt(): Boolean {
        // Exempt from the tap guard only while navigatorClient.currentScreen returns non-null.
        return navigatorClient.currentScreen != null
    }

    /**
     * ログインダイアログのメッセージID
     */
    private val loginDialogMessageResId: Int = R.string.busy_counter_login_dialog_message

    /**
     * A timer timeout asks navigatorClient to skip with nextPressed = false, while the next button
     * passes true; both show the progress dialog first.
     */
    override fun onTimeout() {
        showProgressDialog()
        skipBusyCounter(false)
    }

    override fun onNextPressed() {
        showProgressDialog()
        skipBusyCounter(true)
    }

    override fun onBackButtonClicked() {
        showLoginDialog()
    }

    /**
     * isCancel is ignored, so every dismissal restarts the fragment's timer.
     */
    override fun onDialogDismissed(isCancel: Boolean) {
        refreshBusyCounterFragment()
    }

    private fun addBusyCounterFragment(viewModel: BusyCounterViewModel) {
        val fragment = BusyCounterFragment.newInstance(viewModel)
        replaceFragment(R.id.container, fragment, false)
    }

    private fun displayViewModel(viewModel: BusyCounterViewModel) {
        // Reuses a fragment already in the container, swapping its view model and restarting its
        // timer; otherwise it adds a new one.
        when (val fragment = supportFragmentManager.findFragmentById(R.id.container)) {
            is BusyCounterFragment -> {
                fragment.updateViewModel(viewModel)
                fragment.restartTimer()
            }

            else -> addBusyCounterFragment(viewModel)
        }
    }

    private fun refreshBusyCounterFragment() {
        // Does nothing when the container holds no BusyCounterFragment.
        when (val fragment = supportFragmentManager.findFragmentById(R.id.container)) {
            is BusyCounterFragment -> {
                fragment.restartTimer()
            }
        }
    }

    private fun navigateToLogin() {
        val intent = LoginActivity.createIntent(this).apply {
            // CLEAR_TOP with NEW_TASK plus finish() keeps this screen from staying under the login
            // screen.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        finish()
    }

    private fun showLoginDialog() {
        val message = getString(loginDialogMessageResId)

        // Not cancelable, so only the two buttons close it; Cancel restarts the timer so the
        // countdown resumes.
        showOkCancelDialog(
            message = message,
            onClickPositive = {
                navigateToLogin()
            },
            onClickNegative = {
                refreshBusyCounterFragment()
            },
            isCancelable = false
        )
    }

    private fun skipBusyCounter(nextPressed: Boolean) {
        // Screens are grouped by type: a non-BusyCounterScreen goes through createHomeViewModel
        // and becomes ToHomeScreen, while a BusyCounterScreen's counterInfo becomes a new view
        // model. The cast is safe because only the true-keyed group reaches it. Work runs on the
        // io scheduler, results arrive on the main thread, and the subscription is tied to the
        // lifecycle. Each emitted item is handled in doOnNext and then dismisses the progress
        // dialog; errors go to errorConsumer.
        navigatorClient.skipBusyCounter(nextPressed)
            .groupBy { it is BusyCounterScreen }
            .flatMap {
                if (it.key == false) {
                    it
                        .flatMap {
                            createHomeViewModel(it)
                        }
                        .map {
                            BusyCounterDestination.ToHomeScreen
                        }
                } else {
                    it
                        .map { screen -> (screen as BusyCounterScreen).counterInfo }
                        .map { counterInfo ->
                            BusyCounterDestination.ContinueBusyCounter(
                                BusyCounterViewModel(
                                    count = counterInfo.count,
                                    isBusy = counterInfo.enabled,
                                    dates = counterInfo.availableDateList
                                )
                            )
                        }
                }
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                when (it) {
                    is BusyCounterDestination.ContinueBusyCounter ->
                        displayViewModel(it.viewModel)

                    is BusyCounterDestination.ToHomeScreen -> {
                        handleExtraError(ExtraErrorType.NONE)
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appComponent.inject(this)

        binding = ActivityBusyCounterBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupToolbar(binding.toolbar)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Taken from the last login so this activity carries the same credential type.
        credentialType = userAccountManager.lastLoginCredentialType

        // Without extras there is no view model to show, so the activity finishes and returns
        // early.
        intent?.extras?.let {
            Unit
        } ?: run {
            finish()
            return
        }

        // The key is the simple class name, matching createIntent; any other value type adds no
        // fragment.
        when (val argumentSource = intent.extras!!.getSerializable(BusyCounterViewModel::class.java.simpleName)) {
            is BusyCounterViewModel -> {
                addBusyCounterFragment(argumentSource)
            }
        }
    }

    companion object {
        fun createIntent(context: Context, viewModel: BusyCounterViewModel): Intent =
            Intent(context, BusyCounterActivity::class.java).apply {
                putExtra(BusyCounterViewModel::class.java.simpleName, viewModel)
            }
    }
}
