/*
 * Shows a fixed guidance screen about train-delay notifications: it inflates a layout with no
 * binding or listeners, then sets the toolbar title to the notice string with the flag true once
 * the view exists.
 */
package jp.co.jalrelin.exreserve.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle

class NotificationTrainDelayGuidanceFragment : BaseFragment() {

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notification_train_delay_guidance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarTitle(getString(R.string.notice), true)
    }

    companion object {
        /**
         * Takes no arguments, so no Bundle state is needed.
         */
        fun newInstance(): NotificationTrainDelayGuidanceFragment =
          NotificationTrainDelayGuidanceFragment()
    }
}
