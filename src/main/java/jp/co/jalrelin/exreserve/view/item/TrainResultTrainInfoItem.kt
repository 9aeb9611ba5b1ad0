/*
 * Renders one train search result row as a LinearLayout showing times, train name, a type label,
 * via and transfer stations, equipment icons, ticket availability and, in the normal case, a
 * nested list of transit legs. Callers inflate it once, may register an icon click listener, then
 * call bindTrainResult, which takes one of two branches chosen by TrainInfoType. Both branches
 * fill the row mostly from the first train of the result. They recompute the shared has* equipment
 * flags through updateEquipmentFlags and read them back to toggle the icons. The listener must be
 * set before binding, because addTransitViews copies it into each transit view only when it builds
 * them.
 */
package jp.co.jalrelin.exreserve.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListTrainInfoItemBinding
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.TrainListResult
import jp.co.jalrelin.exreserve.model.TransitTrainList
import jp.co.jalrelin.exreserve.model.enums.EquipmentType
import jp.co.jalrelin.exreserve.model.enums.FormationEquipmentTypeForTrainInfo
import jp.co.jalrelin.exreserve.model.reservation.EquipmentAdditionalInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainEquipmentCode
import jp.co.jalrelin.exreserve.view.reservation.TransitItemView

/**
 * The constructor defaults let the row be created from code with only a Context; attrs and
 * defStyleAttr pass straight to LinearLayout.
 */
class TrainResultTrainInfoItem(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Selects how bindTrainResult fills the row: NORMAL uses the whole result and adds transit
     * views, the other two read only the first train, and SECOND_TRAIN_HEADER also hides stations,
     * labels, equipment icons and ticket availability at the end.
     */
    enum class TrainInfoType {
        NORMAL,
        SECOND_TRAIN_HEADER,
        SECOND_TRAIN_LIST;

        fun isNormal(): Boolean = this == NORMAL

        fun isNotNormal(): Boolean = this != NORMAL

        fun isSecondTrainHeader(): Boolean = this == SECOND_TRAIN_HEADER
    }

    private val binding: ListTrainInfoItemBinding
    private val labelVertical: TextView
    private val labelHorizontal: TextView
    private val labelImageHorizontal: ImageView
    /**
     * Kept until addTransitViews runs, so a listener set after bindTrainResult reaches only
     * transit views built by a later bind.
     */
    private var listener: TrainResultItem.OnTrainIconClickListener? = null

    /**
     * Inflating with attachToRoot true makes this LinearLayout the parent of the layout's views,
     * so the label views can be cached once here and reused on every rebind.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        binding = ListTrainInfoItemBinding.inflate(layoutInflater, this, true)
        labelVertical = binding.trainListItemLabelVertical
        labelHorizontal = binding.trainListItemLabelHorizontal
        labelImageHorizontal = binding.trainListItemLabelImageHorizontal
    }

    fun setOnTrainIconClickListener(listener: TrainResultItem.OnTrainIconClickListener) {
        this.listener = listener
    }

    /**
     * Declared as an extension on LinearLayout inside this class so it can run on the transit
     * container while still reaching this item's listener through the qualified this. It clears
     * the container first, so a rebind replaces the old transit views instead of appending. Then
     * it binds one TransitItemView per train, in list order, and adds each at full width and
     * wrapped height; an empty list leaves the container empty.
     */
    fun LinearLayout.addTransitViews(
        transitTrainList: TransitTrainList,
        layoutVisible: Boolean,
        usedBy: TrainResultItem.UsedBy,
        baggageCheck: EquipmentType
    ) {
        removeAllViewsInLayout()
        transitTrainList.getTrainList().forEach { train ->
            val itemView = TransitItemView(context).apply {
                bind(train, layoutVisible, usedBy, baggageCheck)
                // The listener is passed on only when one was registered; with none, no call is
                // made.
                this@TrainResultTrainInfoItem.listener?.let { setOnTrainIconClickListener(it) }
            }
            addView(
                itemView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * Picks which of three label views shows the train type. For TRAIN_LIST and TRAIN_LIST_SECOND
     * the vertical label is hidden, and either the horizontal image is shown (when isN700sSeries
     * is true) or the horizontal text is filled from getTrainTypeName. Every other UsedBy value
     * hides both horizontal views and puts getDescription in the vertical label. A text label is
     * hidden when its text is null or empty.
     */
    private fun bindLabel(
        usedBy: TrainResultItem.UsedBy,
        trainTypeAndEquipmentInfo: Train.TrainTypeAndEquipmentInfo
    ) {
        when (usedBy) {
            TrainResultItem.UsedBy.TRAIN_LIST,
            TrainResultItem.UsedBy.TRAIN_LIST_SECOND -> {
                labelVertical.isVisible = false
                if (trainTypeAndEquipmentInfo.isN700sSeries()) {
                    labelImageHorizontal.isVisible = true
                    labelHorizontal.isVisible = false
                } else {
                    labelImageHorizontal.isVisible = false
                    labelHorizontal.text = trainTypeAndEquipmentInfo.getTrainTypeName(labelHorizontal.context).also {
                        labelHorizontal.isVisible = !it.isNullOrEmpty()
                    }
                }
            }

            else -> {
                labelHorizontal.isVisible = false
                labelImageHorizontal.isVisible = false
                labelVertical.text = trainTypeAndEquipmentInfo.getDescription(labelVertical.context).also {
                    labelVertical.isVisible = !it.isNullOrEmpty()
                }
            }
        }
    }

    /**
     * Shared between updateEquipmentFlags, which writes all six, and hasAnyEquipmentIcon and
     * bindTrainResult, which read them; they describe only the last train bound, so
     * updateEquipmentFlags must run before they are read.
     */
    private var hasWifiForBiz: Boolean = false
    private var hasSWorkSeat: Boolean = false
    private var hasBusinessBooth: Boolean = false
    private var hasFamilySeat: Boolean = false
    private var hasDisney: Boolean = false
    private var hasAllReserved: Boolean = false

    /**
     * Recomputes every flag, so nothing survives from a train bound earlier. Family and S Work
     * come from the additional-info list, where either S Work seat kind sets hasSWorkSeat. Wifi,
     * business booth and Disney come from the formation list, and hasAllReserved comes from the
     * equipment code. Example: formation list [BUSINESS_BOOTH] with code ALL_RESERVED_NO_GREEN
     * sets hasBusinessBooth and hasAllReserved to true and the other four to false. Empty lists
     * leave their flags false.
     */
    private fun updateEquipmentFlags(
        equipmentAdditionalInfoList: List<EquipmentAdditionalInfo>,
        formationEquipmentTypeList: List<FormationEquipmentTypeForTrainInfo>,
        trainTypeAndEquipmentInfo: Train.TrainTypeAndEquipmentInfo
    ) {
        hasFamilySeat = equipmentAdditionalInfoList.contains(EquipmentAdditionalInfo.FAMILY_VEHICLE_SEAT)
        hasSWorkSeat = equipmentAdditionalInfoList.any { it == EquipmentAdditionalInfo.S_WORK_P_SEAT || it == EquipmentAdditionalInfo.S_WORK_SEAT }
        hasWifiForBiz = formationEquipmentTypeList.contains(FormationEquipmentTypeForTrainInfo.S_WIFI_FOR_BIZ)
        hasBusinessBooth = formationEquipmentTypeList.contains(FormationEquipmentTypeForTrainInfo.BUSINESS_BOOTH)
        hasDisney = formationEquipmentTypeList.contains(FormationEquipmentTypeForTrainInfo.DISNEY)
        // Reset before the check, so a code other than the two all-reserved ones clears a true
        // value left by an earlier bind.
        hasAllReserved = false
        trainTypeAndEquipmentInfo.equipmentCode.let { code ->
            if (code == TrainEquipmentCode.ALL_RESERVED || code == TrainEquipmentCode.ALL_RESERVED_NO_GREEN) {
                hasAllReserved = true
            }
        }
    }

    /**
     * True when at least one flag is set; the caller uses it to hide the whole icon group rather
     * than show an empty one.
     */
    private fun hasAnyEquipmentIcon(): Boolean {
        return hasWifiForBiz || hasSWorkSeat || hasBusinessBooth || hasFamilySeat || hasDisney || hasAllReserved
    }

    /**
     * Fills every view of the row from trainListResult. Both branches require the result to hold
     * at least one train, because index 0 is read directly. layoutVisible both toggles the
     * availability layout and decides whether availability data is set; baggageCheck is only
     * passed on to the availability view and the transit views.
     */
    fun bindTrainResult(
        trainListResult: TrainListResult,
        layoutVisible: Boolean = true,
        trainInfoType: TrainInfoType = TrainInfoType.NORMAL,
        usedBy: TrainResultItem.UsedBy = TrainResultItem.UsedBy.OTHER,
        baggageCheck: EquipmentType = EquipmentType.UNSPECIFIED
    ) {
        val timeFrom = binding.trainListItemTimeFrom
        val timeTo = binding.trainListItemTimeTo
        val timeFromAttentionIcon = binding.trainListItemTimeFromAttentionIcon
        val timeToAttentionIcon = binding.trainListItemTimeToAttentionIcon
        val trainName = binding.trainListItemName
        val transitsContainer = binding.trainListTransitsContainer
        val stNames = binding.stNames
        val stNameFromTo = binding.stNameFromTo
        val ticketAvailabilityView = binding.trainListItemTicketAvailability
        val equipmentIcons = binding.equipmentIcons
        val sWifiView = binding.icSwifi
        val sWorkView = binding.icSwork
        val businessView = binding.icBusiness
        val familyView = binding.icFamily
        val disneyView = binding.icDisney
        val nonReservedJpView = binding.icNonreservedJp
        val nonReservedOrView = binding.icNonreservedOr

        // Set before branching so that the SECOND_TRAIN_HEADER case can still force the layout
        // hidden at the end.
        ticketAvailabilityView.setLayoutVisible(layoutVisible)

        // This branch shows only the first train's own times and name and leaves transitsContainer
        // untouched.
        if (trainInfoType.isNotNormal()) {

            val trainList = trainListResult.getTrainList()

            val train = trainList[0]
            timeFrom.text = train.departureTime?.format2()
            // The departure attention icon shows only when coachCount is exactly 1, and the
            // arrival icon only when seatCount is exactly 1.
            timeFromAttentionIcon.isVisible = train.coachCount == 1
            timeTo.text = train.arrivalTime?.format2()
            timeToAttentionIcon.isVisible = train.seatCount == 1
            trainName.text = train.getTrainName()

            bindLabel(usedBy,train.trainTypeAndEquipmentInfo)

            // The station line shows only when both the via and the transfer station are known;
            // that visibility then guards the text, so a hidden line skips the name lookups.
            stNames.isVisible = train.viaStation != StationCode.UNKNOWN &&
                    train.transferStation != StationCode.UNKNOWN
            if (stNames.isVisible) {
                val format = resources.getString(R.string.format_departure_arrival)
                // The format string receives the via station name first and the transfer station
                // name second.
                stNameFromTo.text = String.format(
                    format,
                    StationCode.getStationName(
                        stNameFromTo.context,
                        train.viaStation
                    ),
                    StationCode.getStationName(
                        stNameFromTo.context,
                        train.transferStation
                    )
                )
            }

            // 乗車設備アイコンの処理
            updateEquipmentFlags(
                train.equipmentAdditionalInfoList,
                train.formationEquipmentTypeForTrainInfoList,
                train.trainTypeAndEquipmentInfo
            )

            // The group visibility comes from hasAnyEquipmentIcon and each icon from its own flag,
            // all just refreshed by the call above.
            equipmentIcons.isVisible = hasAnyEquipmentIcon()
            sWifiView.isVisible = hasWifiForBiz
            sWorkView.isVisible = hasSWorkSeat
            businessView.isVisible = hasBusinessBooth
            familyView.isVisible = hasFamilySeat
            disneyView.isVisible = hasDisney

            // Japanese sets nonReservedJpView and English sets nonReservedOrView, each shown when
            // hasAllReserved is true.
            when (LocalizeLanguageManager.detectLanguage()) {
                LocalizeLanguage.JAPANESE ->
                    nonReservedJpView.isVisible = hasAllReserved
                LocalizeLanguage.ENGLISH ->
                    nonReservedOrView.isVisible = hasAllReserved
            }

            // Availability data is passed only when the layout is shown; with layoutVisible false
            // the view's content is not updated.
            if (layoutVisible) {
                ticketAvailabilityView.setTicketAvailability(
                    train.isSpecialTrain(),
                    train.reservedTicketAvailability,
                    train.ticketAvailability,
                    baggageCheck,
                    train.nonStopFlag
                )
            }

            // Runs last so it overrides the steps above: the header keeps times, name and per-icon
            // states but hides stations, all labels, the icon group and the availability layout.
            if (trainInfoType.isSecondTrainHeader()) {
                stNames.isVisible = false
                labelVertical.isVisible = false
                labelHorizontal.isVisible = false
                labelImageHorizontal.isVisible = false
                equipmentIcons.isVisible = false
                ticketAvailabilityView.setLayoutVisible(false)
            }

        } else {

            // Times and attention icons come from TrainListResult helpers for the first departure
            // and last arrival rather than from one train, while the name and type label come from
            // the first train.
            timeFrom.text = trainListResult.getFirstDepartureTime()
            timeFromAttentionIcon.isVisible = trainListResult.getFirstCoachCount() == 1
            timeTo.text = trainListResult.getLastArrivalTime()
            timeToAttentionIcon.isVisible = trainListResult.getLastSeatCount() == 1
            trainName.text = trainListResult.getFirstTrainName()

            bindLabel(usedBy, trainListResult.getFirstTrainTypeAndEquipmentInfo())

            // Stations, equipment flags and availability still come from firstTrain only, not from
            // later legs.
            val trainList = trainListResult.getTrainList()
            val firstTrain = trainList[0]
            stNames.isVisible = firstTrain.viaStation != StationCode.UNKNOWN &&
                    firstTrain.transferStation != StationCode.UNKNOWN
            if (stNames.isVisible) {
                val format = resources.getString(R.string.format_departure_arrival)
                stNameFromTo.text = String.format(
                    format,
                    StationCode.getStationName(
                        context,
                        firstTrain.viaStation
                    ),
                    StationCode.getStationName(
                        context,
                        firstTrain.transferStation
                    )
                )
            }

            // 乗車設備アイコンの処理
            updateEquipmentFlags(
                firstTrain.equipmentAdditionalInfoList,
                firstTrain.formationEquipmentTypeForTrainInfoList,
                firstTrain.trainTypeAndEquipmentInfo
            )

            equipmentIcons.isVisible = hasAnyEquipmentIcon()
            sWifiView.isVisible = hasWifiForBiz
            sWorkView.isVisible = hasSWorkSeat
            businessView.isVisible = hasBusinessBooth
            familyView.isVisible = hasFamilySeat
            disneyView.isVisible = hasDisney

            when (LocalizeLanguageManager.detectLanguage()) {
                LocalizeLanguage.JAPANESE ->
                    nonReservedJpView.isVisible = hasAllReserved
                LocalizeLanguage.ENGLISH ->
                    nonReservedOrView.isVisible = hasAllReserved
            }

            if (layoutVisible) {
                ticketAvailabilityView.setTicketAvailability(
                    firstTrain.isSpecialTrain(),
                    firstTrain.reservedTicketAvailability,
                    firstTrain.ticketAvailability,
                    baggageCheck,
                    firstTrain.nonStopFlag
                )
            }

            // Each train of toTransitTrainList becomes a TransitItemView in transitsContainer,
            // carrying the same layoutVisible, usedBy and baggageCheck.
            transitsContainer.addTransitViews(
                trainListResult.toTransitTrainList(),
                layoutVisible,
                usedBy,
                baggageCheck
            )

            transitsContainer.isVisible = trainList.isNotEmpty()
        }
    }
}
