/*
 * Hosts a list fragment and an edit fragment for custom searches in one container, and shows or
 * hides a toolbar edit label as each fragment reports it is ready. Choosing an entry does one of
 * two things, picked by a boolean launch extra. It either combines two navigator screens into view
 * models and starts SearchActivity, or it returns the index to the caller with result code -10.
 * Back goes through one callback that branches on the fragment being shown. menuViewModel is read
 * from the intent only on first creation and is then carried across recreation by the @State
 * field.
 */
package jp.co.jalrelin.exreserve.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.evernote.android.state.State
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityCustomSearchBinding
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.custom_search.CustomSearchEditFragment
import jp.co.jalrelin.exreserve.fragment.custom_search.CustomSearchListFragment
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel

class CustomSearchActivity : BaseActivity(), CustomSearchListFragment.OnCustomSearchListListener, CustomSearchEditFragment.OnCustomSearchEditListener {

    companion object {
        /**
         * The extra keys must match what this class reads back: the two literal keys are read by
         * the lazy properties, and the menu view model goes under its class's simple name, which
         * onCreate reads.
         */
        fun createIntent(context: Context, greenProgram: GreenProgram?, customSearchIndex: Boolean, menuViewModel: MenuViewModel): Intent {
            return Intent(context, CustomSearchActivity::class.java).apply {
                putExtra("BUNDLE_GREEN_PROGRAM", greenProgram)
                putExtra("arg_custom_search_index", customSearchIndex)
                putExtra(MenuViewModel::class.java.simpleName, menuViewModel)
            }
        }
    }

    // View Binding
    private lateinit var binding: ActivityCustomSearchBinding

    @Inject
    lateinit var navigatorClient: NavigatorClient

    @Inject
    lateinit var userAccountManager: UserAccountManager

    @State
    var menuViewModel: MenuViewModel? = null

    /**
     * Enabled from the start, so every back press and every Up press passes through this branch on
     * the fragment currently in R.id.container.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (supportFragmentManager.findFragmentById(R.id.container)) {
                is CustomSearchListFragment -> {
                    // The caller gets result code -20 with no data, which it can tell apart from
                    // the -10 sent when an entry is chosen.
                    setResult(-20, null)
                    finish()
                }
                is CustomSearchEditFragment -> {
                    // The edit fragment was pushed with addToBackStack, so default back handling
                    // pops it. The label is shown again because onEditReady hid it.
                    popBackStackSafely()
                    binding.toolbarEditLabel.visibility = View.VISIBLE
                }
                else -> {
                    popBackStackSafely()
                }
            }
        }
    }

    /**
     * Read once on first access. It is null when the extra is absent, which makes the
     * requireNotNull in onCustomSearchSelected throw.
     */
    private val greenProgram: GreenProgram? by lazy {
        intent.getSerializableExtra("BUNDLE_GREEN_PROGRAM") as GreenProgram?
    }

    /**
     * Defaults to false. When true, a selection starts SearchActivity directly; when false, the
     * index goes back to the caller as a result.
     */
    private val customSearchIndex: Boolean by lazy {
        intent.getBooleanExtra("arg_custom_search_index", false)
    }

    /**
     * Error
     */
    override fun onNavigatorError(error: NavigatorError) {
        // Network errors only close the progress dialog and show a message, with no navigator
        // request.
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
        } else {
            // groupBy separates MenuScreen emissions, which are wrapped in MenuViewModel, from the
            // other screens, which pass through hide(). The subscriber ignores the value, so each
            // emission only triggers the dialog or the error screen.
            navigatorClient.errorScreen()
                    .groupBy { it is MenuScreen }
                    .flatMap {
                        when (it.key) {
                            true -> it.map { MenuViewModel(it as MenuScreen) }
                            else -> it.hide()
                        }
                    }
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dismissProgressDialog()
                        // Alert errors appear as a dialog built with the last login credential
                        // type. Every other non-network type opens ErrorActivity.
                        if (error.type == NavigatorErrorType.ALERT_ERROR) {
                            showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                        } else {
                            showErrorScreen(error)
                        }
                    }, {
                        // If fetching the error screen fails, ErrorActivity is still shown with
                        // the original error.
                        dismissProgressDialog()
                        it.printStackTrace()
                        showErrorScreen(error)
                    })
        }
    }

    /**
     * NavigatorClient
     */
    override fun isTapGuardExempt(): Boolean {
        // Returns true only while the navigator holds a current screen.
        return (navigatorClient.currentScreen != null)
    }

    /**
     * CustomSearchListFragment.OnCustomSearchListListener
     */
    override fun onListReady() {
        // The click listener is set again each time the list reports ready. A tap pushes the edit
        // fragment onto the back stack.
        binding.toolbarEditLabel.apply {
            setOnClickListener {
                showEditFragment()
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * CustomSearchEditFragment.OnCustomSearchEditListener
     */
    override fun onEditReady() {
        binding.toolbarEditLabel.visibility = View.GONE
    }

    /**
     * Custom Search
     */
    override fun onSaveRequested() {
        // A new list fragment replaces the container content without being added to the back
        // stack.
        showFragment(CustomSearchListFragment.newInstance())
    }

    @SuppressLint("CheckResult")
    override fun onCustomSearchSelected(index: Int) {
        if (customSearchIndex) {
            showProgressDialog()

            navigatorClient.trainSearchScreen()
                .flatMap { screen ->
                    val trainSearchScreenObservable = Observable.just(screen)
                    // zip pairs the single value from just(screen) with the first train-number
                    // screen, so at most one intent is built for each train search screen.
                    val trainNonReservedSeatSearchObservable = navigatorClient.trainNumberInputScreen()

                    Observable.zip(
                        trainSearchScreenObservable,
                        trainNonReservedSeatSearchObservable,
                        { trainSearchScreen: TrainTimeSearchScreen, trainNumberInputScreen: TrainNumberSearchScreen ->
                            val locale = LocalizeLanguageManager.detectLanguage()
                            val trainTimeSearchViewModel = TrainTimeSearchViewModel(this, trainSearchScreen, locale)
                            val trainNumberSearchViewModel = TrainNumberSearchViewModel(this, trainNumberInputScreen, locale)
                            // The non-reserved-seat model is built from the same train search
                            // screen as the time search model, not from the train-number screen.
                            val trainNonReservedSeatSearchViewModel = TrainNonReservedSeatSearchViewModel(this, trainSearchScreen, locale)
                            // requireNotNull and !! throw inside the zip function, and RxJava
                            // delivers that to errorConsumer instead of starting SearchActivity.
                            SearchActivity.createIntent(this, trainTimeSearchViewModel, trainNumberSearchViewModel, trainNonReservedSeatSearchViewModel, null, requireNotNull(greenProgram), index, menuViewModel!!)
                        }
                    )
                }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startActivity(it)
                    dismissProgressDialog()
                    // Finishing after startActivity takes this screen off the stack, so back from
                    // SearchActivity does not return here.
                    finish()
                }, errorConsumer)
        } else {
            val intent = Intent().apply {
                putExtra("arg_custom_search_index", index)
            }

            // Hands the chosen index back to the caller under the same key used for the launch
            // flag, with result code -10.
            setResult(-10, intent)
            finish()
        }
    }

    /**
     * BaseActivity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before any use of navigatorClient or userAccountManager.
        appComponent.inject(this)

        binding = ActivityCustomSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        // Registering with this as the lifecycle owner ties the callback to the activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // On recreation the fragment manager restores the fragments and the state saver restores
        // menuViewModel, so adding a list fragment again would duplicate it.
        if (savedInstanceState == null) {
            // If extras exist, they must hold the menu view model, because the non-null cast
            // throws when the key is missing.
            intent.extras?.let { bundle ->
                menuViewModel = bundle.getSerializable(MenuViewModel::class.java.simpleName) as MenuViewModel
            }

            showFragment(CustomSearchListFragment.newInstance())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is sent through the dispatcher so it follows the same fragment-aware back logic.
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Navigation
     */
    private fun showEditFragment() {
        replaceFragmentOnActivity(addToBackStack = true, fragment = CustomSearchEditFragment.newInstance())
    }

    private fun showFragment(fragment: Fragment) {
        replaceFragmentOnActivity(addToBackStack = false, fragment = fragment, containerId = R.id.container)
    }

    private fun showErrorScreen(error: NavigatorError) {
        startActivity(ErrorActivity.createIntentWithCredential(this,userAccountManager.lastLoginCredentialType, error))
    }

    private fun popBackStackSafely() {
        onBackPressedCallback.apply {
            isEnabled = false

            // With this callback disabled the dispatcher falls through to the default back handling.
            onBackPressedDispatcher.onBackPressed()

            // Turning the callback back on right after the default pop makes later back presses
            // reach the fragment branch again.
            isEnabled = true
        }
    }
}
