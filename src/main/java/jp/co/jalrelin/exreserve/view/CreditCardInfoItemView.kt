/*
 * Shows a credit card's company and number in one of two modes. updateCardInfo shows a
 * before/after pair, with section labels chosen by ModifyReserveType. showCardText and
 * setCreditCard show one card and hide the after rows. Every method sets both the change group's
 * visibility and the view's own visibility, so the method called last decides the layout.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewCreditCardInfoItemBinding
import jp.co.jalrelin.exreserve.model.CreditCard
import jp.co.jalrelin.exreserve.model.enums.ModifyReserveType

/**
 * クレカ情報表示用のView
 * 変更の場合と、参照の場合両方表示する必要がある。
 */
internal class CreditCardInfoItemView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val binding: ViewCreditCardInfoItemBinding = ViewCreditCardInfoItemBinding
            .inflate(LayoutInflater.from(context), this, true)

    private var companyText: TextView = binding.infoCreditCardCompany // クレジットカード会社名表示Text
    private var numberText: TextView = binding.infoCreditCardNumber // クレジットカード番号表示Text
    private var beforeText: TextView = binding.infoCreditCardBefore // SectionTitle：変更前
    private var changeGroup: Group = binding.infoCreditCardChangeGroup // 各table rowのGroup
    private var afterCompanyText: TextView = binding.infoCreditCardCompanyAfter // 変更後クレジットカード会社名表示Text
    private var afterNumberText: TextView = binding.infoCreditCardNumberAfter // 変更後クレジットカード番号表示Text
    private var afterLabelText: TextView = binding.infoCreditCardLabelAfter // SectionTitle：変更後

    // 変更前後のクレカ情報を表示する
    // 両方nullの場合はこのビューは非表示
    fun updateCardInfo(before: CreditCard?, after: CreditCard?, modifyType: ModifyReserveType) {
        // The group is made visible before the null check, so it is left visible even when the
        // whole view is hidden below.
        changeGroup.visibility = View.VISIBLE

        // Only both being null hides the view. If just one side is null, that side's rows get null
        // text and show empty.
        if(before == null && after == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // CHANGEとREFUNDで文字列を変える
        when (modifyType) {
            ModifyReserveType.CHANGE -> {
                beforeText.text = context.getString(R.string.change_reserve_confirmation_before)
                afterLabelText.text = context.getString(R.string.change_reserve_confirmation_after)
            }
            ModifyReserveType.REFUND -> {
                beforeText.text = context.getString(R.string.before_refund)
                afterLabelText.text = context.getString(R.string.after_refund)
            }
        }

        // Assigning null clears text left by an earlier call instead of keeping it.
        companyText.text = before?.company
        numberText.text = before?.number
        afterCompanyText.text = after?.company
        afterNumberText.text = after?.number

    }

    // 参照のみの場合
    fun showCardText(company: String?, number: String?) {
        changeGroup.visibility = View.GONE

        // どちらかがnullの場合はこのビューを非表示にする
        if(company == null || number == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }


        companyText.text = company
        numberText.text = number
    }

    /**
     * Shows one card like showCardText, but returns early on null, so text from an earlier call
     * stays in the hidden view.
     */
    fun setCreditCard(creditCard: CreditCard?) {
        changeGroup.visibility = View.GONE

        // nullの場合はこのビューを非表示にする
        if(creditCard == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        companyText.text = creditCard.company
        numberText.text = creditCard.number
    }
}
