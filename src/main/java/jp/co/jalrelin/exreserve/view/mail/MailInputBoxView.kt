/*
 * Builds a vertical stack of MailInputView rows from XML attributes. init reads the count and
 * options, creates that many empty MailInputItem objects, and hands them to setItems, which
 * replaces all children. mailInputItems reads the items back from the current children in order,
 * and hasEmptyMailInput and setItemCheckBoxEnable also work on whatever children exist at call
 * time.
 */
package jp.co.jalrelin.exreserve.view.mail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.mail.MailInputItem
import java.util.Locale

class MailInputBoxView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * These are positions in the styleable array returned by obtainStyledAttributes, so they must
     * match the attribute order of R.styleable.MailInputBoxView.
     */
    companion object {
        private const val INDEX_ITEM_COUNT = 0
        private const val INDEX_DESCRIPTION = 1
        private const val INDEX_SHOW_TYPE = 2
        private const val INDEX_ADDRESS_LABEL = 3
        private const val INDEX_LAST_ITEM_ENABLED = 4
    }

    /**
     * Declared before init, so its initializer runs first and the XML value assigned in init is
     * the one addItemViews sees.
     */
    private var isLastItemEnabled: Boolean = true

    init {
        orientation = VERTICAL
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.MailInputBoxView, 0, 0)
        // With the default of 0 no items are built and setItems is skipped.
        val count = array.getInt(INDEX_ITEM_COUNT, 0)
        val description = array.getString(INDEX_DESCRIPTION)
        val addressLabel = array.getString(INDEX_ADDRESS_LABEL)
        val showType = array.getBoolean(INDEX_SHOW_TYPE, true)
        isLastItemEnabled = array.getBoolean(INDEX_LAST_ITEM_ENABLED, true)
        val items = mutableListOf<MailInputItem>()
        for (i in 0 until count) {
            val item = MailInputItem.createEmpty()
            // The index is 1-based: i = 0 gives 1.
            item.mailAddressInfo.index = i + 1

            if (i == 0) {
                item.note = description
            }

            // Only the presence of addressLabel matters; its text is not used. The first item gets
            // email_address1, and later ones get mail_any_format with i + 1, so i = 2 yields 3.
            addressLabel?.let {
                if (i == 0) {
                    item.name = String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.email_address1)
                    )
                } else {
                    item.name = String.format(
                        Locale.ENGLISH,
                        getContext().getString(R.string.mail_any_format),
                        i + 1
                    )
                }
            }
            items.add(item)
        }
        if (items.size > 0)
            setItems(items, showType)
        // The TypedArray is recycled only after every attribute has been read; it must not be used
        // afterwards.
        array.recycle()
    }

    private fun addItemViews(items: List<MailInputItem>, showType: Boolean) {
        items.forEachIndexed { index, item ->
            with(createItemView()) {
                setItem(item)
                // A disabled last row is hidden but still added, so mailInputItems still returns
                // its item.
                if (!isLastItemEnabled && index == items.lastIndex) {
                    hide()
                }
                addItemView(this, showType)
            }
        }
    }

    private fun addItemView(view: MailInputView, showType: Boolean) {
        // When showType is false, the description is cleared and the type part is set to GONE.
        if (!showType) {
            view.setDescriptionText("")
            view.setTypeVisibility(View.GONE)
        }
        addView(view)
    }

    private fun createItemView() = MailInputView(context).apply {
        id = generateViewId()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns null for an index past childCount or for a child that is not a MailInputView.
     */
    private fun getItemAt(index: Int): MailInputItem? = getChildAt(index)?.run {
        if (this is MailInputView) getItem()
        else null
    }

    /**
     * True if any item's address is null or empty; with no children it returns false.
     */
    fun hasEmptyMailInput() = this.mailInputItems.any { it.address.isNullOrEmpty() }

    fun setItems(items: List<MailInputItem>, showType: Boolean) {
        // Drops every existing row first; the isLastItemEnabled value read from XML still applies
        // to the new list.
        removeAllViews()
        addItemViews(items, showType)
    }

    val mailInputItems: List<MailInputItem>
        get() = mutableListOf<MailInputItem>().apply {
            for (i in 0 until childCount) {
                getItemAt(i)?.let { add(it) }
            }
        }

    /**
     * Only false changes anything: it clears descriptions and hides types; true leaves the rows as
     * they are.
     */
    fun setItemCheckBoxEnable(enable: Boolean) {
        for (i in 0 until childCount) {
            val mailItemView = getChildAt(i)
            if (mailItemView is MailInputView) {
                if (!enable) {
                    mailItemView.setDescriptionText("")
                    mailItemView.setTypeVisibility(View.GONE)
                }
            }
        }
    }
}
