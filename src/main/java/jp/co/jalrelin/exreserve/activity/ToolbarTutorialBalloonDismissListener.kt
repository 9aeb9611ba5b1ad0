/*
 * A balloon dismiss listener that does nothing when the balloon is dismissed.
 */
package jp.co.jalrelin.exreserve.activity

import com.skydoves.balloon.OnBalloonDismissListener

class ToolbarTutorialBalloonDismissListener : OnBalloonDismissListener {
    override fun onBalloonDismiss() {
    }
}
