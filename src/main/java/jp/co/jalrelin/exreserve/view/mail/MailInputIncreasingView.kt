/*
 * Lets the user enter up to three mail addresses, with only the first row shown at first and rows
 * two and three revealed by their addition buttons or by bound data. Each row is an inner
 * MailInputView that wraps its bound widgets, remembers its own visibility and maps a
 * MailInputItem to and from those widgets. The outer mailTypeVisible flag is shared by all rows,
 * so each spinner and description shows only when both its row and this flag are on. Only the
 * first row has a confirmation field and description, and row two is always shown whenever row
 * three is shown.
 */
package jp.co.jalrelin.exreserve.view.mail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import jp.co.jalrelin.exreserve.databinding.ViewMailInputIncreasingBinding
import jp.co.jalrelin.exreserve.drawable.setStampDrawable
import jp.co.jalrelin.exreserve.model.mail.MailInputItem
import jp.co.jalrelin.exreserve.model.mail.MailType
import jp.co.jalrelin.exreserve.view.search.SeparatedSpinnerView

class MailInputIncreasingView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = ViewMailInputIncreasingBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds rows 1 to 3 at positions 0 to 2, which the index-based code below depends on.
     */
    private val mailInputViews = mutableListOf<MailInputView>()
    private var mailTypeVisible = true

    init {
        mailInputViews.add(
            MailInputView(
                index = 1,
                addressInputLayout = binding.address1InputLayout,
                addressInputEditText = binding.address1TextInputEditText,
                emailConfirmLayout = binding.address1ConfirmInputLayout,
                emailConfirmEditText = binding.address1ConfirmTextInputEditText,
                addressInputTypeSpinner = binding.address1InputTypeSpinner,
                descriptionView = binding.address1DescriptionText
            )
        )

        mailInputViews.add(
            MailInputView(
                index = 2,
                addressInputLayout = binding.address2InputLayout,
                addressInputEditText = binding.address2TextInputEditText,
                addressInputTypeSpinner = binding.address2InputTypeSpinner,
                extraView = binding.address2ExtraLayout.root
            )
        )

        // Only rows two and three get the stamp drawable on their address field.
        binding.address2TextInputEditText.setStampDrawable()

        mailInputViews.add(
            MailInputView(
                index = 3,
                addressInputLayout = binding.address3InputLayout,
                addressInputEditText = binding.address3TextInputEditText,
                addressInputTypeSpinner = binding.address3InputTypeSpinner,
                extraView = binding.address3ExtraLayout.root
            )
        )

        binding.address3TextInputEditText.setStampDrawable()

        // The rows are created with isVisible defaulting to true, so rows two and three must be
        // hidden explicitly here.
        mailInputViews[0].showFields()
        mailInputViews[1].hideFields()
        mailInputViews[2].hideFields()

        updateAdditionButtons()

        binding.address2AdditionButton.setOnClickListener {
            mailInputViews[1].showFields()
            updateAdditionButtons()
        }

        binding.address3AdditionButton.setOnClickListener {
            mailInputViews[2].showFields()
            updateAdditionButtons()
        }
    }

    /**
     * Row three can only be added after row two is shown. For example, at start both rows are
     * hidden, so only the row-two button shows; after it is tapped, only the row-three button
     * shows; with all rows shown, neither button does.
     */
    private fun updateAdditionButtons() {
        binding.address2AdditionButton.isVisible = !mailInputViews[1].isVisible()
        binding.address3AdditionButton.isVisible = mailInputViews[1].isVisible() && !mailInputViews[2].isVisible()
    }

    /**
     * This hides only the first row's confirmation layout, because the other rows have none. A
     * later showFields, refreshVisibility or setMailTypeVisibility call shows it again.
     */
    fun hideInputLayouts() {
        mailInputViews.forEach {
            it.getSecondaryLayout()?.isVisible = false
        }
    }

    /**
     * This compares the first row's address with its confirmation field, because only that row has
     * one.
     */
    fun isAddressMatching(): Boolean {
        return mailInputViews[0].getAddressEditText().text.toString() ==
                mailInputViews[0].getSecondaryEditText()?.text.toString()
    }

    fun getMailInputItems(): List<MailInputItem> {
        return mailInputViews.map {
            it.buildItem()
        }
    }

    fun setItemsWithTypeVisibility(items: List<MailInputItem>, isTypeVisible: Boolean) {
        mailTypeVisible = isTypeVisible
        setItems(items)
    }

    fun setBottomDividerVisibility(isVisible: Boolean) {
        binding.bottomDivider.isVisible = isVisible
    }

    /**
     * Items are bound by position, so any items past the third are ignored, and rows without an
     * item keep their contents. Rows are only ever revealed here and never hidden. For example, if
     * address2 is empty but address3 is "x", row three is shown first, and row two is then shown
     * because row three is visible.
     */
    fun setItems(items: List<MailInputItem>) {
        mailInputViews.forEachIndexed { i, mailInputView ->
            items.getOrNull(i)?.let { item ->
                mailInputView.bindItem(item)
            }
        }

        val address3 = items.getOrNull(2)?.address

        if (!address3.isNullOrEmpty()) {
            mailInputViews[2].showFields()
        }

        val address2 = items.getOrNull(1)?.address

        if (mailInputViews[2].isVisible() || !address2.isNullOrEmpty()) {
            mailInputViews[1].showFields()
        }

        updateAdditionButtons()
    }
    /**
     * This reapplies each row's stored visibility so spinners and descriptions follow the new flag
     * without changing which rows are shown.
     */
    fun setMailTypeVisibility(isVisible: Boolean) {
        mailTypeVisible = isVisible
        mailInputViews.forEach { it.refreshVisibility() }
    }

    inner class MailInputView(
        private val index: Int,
        private var isVisible: Boolean = true,
        private val addressInputLayout: TextInputLayout,
        private val addressInputEditText: TextInputEditText,
        private val emailConfirmLayout: TextInputLayout? = null,
        private val emailConfirmEditText: TextInputEditText? = null,
        private val addressInputTypeSpinner: SeparatedSpinnerView,
        private val descriptionView: TextView? = null,
        private val extraView: View? = null
    ) {

        /**
         * This is the last bound item, which buildItem reuses so that fields it does not touch are
         * carried over.
         */
        private var currentItem: MailInputItem? = null

        init {
            addressInputTypeSpinner.setStringList(MailType.getLabels(context))
        }

        fun getAddressEditText(): TextInputEditText {
            return addressInputEditText
        }

        fun getSecondaryLayout(): TextInputLayout? {
            return emailConfirmLayout
        }

        fun getSecondaryEditText(): TextInputEditText? {
            return emailConfirmEditText
        }

        fun showFields() {
            applyVisibility(true)
        }

        fun isVisible(): Boolean = isVisible

        fun hideFields() {
            applyVisibility(false)
        }

        /**
         * The same address goes into the confirmation field, so a bound row starts out matching.
         * The spinner position is the MailType ordinal, which is the mapping buildItem reads back.
         */
        fun bindItem(item: MailInputItem) {
            currentItem = item
            addressInputEditText.setText(item.address)
            emailConfirmEditText?.setText(item.address)
            addressInputTypeSpinner.selectedPosition = item.mailType.ordinal

            if (isVisible && mailTypeVisible) {
                addressInputTypeSpinner.visibility = View.VISIBLE
                descriptionView?.visibility = View.VISIBLE
            } else {
                addressInputTypeSpinner.visibility = View.GONE
                descriptionView?.visibility = View.GONE
            }
        }

        /**
         * This changes the bound item in place rather than copying it, and gives the row its
         * 1-based index.
         */
        fun buildItem(): MailInputItem {
            return (currentItem ?: MailInputItem.createEmpty()).apply {
                mailAddressInfo.index = index
                address = addressInputEditText.text.toString()
                mailType = MailType.values()[addressInputTypeSpinner.selectedPosition]
            }
        }

        fun refreshVisibility() {
            applyVisibility(isVisible)
        }

        /**
         * This records the flag before applying it, so refreshVisibility can later reapply it. The
         * spinner and description also need mailTypeVisible, while the other widgets follow only
         * the show flag.
         */
        private fun applyVisibility(show: Boolean) {
            isVisible = show

            addressInputLayout.isVisible = show
            addressInputEditText.isVisible = show
            emailConfirmLayout?.isVisible = show
            emailConfirmEditText?.isVisible = show
            addressInputTypeSpinner.isVisible = show && mailTypeVisible
            descriptionView?.isVisible = show && mailTypeVisible
            extraView?.isVisible = show
        }
    }
}
