/*
 * Shows a train delay notice, built from a notification title and message, in a single fragment,
 * and ignores system back presses. If the launch intent is empty, or the fragment asks for login,
 * it starts LoginActivity and finishes itself.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ActivityDetailBinding
import jp.co.jalrelin.exreserve.extension.isEmptyIntent
import jp.co.jalrelin.exreserve.fragment.TrainDelayNoticeFragment

class TrainDelayNoticeActivity : BaseActivity(),
  TrainDelayNoticeFragment.OnTrainDelayNoticeListener {

  private lateinit var binding: ActivityDetailBinding

  /**
   * This callback is enabled from the start and never turned off, so the system back button never
   * leaves this screen.
   */
  private val onBackPressedCallback = object  : OnBackPressedCallback(true){
    override fun handleOnBackPressed() {
      // 戻る操作を無効にします。
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityDetailBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)

    onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

    // launchLogin finishes the activity, and onCreate returns so that no fragment is created.
    if (intent != null && isEmptyIntent(intent)) {
      launchLogin()
      return
    }

    // Either extra can be null, since createIntent accepts null for both; they reach the fragment
    // unchanged.
    val notificationTitle = intent.getStringExtra(BUNDLE_NOTIFICATION_TITLE)
    val notificationMessage = intent.getStringExtra(BUNDLE_NOTIFICATION_MESSAGE)
    replaceFragment(R.id.container, TrainDelayNoticeFragment.newInstance(notificationTitle, notificationMessage), false)
  }

  private fun launchLogin() {
    val intent = LoginActivity.createIntent(this)
    // With NEW_TASK and CLEAR_TOP, an existing LoginActivity is brought forward and the activities
    // above it are removed.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
    finish()
  }

  override fun onLoginRequested() {
    // Leaves the same way as the empty-intent path, so the delay notice is finished once login
    // starts.
    launchLogin()
  }

  companion object {
    private const val BUNDLE_NOTIFICATION_TITLE = "BUNDLE_NOTIFICATION_TITLE"
    private const val BUNDLE_NOTIFICATION_MESSAGE = "BUNDLE_NOTIFICATION_MESSAGE"

    /**
     * The extra keys are private, so callers must build the intent here for onCreate to find the
     * title and message.
     */
    fun createIntent(context: Context, title: String?, message: String?): Intent {
      return Intent(context, TrainDelayNoticeActivity::class.java)
        .putExtra(BUNDLE_NOTIFICATION_TITLE, title)
        .putExtra(BUNDLE_NOTIFICATION_MESSAGE, message)
    }
  }
}
