package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.jalrelin.exreserve.databinding.ViewTrainInfoSeatBinding
import jp.co.jalrelin.exreserve.model.reservation.Seat

/**
 * 列車情報の座席（座席種別、号車・座席位置、設備）を表示するカスタムビューです。
 * Every line starts hidden and is shown only when it gets a non-empty text.
 */
class TrainInfoSeatView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding: ViewTrainInfoSeatBinding =
        ViewTrainInfoSeatBinding.inflate(LayoutInflater.from(context), this, true)
    //座席種別
    private val seatTypeText = binding.trainInfoSeatTypeText
    //号車・座席位置
    private val seatPositionText = binding.trainInfoSeatPositionText
    //設備
    private val trainEquipmentText = binding.trainInfoSeatEquipmentText

    private fun TextView.setTextOrHide(text: String?) {
        this.text = text
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    /**
     * 座席をセット
     *
     * @param seat 座席。nullの場合は何も表示しない
     */
    fun setSeat(seat: Seat?) {
        seatTypeText.setTextOrHide(seat?.description(context))
        // A non-reserved seat has no car and position, so its line stays hidden.
        seatPositionText.setTextOrHide(seat?.carAndSeatLabelWithPositions(context))
    }

    /**
     * 号車・座席位置の行に文言をセット
     */
    fun setSeatPositionText(text: String?) {
        seatPositionText.setTextOrHide(text)
    }

    /**
     * 設備の行に文言をセット
     */
    fun setTrainEquipmentText(text: String?) {
        trainEquipmentText.setTextOrHide(text)
    }
}
