/*
 * Hosts the one-time password step of login. The launching intent carries an
 * OneTimePasswordViewModel, which is handed to OnetimePasswordFragment on first creation. The
 * fragment then reports user actions back through the listener methods. Each of these shows a
 * progress dialog and calls navigatorClient on the io scheduler. It then either updates the
 * fragment or continues to the home flow on the main thread. On success it dismisses the dialog,
 * and failures go to errorConsumer. Every subscription is bound to the activity lifecycle through
 * bindToLifecycle.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ActivityOnetimePasswordForLoginBinding
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.extension.addFragment
import jp.co.jalrelin.exreserve.fragment.OnetimePasswordFragment
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.screen.busycounter.BusyCounterScreen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class OnetimePasswordForLoginActivity : BaseRegisterActivity(), OnetimePasswordFragment.OnetimePasswordListener {

    companion object {
        /**
         * The view model is stored under its class name, and showOneTimePasswordFragment reads it
         * back as a serializable extra with the same key.
         */
        fun createIntent(context: Context, viewModel: OneTimePasswordViewModel): Intent {
            val intent = Intent(context, OnetimePasswordForLoginActivity::class.java)
            intent.putExtra(OneTimePasswordViewModel::class.java.name, viewModel)
            return intent
        }
    }

    private lateinit var binding: ActivityOnetimePasswordForLoginBinding

    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val frag = supportFragmentManager.findFragmentById(R.id.container)
                // While any other fragment is in the container, this enabled callback still
                // intercepts the back press and nothing happens.
                if (frag is OnetimePasswordFragment) {
                    // ワンタイムパスワード入力画面では戻る操作で画面を閉じる
                    finish()
                }
            }
        }

    private fun showOneTimePasswordFragment() {
        // The cast throws if the extra is absent, so the activity has to be started through
        // createIntent.
        val viewModel =
            intent?.getSerializableExtra(OneTimePasswordViewModel::class.java.name) as OneTimePasswordViewModel
        addFragment(fragment = OnetimePasswordFragment.newInstance(viewModel), addToBackStack = true)
    }

    /**
     * ワンタイムパスワードの再送方法を選択(メール・IVR)
     */
    override fun onResendMethodSelected(isMail: Boolean) {
        showProgressDialog()
        navigatorClient
            .onetimePasswordScreen(isMail)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext({ response ->
                val frag = supportFragmentManager.findFragmentById(R.id.container)
                // The caption is set only if the password fragment is still in the container when
                // the response arrives.
                if (frag is OnetimePasswordFragment) {
                    frag.setCaption(response.caption)
                }
            }).subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onPasswordSubmitted(password: String) {
        showProgressDialog()
        // The submit response goes through createHomeViewModel, and each emitted result triggers
        // handleExtraError(NONE) on the main thread before the dialog is dismissed.
        navigatorClient
            .submitOnetimePassword(password)
            .flatMap { response -> createHomeViewModel(response) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { _ -> handleExtraError(ExtraErrorType.NONE) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onResendRequested() {
        showProgressDialog()
        navigatorClient
            .confirmationNumberNonDeliveryRelief()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext({ response ->
                val frag = supportFragmentManager.findFragmentById(R.id.container)
                if (frag is OnetimePasswordFragment) {
                    // The response's mailBtnDisp and ivrBtnDisp values are passed unchanged to the
                    // fragment's resend dialog.
                    frag.showResendDialog(response.mailBtnDisp, response.ivrBtnDisp)
                }
            })
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        binding = ActivityOnetimePasswordForLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        credentialType = userAccountManager.lastLoginCredentialType

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second copy on the back stack.
        if (savedInstanceState == null) {
            showOneTimePasswordFragment()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routes the toolbar Up button through the same dispatcher, so onBackPressedCallback
            // decides the outcome.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPasswordVerified(password: String) {
        showProgressDialog()
        navigatorClient
            .inputOnetimeFromUndeliveredMails(password)
            .filter { response ->
                when (response) {
                    is EditUserInformationScreen -> {
                        dismissProgressDialog()
                        startActivity(
                            EditUserActivity.createMembershipIntent(
                                this,
                                UserInfoViewModel(this, response, null),
                                null
                            )
                        )
                        false
                    }
                    is MenuScreen, is BusyCounterScreen -> true
                    else -> {
                        // Throwing inside the filter turns into an error on the stream, which
                        // errorConsumer receives.
                        throw UnknownScreenFlowException("unknown screen $response")
                    }
                }
            }
            .flatMap { response -> createHomeViewModel(response) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { _ -> handleExtraError(ExtraErrorType.NONE) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }
}
