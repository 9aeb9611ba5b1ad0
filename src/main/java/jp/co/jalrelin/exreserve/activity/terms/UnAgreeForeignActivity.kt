/*
 * Shows a notice to a user who has not agreed to the foreign membership terms, and routes their
 * choice. The fragments report back through the listener methods: onAgreeConfirmed swaps in the
 * terms fragment, and onAgreeClicked loads the home screen. Leaving from the notice, by system
 * back or the toolbar home button, sends a decline request. One shared consumer then dismisses the
 * progress dialog, releases the navigator and opens the login screen in place of this activity.
 */
package jp.co.jalrelin.exreserve.activity.terms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.BaseRegisterActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.databinding.ActivityUnAgreeForeignBinding
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.terms.AttentionToAgreeFragment
import jp.co.jalrelin.exreserve.fragment.terms.ForeignMembershipTermsFragment

class UnAgreeForeignActivity : BaseRegisterActivity(),
    AttentionToAgreeFragment.OnAttentionToAgreeListener,
    ForeignMembershipTermsFragment.ForeignMembershipTermsListener {

    private lateinit var binding: ActivityUnAgreeForeignBinding

    /**
     * Enabled from the start, so it takes every back press. Only when the notice fragment fills
     * the container does it start the decline flow; on any other fragment the press does nothing.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (supportFragmentManager.findFragmentById(R.id.container) is AttentionToAgreeFragment) {
                confirmAndExit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUnAgreeForeignBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        credentialType = userAccountManager.lastLoginCredentialType
        showAttentionFragment()
    }

    private fun showAttentionFragment() {
        // Not added to the back stack, so back has no earlier fragment to return to and is handled
        // by the callback above.
        replaceFragmentOnActivity(fragment = AttentionToAgreeFragment.newInstance(), addToBackStack = false)
    }

    private fun confirmAndExit() {
        showProgressDialog()
        // Whether the request succeeds or fails, the user is sent back to the login screen
        val onFinished = onScreenUpdated()
        // The request runs on the IO scheduler and the consumer on the main thread, since the
        // consumer dismisses the dialog and starts an activity.
        navigatorClient.declineForeignTerms()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onFinished, onFinished)
    }

    private fun onScreenUpdated(): Consumer<Any> {
        return Consumer {
            dismissProgressDialog()
            navigatorClient.navigatorManager.releaseNavigator()
            openLoginScreen()
        }
    }

    private fun openLoginScreen() {
        startActivity(LoginActivity.createIntent(this, true).apply {
            // CLEAR_TOP removes activities above an existing login screen in the task, and
            // finish() then drops this one so back cannot return here.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                confirmAndExit()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onAgreeClicked() {
        loadHomeScreen()
    }

    override fun onAgreeConfirmed() {
        // Replaces the notice without a back stack entry, so back on the terms fragment reaches
        // the callback, which ignores it there.
        replaceFragmentOnActivity(
            fragment = ForeignMembershipTermsFragment.newInstance(true),
            addToBackStack = false
        )
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, UnAgreeForeignActivity::class.java)
        }
    }
}
