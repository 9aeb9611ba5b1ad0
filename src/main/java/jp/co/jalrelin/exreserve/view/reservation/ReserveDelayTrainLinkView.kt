/*
 * Hosts the delayed-train link layout and exposes only a way to reveal its delay alert icon. No
 * method here hides the icon again.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import jp.co.jalrelin.exreserve.databinding.ViewReserveDelayTrainLinkBinding

class ReserveDelayTrainLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewReserveDelayTrainLinkBinding.inflate(LayoutInflater.from(context), this, true)

    // 遅延アラートアイコンを表示する
    fun showDelayAlert() {
        binding.delayAlertIcon.visibility = View.VISIBLE
    }
}
