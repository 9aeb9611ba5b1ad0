/*
 * A LinearLayout row that shows one train leg in a route result: the train name, the departure
 * station, a type label, equipment icons, a via-to-transfer line, a through-service button and
 * ticket availability. bind fills all of these. For the two train-list usages it first runs
 * updateEquipmentFlags, whose results are kept in fields that hasEquipment and the icon toggles
 * then read, so those flags hold the values of the last train bound. setTrainStationItem is a
 * reduced fill that hides most of the row. The through-service button reports taps to the listener
 * set with setOnTrainIconClickListener.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewTransitItemBinding
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.enums.EquipmentType
import jp.co.jalrelin.exreserve.model.enums.FormationEquipmentTypeForTrainInfo
import jp.co.jalrelin.exreserve.model.reservation.EquipmentAdditionalInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainEquipmentCode
import jp.co.jalrelin.exreserve.view.item.TrainResultItem

class TransitItemView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Every lateinit view field is assigned in init, so all of them can be used as soon as the
     * view is constructed.
     */
    private lateinit var binding: ViewTransitItemBinding

    private lateinit var nameText: TextView
    private lateinit var stationText: TextView
    private lateinit var labelVertical: TextView

    private lateinit var labelLayoutHorizontal: LinearLayout
    private lateinit var labelHorizontal: TextView
    private lateinit var labelImageHorizontal: ImageView
    private lateinit var stNameLayout: LinearLayout
    private lateinit var stNameFromTo: TextView
    private lateinit var changePossButton: ImageButton
    private lateinit var ticketAvailabilityView: TrainListTicketAvailabilityView

    private lateinit var equipmentIconsLayout: ConstraintLayout
    private lateinit var wifiIcon: ImageView
    private lateinit var sWorkIcon: ImageView
    private lateinit var businessIcon: ImageView
    private lateinit var familyIcon: ImageView
    private lateinit var disneyIcon: ImageView
    private lateinit var nonReservedJpIcon: ImageView
    private lateinit var nonReservedEnIcon: ImageView

    /**
     * The click handler reads this field at tap time, so a listener set after bind still gets the
     * tap.
     */
    private var trainIconClickListener: TrainResultItem.OnTrainIconClickListener? = null

    init {
        binding = ViewTransitItemBinding.inflate(LayoutInflater.from(context), this, true)

        stationText = binding.transitItemStation
        nameText = binding.transitItemName
        labelVertical = binding.transitItemLabelVertical
        labelLayoutHorizontal = binding.transitItemLabelLayoutHorizontal
        labelHorizontal = binding.transitItemLabelHorizontal
        labelImageHorizontal = binding.transitItemLabelImageHorizontal
        stNameLayout = binding.stNameLayout
        stNameFromTo = binding.stNameFromTo
        changePossButton = binding.transitChangePoss

        ticketAvailabilityView = binding.trainListItemTicketAvailability

        equipmentIconsLayout = binding.equipmentIcons

        wifiIcon = binding.icSwifi
        sWorkIcon = binding.icSwork
        businessIcon = binding.icBusiness
        familyIcon = binding.icFamily
        disneyIcon = binding.icDisney
        nonReservedJpIcon = binding.icNonreservedJp
        nonReservedEnIcon = binding.icNonreservedOr
    }

    /**
     * Only the train-list branch of bind writes or reads these flags, and updateEquipmentFlags
     * sets each of them on every bind through that branch.
     */
    private var hasWifiForBiz = false
    private var hasSWorkSeat = false
    private var hasBusinessBooth = false
    private var hasFamilySeat = false
    private var hasDisney = false
    private var hasNonReservedSeat = false

    /**
     * baggageCheck is used only by the ticket availability view, and only when
     * isShowIndicatorParallelPage is true.
     */
    fun bind(train: Train, isShowIndicatorParallelPage: Boolean, usedBy: TrainResultItem.UsedBy, baggageCheck: EquipmentType){
        nameText.text = train.getTrainName()

        val at = context.getString(R.string.transit_at)
        val departureStation = context.getString(train.departureStation.nameResId)
        // Formats the transit_at template with the departure station's name.
        stationText.text = String.format(at, departureStation)

        // TRAIN_LIST and TRAIN_LIST_SECOND use the horizontal label and the equipment icons. Every
        // other usage hides the horizontal label, shows the vertical description instead, and
        // leaves the icon views as they were.
        when (usedBy) {
            TrainResultItem.UsedBy.TRAIN_LIST, TrainResultItem.UsedBy.TRAIN_LIST_SECOND -> {
                labelLayoutHorizontal.visibility = View.VISIBLE
                labelVertical.visibility = View.GONE

                // N700S trains show an image in place of the text type label.
                if (train.trainTypeAndEquipmentInfo.isN700sSeries()) {
                    labelImageHorizontal.visibility = View.VISIBLE
                    labelHorizontal.visibility = View.GONE
                } else {
                    labelImageHorizontal.visibility = View.GONE
                    train.trainTypeAndEquipmentInfo.getTrainTypeName(labelHorizontal.context).let { trainType ->
                        labelHorizontal.text = trainType

                        // A null or empty type name hides the label rather than showing an empty
                        // one.
                        labelHorizontal.visibility = if (trainType.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }

                // Must run before hasEquipment and the icon checks below, because those read the
                // flags this call sets.
                updateEquipmentFlags(
                    train.equipmentAdditionalInfoList,
                    train.formationEquipmentTypeForTrainInfoList,
                    train.trainTypeAndEquipmentInfo
                )

                // The whole icon row is hidden when none of the six flags is true.
                if (hasEquipment()){
                    equipmentIconsLayout.visibility = View.VISIBLE
                }else{
                    equipmentIconsLayout.visibility = View.GONE
                }

                if (hasWifiForBiz){
                    wifiIcon.visibility = View.VISIBLE
                }else{
                    wifiIcon.visibility = View.GONE
                }

                if (hasSWorkSeat){
                    sWorkIcon.visibility = View.VISIBLE
                }else{
                    sWorkIcon.visibility = View.GONE
                }

                if (hasBusinessBooth){
                    businessIcon.visibility = View.VISIBLE
                }else{
                    businessIcon.visibility = View.GONE
                }

                if (hasFamilySeat){
                    familyIcon.visibility = View.VISIBLE
                }else{
                    familyIcon.visibility = View.GONE
                }

                if (hasDisney){
                    disneyIcon.visibility = View.VISIBLE
                }else{
                    disneyIcon.visibility = View.GONE
                }

                // Only the icon for the detected language is toggled here, and the icon for the
                // other language is not touched.
                when (LocalizeLanguageManager.detectLanguage()) {
                    LocalizeLanguage.JAPANESE -> {
                        if (hasNonReservedSeat){
                            nonReservedJpIcon.visibility = View.VISIBLE
                        }else{
                            nonReservedJpIcon.visibility = View.GONE
                        }
                    }
                    LocalizeLanguage.ENGLISH -> {
                        if (hasNonReservedSeat){
                            nonReservedEnIcon.visibility = View.VISIBLE
                        }else{
                            nonReservedEnIcon.visibility = View.GONE
                        }
                    }
                }
            }
            else -> {
                labelLayoutHorizontal.visibility = View.GONE
                // The vertical label uses getDescription rather than the type name that the
                // train-list branch shows.
                train.trainTypeAndEquipmentInfo.getDescription(labelVertical.context).let { trainType ->
                    labelVertical.text = trainType

                    labelVertical.visibility = if (trainType.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }
        }

        // The via-to-transfer line appears only when both station codes are known. If either one
        // is UNKNOWN the line is hidden and its text is not updated.
        stNameLayout.visibility = if (train.viaStation == StationCode.UNKNOWN || train.transferStation == StationCode.UNKNOWN) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (stNameLayout.visibility == View.VISIBLE) {
            val format = resources.getString(R.string.format_departure_arrival)
            val departure = StationCode.getStationName(context, train.viaStation)
            val arrival = StationCode.getStationName(context, train.transferStation)
            stNameFromTo.text = String.format(format, departure, arrival)
        }

        // Through service shows the change button and hides the name spacer, and a train without
        // it gets the reverse.
        changePossButton.visibility = if (train.isThroughService()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Set again on every bind, which replaces any earlier handler. The tap is forwarded to the
        // current listener, if any.
        changePossButton.setOnClickListener {
            trainIconClickListener?.onIconClick()
        }

        binding.trainListItemNameSpace.visibility = if (train.isThroughService()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The availability values are filled only when the indicator is shown, and otherwise the
        // layout is just hidden.
        ticketAvailabilityView.setLayoutVisible(isShowIndicatorParallelPage)
        if (isShowIndicatorParallelPage) {
            ticketAvailabilityView.setTicketAvailability(
                train.isSpecialTrain(), train.reservedTicketAvailability, train.ticketAvailability,
                baggageCheck, train.nonStopFlag
            )
        }

    }

    /**
     * True when at least one of the six equipment flags is set.
     */
    private fun hasEquipment(): Boolean{
        return hasWifiForBiz || hasSWorkSeat || hasBusinessBooth || hasFamilySeat || hasDisney || hasNonReservedSeat
    }

    private fun updateEquipmentFlags(
        infoList: List<EquipmentAdditionalInfo>,
        typeList: List<FormationEquipmentTypeForTrainInfo>,
        trainTypeInfo: Train.TrainTypeAndEquipmentInfo
    ) {
        // S Work counts if either of its two seat kinds is listed.
        hasFamilySeat = infoList.contains(EquipmentAdditionalInfo.FAMILY_VEHICLE_SEAT)
        hasSWorkSeat = infoList.any {
            it == EquipmentAdditionalInfo.S_WORK_P_SEAT || it == EquipmentAdditionalInfo.S_WORK_SEAT
        }
        // These three flags come from the formation type list, while the two above come from the
        // additional info list.
        hasWifiForBiz = typeList.contains(FormationEquipmentTypeForTrainInfo.S_WIFI_FOR_BIZ)
        hasBusinessBooth = typeList.contains(FormationEquipmentTypeForTrainInfo.BUSINESS_BOOTH)
        hasDisney = typeList.contains(FormationEquipmentTypeForTrainInfo.DISNEY)
        // The non-reserved flag is set to true when the equipment code is ALL_RESERVED or
        // ALL_RESERVED_NO_GREEN, and to false for any other code.
        when (trainTypeInfo.equipmentCode) {
            TrainEquipmentCode.ALL_RESERVED, TrainEquipmentCode.ALL_RESERVED_NO_GREEN -> {
                hasNonReservedSeat = true
            }
            else -> {
                hasNonReservedSeat = false
            }
        }
    }

    fun setOnTrainIconClickListener(listener: TrainResultItem.OnTrainIconClickListener) {
        this.trainIconClickListener = listener
    }

    /**
     * A reduced fill that shows only the departure station. It hides the vertical and horizontal
     * labels, the via line, transitItemLayout and ticket availability, and it leaves the name, the
     * equipment icons and the change button untouched.
     */
    fun setTrainStationItem(train: Train) {
        val at = context.getString(R.string.transit_at)
        val departureStation = context.getString(train.departureStation.nameResId)

        stationText.text = String.format(at, departureStation)

        labelVertical.visibility = View.GONE
        labelHorizontal.visibility = View.GONE

        stNameLayout.visibility = View.GONE
        binding.transitItemLayout.visibility = View.GONE

        ticketAvailabilityView.setLayoutVisible(false)

    }
}
