/*
 * Shows a single mail address row with a title hint, a two-option type spinner, a description and
 * an extra layout. The values come from XML styled attributes or from a MailInputItem. Each setter
 * updates both the widget and a lazily created item, and getItem reads the current widget values
 * back into that same item. The entered address is also carried across instance-state save and
 * restore in a Bundle.
 */
package jp.co.jalrelin.exreserve.view.mail

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewMailInputBinding
import jp.co.jalrelin.exreserve.model.mail.MailInputItem

class MailInputView(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val binding = ViewMailInputBinding.inflate(LayoutInflater.from(context), this, true)
    private val inputLayout = binding.mailAddressInputLayout
    private val inputEditText = binding.mailAddressInputText
    private val mailTypeSpinner = binding.mailInputTypeSpinner
    private val description = binding.mailInputDescriptionText
    private val mailLayout = binding.mailExtraLayout.root
    private var item : MailInputItem? = null

    init {
        // The edit text and the spinner get fresh ids so that several instances in one hierarchy
        // do not share ids.
        inputEditText.id = generateViewId()
        mailTypeSpinner.apply {
            id = generateViewId()
            // Position 0 means not simple and position 1 means simple, which isSimpleMail and
            // setSimpleMail both follow.
            setStringList(listOf(
                context.getString(R.string.mail_type_simple_disable),
                context.getString(R.string.mail_type_simple_enable)
            ))
        }

        attrs.apply {
            // The attributes are read by index: 2 is the title, 1 is the simple flag and 0 is the
            // description. A simple row hides its type spinner.
            val attributes = context.obtainStyledAttributes(this, R.styleable.MailInputView, 0, 0)
            val title = attributes.getString(2)
            val simpleMail = attributes.getBoolean(1, false)
            val descriptionText = attributes.getString(0)

            setMailTitle(title)
            setDescriptionText(descriptionText)
            setTypeVisibility(if(simpleMail) GONE else VISIBLE)

            attributes.recycle()
        }

    }

    /**
     * Any setter creates the item on first use, so getItem never returns null.
     */
    private fun getOrCreateItem(): MailInputItem {
        if (item == null) {
            item = MailInputItem.createEmpty()
        }
        return item!!
    }

    private fun isSimpleMail(): Boolean {
        return when(mailTypeSpinner.selectedPosition) {
            0 -> false
            else -> true
        }
    }

    private fun setMailTitle(title: String?) {
        inputLayout.hint = title
        getOrCreateItem().name = title
    }

    private fun setSimpleMail(isSimpleMail: Boolean) {
        mailTypeSpinner.selectedPosition = when(isSimpleMail) {
            false -> 0
            true -> 1
        }

        getOrCreateItem().setSimple(isSimpleMail)
    }

    /**
     * This hides only the extra layout and leaves the address field, spinner and description as
     * they are.
     */
    fun hide() {
        mailLayout.visibility = View.GONE
    }

    /**
     * The note is taken from the TextView, so a null description comes back as an empty string.
     */
    fun getItem() : MailInputItem {
        return getOrCreateItem().apply {
            name = inputLayout.hint?.toString()
            address = this@MailInputView.getMailAddress()
            note = description.text.toString()
            setSimple(this@MailInputView.isSimpleMail())
        }
    }

    fun getMailAddress() : String {
        return inputEditText.text.toString()
    }

    /**
     * Only Bundle state is handled; any other state is ignored and super is not called. The
     * address is restored through setMailAddress, which also updates the item.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        when (state) {
            is Bundle -> {
                super.onRestoreInstanceState(state.getParcelable(Parcelable::class.java.simpleName))
                setMailAddress(state.getString(MailInputView::class.java.simpleName))
            }
        }
    }

    /**
     * The parent state and the address are stored under the simple class names "Parcelable" and
     * "MailInputView", and restore reads those same keys back.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return bundleOf(
            Parcelable::class.java.simpleName to super.onSaveInstanceState(),
            MailInputView::class.java.simpleName to getMailAddress()
        )
    }

    fun setDescriptionText(descriptionText: String?) {
        description.apply {
            visibility = if (descriptionText.isNullOrEmpty()) GONE else VISIBLE
            text = descriptionText
        }

        getOrCreateItem().note = descriptionText
    }

    /**
     * The new item is stored first, so the setters that follow write into it rather than into the
     * previous item.
     */
    fun setItem(item: MailInputItem) {
        this.item = item
        setMailTitle(item.name)
        setMailAddress(item.address)
        setSimpleMail(item.isSimpleMail)
        setDescriptionText(item.note)
    }

    fun setMailAddress(address: String?) {
        inputEditText.setText(address)

        getOrCreateItem().address = address
    }

    fun setTypeVisibility(visibility: Int) {
        mailTypeSpinner.visibility = visibility
    }
}
