/*
 * A drawer toggle button with an arrow that animates to point left or right. The button places
 * itself horizontally so its right edge meets the left edge of a target view. setTargetView must
 * run before alignWithTarget because the target is lateinit. setTargetView registers a one-shot
 * layout listener, so the first alignment waits until the target has been laid out.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewSeatDrawerBinding

class SeatDrawerButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewSeatDrawerBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    private val contentButton: ImageView = binding.seatDrawerContentButton

    fun rotateArrowToLeft() {
        contentButton.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.arrow_rotate_to_left)
        )
    }

    fun rotateArrowToRight() {
        contentButton.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.arrow_rotate_to_right)
        )
    }

    /**
     * Unset until setTargetView runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var targetView: View

    fun setTargetView(targetView: View) {
        this.targetView = targetView
        targetView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // Aligns this button once the target view has been laid out
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the alignment runs once and not on
                    // every later layout pass.
                    targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    alignWithTarget()
                }
            }
        )
    }

    fun alignWithTarget() {
        // Puts the right edge at the target's left edge. For example, target left 300 and width 48
        // give x 252.
        x = (targetView.left - width).toFloat()
    }
}
