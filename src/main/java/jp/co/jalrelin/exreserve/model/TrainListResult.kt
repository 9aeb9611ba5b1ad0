/*
 * Wraps the ordered train legs of one search result along with completion, action, transfer,
 * round-trip, seat-count and discount settings. Getters read the first leg for departure, name,
 * coach count and type info, and the last leg for arrival time and seat count. toTransitTrainList
 * turns every leg after the first into a TransitTrainList. copy and withoutFirst create new
 * results that share the same Train objects and always set nextAction to null.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag

class TrainListResult(
    private val trainList: List<Train>,
    private val isComplete: Boolean,
    private val action: Action,
    private val hasTransfer: Boolean = false,
    private val transferGuideMessage: String,
    private val isRoundTrip: Boolean = false,
    private val nextAction: Action? = null,
    private var seatCount: Int? = null,
    private val isDiscountable: Boolean = false
) : Localizable, Serializable {
    companion object {}

    override fun localize(converter: LocalizeConverter) {
        trainList.forEach {
            it.localize(converter)
        }
    }

    /**
     * Copies the list itself, but the Train objects inside are shared, so localizing either result
     * also changes the other's trains.
     */
    fun copy(): TrainListResult {
        return TrainListResult(
            trainList.toList(),
            isComplete,
            action,
            hasTransfer,
            transferGuideMessage,
            isRoundTrip,
            null,
            seatCount,
            isDiscountable
        )
    }

    /**
     * Dropping the only leg leaves an empty list, and the first()/last() getters then throw
     * NoSuchElementException on that result.
     */
    fun withoutFirst(): TrainListResult {
        return TrainListResult(
            trainList.toList().drop(1),
            isComplete,
            action,
            hasTransfer,
            transferGuideMessage,
            isRoundTrip,
            null,
            seatCount,
            isDiscountable
        )
    }

    fun getAction(): Action {
        return this@TrainListResult.action
    }

    /**
     * last() throws on an empty list; a null arrival time gives null instead of a formatted
     * string.
     */
    fun getLastArrivalTime(): String? {
        return trainList.last().arrivalTime?.format2()
    }

    fun getLastSeatCount(): Int {
        return trainList.last().seatCount
    }

    fun getFirstCoachCount(): Int {
        return trainList.first().coachCount
    }

    fun getFirstDepartureTime(): String? {
        return trainList.first().departureTime?.format2()
    }

    fun getFirstTrainName(): String? {
        return trainList.first().getTrainName()
    }

    fun hasMultipleTrains(): Boolean {
        return trainList.size >= 2
    }

    fun getSeatCount(): Int? {
        return this@TrainListResult.seatCount
    }

    fun getNextAction(): Action? {
        return this@TrainListResult.nextAction
    }

    fun getTrainList(): List<Train> {
        return this@TrainListResult.trainList
    }

    fun getFirstTrainTypeAndEquipmentInfo(): Train.TrainTypeAndEquipmentInfo {
        return trainList.first().trainTypeAndEquipmentInfo
    }

    fun getTransferGuideMessage(): String {
        return transferGuideMessage
    }

    /**
     * Three legs give a TransitTrainList of legs two and three, while a single leg gives an empty
     * one.
     */
    fun toTransitTrainList(): TransitTrainList {
        val trainList = if (hasMultipleTrains()) trainList.drop(1) else listOf()
        return TransitTrainList(trainList)
    }

    fun isTransferAvailable(): Boolean {
        return hasTransfer
    }

    /**
     * Any leg flagged UNDER_RELEASE is enough to return true; an empty list gives false.
     */
    fun hasUnderReleaseTrain(): Boolean {
        return trainList.any {
            it.delayTrainFlg == DelayTrainFlag.UNDER_RELEASE
        }
    }

    fun hasSpecialTrain(): Boolean {
        return trainList.any {
            it.hasDelay()
        }
    }

    fun isComplete(): Boolean {
        return isComplete
    }

    /**
     * 割引あり: the itinerary has a discounted fare.
     */
    fun getDiscountable(): Boolean {
        return isDiscountable
    }
}
