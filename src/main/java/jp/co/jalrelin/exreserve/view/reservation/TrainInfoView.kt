/*
 * Shows one train's reservation details as a compound view: the train name, a status badge, a type
 * label, the route and times, seat text, status icons and the kept and refundable seat lists.
 * Callers use only setTrainInfo. It stores its arguments in fields, sets the background and
 * caution box, and then calls updateViews. updateViews reads only those fields, so it must run
 * after they are assigned. Its visibility rules depend on the caller's UsedBy value and on the
 * train's cancelFee, refundFee and finalizingStatus codes.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewTrainInfoBinding
import jp.co.jalrelin.exreserve.model.enums.FinalizingStatus
import jp.co.jalrelin.exreserve.model.reservation.ReserveDelayViewType
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainInfo

class TrainInfoView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val binding: ViewTrainInfoBinding =
        ViewTrainInfoBinding.inflate(LayoutInflater.from(context), this, true)

    private val trainInfoLayout = binding.trainInfoLayout
    private val trainInfoCautionMessageLayout = binding.trainInfoCautionMessageLayout
    private val trainInfoCautionMessageText = binding.trainInfoCautionMessageText

    private val trainInfoIndexText = binding.trainInfoIndexText
    private val trainInfoName = binding.trainInfoName
    private val trainServiceStatusIcon = binding.trainServiceStatusIcon
    private val trainInfoLabelLayoutVertical = binding.trainInfoLabelLayoutVertical
    private val trainInfoLabelVertical = binding.trainInfoLabelVertical
    private val trainInfoLabelImageVertical = binding.trainInfoLabelImageVertical
    private val trainInfoLabelLayoutHorizontal = binding.trainInfoLabelLayoutHorizontal
    private val trainInfoLabelHorizontal = binding.trainInfoLabelHorizontal
    private val trainInfoLabelImageHorizontal = binding.trainInfoLabelImageHorizontal
    private val trainInfoTrainIndexLayout = binding.trainInfoTrainIndexLayout
    private val trainInfoStation = binding.trainInfoStation
    private val trainSuspendedNotice = binding.trainSuspendedNotice
    private val trainInfoTime = binding.trainInfoTime
    private val trainInfoTimeDelay = binding.trainInfoTimeDelay
    private val trainInfoSeatView = binding.trainInfoSeatView
    private var trainInfo: TrainInfo? = null
    private var viewType: ReserveDelayViewType = ReserveDelayViewType.NORMAL
    private var showTimeRange: Boolean = true
    private var timeDisplayPattern: TrainInfoDelayTrainItemView.OnTimeDisplayPattern? = null
    private var isTimeFixed: Boolean = false
    private val keepSeatList = binding.keepSeatInfo
    private val refundSeatList = binding.refundSeatInfo
    private var usedBy = UsedBy.OTHER

    private val trainIconLayout = binding.trainIconLayout
    private val trainAndSeatNotFinalizedIcon = binding.trainAndSeatNotFinalizedIcon
    private val processingIcon = binding.processingIcon
    private val noCommissionGuideMessageIcon = binding.noCommissionGuideMessageIcon

    /**
     * 1始まりのインデックスから列車名を取得する
     * @param index 1始まりのインデックス
     * @return 列車名
     */
    private fun getTrainName(index: Int): String {
        // The array comes from resources on every call. An index of 0, or one larger than the
        // array, throws an out-of-bounds exception. For example, seatIndex 1 maps to trains[0].
        val trains = resources.getStringArray(R.array.trains)
        return trains[index - 1]
    }

    /**
     * 表示タイプが通常以外かを判定する
     *
     * @return 通常以外の場合true
     */
    private fun isNotNormalViewType(): Boolean {
        return viewType != ReserveDelayViewType.NORMAL
    }

    /**
     * 画面表示
     */
    private fun updateViews() {
        // Nothing is drawn until setTrainInfo has stored a train.
        val info = trainInfo ?: return
        trainInfoIndexText.visibility = if (info.isAssigned) {
            VISIBLE
        } else {
            GONE
        }
        // The name is looked up only while the row is visible, so getTrainName never runs for
        // unassigned trains, whose seatIndex may not be a valid 1-based index.
        if (trainInfoIndexText.isVisible) {
            trainInfoIndexText.text = getTrainName(info.seatIndex)
        }
        trainInfoName.visibility = if (info.hasTrainName) {
            VISIBLE
        } else {
            GONE
        }
        if (trainInfoName.isVisible) {
            trainInfoName.text = info.trainName
        }
        when {
            // The first branch needs both codes, cancelFee 0 and refundFee 1. For any other
            // combination the badge keeps whatever visibility and style it had before.
            info.cancelFee == 0 && info.refundFee == 1 -> {
                // 運休
                trainServiceStatusIcon.visibility = if (usedBy != UsedBy.RESERVE_DETAIL) {
                    VISIBLE
                } else {
                    GONE
                }
                with(trainServiceStatusIcon) {
                    setBackgroundResource(R.drawable.bg_red_corner_radius_line)
                    text = context.getString(R.string.suspension)
                    setTextColor(ContextCompat.getColor(context, R.color.rosso_corsa))
                }
                trainSuspendedNotice.visibility = if (usedBy == UsedBy.RESERVE_DETAIL) {
                    VISIBLE
                } else {
                    GONE
                }
                trainSuspendedNotice.setSuspendedInfo(info.suspendedInfo)
            }
            info.cancelFee == 1 -> {
                // 指定の時刻を経過
                trainServiceStatusIcon.visibility = VISIBLE
                with(trainServiceStatusIcon) {
                    setBackgroundResource(R.drawable.bg_gray_corner_radius_line)
                    text = context.getString(R.string.specified_time_has_passed)
                    setTextColor(ContextCompat.getColor(context, R.color.gray))
                }
            }
            info.cancelFee == 2 -> {
                // 発車済
                trainServiceStatusIcon.visibility = VISIBLE
                with(trainServiceStatusIcon) {
                    setBackgroundResource(R.drawable.bg_gray_corner_radius_line)
                    text = context.getString(R.string.departed)
                    setTextColor(ContextCompat.getColor(context, R.color.gray))
                }
            }
        }
        val typeInfo = info.trainTypeInfo
        // A label needs both hasTrainName and type info. Each branch hides the other orientation, so
        // at most one label layout is visible.
        if (info.hasTrainName && typeInfo != null) {
            // The change history detail screen uses the horizontal label layout. Reserve detail
            // and every other screen use the vertical one.
            when (usedBy) {
                UsedBy.CHANGE_HISTORY_DETAIL ->
                    with(trainInfoLabelLayoutHorizontal) {
                        trainInfoLabelLayoutHorizontal.visibility = VISIBLE
                        trainInfoLabelLayoutVertical.visibility = GONE
                        // N700S trains show the image plus the equipment suffix text, and the text
                        // is hidden when equipmentName is null or empty. Other trains show no
                        // image, and their label text is the type description, hidden when empty.
                        if (typeInfo.isN700sSeries()) {
                            trainInfoLabelImageHorizontal.visibility = VISIBLE
                            trainInfoLabelHorizontal.text = typeInfo.getEquipmentSuffix()
                            trainInfoLabelHorizontal.visibility =
                                if (typeInfo.equipmentName.isNullOrEmpty().not()) VISIBLE else GONE
                        } else {
                            trainInfoLabelImageHorizontal.visibility = GONE
                            val description = typeInfo.getDescription(trainInfoLabelHorizontal.context)
                            trainInfoLabelHorizontal.text = description
                            trainInfoLabelHorizontal.visibility =
                                if (description.isNullOrEmpty().not()) VISIBLE else GONE
                        }
                    }
                UsedBy.RESERVE_DETAIL, UsedBy.OTHER ->
                    with(trainInfoLabelLayoutVertical) {
                        trainInfoLabelLayoutVertical.visibility = VISIBLE
                        trainInfoLabelLayoutHorizontal.visibility = GONE
                        if (typeInfo.isN700sSeries()) {
                            trainInfoLabelImageVertical.visibility = VISIBLE
                            trainInfoLabelVertical.text = typeInfo.getEquipmentSuffix()
                            trainInfoLabelVertical.visibility =
                                if (typeInfo.equipmentName.isNullOrEmpty().not()) VISIBLE else GONE
                        } else {
                            trainInfoLabelImageVertical.visibility = GONE
                            val description = typeInfo.getDescription(trainInfoLabelVertical.context)
                            trainInfoLabelVertical.text = description
                            trainInfoLabelVertical.visibility =
                                if (description.isNullOrEmpty().not()) VISIBLE else GONE
                        }
                    }
            }
        } else {
            trainInfoLabelLayoutHorizontal.visibility = GONE
            trainInfoLabelLayoutVertical.visibility = GONE
        }

        // This must be computed after the index, name and label visibilities above are final,
        // because the row collapses only when all four of them are gone.
        trainInfoTrainIndexLayout.visibility =
            if (trainInfoIndexText.isVisible ||
                trainInfoName.isVisible ||
                trainInfoLabelLayoutVertical.isVisible ||
                trainInfoLabelLayoutHorizontal.isVisible
            ) {
                VISIBLE
            } else {
                GONE
            }

        val departureStation = info.fromStation
        val arrivalStation = info.toStation
        val startStr = context.getString(departureStation.nameResId)
        val endStr = context.getString(arrivalStation.nameResId)
        // showTimeRange is passed through unchanged. How it affects the text is up to the station
        // view.
        trainInfoStation.setRangeText(startStr, endStr, showTimeRange)
        // A delayed train uses the delay time view only when the view type is not NORMAL. A
        // suspended train (refundFee 1) always uses it. Everything else gets the plain time range.
        if (info.isDelayed && isNotNormalViewType()) {
            trainInfoTime.visibility = GONE
            trainInfoTimeDelay.visibility = VISIBLE
            trainInfoTimeDelay.setTrainInfo(info, showTimeRange, timeDisplayPattern)
        } else if (info.refundFee == 1) {
            // 運休の場合
            trainInfoTime.visibility = GONE
            trainInfoTimeDelay.visibility = VISIBLE
            trainInfoTimeDelay.setTrainInfo(info, showTimeRange, timeDisplayPattern)
        } else {
            // The plain range runs from originTime to departureTime, both formatted with format2.
            // When isTimeFixed is true, 0 is passed for both total and available seats, not the
            // real counts. If either time is null, the time row is hidden.
            val departureTime = info.originTime
            val arrivalTime = info.departureTime
            if (departureTime != null && arrivalTime != null) {
                val startTime = departureTime.format2()
                val endTime = arrivalTime.format2()
                trainInfoTime.setTimeRange(startTime, endTime, showTimeRange, if (isTimeFixed) 0 else info.totalSeats, if (isTimeFixed) 0 else info.availableSeats)
            } else {
                trainInfoTime.visibility = GONE
            }
        }
        // A concrete seat takes priority. Without one, notice and remark text fill the seat view.
        // When both exist, the notice goes in the position line and the remark in the equipment
        // line. When only one exists, it goes in the position line. When neither exists, the whole
        // seat view is hidden.
        info.seat?.let {
            trainInfoSeatView.setSeat(it)
        } ?: run {
            if (info.hasNoticeText && info.hasRemarkText) {
                trainInfoSeatView.setSeatPositionText(info.noticeText)
                trainInfoSeatView.setTrainEquipmentText(info.remarkText)
            } else if (!info.hasNoticeText && !info.hasRemarkText) {
                trainInfoSeatView.visibility = GONE
            } else {
                trainInfoSeatView.setSeatPositionText(if (info.hasNoticeText) info.noticeText else info.remarkText)
            }
        }

        // 列車・座席未確定アイコン、処理中アイコンの表示制御
        when (info.finalizingStatus) {
            FinalizingStatus.MIDDLE_TERM_OR_SHORT_TERM_AFTER_HOURS,
            FinalizingStatus.LONG_TERM -> {
                trainAndSeatNotFinalizedIcon.visibility = VISIBLE
                processingIcon.visibility = GONE
            }
            FinalizingStatus.SEAT_ASSIGNMENT,
            FinalizingStatus.TRAIN_ASSIGNMENT -> {
                trainAndSeatNotFinalizedIcon.visibility = GONE
                processingIcon.visibility = VISIBLE
            }
            else -> {
                trainAndSeatNotFinalizedIcon.visibility = GONE
                processingIcon.visibility = GONE
            }
        }
        // 手数料無料購入案内アイコンの表示制御
        noCommissionGuideMessageIcon.visibility =
            if (info.memo.isNullOrEmpty()) {
                GONE
            } else {
                VISIBLE
            }

        // すべての項目でアイコンが表示されていないときは領域自体を非表示とする
        trainIconLayout.visibility =
            if (trainAndSeatNotFinalizedIcon.isVisible || processingIcon.isVisible || noCommissionGuideMessageIcon.isVisible) {
                VISIBLE
            } else {
                GONE
            }

        // キープ中の座席
        info.refundSeats?.let {
            keepSeatList.visibility = VISIBLE
            keepSeatList.setRefundSeats(it, info.refundable, false)
        } ?: run {
            keepSeatList.visibility = GONE
        }

        // 払戻可能な座席
        info.changeSeats?.let {
            refundSeatList.visibility = VISIBLE
            refundSeatList.setRefundSeats(it, info.refundable, true)
        } ?: run {
            refundSeatList.visibility = GONE
        }
    }

    /**
     * 列車情報のセット
     *
     * @param trainInfo 列車座席情報
     * @param viewType 背景色を決める表示タイプ
     * @param showTimeRange 区間・時刻表示に渡す表示フラグ
     * @param timeDisplayPattern 時刻の表示パターン
     * @param usedBy TrainInfoViewがどの画面で使用されるか
     *
     */
    fun setTrainInfo(
        trainInfo: TrainInfo,
        viewType: ReserveDelayViewType = ReserveDelayViewType.NORMAL,
        showTimeRange: Boolean = true,
        timeDisplayPattern: TrainInfoDelayTrainItemView.OnTimeDisplayPattern? = null,
        isTimeFixed: Boolean? = false,
        usedBy: UsedBy = UsedBy.OTHER
    ) {
        // viewType must be stored before updateViews, because isNotNormalViewType reads this
        // field.
        this.viewType = viewType
        // The when covers every ReserveDelayViewType value, so a new value must be added here or
        // this code will not compile.
        @ColorRes val countdownBgRes = when (viewType) {
            ReserveDelayViewType.NORMAL, ReserveDelayViewType.DELAY_WHITE -> {
                R.color.white
            }
            ReserveDelayViewType.ON_HOLD_MESSAGE -> {
                R.color.linen
            }
            ReserveDelayViewType.DELAY_ORANGE -> {
                R.color.pale_orange
            }
        }
        this.trainInfo = trainInfo
        // The countdown color is applied only to delayed trains or the on-hold view type.
        // Otherwise the existing background is kept.
        if (trainInfo.isDelayed || viewType == ReserveDelayViewType.ON_HOLD_MESSAGE) {
            trainInfoLayout.setBackgroundColor(ContextCompat.getColor(context, countdownBgRes))
        }
        // Because this runs after the delay color, a selectable train with a caution always ends
        // up with the linen background and a visible caution box, whatever the viewType is.
        if (trainInfo.selectable && trainInfo.caution.isNullOrEmpty().not()) {
            trainInfoLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.linen))
            trainInfoCautionMessageText.text = trainInfo.caution
            trainInfoCautionMessageLayout.visibility = VISIBLE
        }
        noCommissionGuideMessageIcon.visibility =
            if (trainInfo.memo.isNullOrEmpty()) {
                GONE
            } else {
                VISIBLE
            }
        this.showTimeRange = showTimeRange
        this.timeDisplayPattern = timeDisplayPattern
        // A null isTimeFixed is treated as false, so the real seat counts are shown.
        this.isTimeFixed = isTimeFixed ?: false
        this.usedBy = usedBy
        updateViews()
    }

    /**
     * Chooses screen-specific layout. CHANGE_HISTORY_DETAIL gets the horizontal type label, while
     * RESERVE_DETAIL swaps the suspension badge for the suspended notice. OTHER uses the same
     * vertical label as RESERVE_DETAIL.
     */
    enum class UsedBy {
        // 乗車変更履歴詳細機能
        CHANGE_HISTORY_DETAIL,

        // 予約詳細機能
        RESERVE_DETAIL,

        OTHER
    }
}
