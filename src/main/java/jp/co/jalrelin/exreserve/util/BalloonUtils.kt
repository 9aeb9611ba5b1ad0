/*
 * Builds a Skydoves Balloon popup with fixed styling: wrap-sized bold text on a white background
 * with small corner radius, a dimming rectangular overlay and no animation. Callers supply the
 * text, a dismiss listener and a lifecycle owner. Arrow orientation, arrow position and maximum
 * width default to bottom, centre (0.5) and the full screen width. The Balloon is only built here,
 * so the caller must still show it against an anchor view.
 */
package jp.co.jalrelin.exreserve.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.lifecycle.LifecycleOwner
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.OnBalloonDismissListener
import com.skydoves.balloon.overlay.BalloonOverlayRect
import jp.co.jalrelin.exreserve.R

/**
 * The default maxWidth comes from Resources.getSystem(), so it is the whole device display width
 * in pixels, whatever the window size of the passed context. The lifecycle owner lets the library
 * dismiss the popup when that owner is destroyed.
 */
object BalloonUtils {

    /** ふきだし表示 */
    fun createBalloon(
        context: Context,
        text: String,
        onDismissListener: OnBalloonDismissListener,
        lifecycleOwner: LifecycleOwner,
        arrowOrientation: ArrowOrientation = ArrowOrientation.BOTTOM,
        arrowPosition: Float = 0.5f,
        maxWidth: Int = Resources.getSystem().displayMetrics.widthPixels
    ): Balloon =
        Balloon.Builder(context)
            .setArrowSize(10)
            .setWidth(BalloonSizeSpec.WRAP)
            .setMaxWidth(maxWidth)
            .setHeight(BalloonSizeSpec.WRAP)
            .setPadding(16)
            .setCornerRadius(4f)
            .setIsVisibleOverlay(true)
            .setOverlayColorResource(R.color.balloon_overlay)
            .setOverlayShape(BalloonOverlayRect)
            .setText(text)
            .setTextColorResource(R.color.dark_cerulean)
            .setTextSizeResource(R.dimen.font_14sp)
            .setTextTypeface(Typeface.BOLD)
            .setBackgroundColorResource(R.color.white)
            .setBalloonAnimation(BalloonAnimation.NONE)
            .setArrowPosition(arrowPosition)
            .setArrowOrientation(arrowOrientation)
            .setOnBalloonDismissListener(onDismissListener)
            .setLifecycleOwner(lifecycleOwner)
            .build()

}
