/*
 * Hosts the IC card list, edit list and input fragments in one container and returns the card
 * outcome to the screen that started it. The caller's UserInfoViewModel arrives as a serializable
 * extra, is marked @State so it can come back after recreation, and is handed to each fragment
 * this activity creates. Fragments report back through the listener interfaces. Each callback
 * either swaps fragments or runs a NavigatorClient request on the io scheduler, observed on the
 * main thread, ending in finishWithResult or an error path. Every back press goes through one
 * callback that picks its behaviour from whichever fragment is on top of the container.
 */
package jp.co.jalrelin.exreserve.activity

import android.app.Activity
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
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityIcCardListBinding
import jp.co.jalrelin.exreserve.extension.addFragment
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.fragment.ICCardInputFragment
import jp.co.jalrelin.exreserve.fragment.ic_card_list.ExIcCardEditListFragment
import jp.co.jalrelin.exreserve.fragment.ic_card_list.ExIcCardListFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class ExIcCardListActivity :
    BaseActivity(),
    ExIcCardListFragment.OnIcCardListListener,
    ExIcCardEditListFragment.OnIcCardEditListener,
    ICCardInputFragment.ICCardInputListener,
    ActionBarEditable {

    companion object {
        /**
         * The extra key is the simple class name of UserInfoViewModel, the same key onCreate reads
         * back, so the two must stay in step.
         */
        fun createIntent(context: Context, userInfoViewModel: UserInfoViewModel): Intent =
            Intent(context, ExIcCardListActivity::class.java).apply {
                putExtra(UserInfoViewModel::class.java.simpleName, userInfoViewModel)
            }
    }

    private lateinit var binding: ActivityIcCardListBinding

    lateinit var navigatorClient: NavigatorClient

    lateinit var userAccountManager: UserAccountManager

    @State
    lateinit var userInfoViewModel: UserInfoViewModel

    override lateinit var actionBarManager: ActionBarManager

    /**
     * Returns true while the navigator client holds a current screen.
     */
    override fun isTapGuardExempt(): Boolean = navigatorClient.currentScreen != null

    /**
     * Enabled from the start; goBackOnce switches it off briefly to let the default back handling
     * run.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            logAnalyticsEvent(
                "select_content",
                bundleOf("content_type" to AnalyticsConstants.TOUCH_IC_CARD_BACK.value)
            )
            val topFragment = supportFragmentManager.findFragmentById(R.id.container)
            // With the list or edit list on top, back tells the navigator to leave IC card input
            // and then finishes with a result. doOnNext runs before the subscriber, so
            // finishWithResult is called before the progress dialog is dismissed. With the input
            // fragment on top, the user must confirm first. Any other fragment gets one default
            // back step.
            when (topFragment) {
                is ExIcCardListFragment, is ExIcCardEditListFragment -> {
                    showProgressDialog()
                    navigatorClient.backFromIcCardInput()
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { finishWithResult() }
                        .subscribe({
                            dismissProgressDialog()
                        }, errorConsumer)
                }
                is ICCardInputFragment -> showBackConfirmDialog()
                else -> goBackOnce()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before anything touches navigatorClient, userAccountManager or
        // actionBarManager.
        appComponent.inject(this)

        binding = ActivityIcCardListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Only on first creation: after recreation the fragment manager restores its fragments, so
        // adding the list again would stack a second copy.
        if (savedInstanceState == null) {
            userInfoViewModel = intent.extras?.getSerializable(UserInfoViewModel::class.java.simpleName) as UserInfoViewModel
            // Both flags start false on each fresh start. isEmailChanged becomes true in
            // onIcCardNumberUpdated and is returned to the caller as the update flag.
            userInfoViewModel.isEmailChanged = false
            userInfoViewModel.isSavedToAccount = false
            showIcCardList()
        }

        // Notify the fragment now on top once the back stack has been popped
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.container)
                ?: return@addOnBackStackChangedListener
            // Only fragments implementing DetectPopBackStackFragment are notified; an empty
            // container returns early.
            if (fragment is DetectPopBackStackFragment) {
                fragment.onPopBackStack()
            }
        }
    }

    override fun onNavigatorError(error: NavigatorError) {
        when (error.type) {
            // Network errors only show an alert and keep the user on the current screen, with no
            // navigator request.
            NavigatorErrorType.NETWORK_ERROR -> {
                dismissProgressDialog()
                showAlertDialogMessage(getString(R.string.error_network))
            }
            else -> {
                // groupBy splits the error-screen emissions: MenuScreen values are wrapped in
                // MenuViewModel and all others pass through via hide(). The subscriber never reads
                // the value; it only reacts to success or failure.
                navigatorClient.errorScreen()
                    .groupBy { it is MenuScreen }
                    .flatMap {
                        if (it.key == true) {
                            it.map { screen -> MenuViewModel(screen as MenuScreen) }
                        } else {
                            it.hide()
                        }
                    }
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dismissProgressDialog()
                        when (error.type) {
                            // Alert-type errors are shown as a dialog in place, using the last
                            // login credential type. Every other type opens ErrorActivity, and so
                            // does a failed error-screen request.
                            NavigatorErrorType.ALERT_ERROR, NavigatorErrorType.ALERT_CARD_INPUT_INVALID -> showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                            else -> showNavigatorError(error)
                        }
                    }, {
                        dismissProgressDialog()
                        it.printStackTrace()
                        showNavigatorError(error)
                    })
            }
        }
    }

    override fun onFragmentReady(fragment: Fragment) {
        when (fragment) {
            is ExIcCardListFragment -> {
                binding.toolbarEditLabel.apply {
                    // The edit label appears only when a card number exists. For example, null or
                    // "" gives GONE and "1234" gives VISIBLE.
                    visibility = if (userInfoViewModel.icCardNumber.isNullOrEmpty()) View.GONE else View.VISIBLE
                    setOnClickListener(onEditLabelClicked)
                }
            }
            else -> {
                // Every fragment other than the list hides the edit label.
                binding.toolbarEditLabel.visibility = View.GONE
            }
        }
    }

    override fun onIcCardNumberUpdated(icCardNumber: String) {
        showProgressDialog()
        // On success the view model is refreshed from the response and isEmailChanged is set to
        // true so the caller sees an update. The activity then finishes with RESULT_OK. Failures
        // go to errorConsumer.
        navigatorClient.registerIcCard(icCardNumber)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                userInfoViewModel.initFromEditScreen(this, it)
                userInfoViewModel.isEmailChanged = true
                finishWithResult()
            }
            .subscribe({
                dismissProgressDialog()
            }, errorConsumer)
    }

    override fun onIcCardNumberEntered(icCardNumber: String) {
        // 空実装
    }

    override fun onAddCustomer() {
        showIcCardInputScreen()
    }

    override fun onIcCardRegistered(icCardNumber: String, icCardName: String, isRegistered: Boolean) {
        // 空実装
    }

    override fun onEditFinished() {
        with(userInfoViewModel) {
            // When isSavedToAccount is true, the view model is reloaded from the navigator
            // response and the flag is cleared, so a later call will not fetch again. The list is
            // then rebuilt and a change notice is shown. Otherwise the list is simply rebuilt from
            // the current data.
            if (isSavedToAccount) {
                showProgressDialog()
                navigatorClient.backFromIcCardInput()
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        initFromEditScreen(this@ExIcCardListActivity, it)
                        isSavedToAccount = false
                        // Builds a fresh list fragment from the refreshed view model.
                        showIcCardList()
                        showUserInfoChangeDialog()
                    }
                    .subscribe({
                        dismissProgressDialog()
                    }, errorConsumer)
            } else {
                showIcCardList()
            }
        }
    }

    private fun showIcCardList() {
        showFragment(ExIcCardListFragment.newInstance(userInfoViewModel))
    }

    private fun showIcCardInputScreen() {
        ICCardInputFragment.newInstance(userInfoViewModel).apply {
            // onFragmentReady is called directly before adding, so the input fragment falls into
            // its else branch and the edit label is hidden at once.
            onFragmentReady(this)
            this@ExIcCardListActivity.addFragment(fragment = this, addToBackStack = true)
        }
    }

    private fun showEditIcCardListScreen() {
        // Added on the back stack, on top of the list fragment.
        addFragment(fragment = ExIcCardEditListFragment.newInstance(userInfoViewModel), addToBackStack = true)
    }

    private fun showFragment(fragment: Fragment) {
        replaceFragment(R.id.container, fragment, false)
    }

    private val onEditLabelClicked = View.OnClickListener {
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_IC_CARD_EDIT.value)
        )
        showEditIcCardListScreen()
    }

    private fun showBackConfirmDialog() {
        showConfirmDialog(
            getString(R.string.user_info_back_dialog_message),
            { goBackOnce() },
            { }
        )
    }

    // Temporarily disable this callback so the dispatcher performs the default back navigation
    private fun goBackOnce() {
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        // Turned back on right away so the next back press goes through the callback again.
        onBackPressedCallback.isEnabled = true
    }

    private fun showUserInfoChangeDialog() {
        showMessageDialog(getString(R.string.user_info_change_dialog_message)) { }
    }

    /**
     * The caller receives the card number, isEmailChanged as the update flag and isConfirmed as
     * the default-display flag. The result has to be set before finish() for the caller to receive
     * it.
     */
    private fun finishWithResult() {
        Intent().apply {
            putExtra("arg_ex_ic_card_list_idi", userInfoViewModel.icCardNumber)
            putExtra("arg_ex_ic_card_list_is_update", userInfoViewModel.isEmailChanged)
            putExtra("arg_ex_ic_card_is_default_ic_display", userInfoViewModel.isConfirmed)
        }.also {
            setResult(Activity.RESULT_OK, it)
        }
        finish()
    }

    private fun showNavigatorError(navigatorError: NavigatorError) {
        startActivity(ErrorActivity.createIntentWithCredential(this, userAccountManager.lastLoginCredentialType, navigatorError))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // The toolbar home button goes through the dispatcher, so it takes the same path as
            // system back, including the analytics event and the confirm dialog.
            onBackPressedDispatcher.onBackPressed()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }
}
