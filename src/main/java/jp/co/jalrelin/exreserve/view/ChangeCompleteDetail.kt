/*
 * Fills the fee and points of a completion screen from a ReserveCompleteViewModel. setViewModel
 * shows the cancel fee as the price, shows the points or hides their row, and switches the price
 * label when train details are available.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewChangeReservationCompleteDetailBinding
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveCompleteViewModel

internal class ChangeCompleteDetail : LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val binding: ViewChangeReservationCompleteDetailBinding = ViewChangeReservationCompleteDetailBinding
            .inflate(LayoutInflater.from(context), this, true)

    private var priceText: TextView = binding.priceText
    private var completePointText: TextView = binding.completePointText
    private var priceLabelText: TextView = binding.priceLabelText
    private var pointBaseView: LinearLayout = binding.pointBaseView

    private var refundFeeLabel: String = context.getString(R.string.reserve_complete_section_refund_fee)

    /**
     * Locale.ENGLISH keeps digits and separators from following the device locale. The same
     * applies in formatPoint.
     */
    private fun formatPrice(price: Int): String {
        return String.format(
                Locale.ENGLISH,
                context.getString(R.string.price_format),
                price
        )
    }

    private fun formatPoint(point: Int): String {
        return String.format(Locale.ENGLISH,
                context.getString(R.string.point_format),
                point)
    }

    /**
     * Each branch only hides the point row or changes the label and never reverses it. A second
     * call with different data therefore keeps an earlier GONE row or the refund label.
     */
    fun setViewModel(viewModel: ReserveCompleteViewModel) {
        // 価格
        priceText.text = formatPrice(viewModel.cancelFee)

        // ポイント
        if(viewModel.reservePoint.isRedeemable) {
            completePointText.text = formatPoint(viewModel.reservePoint.points)
        }
        else {
            pointBaseView.visibility = View.GONE
        }

        // 右カラムのラベル表記を変える
        if(viewModel.isTrainDetailAvailable) {
            priceLabelText.text = refundFeeLabel
        }
    }
}
