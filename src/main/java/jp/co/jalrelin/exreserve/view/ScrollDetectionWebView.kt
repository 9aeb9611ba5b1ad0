package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * This class will detect when the webview has been scrolled to the end
 */
class ScrollDetectionWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    interface OnScrollCallback {
        fun onScrolledToEnd()
    }

    /**
     * Makes the protected scroll range readable from outside the view.
     */
    val computeVerticalScrollRange: Int
        get() = computeVerticalScrollRange()

    private var scrollCallback: OnScrollCallback? = null

    /**
     * Set a callback to be notified when the WebView is scrolled to its end
     */
    fun setOnScrollCallback(callback: OnScrollCallback) {
        scrollCallback = callback
    }

    override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        super.onScrollChanged(left, top, oldLeft, oldTop)

        // Compare the scrolled height to the overall height of the web page on screen.
        // if the end of the page has been reached, notify the registered callback
        if (scrollCallback != null && computeVerticalScrollRange() <= top + computeVerticalScrollExtent()) {
            // Fires on every scroll change while the bottom is visible, not once. A page no taller
            // than the view triggers it on any scroll change.
            scrollCallback!!.onScrolledToEnd()
        }
    }
}
