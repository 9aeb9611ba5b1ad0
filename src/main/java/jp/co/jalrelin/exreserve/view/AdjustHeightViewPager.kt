/*
 * Makes a ViewPager take the natural height of its first child and then keep that height.
 * onMeasure measures the child with an unbounded height, stores the result in maxHeight, and gives
 * that height to the superclass as an exact size on every later pass.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager

internal class AdjustHeightViewPager : ViewPager {

    /**
     * Height in pixels held across measure passes, where 0 means not yet found. Once it is
     * nonzero, onMeasure never computes it again, so the height stays fixed unless a caller resets
     * it.
     */
    var maxHeight = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun measureHeight(widthMeasureSpec: Int, heightMeasureSpec: Int, view: View): Int {
        view.measure(widthMeasureSpec, heightMeasureSpec)
        return view.measuredHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wrapCotent = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        // children is a lazy sequence, so firstOrNull measures only the first child. With no
        // children the value is 0 and the normal measure path is used.
        val measuredHeight = children.map { measureHeight(widthMeasureSpec, wrapCotent, it) }.firstOrNull() ?: 0

        when{
            maxHeight != 0 -> {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
            }
            measuredHeight > 0 -> {
                maxHeight = measuredHeight
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY))
            }
            else -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
