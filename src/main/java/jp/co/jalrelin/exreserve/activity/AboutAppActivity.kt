package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ActivityAboutBinding
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.AboutAppFragment
import jp.co.jalrelin.exreserve.fragment.CopyrightFragment
import jp.co.jalrelin.exreserve.fragment.terms.TermsFragment
import jp.co.jalrelin.exreserve.manager.UserAccountManager
import jp.co.jalrelin.exreserve.model.retrofit.code.MemberType

class AboutAppActivity : BaseActivity(), AboutAppFragment.OnSettingListener {
    private val memberType by lazy {
        // Read on first use only; it throws if the activity was started without the extra that
        // createIntent puts.
        intent.getSerializableExtra("BUNDLE_MEMBER_TYPE") as MemberType
    }

    private lateinit var binding: ActivityAboutBinding

    lateinit var userAccountManager: UserAccountManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injected before the layout is inflated and the fragments are created.
        appComponent.inject(this)

        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        showAboutAppFragment()
    }

    private fun showFragment(fragment: Fragment) {
        // Uses replaceFragmentWithBackStack, unlike the initial fragment, which uses
        // replaceFragment.
        replaceFragmentWithBackStack(R.id.container, fragment, false)
    }

    private fun showAboutAppFragment() {
        replaceFragment(R.id.container, AboutAppFragment.newInstance(memberType), false)
    }

    override fun onCopyRightClicked() {
        showFragment(CopyrightFragment.create())
    }

    override fun onTermsClicked() {
        showFragment(TermsFragment.newInstance(false))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Going through the dispatcher lets registered back callbacks handle the press the
                // same way as the system back button.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * The key must match the one memberType reads.
         */
        fun createIntent(context: Context, memberType: MemberType): Intent =
            Intent(context, AboutAppActivity::class.java).putExtra(
                "BUNDLE_MEMBER_TYPE",
                memberType
            )
    }
}
