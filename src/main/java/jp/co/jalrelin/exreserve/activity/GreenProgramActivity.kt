/*
 * Shows the green program screens in one container. It starts with the main fragment built from
 * the GreenProgram.HasPoint passed in the intent. When that fragment calls back through its
 * listener, a detail fragment is swapped in. Intents must come from createIntent so that the extra
 * this activity reads is present.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ActivityGreenProgramBinding
import jp.co.jalrelin.exreserve.fragment.GreenProgramDetailFragment
import jp.co.jalrelin.exreserve.fragment.GreenProgramFragment
import jp.co.jalrelin.exreserve.model.GreenProgram

class GreenProgramActivity : BaseActivity(), GreenProgramFragment.OnGreenProgramListener {

    /**
     * This is read on first use, which happens in onCreate through showMainFragment. The cast
     * fails if the extra is absent or of another type.
     */
    private val greenProgram by lazy {
        intent.getSerializableExtra("BUNDLE_GREEN_PROGRAM") as GreenProgram.HasPoint
    }

    private lateinit var binding: ActivityGreenProgramBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGreenProgramBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // This runs on every onCreate, including recreation, because savedInstanceState is not
        // checked.
        showMainFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow is routed to the back dispatcher, so up behaves the same as the
        // back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun showMainFragment() {
        replaceFragment(R.id.container, GreenProgramFragment.create(greenProgram), false)
    }

    /**
     * Both callbacks put a detail fragment into the same container and differ only in the detail
     * type: HOW_TO_USE_BONUS here, GUIDANCE below.
     */
    override fun onBenefitSelected() {
        replaceFragmentWithBackStack(
            R.id.container,
            GreenProgramDetailFragment.create(GreenProgramDetailFragment.GreenProgramDetailType.HOW_TO_USE_BONUS),
            false
        )
    }

    override fun onDetailSelected() {
        replaceFragmentWithBackStack(
            R.id.container,
            GreenProgramDetailFragment.create(GreenProgramDetailFragment.GreenProgramDetailType.GUIDANCE),
            false
        )
    }

    companion object {

        fun createIntent(context: Context, greenProgram: GreenProgram.HasPoint): Intent {
            val intent = Intent(context, GreenProgramActivity::class.java)
                .apply {
                    // The key must match the one read by greenProgram.
                    putExtra("BUNDLE_GREEN_PROGRAM", greenProgram)
                }

            return intent
        }
    }
}
