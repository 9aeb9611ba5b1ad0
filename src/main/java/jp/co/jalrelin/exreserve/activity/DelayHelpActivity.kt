/*
 * Shows DelayHelpFragment in the detail layout, passing it the message string from the launching
 * intent, and makes the toolbar Up button act like back.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityDetailBinding
import jp.co.jalrelin.exreserve.extension.replaceFragmentOnActivity
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.reserve.DelayHelpFragment

class DelayHelpActivity : BaseActivity() {
    companion object {
        /**
         * The "ARG_MESSAGE" key written here is the one onCreate reads.
         */
        fun createIntent(context: Context, message: String) : Intent {
            val intent = Intent(context, DelayHelpActivity::class.java)
            intent.putExtra("ARG_MESSAGE", message)
            return intent
        }
    }

    // View Binding
    private lateinit var binding: ActivityDetailBinding

    @Inject
    lateinit var navigatorClient: NavigatorClient

    /**
     * NavigatorClient
     */
    override fun isTapGuardExempt(): Boolean {
        // Returns true only while the navigator holds a current screen.
        return (navigatorClient.currentScreen != null)
    }

    /**
     * BaseActivity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar)

        // A missing intent or a missing extra gives an empty string. The fragment is added outside
        // the back stack, so back leaves the activity.
        val path = intent?.getStringExtra("ARG_MESSAGE") ?: ""
        replaceFragmentOnActivity(addToBackStack = false, containerId = R.id.container, fragment = DelayHelpFragment.newInstance(path))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is sent through the back dispatcher, so no callback here means the activity
            // finishes as on back.
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
