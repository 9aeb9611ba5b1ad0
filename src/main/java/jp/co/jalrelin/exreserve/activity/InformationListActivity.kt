/*
 * Shows a list of notices passed in the launch intent and opens the detail for a tapped entry.
 * createIntent stores the InformationList as an extra, and the lazy property reads it back.
 * onCreate hands it to InformationListFragment, which calls back onInformationSelected when an
 * entry is chosen.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ActivityDetailBinding
import jp.co.jalrelin.exreserve.extension.createInformationIntent
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.InformationListFragment
import jp.co.jalrelin.exreserve.model.Information
import jp.co.jalrelin.exreserve.model.InformationList

/**
 * ---------------------------------------
 * ExRサービス内でのお知らせリストを表示するActivityです。
 * ---------------------------------------
 **/
class InformationListActivity : BaseActivity(), InformationListFragment.OnInformationListener {

    companion object {
        private const val BUNDLE_INFORMATION_LIST = "BUNDLE_INFORMATION_LIST"

        /**
         * @param context Context
         * @param viewModel InformationList
         */
        fun createIntent(context: Context, viewModel: InformationList): Intent {
            // The list travels as an intent extra that informationList reads back with
            // getSerializableExtra.
            val intent = Intent(context, InformationListActivity::class.java)
            intent.putExtra(InformationListActivity.BUNDLE_INFORMATION_LIST, viewModel)
            return intent
        }
    }

    // ViewBinding
    private lateinit var binding: ActivityDetailBinding

    /**
     * Read on first access; the cast throws if the activity was started without the extra.
     */
    private val informationList: InformationList by lazy {
        intent.getSerializableExtra(BUNDLE_INFORMATION_LIST) as InformationList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ContentsView
        this.binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup ToolBar
        setupToolbar(binding.toolbar)

        // set view
        this.showInformationListFragment()
    }

    /**
     *
     * ---------------------------------------
     * Action
     * ---------------------------------------
     */

    private fun showInformationListFragment() {
        // onCreate calls this on every creation, including recreation, so the container is
        // replaced each time with a fresh fragment built from the intent's list, without adding to
        // the back stack.
        replaceFragment(
            R.id.container,
            InformationListFragment.newInstance(this.informationList),
            false
        )
    }

    /* --------------------------------
            Navigation Action
    -------------------------------- */

    override fun onInformationSelected(information: Information) {

        // The destination intent comes from the selected information itself through
        // createInformationIntent.
        startActivity(information.createInformationIntent(this))

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up goes through the back dispatcher, so it behaves like the system back key.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
