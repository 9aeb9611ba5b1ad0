/*
 * Shows one train search result row, including the delay state of that train, as a custom
 * LinearLayout. bind takes the first train of a TrainListResult and first resets the optional
 * views and text colors. It then fills the times, name, type label, route stations, equipment
 * icons and ticket availability, and finally lets the train's delay flag override the time area.
 * The delay branches share the normal time views, the title and the attention icons with
 * setTimeFromDisplay and setNormalTimeTo, so the last write in that order decides what shows. The
 * six equipment flags are instance state that updateEquipmentFlags rewrites on each bind before
 * bind reads them.
 */
package jp.co.jalrelin.exreserve.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListTrainInfoDelayItemBinding
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.TrainListResult
import jp.co.jalrelin.exreserve.model.TransitTrainList
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag.TimeDisplayForDelayPattern
import jp.co.jalrelin.exreserve.model.enums.EquipmentType
import jp.co.jalrelin.exreserve.model.enums.FormationEquipmentTypeForTrainInfo
import jp.co.jalrelin.exreserve.model.reservation.EquipmentAdditionalInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainEquipmentCode
import jp.co.jalrelin.exreserve.view.reservation.TransitItemView

/**
 * Train Result View: trainInfos/delay
 */
class TrainResultTrainInfoDelayItem(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout's root becomes a child of this
     * LinearLayout; every view reference below comes from this binding.
     */
    private val binding: ListTrainInfoDelayItemBinding =
        ListTrainInfoDelayItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These time views and attention icons are cached because both bind and the two time helpers
     * write to them, and the helpers may overwrite text and color that bind set earlier.
     */
    private val timeFromView: TextView = binding.trainListItemTimeFrom
    private val timeToView: TextView = binding.trainListItemTimeTo
    private val timeFromAttentionIcon: ImageView = binding.trainListItemTimeFromAttentionIcon
    private val timeToAttentionIcon: ImageView = binding.trainListItemTimeToAttentionIcon

    /**
     * These flags exist only to pass results from updateEquipmentFlags to bind; each bind rewrites
     * all six before reading them, so no value carries over from a previous train.
     */
    private var hasWifi = false
    private var hasBusinessBooth = false
    private var hasFamilySeat = false
    private var hasDisney = false
    private var hasSWorkSeat = false
    private var hasNonReservedCar = false

    /**
     * Stays null until setOnTrainIconClickListener is called; the through service icon handler
     * uses a safe call, so taps before that do nothing.
     */
    private var trainIconClickListener: TrainResultItem.OnTrainIconClickListener? = null

    /**
     * Member extension, so it can only be called inside this class, here on
     * trainListTransitsContainer. It clears earlier rows first, so rebinding a reused row replaces
     * its transit items rather than appending to them; each train gets one full-width
     * TransitItemView.
     */
    fun LinearLayout.addTransitTrains(transitTrainList: TransitTrainList) {
        removeAllViewsInLayout()
        for (train in transitTrainList.getTrainList()) {
            val view = TransitItemView(context)
            view.setTrainStationItem(train)
            addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Order matters: defaults come first, then labels and equipment, then the second-train header
     * overrides, and last the delay flag, which may hide or replace what earlier steps showed.
     */
    fun bind(
        trainListResult: TrainListResult,
        showTicketAvailability: Boolean = true,
        showTransits: Boolean = false,
        trainInfoType: TrainResultTrainInfoItem.TrainInfoType = TrainResultTrainInfoItem.TrainInfoType.NORMAL,
        usedBy: TrainResultItem.UsedBy = TrainResultItem.UsedBy.OTHER,
        baggageCheck: EquipmentType
    ) {
        with(binding) {
            // Only the first train is used, so callers must pass a result with at least one train.
            val train = trainListResult.getTrainList()[0]
            
            // Hide optional views first
            hideOptionalViews()
            // Visibility follows the argument here, but both the second-train header step and
            // UNDER_RELEASE can turn it off later.
            trainListItemTicketAvailability.setLayoutVisible(showTicketAvailability)
            // Starts visible only when both times exist; the delay branches below may hide it
            // again, or the helpers may show it.
            normalTimeLayout.isVisible = train.departureTime != null && train.arrivalTime != null
            timeFromView.text = train.departureTime?.format2()
            // The color is reset to black on each bind because the PREDICTION paths paint these
            // views orange, and a reused row would otherwise keep that color.
            timeFromView.setTextColor(ContextCompat.getColor(context, R.color.black))
            // The departure icon starts visible only when coachCount is exactly 1, and the arrival
            // icon only when seatCount is exactly 1; ON_TIME_ATTENTION in the helpers can also
            // show them.
            timeFromAttentionIcon.isVisible = train.coachCount == 1
            timeToView.text = train.arrivalTime?.format2()
            timeToView.setTextColor(ContextCompat.getColor(context, R.color.black))
            timeToAttentionIcon.isVisible = train.seatCount == 1
            trainListItemName.text = train.getTrainName()

            // Train list screens use the horizontal label; every other UsedBy value gets the
            // vertical label with the description text instead.
            when (usedBy) {
                TrainResultItem.UsedBy.TRAIN_LIST,
                TrainResultItem.UsedBy.TRAIN_LIST_SECOND -> {
                    trainListItemLabelLayoutHorizontal.isVisible = true
                    trainListItemLabelVertical.isVisible = false
                    // N700S trains show an image label instead of text, so the text label is
                    // hidden for them.
                    if (train.trainTypeAndEquipmentInfo.isN700sSeries()) {
                        trainListItemLabelImageHorizontal.isVisible = true
                        trainListItemLabelHorizontal.isVisible = false
                    } else {
                        trainListItemLabelImageHorizontal.isVisible = false
                        trainListItemLabelHorizontal.run {
                            text = train.trainTypeAndEquipmentInfo.getTrainTypeName(context)
                            // Hidden when the type name is null or empty, so no blank label takes
                            // up space.
                            isVisible = text.isNullOrEmpty().not()
                        }
                    }
                }
                else -> {
                    trainListItemLabelLayoutHorizontal.isVisible = false
                    trainListItemLabelVertical.run {
                        text = train.trainTypeAndEquipmentInfo.getDescription(context)
                        isVisible = text.isNullOrEmpty().not()
                    }
                }
            }
            // Shown only when both viaStation and transferStation are known; the text is then
            // built from their names through format_departure_arrival, and otherwise it is left
            // untouched.
            stNames.isVisible = train.viaStation != StationCode.UNKNOWN && train.transferStation != StationCode.UNKNOWN
            if (stNames.isVisible) {
                stNameFromTo.text = String.format(
                    resources.getString(R.string.format_departure_arrival),
                    StationCode.getStationName(context, train.viaStation),
                    StationCode.getStationName(context, train.transferStation)
                )
            }
            transitChangePoss.isVisible = train.isThroughService()
            transitChangePoss.setOnClickListener {
                trainIconClickListener?.onIconClick()
            }
            updateEquipmentFlags(
                train.equipmentAdditionalInfoList,
                train.formationEquipmentTypeForTrainInfoList,
                train.trainTypeAndEquipmentInfo
            )

            // The whole icon row is hidden when no flag is set; for example, with only hasDisney
            // true the row shows with just the Disney icon.
            equipmentIcons.isVisible = anyTrue(
                hasWifi,
                hasSWorkSeat,
                hasBusinessBooth,
                hasFamilySeat,
                hasDisney,
                hasNonReservedCar
            )
            icSwifi.isVisible = hasWifi
            icSwork.isVisible = hasSWorkSeat
            icBusiness.isVisible = hasBusinessBooth
            icFamily.isVisible = hasFamilySeat
            icDisney.isVisible = hasDisney
            // Each detected language sets only its own non-reserved icon: Japanese uses
            // icNonreservedJp and English uses icNonreservedOr.
            when (LocalizeLanguageManager.detectLanguage()) {
                LocalizeLanguage.JAPANESE -> {
                    icNonreservedJp.isVisible = hasNonReservedCar
                }
                LocalizeLanguage.ENGLISH -> {
                    icNonreservedOr.isVisible = hasNonReservedCar
                }
            }

            if (showTicketAvailability) {
                trainListItemTicketAvailability.setTicketAvailability(
                    train.isSpecialTrain(),
                    train.reservedTicketAvailability,
                    train.ticketAvailability,
                    baggageCheck,
                    train.nonStopFlag
                )
            }
            // For a second-train header, the route, labels, equipment icons and availability are
            // hidden after being filled, so only the name and time parts remain.
            if (trainInfoType.isSecondTrainHeader()) {
                stNames.isVisible = false
                trainListItemLabelVertical.isVisible = false
                trainListItemLabelLayoutHorizontal.isVisible = false
                equipmentIcons.isVisible = false
                trainListItemTicketAvailability.setLayoutVisible(false)
            }
            // 遅延列車の場合
            val from = train.delayTrainFlg.getDepartureTimeDisplayPattern(
                train.coachCount,
                train.departureTime,
                train.originTime,
            )
            // The departure pattern comes from coachCount and the departure and origin times,
            // while the arrival pattern comes from seatCount alone; the delay branches pass these
            // patterns to the helpers.
            val to = train.delayTrainFlg.getArrivalTimeDisplayPattern(train.seatCount)

            // This step runs last so it can override the time area; flags not listed here leave
            // the normal times set above.
            when (train.delayTrainFlg) {
                // The title shows the getting-ready text, and ticket availability is hidden even
                // when showTicketAvailability is true.
                DelayTrainFlag.UNDER_RELEASE -> {
                    title.isVisible = true
                    title.text = context.getString(R.string.train_list_getting_ready)
                    // normalTimeLayoutは非表示
                    normalTimeLayout.isVisible = false

                    trainListItemTicketAvailability.setLayoutVisible(false)
                }
                // Scheduled times move to onTimeLayout and the normal layout is hidden. Only
                // transferTime is passed, so ON_TIME and ON_TIME_ATTENTION have no time to show,
                // and DEPARTING_AFTER writes the title.
                DelayTrainFlag.DELAY2 -> {
                    predictionIcon.isVisible = true
                    onTimeLayout.isVisible = true

                    onTimeTimeFrom.text = train.departureTime?.format2()
                    onTimeTimeTo.text = train.arrivalTime?.format2()

                    normalTimeLayout.isVisible = false

                    setTimeFromDisplay(
                        timeDisplayPatternForDepartureTime = from,
                        normalDepartureTime = null,
                        predictionDepartureTime = null,
                        departAfterTime = train.transferTime
                    )
                }
                // Unlike DELAY2 and DELAY4, the normal layout is not hidden first, so the helpers
                // can show originTime for departure and terminalTime for arrival in orange when
                // the pattern is PREDICTION.
                DelayTrainFlag.DELAY3 -> {
                    predictionIcon.isVisible = true
                    onTimeLayout.isVisible = true

                    // 予定時刻
                    onTimeTimeFrom.text = train.departureTime?.format2()
                    onTimeTimeTo.text = train.arrivalTime?.format2()

                    setTimeFromDisplay(
                        timeDisplayPatternForDepartureTime = from,
                        normalDepartureTime = train.departureTime,
                        predictionDepartureTime = train.originTime,
                        departAfterTime = null
                    )
                    setNormalTimeTo(
                        timeDisplayPatternForArrivalTime= to,
                        normalArrivalTime = train.arrivalTime,
                        predictionArrivalTime = train.terminalTime
                    )
                }
                // Every time passed here is null, so ON_TIME, ON_TIME_ATTENTION and
                // DEPARTING_AFTER show nothing, and the arrival side is left alone.
                DelayTrainFlag.DELAY4 -> {
                    // normalTimeLayoutは非表示
                    normalTimeLayout.isVisible = false
                    predictionIcon.isVisible = true
                    onTimeLayout.isVisible = true

                    onTimeTimeFrom.text = train.departureTime?.format2()
                    onTimeTimeTo.text = train.arrivalTime?.format2()

                    setTimeFromDisplay(
                        timeDisplayPatternForDepartureTime = from,
                        normalDepartureTime = null,
                        predictionDepartureTime = null,
                        departAfterTime = null
                    )
                    // setNormalTimeTo不要
                }
                DelayTrainFlag.DELAY5 -> {

                    // Scheduled times appear in onTimeLayout only when the origin time differs
                    // from the departure time; for example, departure 10:00 with originTime 10:12
                    // shows them, while equal times skip this step.
                    if (train.departureTime != train.originTime) {
                        predictionIcon.isVisible = true
                        onTimeLayout.isVisible = true
                        onTimeTimeFrom.text = train.departureTime?.format2()
                        onTimeTimeTo.text = train.arrivalTime?.format2()
                    }

                    setTimeFromDisplay(
                        timeDisplayPatternForDepartureTime = from,
                        normalDepartureTime = train.departureTime,
                        predictionDepartureTime = train.originTime,
                        departAfterTime = null
                    )

                    // No predicted arrival is passed, so only ON_TIME_ATTENTION can show an
                    // arrival time here, and it uses the scheduled one.
                    setNormalTimeTo(
                        timeDisplayPatternForArrivalTime = to,
                        normalArrivalTime = train.arrivalTime,
                        predictionArrivalTime = null
                    )
                }
                else -> {}
            }

            // 経由列車
            trainListTransitsContainer.isVisible = showTransits && trainInfoType.isNormal()
            // The container is filled even when hidden, using a one-train list built from this
            // train.
            trainListTransitsContainer.addTransitTrains(TransitTrainList(listOf(train)))

        }
    }

    /**
     * Resets the views that only the delay branches turn on, so a rebound row does not keep the
     * prediction icon, title or scheduled-time layout of a previous train.
     */
    private fun hideOptionalViews() {
        binding.run {
            predictionIcon.isVisible = false
            title.isVisible = false
            onTimeLayout.isVisible = false
        }
    }

    /**
     * Returns false when called with no flags.
     */
    private fun anyTrue(vararg flags: Boolean): Boolean = flags.any { it }

    /**
     * ON_TIME_ATTENTION shows the scheduled arrival in black with the attention icon, but only
     * when that time is not null; PREDICTION shows the predicted arrival in safety orange; any
     * other pattern leaves the views as bind set them.
     */
    private fun setNormalTimeTo(
        timeDisplayPatternForArrivalTime: TimeDisplayForDelayPattern,
        normalArrivalTime: Time?,
        predictionArrivalTime: Time?
    ) {
        when(timeDisplayPatternForArrivalTime) {
            TimeDisplayForDelayPattern.ON_TIME_ATTENTION -> {
                if (normalArrivalTime != null) {
                    binding.normalTimeLayout.isVisible = true
                    timeToView.text = normalArrivalTime.format2()
                    timeToView.setTextColor(
                        ContextCompat.getColor(context, R.color.black)
                    )
                    timeToAttentionIcon.isVisible = true
                }
            }
            TimeDisplayForDelayPattern.PREDICTION -> {
                binding.normalTimeLayout.isVisible = true
                timeToView.text = predictionArrivalTime?.format2()
                timeToView.setTextColor(
                    ContextCompat.getColor(context, R.color.safety_orange)
                )
            }
            else -> {}
        }
    }

    /**
     * The ON_TIME and ON_TIME_ATTENTION cases need a non-null normal time and then show it in
     * black, and ON_TIME_ATTENTION also shows the icon. PREDICTION shows the predicted time in
     * safety orange. UNDECIDED_TIME and DEPARTING_AFTER write the shared title, replacing any
     * earlier title text.
     */
    private fun setTimeFromDisplay(
        timeDisplayPatternForDepartureTime: TimeDisplayForDelayPattern,
        normalDepartureTime: Time?,
        predictionDepartureTime: Time?,
        departAfterTime: Time?
    ) {
        when (timeDisplayPatternForDepartureTime) {
            TimeDisplayForDelayPattern.UNDECIDED_TIME -> {
                binding.title.isVisible = true
                binding.title.text = context.getString(R.string.train_list_time_is_undecided)
            }
            TimeDisplayForDelayPattern.ON_TIME -> {
                if (normalDepartureTime != null) {
                    binding.normalTimeLayout.isVisible = true
                    timeFromView.text = normalDepartureTime.format2()
                    timeFromView.setTextColor(
                        ContextCompat.getColor(context, R.color.black)
                    )
                }
            }
            TimeDisplayForDelayPattern.PREDICTION -> {
                binding.normalTimeLayout.isVisible = true
                timeFromView.text = predictionDepartureTime?.format2()
                timeFromView.setTextColor(
                    ContextCompat.getColor(context, R.color.safety_orange)
                )
            }
            TimeDisplayForDelayPattern.ON_TIME_ATTENTION -> {
                if (normalDepartureTime != null) {
                    binding.normalTimeLayout.isVisible = true
                    timeFromView.text = normalDepartureTime.format2()
                    timeFromView.setTextColor(
                        ContextCompat.getColor(context, R.color.black)
                    )
                    timeFromAttentionIcon.isVisible = true
                }
            }
            // Inserts the formatted time into train_list_leave_afterwards, for example a
            // transferTime of 10:30; nothing shows when the time is null.
            TimeDisplayForDelayPattern.DEPARTING_AFTER -> {
                if (departAfterTime != null) {
                    binding.title.isVisible = true
                    binding.title.text =
                        String.format(
                            context.getString(R.string.train_list_leave_afterwards),
                            departAfterTime.format2()
                        )
                }
            }
        }
    }

    /**
     * Each check is a membership test, so the order of and duplicates in the lists do not matter.
     */
    private fun updateEquipmentFlags(
        equipmentAdditionalInfoList: List<EquipmentAdditionalInfo>,
        formationEquipmentTypeList: List<FormationEquipmentTypeForTrainInfo>,
        trainInfoTypeAndEquipmentInfo: Train.TrainTypeAndEquipmentInfo,
    ) {
        hasFamilySeat = equipmentAdditionalInfoList.any { it == EquipmentAdditionalInfo.FAMILY_VEHICLE_SEAT }
        // Either S Work seat code counts as a work seat.
        hasSWorkSeat = equipmentAdditionalInfoList.any { it == EquipmentAdditionalInfo.S_WORK_P_SEAT || it == EquipmentAdditionalInfo.S_WORK_SEAT }
        hasWifi = formationEquipmentTypeList.any { it == FormationEquipmentTypeForTrainInfo.S_WIFI_FOR_BIZ }
        hasBusinessBooth = formationEquipmentTypeList.any { it == FormationEquipmentTypeForTrainInfo.BUSINESS_BOOTH }
        hasDisney = formationEquipmentTypeList.any { it == FormationEquipmentTypeForTrainInfo.DISNEY }
        // Only these two codes raise hasNonReservedCar; any other code clears it.
        hasNonReservedCar = when (trainInfoTypeAndEquipmentInfo.equipmentCode) {
            TrainEquipmentCode.ALL_RESERVED, TrainEquipmentCode.ALL_RESERVED_NO_GREEN -> {
                true
            }
            else -> false
        }
    }

    /**
     * Replaces any earlier listener; the through service icon calls it when tapped.
     */
    fun setOnTrainIconClickListener(listener: TrainResultItem.OnTrainIconClickListener) {
        trainIconClickListener = listener
    }
}
