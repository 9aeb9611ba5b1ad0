/*
 * Hosts the ticketing QR flow in one container and acts as the listener for both the
 * one-time-password fragment and the QR info fragment. The launch intent decides which fragment
 * shows first. Each listener callback follows the same steps: it shows a progress dialog, runs one
 * NavigatorClient request on the io scheduler, handles each resulting screen on the main thread,
 * and then dismisses the dialog. Failures are handed to errorConsumer. onNavigatorError sorts
 * errors into a network alert, an alert dialog or ErrorActivity. The back callback finishes the
 * activity while QR info is showing and otherwise falls back to the default back handling.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityDetailBinding
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.fragment.TicketingQrInfoFragment
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen
import jp.co.jalrelin.exreserve.screen.ticketing_qr.TicketingQrInfoScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.viewmodel.TicketingQrInfoViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel

class TicketingQrActivity : BaseActivity(),
  OnetimePasswordFragment.OnetimePasswordListener, TicketingQrInfoFragment.OnTicketingQrInfoListener {

  private lateinit var binding: ActivityDetailBinding

  @Inject
  lateinit var navigatorClient: NavigatorClient

  @Inject
  lateinit var userAccountManager: UserAccountManager

  /**
   * This callback stays enabled, so it sees every back press apart from the single press that
   * popBackStackSafely lets through.
   */
  private val onBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      if (supportFragmentManager.findFragmentById(R.id.container) is TicketingQrInfoFragment
      ) {
        finish()
      } else {
        popBackStackSafely()
      }
    }
  }

  private val isOneTimePassword: Boolean by lazy {
    // A missing extra reads as false, so intents from createIntent open the QR info fragment.
    intent.getBooleanExtra(BUNDLE_IS_ONETIME_PASSWORD, false)
  }

  private val ticketingQrInfoViewModel: TicketingQrInfoViewModel by lazy {
    // Because of the non-null cast, a missing extra throws on first access. Being lazy, each model
    // is read only on the branch that needs it, so each create function supplies only its own
    // extra.
    intent.getSerializableExtra(BUNDLE_VIEW_MODEL_TICKETING_QR) as TicketingQrInfoViewModel
  }

  private val oneTimePasswordViewModel: OneTimePasswordViewModel by lazy {
    intent.getSerializableExtra(BUNDLE_VIEW_MODEL_ONE_TIME) as OneTimePasswordViewModel
  }

  private fun showOneTimePasswordFragment() {
    replaceFragmentOnActivity(fragment = OnetimePasswordFragment.newInstance(oneTimePasswordViewModel), addToBackStack = false)
  }

  private fun showTicketingQrInfoFragment(model: TicketingQrInfoViewModel) {
    replaceFragmentOnActivity(fragment = TicketingQrInfoFragment.newInstance(model), addToBackStack = true)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    appComponent.inject(this)

    binding = ActivityDetailBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)

    onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

    // A fragment is added only when the container is empty, so a fragment restored after
    // recreation is kept.
    if (supportFragmentManager.findFragmentById(R.id.container) == null) {
      if (isOneTimePassword) {
        showOneTimePasswordFragment()
      } else {
        replaceFragmentOnActivity(fragment = TicketingQrInfoFragment.newInstance(ticketingQrInfoViewModel), addToBackStack = true)
      }
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      // The toolbar Up button goes through the dispatcher, so it follows the same rules as the
      // system back button.
      onBackPressedDispatcher.onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPasswordVerifiedFrom(password: String, fromClassName: String) {
    // super<...> names which supertype's default implementation to run, since the class implements
    // two listener interfaces.
    super<OnetimePasswordFragment.OnetimePasswordListener>.onPasswordVerifiedFrom(password, fromClassName)
  }

  override fun onPasswordVerified(password: String) {
    showProgressDialog()

    // A TicketingQrInfoScreen result opens QR info as a new back-stack entry. An
    // EditUserInformationScreen result opens phone-number editing. Any other screen type is
    // ignored, but the dialog is still dismissed.
    navigatorClient
      .inputOnetimeFromUndeliveredMails(password)
      .compose(bindToLifecycle())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext { screen ->
        when (screen) {
          is TicketingQrInfoScreen -> {
            showTicketingQrInfoFragment(TicketingQrInfoViewModel(screen))
          }

          is EditUserInformationScreen -> {
            startActivity(EditUserActivity.createPhoneNumberIntent(this, screen.phoneNumber))
          }
        }
      }
      .subscribe({ dismissProgressDialog() }, errorConsumer)
  }

  override fun onResendMethodSelected(byEmail: Boolean) {
    showProgressDialog()

    navigatorClient
      .requestOnetimeFromIssuanceOfQrCodeForNonDeliveryRelief(byEmail)
      .compose(bindToLifecycle())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext { screen ->
        (supportFragmentManager.findFragmentById(R.id.container) as? OnetimePasswordFragment)
          ?.setCaption(screen.caption)
      }
      .subscribe({ dismissProgressDialog() }, errorConsumer)
  }

  override fun onPasswordSubmitted(password: String) {
    showProgressDialog()

    navigatorClient
      .inputOnetimeFromTicketingQr(password)
      .compose(bindToLifecycle())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext { screen ->
        showTicketingQrInfoFragment(TicketingQrInfoViewModel(screen))
      }
      .subscribe({ dismissProgressDialog() }, errorConsumer)
  }

  override fun onPasswordSubmittedFrom(password: String, fromClassName: String) {
    super<OnetimePasswordFragment.OnetimePasswordListener>.onPasswordSubmittedFrom(password, fromClassName)
  }

  override fun onResendRequested() {
    showProgressDialog()

    navigatorClient
      .confirmationNumberNonDeliveryRelief()
      .compose(bindToLifecycle())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext { screen ->
        (supportFragmentManager.findFragmentById(R.id.container) as? OnetimePasswordFragment)
          ?.showResendDialog(screen.mailBtnDisp, screen.ivrBtnDisp)
      }
      .subscribe({ dismissProgressDialog() }, errorConsumer)
  }

  override fun onCaptionClicked(caption: Caption) {
    startActivity(DetailActivity.createIntent(this, caption))
  }

  private fun startErrorActivity(navigatorError: NavigatorError) {
    startActivity(
      ErrorActivity.createIntentWithCredential(
        this, userAccountManager.lastLoginCredentialType, navigatorError,
      ),
    )
  }

  private fun popBackStackSafely() {
    // Turning this callback off lets the dispatcher use the next handler for this one press.
    // Turning it back on restores interception for later presses.
    onBackPressedCallback.isEnabled = false
    onBackPressedDispatcher.onBackPressed()
    onBackPressedCallback.isEnabled = true
  }

  override fun onNavigatorError(error: NavigatorError) {
    // A network error only dismisses the dialog and shows an alert, with no navigator call. Every
    // other type first requests errorScreen().
    if (error.type == NavigatorErrorType.NETWORK_ERROR) {
      dismissProgressDialog()
      showAlertDialogMessage(getString(R.string.error_network))
    } else {
      // The screen returned is not used. On success, ALERT_ERROR shows a dialog and any other type
      // opens ErrorActivity. If the request itself fails, ErrorActivity is opened anyway with the
      // original error.
      navigatorClient
        .errorScreen()
        .compose(bindToLifecycle())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          dismissProgressDialog()
          if (error.type == NavigatorErrorType.ALERT_ERROR) {
            showNavigatorErrorDialog(userAccountManager.lastLoginCredentialType, error)
          } else {
            startErrorActivity(error)
          }
        }, { it ->
          dismissProgressDialog()

          it.printStackTrace()
          startErrorActivity(error)
        })
    }
  }

  companion object {

    private const val BUNDLE_IS_ONETIME_PASSWORD = "BUNDLE_IS_ONETIME_PASSWORD"
    private const val BUNDLE_VIEW_MODEL_ONE_TIME = "BUNDLE_VIEW_MODEL_ONE_TIME"
    private const val BUNDLE_VIEW_MODEL_TICKETING_QR = "BUNDLE_VIEW_MODEL_TICKETING_QR"

    /**
     * Sets only the QR info model, so the one-time flag stays false.
     */
    fun createIntent(context: Context, viewModel: TicketingQrInfoViewModel): Intent {
      return Intent(context, TicketingQrActivity::class.java).putExtra(BUNDLE_VIEW_MODEL_TICKETING_QR, viewModel)
    }

    /**
     * Sets the flag and the password model but no QR model. After password entry, QR info is built
     * from the response screen instead.
     */
    fun createOneTimePasswordIntent(context: Context, viewModel: OneTimePasswordViewModel): Intent {
      return Intent(context, TicketingQrActivity::class.java)
        .putExtra(BUNDLE_IS_ONETIME_PASSWORD, true)
        .putExtra(BUNDLE_VIEW_MODEL_ONE_TIME, viewModel)
    }
  }
}
