/*
 * Parses a car label string into seat type, seat count, smoking type and an equipment code, then
 * keeps display labels built from them. The init block splits the label on whitespace and reads
 * words by position, so the label needs at least two words, with a digit in the second. localize
 * translates only the smoking label, and only loadEquipmentLabel fills the equipment label, so
 * buildDisplayText reflects whichever of those calls have already run.
 */
package jp.co.jalrelin.exreserve.model.form

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.reservation.EquipmentAdditionalInfo

/** 号車情報を保持するクラス */
class CarInfo(
    val carId: String?,
    label: String,
    private val reservable: Boolean
): Serializable, Localizable {

    /** 普通車かグリーン車か。 */
    val seatType: SeatType

    /** ラベルの2語目から抜き出した数値 */
    val seatCount: Int

    /** この号車が禁煙・喫煙・喫煙ルーム付近のいずれか */
    val smokingType: CarInfo.SmokingType

    enum class SmokingType(val code: Int) {

        NO_STATUS(0),
        NON_SMOKING(1),
        SMOKING(2),
        NEAR_SMOKING(3);

        /**
         * True for SMOKING and NEAR_SMOKING; NO_STATUS and NON_SMOKING give false.
         */
        val isSmokingArea: Boolean
            get() = when (this) {
                SMOKING, NEAR_SMOKING -> true
                else -> false
            }

        companion object {

            fun fromLabel(seatNameParam: String): SmokingType = when {
                // The near-smoking-room phrase also contains the plain smoking word, so it must be
                // tested first or it would be read as SMOKING.
                seatNameParam.contains("喫煙ルーム付近") -> NEAR_SMOKING
                seatNameParam.contains("喫煙") -> SMOKING
                seatNameParam.contains("禁煙") -> NON_SMOKING
                else -> NO_STATUS
            }
        }
    }

    /** 喫煙・禁煙に関するラベル */
    private var smokingLabel: String = ""

    /** 設備に関するコード番号 */
    private var equipmentCode: String = ""

    /** 設備に関するラベル */
    private var equipmentLabel: String = ""

    val isReservable: Boolean
        get() = reservable

    /** 号車に関する付加情報 */
    val additionalInfo: EquipmentAdditionalInfo

    init {
        // Splits on single whitespace characters, then drops trailing empty words so a label
        // ending in spaces adds no empty entries at the end.
        val words = label.split("\\s".toRegex()).let {
            val lastWordIndex = it.indexOfLast { word -> word.isNotEmpty() }
            it.take(lastWordIndex + 1)
        }.toTypedArray()

        // Any first word without the normal-car word is treated as GREEN.
        seatType = if (words[0].contains("普通")) SeatType.NORMAL else SeatType.GREEN

        // labelの2語目から数字を抜き取る
        seatCount = words[1].replace("[^\\d]".toRegex(), "").toInt()

        // Only a third word carries smoking and equipment data; without it smokingType is
        // NO_STATUS and equipmentCode stays empty.
        if (words.getOrNull(2) != null) {

            smokingType = SmokingType.fromLabel(words.get(2)).also {
                smokingLabel = when (it) {
                    SmokingType.SMOKING -> "喫煙"
                    SmokingType.NEAR_SMOKING -> "喫煙ルーム付近"
                    SmokingType.NON_SMOKING -> "禁煙"
                    else -> ""
                }
                // The equipment code is what remains of the third word after the matched smoking
                // label is removed; for example "禁煙S" leaves "S".
                equipmentCode = if (smokingLabel.isNotEmpty()) {
                    words[2].removePrefix(smokingLabel)
                } else {
                    words[2]
                }
                // The bare code "S" is refined by a fourth word, which must exist here: a word
                // ending in "P" selects the S_WORK_P_SEAT code, and any other word selects the
                // S_WORK_SEAT code.
                if (equipmentCode == "S") {
                    equipmentCode = if (words[3].endsWith("P")) {
                        EquipmentAdditionalInfo.S_WORK_P_SEAT.code!!
                    } else {
                        EquipmentAdditionalInfo.S_WORK_SEAT.code!!
                    }
                }
            }
        } else {
            smokingType = SmokingType.NO_STATUS
        }

        additionalInfo =
            EquipmentAdditionalInfo.fromCode(equipmentCode)

        // Codes that fromCode maps to NONE are cleared, so equipmentCode keeps only codes it
        // recognized.
        if (additionalInfo == EquipmentAdditionalInfo.NONE) {
            equipmentCode = ""
        }
    }

    override fun localize(converter: LocalizeConverter) {
        smokingLabel = converter.translate(smokingLabel)
    }

    /**
     * Each non-empty part gets a leading space, so the result can follow other text directly; for
     * example, smoking "禁煙" with no equipment label gives " 禁煙".
     */
    fun buildDisplayText(): String {
        return when {
            smokingLabel.isEmpty() && equipmentLabel.isEmpty() -> ""
            smokingLabel.isEmpty() -> " $equipmentLabel"
            equipmentLabel.isEmpty() -> " $smokingLabel"
            else -> " $smokingLabel $equipmentLabel"
        }
    }

    /**
     * If additionalInfo has no label resource id, the early return inside the argument leaves
     * equipmentLabel unchanged.
     */
    fun loadEquipmentLabel(context: Context) {
        equipmentLabel = context.getString(
            additionalInfo.labelResId ?: return
        )
    }
}
