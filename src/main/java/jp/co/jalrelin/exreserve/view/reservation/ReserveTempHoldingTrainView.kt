/*
 * Fills one held-train card from a ReserveTransitDetail in a single setTrain call. The departure
 * state and the planned-suspension state are worked out first. The resulting suspended flag then
 * decides the card background, whether the delayed-time view or the scheduled time range is shown,
 * and whether the suspension notice appears. Non-reserved trains skip the name, the type label and
 * the times.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewReserveTempHoldingTrainBinding
import jp.co.jalrelin.exreserve.model.enums.DepartedTrainType
import jp.co.jalrelin.exreserve.model.enums.SuspensionTrainType
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainInfo

// 列車案内
class ReserveTempHoldingTrainView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding =
        ViewReserveTempHoldingTrainBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * index picks the ordinal label: 0, 1 and 2 map to the first, second and third train strings,
     * and null or any other value hides the label.
     */
    fun setTrain(train: ReserveTransitDetail, index: Int?) {
        when (index) {
            0 -> binding.trainNumber.text = context.getString(R.string.first_train)
            1 -> binding.trainNumber.text = context.getString(R.string.second_train)
            2 -> binding.trainNumber.text = context.getString(R.string.third_train)
            else -> binding.trainNumber.visibility = View.GONE
        }

        // 出発状態と運休状態を判断
        val departedTrainType = DepartedTrainType.of(train.delayRange)
        // Both types come from the train's delay fields and are only combined below, where
        // suspension counts just for a train that has not yet departed.
        val suspensionTrainType = SuspensionTrainType.valueBy(train.delayMinutes)

        // 背景色制御
        val suspended: Boolean
        // suspended is true only for a train BEFORE departure that is flagged MAY_BE_SUSPENDED. A
        // departed train never counts as suspended, and its background is not set here.
        if (departedTrainType == DepartedTrainType.BEFORE) { // 出発前の場合
            if (suspensionTrainType == SuspensionTrainType.MAY_BE_SUSPENDED) { // 計画運休対象
                suspended = true
                binding.trainContainer.background = ContextCompat.getDrawable(
                    context, R.drawable.bg_reserve_temp_holding_train_suspended
                )
            } else {
                suspended = false
                // 遅延あり
                if (train.hasDelay()) {
                    // The delay background applies only to a not-yet-departed, not-suspended train
                    // that reports a delay, so the suspended background wins over it.
                    binding.trainContainer.background = ContextCompat.getDrawable(
                        context, R.drawable.bg_reserve_temp_holding_train_delay
                    )
                }
            }
        } else {
            suspended = false
        }

        // 列車名
        binding.trainName.text = train.getTrainName()
        binding.trainName.visibility = if (!train.isNonReserved) View.VISIBLE else View.GONE

        // ラベル
        if (train.isNonReserved) {
            // 自由席の場合は種別表示を非表示にする
            binding.trainTypeLayout.visibility = View.GONE
        } else if (train.trainTypeAndEquipmentInfo.isN700sSeries()) {
            // S字のロゴ
            binding.trainTypeImage.visibility = View.VISIBLE
            // N700S trains show the logo image plus the equipment suffix, and the suffix text is
            // hidden when equipmentName is null or empty.
            binding.trainTypeText.text = train.trainTypeAndEquipmentInfo.getEquipmentSuffix()
            binding.trainTypeText.visibility =
                if (train.trainTypeAndEquipmentInfo.equipmentName.isNullOrEmpty()) View.GONE else View.VISIBLE
        } else {
            // テキストで表示する
            binding.trainTypeImage.visibility = View.GONE
            val equipmentDescription = train.trainTypeAndEquipmentInfo.getDescription(context)
            binding.trainTypeText.text = equipmentDescription
            // The whole label area is hidden when the description is null or empty, so a train
            // without equipment info shows no empty label.
            binding.trainTypeLayout.visibility =
                if (equipmentDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // 時間線と時刻
        if (train.isNonReserved) {
            // 自由席は発着時間を非表示
            binding.trainTime.visibility = View.GONE
            binding.trainDelayedTime.visibility = View.GONE
        } else if (train.hasDelay() && !suspended) {
            // A delayed train that is not suspended uses the delayed-time view, and a null index
            // is passed as 0. A suspended train falls through to the scheduled times even when it
            // reports a delay.
            binding.trainDelayedTime.setTrainInfo(TrainInfo(train, index ?: 0))
            binding.trainDelayedTime.visibility = View.VISIBLE
        } else {
            // A missing departure or arrival time becomes an empty string rather than null.
            val departureTime = train.departureTime?.format2().orEmpty()
            val arrivalTime = train.arrivalTime?.format2().orEmpty()
            binding.trainTime.setTimeRange(
                departureTime = departureTime,
                arrivalTime = arrivalTime,
                showCarNumberText = true,
                coachCount = train.coachCount,
                specifiedCoachCount = train.seatCount
            )
            binding.trainTime.visibility = View.VISIBLE
        }

        // 発着駅
        binding.trainStation.setTimeRange(
            context.getString(train.departureStation.nameResId),
            context.getString(train.arrivalStation.nameResId)
        )

        // 座席
        binding.trainSeat.setSeat(train.seat)

        // 運休情報
        binding.trainSuspendedNotice.setSuspendedInfo(train.suspendedInfo)
        // The notice content is always set, but it is shown only when the suspended flag from
        // above is true.
        binding.trainSuspendedNotice.visibility = if (suspended) View.VISIBLE else View.GONE
    }
}
