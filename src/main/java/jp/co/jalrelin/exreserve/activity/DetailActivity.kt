/*
 * Takes a DetailScreenType from the intent, builds the matching fragment once, and hosts it under
 * a toolbar whose home button acts as back. The activity is the password change fragment's
 * listener: it sends the three texts through navigatorClient on the IO scheduler and closes on
 * success. Navigator errors other than network errors first fetch the server's error screen, then
 * show either an alert dialog or ErrorActivity.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityDetailBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.CaptionFragment
import jp.co.jalrelin.exreserve.fragment.ICDetailFragment
import jp.co.jalrelin.exreserve.fragment.InformationDetailFragment
import jp.co.jalrelin.exreserve.fragment.InitialInformationFragment
import jp.co.jalrelin.exreserve.fragment.TopInformationFragment
import jp.co.jalrelin.exreserve.fragment.WebViewFragment
import jp.co.jalrelin.exreserve.fragment.idreminder.IDReminderJWestFragment
import jp.co.jalrelin.exreserve.fragment.reserve.DescriptionFragment
import jp.co.jalrelin.exreserve.fragment.reserve.ProductDetailFragment
import jp.co.jalrelin.exreserve.fragment.reserve.TrainListCaptionFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.PasswordChangeFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.UserInfoInputErrorFragment
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.DetailScreenType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType

/**
 * 詳細画面. Shows the one fragment that the DetailScreenType of the intent names; only the password
 * change talks to the server.
 */
class DetailActivity : BaseActivity(), PasswordChangeFragment.PassChangeListener {

    /**
     * Set by appComponent.inject in onCreate; used for the password change, the error screen and
     * the tap guard check.
     */
    @Inject
    lateinit var navigatorClient: NavigatorClient

    /**
     * Supplies the credential type used for the password change and for error handling.
     */
    @Inject
    lateinit var userAccountManager: UserAccountManager

    private lateinit var binding: ActivityDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the code below and any callback that reads the injected clients.
        appComponent.inject(this)

        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Cast as non-null: both createIntent functions always put this extra, and an intent
            // without it fails here.
            val type = intent.getSerializableExtra(ARG_DETAIL_SCREEN_TYPE) as DetailScreenType
            replaceFragmentOnActivity(fragment = createFragment(type), addToBackStack = false, containerId = R.id.container)
        }
    }

    /**
     * An expression when with no else, so the compiler requires every DetailScreenType case to be
     * mapped here.
     */
    private fun createFragment(type: DetailScreenType): Fragment = when (type) {
        is DetailScreenType.TopInformation -> TopInformationFragment.newInstance(type.topInformationViewModel)
        is DetailScreenType.Information -> InformationDetailFragment.newInstance(type.information)
        is DetailScreenType.Description -> DescriptionFragment.newInstance(type.resId)
        is DetailScreenType.ChangePassword -> PasswordChangeFragment.newInstance()
        is DetailScreenType.ICDetail -> ICDetailFragment.newInstance()
        is DetailScreenType.Caption -> CaptionFragment.newInstance(type.caption)
        is DetailScreenType.UserInfoInputError -> UserInfoInputErrorFragment.newInstance(type.userInfoInputErrorValidationViewModel)
        is DetailScreenType.ProductDetail -> ProductDetailFragment.newInstance(type.productDetailViewModel)
        is DetailScreenType.TrainListCaption -> TrainListCaptionFragment.newInstance(type.caption)
        is DetailScreenType.WebView -> WebViewFragment.newInstance(type.title, type.url)
        is DetailScreenType.IDReminderJWest -> IDReminderJWestFragment.newInstance()
        is DetailScreenType.FirstActivationInformation -> InitialInformationFragment.newInstance()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through the dispatcher, so it matches the hardware back button.
        if (item.itemId == android.R.id.home) {
            // Hidden first so a keyboard opened by the fragment does not stay up after the screen
            // goes back.
            hideSoftwareKeyboard()
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun isTapGuardExempt(): Boolean {
        // Exempt only while the client holds a current screen.
        return navigatorClient.currentScreen != null
    }

    /**
     * PasswordChangeFragment. The server checks the three texts; on success the screen closes.
     */
    override fun onPasswordChangeRequested(beforePassword: String, newPassword: String, confirmPassword: String) {
        showProgressDialog()
        // The credential type is read at call time, so it follows the latest login.
        navigatorClient.changePassword(userAccountManager.lastLoginCredentialType, beforePassword, newPassword, confirmPassword)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                Toast.makeText(this, R.string.change_info_complete, Toast.LENGTH_LONG).show()
                // Closing returns to the screen that opened the password change.
                finish()
            }, errorConsumer)
    }

    override fun onNavigatorError(error: NavigatorError) {
        // Network errors only show a message. Every other type first requests the server's error
        // screen and then shows an alert dialog or opens ErrorActivity.
        if (error.type == NavigatorErrorType.NETWORK_ERROR) {
            dismissProgressDialog()
            showAlertDialogMessage(getString(R.string.error_network))
            return
        }

        // The fetched screen itself is not used; the request must finish before the dialog or
        // ErrorActivity is shown.
        navigatorClient.errorScreen()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                // Alert errors stay on this screen in a dialog; every other type opens
                // ErrorActivity.
                if (error.type == NavigatorErrorType.ALERT_ERROR) {
                    showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
                } else {
                    showError(error)
                }
            }, {
                // If fetching the error screen fails too, an unrecoverable error with no payload
                // opens ErrorActivity.
                dismissProgressDialog()
                showError(NavigatorError.createUnrecoverableError(null))
            })
    }

    private fun showError(navigatorError: NavigatorError) {
        // Passes the last login credential type so ErrorActivity can treat the error for that
        // login.
        startActivity(ErrorActivity.createIntentWithCredential(this, userAccountManager.lastLoginCredentialType, navigatorError))
    }

    companion object {
        private const val ARG_DETAIL_SCREEN_TYPE = "ARG_DETAIL_SCREEN_TYPE"

        /**
         * The type is stored as a Serializable extra, which onCreate reads back with
         * getSerializableExtra.
         */
        fun createIntent(context: Context, type: DetailScreenType): Intent =
            Intent(context, DetailActivity::class.java).putExtra(ARG_DETAIL_SCREEN_TYPE, type)

        /**
         * Shortcut for the caption screen type.
         */
        fun createIntent(context: Context, caption: Caption): Intent =
            createIntent(context, DetailScreenType.Caption(caption))
    }
}
