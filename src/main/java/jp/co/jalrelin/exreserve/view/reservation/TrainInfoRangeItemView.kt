package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewTrainInfoRangeItemBinding

/**
 * 区間（出発駅→到着駅）や時刻（出発時刻→到着時刻）を矢印でつないで表示するカスタムビューです。
 */
class TrainInfoRangeItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout.
     */
    private val binding: ViewTrainInfoRangeItemBinding =
        ViewTrainInfoRangeItemBinding.inflate(LayoutInflater.from(context), this, true)
    //見出し
    private val titleView = binding.trainInfoRangeTitle
    //開始（出発駅・出発時刻）
    private val fromView = binding.trainInfoRangeFrom
    //終了（到着駅・到着時刻）
    private val toView = binding.trainInfoRangeTo
    //号車数・座席数
    private val carNumberView = binding.trainInfoRangeCarNumber

    /**
     * Reads the title from the TrainInfoItemView styleable at index 1, like the other train info
     * item views.
     */
    init {
        //見出しの属性を反映
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TrainInfoItemView, 0, 0)
        titleView.text = attributes.getString(1)
        attributes.recycle()
    }

    /**
     * 区間をセット
     *
     * @param start 開始の文言
     * @param end 終了の文言
     * @param showTitle 見出しを表示する場合true
     */
    fun setRangeText(start: String, end: String, showTitle: Boolean = true) {
        titleView.visibility = if (showTitle) VISIBLE else GONE
        fromView.text = start
        toView.text = end
    }

    /**
     * 時刻をセット
     *
     * @param departureTime 出発時刻
     * @param arrivalTime 到着時刻
     * @param showCarNumberText 号車数・座席数を表示する場合true（号車数が0の場合は表示しない）
     * @param coachCount 号車数
     * @param specifiedCoachCount 座席数（0の場合は号車数のみ）
     */
    fun setTimeRange(
        departureTime: String,
        arrivalTime: String,
        showCarNumberText: Boolean = false,
        coachCount: Int = 0,
        specifiedCoachCount: Int = 0
    ) {
        fromView.text = departureTime
        toView.text = arrivalTime
        carNumberView.visibility = if (showCarNumberText && coachCount > 0) VISIBLE else GONE
        if (carNumberView.visibility == VISIBLE) {
            // Locale.ENGLISH keeps the digits independent of the device locale.
            carNumberView.text = if (specifiedCoachCount > 0) {
                String.format(Locale.ENGLISH, context.getString(R.string.car_and_seat_format), coachCount.toString(), specifiedCoachCount.toString())
            } else {
                String.format(Locale.ENGLISH, context.getString(R.string.car_format), coachCount.toString())
            }
        }
    }
}
