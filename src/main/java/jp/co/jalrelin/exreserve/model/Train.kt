/*
 * Holds one train leg of a search result, with its stations, times, delay state, seat and coach
 * counts, availability and service flags. localize rewrites the train name and the nested
 * TrainTypeAndEquipmentInfo's equipment name in place, so getTrainName, getEquipmentSuffix and
 * getDescription return translated text only after localize has run. TrainTypeAndEquipmentInfo
 * takes its type label from Android string resources. When a today code is present it is used
 * instead of the general type code, both for the label and for the N700S check.
 */
package jp.co.jalrelin.exreserve.model

import android.content.Context
import java.io.Serializable
import java.util.Locale
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.enums.FinalizingStatus
import jp.co.jalrelin.exreserve.model.enums.FormationEquipmentTypeForTrainInfo
import jp.co.jalrelin.exreserve.model.reservation.EquipmentAdditionalInfo
import jp.co.jalrelin.exreserve.model.reservation.SuspendedInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketAvailability
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainEquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainTypeCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainTypeCodeToday

@Suppress("CanBeParameter")
open class Train(
    private var trainName: String?,
    private var trainNumber: Int,
    val trainTypeAndEquipmentInfo: TrainTypeAndEquipmentInfo,
    val departureStation: StationCode,
    val arrivalStation: StationCode,
    val departureTime: Time?,
    val arrivalTime: Time?,
    val delayTrainFlg: DelayTrainFlag = DelayTrainFlag.ON_TIME1,
    val originTime: Time? = null,
    val terminalTime: Time? = null,
    val transferTime: Time? = null,
    val returnTime: Time? = null,
    val coachCount: Int = 0,
    val seatCount: Int = 0,
    val equipmentAdditionalInfoList: List<EquipmentAdditionalInfo> = listOf(),
    val formationEquipmentTypeForTrainInfoList: List<FormationEquipmentTypeForTrainInfo> = listOf(),
    val ticketAvailability: TicketAvailability? = null,
    val reservedTicketAvailability: TicketAvailability? = null,
    val nonStopFlag: Boolean? = null,
    val viaStation: StationCode? = null,
    val transferStation: StationCode? = null,
    private val trainSequence: Int? = null,
    private val isPartial: Boolean = false,
    private val isThroughService: Boolean = false,
    val delayMinutes: Int? = 0,
    val delayRange: Int? = 0,
    val suspendedInfo: SuspendedInfo? = null,
    val finalizingStatus: FinalizingStatus? = null,
    val guideMessage: String? = null,
    val isSelected: Boolean? = null
) : Localizable, Serializable {

    /**
     * Positional format of name then number, e.g. "Nozomi" and 123 give "Nozomi 123".
     */
    private val trainNameFormat = "%1\$s %2\$d"

    /**
     * Worked out once at construction from delayTrainFlg, and both are vals, so hasDelay() can
     * never change for an instance.
     */
    private val hasDelay: Boolean = delayTrainFlg.isDelayed
    /**
     * True only when trainSequence is exactly 1; null or any other sequence value gives false.
     */
    private val specialTrainFlag = trainSequence == 1

    /**
     * Replaces trainName with its translation, while a null name stays null; the number stays
     * separate and is added later by getTrainName.
     */
    override fun localize(converter: LocalizeConverter) {
        trainName = trainName?.let { converter.translate(it) }
        trainTypeAndEquipmentInfo.localize(converter)
    }

    /**
     * Returns null when there is no name, even though trainNumber always has a value;
     * Locale.ENGLISH keeps the number in ASCII digits whatever the device locale.
     */
    fun getTrainName(): String? {
        return trainName?.let {
            String.format(Locale.ENGLISH, trainNameFormat, it, trainNumber)
        }
    }

    fun hasDelay(): Boolean {
        return hasDelay
    }

    fun isSpecialTrain(): Boolean {
        return specialTrainFlag
    }

    fun isThroughService(): Boolean {
        return isThroughService
    }

    class TrainTypeAndEquipmentInfo(
        private val trainTypeCode: TrainTypeCode?,
        val equipmentCode: TrainEquipmentCode?,
        private val trainTypeToday: TrainTypeCodeToday? = null
    ) : Localizable, Serializable {
        /**
         * Starts as the equipment code's description, and private set means only localize can
         * replace it afterwards.
         */
        var equipmentName: String? = equipmentCode?.description
            private set

        override fun localize(converter: LocalizeConverter) {
            equipmentName = equipmentName?.let { converter.translate(it) }
        }

        /**
         * nameRes is force-unwrapped, so a code whose nameRes is null throws here instead of
         * returning null; null comes back only when both codes are null.
         */
        fun getTrainTypeName(context: Context): String? {
            return if (trainTypeToday != null) {
                context.getString(trainTypeToday.nameRes!!)
            } else {
                trainTypeCode?.let {
                    context.getString(it.nameRes!!)
                }
            }
        }

        /**
         * Suffix is shown only for N700S trains and starts with ", " so it can be joined to
         * another label, e.g. equipmentName "X" gives ", X".
         */
        fun getEquipmentSuffix(): String? {
            return if (isN700sSeries()) {
                equipmentName?.let {
                    ", $it"
                }
            } else null
        }

        /**
         * Joins whichever parts exist: with type "A" and no equipment the result is "A", and with
         * both it is "A, B"; with neither it is null.
         */
        fun getDescription(context: Context): String? {
            val trainTypeName = getTrainTypeName(context)
            return when {
                trainTypeName == null && equipmentName == null -> null
                trainTypeName == null -> equipmentName
                equipmentName == null -> trainTypeName
                else -> String.format("%s, %s", trainTypeName, equipmentName)
            }
        }

        fun isN700sSeries(): Boolean {
            return if (trainTypeToday != null) {
                trainTypeToday == TrainTypeCodeToday.TYPE_N700S_16_CARS
            } else {
                trainTypeCode == TrainTypeCode.TYPE_N700S
            }
        }
    }
}
