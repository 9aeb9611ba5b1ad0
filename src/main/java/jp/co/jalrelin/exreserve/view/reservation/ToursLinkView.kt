/*
 * Shows a tour link row made of an icon, a title and a summary. init fills the three views from
 * the ToursLinkView XML attributes. The setters later overwrite the same views, found through
 * findCachedView, so a setter call wins over the XML value.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import jp.co.jalrelin.exreserve.R

/**
 * 旅程手配リンクビュー
 */
class ToursLinkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private var viewCache: HashMap<Int, View>? = null

    init {
        inflate(context, R.layout.view_tours_link, this)

        // Attributes left out of the XML read as null, which leaves the text empty and the icon
        // without an image.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToursLinkView, 0, 0)

        // 属性のインデックス: 0 = アイコン, 1 = 概要, 2 = タイトル
        val toursLinkTitle = findCachedView(R.id.tours_link_title) as TextView
        toursLinkTitle.text = typedArray.getString(2)
        val toursLinkSummary = findCachedView(R.id.tours_link_summary) as TextView
        toursLinkSummary.text = typedArray.getString(1)
        val toursLinkIcon = findCachedView(R.id.tours_link_icon) as ImageView
        toursLinkIcon.setImageDrawable(typedArray.getDrawable(0))

        // The TypedArray is released only after all three reads, because it must not be read after
        // recycle.
        typedArray.recycle()
    }

    private fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()

        return viewCache!![id] ?: findViewById<View>(id)?.also {
            viewCache!![id] = it
        }
    }

    /**
     * init has already cached the icon view, so this lookup is a map hit and does not search the
     * view tree.
     */
    fun setIconImg(icon: Drawable) {
        (findCachedView(R.id.tours_link_icon) as ImageView).setImageDrawable(icon)
    }

    fun setSummary(summary: String) {
        val toursLinkSummary = findCachedView(R.id.tours_link_summary) as TextView
        toursLinkSummary.text = summary
    }

    fun setTitle(title: String) {
        val toursLinkTitle = findCachedView(R.id.tours_link_title) as TextView
        toursLinkTitle.text = title
    }
}
