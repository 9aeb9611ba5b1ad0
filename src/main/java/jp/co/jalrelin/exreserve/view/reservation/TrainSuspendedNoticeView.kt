/*
 * A FrameLayout that shows the suspended sections of a SuspendedInfo as one line of text.
 * setSuspendedInfo resolves each section's start and end station names from resources, joins the
 * two with a wave dash, and separates sections with ", ".
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import jp.co.jalrelin.exreserve.databinding.ViewTrainSuspendedNoticeBinding
import jp.co.jalrelin.exreserve.model.reservation.SuspendedInfo

class TrainSuspendedNoticeView(
    context: Context,
    attr: AttributeSet?
) : FrameLayout(context, attr) {

    private val binding: ViewTrainSuspendedNoticeBinding

    init {
        binding = ViewTrainSuspendedNoticeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setSuspendedInfo(suspendedInfo: SuspendedInfo?) {
        // With null info, null sections or an empty list the label is set to "".
        var text = ""

        // For example, sections A–B and C–D give "A〜B, C〜D", because the comma is added only
        // before the second and later entries.
        suspendedInfo?.sections?.forEachIndexed { index, it ->
            if (index > 0) {
                text += ", "
            }

            val startStationName = context.getString(it.startStation.nameResId)
            val endStationName = context.getString(it.endStation.nameResId)

            text += "$startStationName\u301c$endStationName"
        }

        binding.suspendedSectionText.text = text
    }
}
