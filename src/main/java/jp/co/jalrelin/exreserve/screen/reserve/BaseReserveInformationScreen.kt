/*
 * Converts the train and leg records of reservation responses into the Train and
 * ReserveTransitDetail models the views show. Subclasses call buildTrains and buildTransitDetails,
 * and each leg goes through toTransitDetail. toTransitDetail shares trainNameOf and
 * typeAndEquipmentOf with toTrain, so a train is named and typed the same way on every page. The
 * companion functions keep no state, so other screens such as BaseReserveSelectScreen call toTrain
 * without an instance. isModifyReserve only exposes the inherited isChangeFlow.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.Train
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.reservation.EquipmentAdditionalInfo
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.model.SeatPositionList
import jp.co.jalrelin.exreserve.model.retrofit.code.EquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TicketAvailability
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainEquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainTypeCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainTypeCodeToday
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.InquireTransactionResult
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TotalInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TrainDetail
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen

/**
 * Base of the pages that show a reservation being made or changed (confirm, complete): turns the
 * train and leg records of the response into the models the views show.
 */
open class BaseReserveInformationScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /**
     * True on the reservation change pages (RSWP240).
     */
    fun isModifyReserve(): Boolean = isChangeFlow

    /**
     * The trains of one search result, in order.
     */
    protected fun buildTrains(search: InquireTransactionResult.SearchList): List<Train> =
        search.trainList?.map { toTrain(it) } ?: emptyList()

    /**
     * The legs of one reservation, first train first. A reservation without leg records gives the
     * end stations of the reservation as one leg without times.
     */
    protected fun buildTransitDetails(
        localizeMessageRepository: LocalizeMessageRepository,
        reservedInfo: TotalInformation.ReservedInfoList,
        isDesignated: Boolean
    ): List<ReserveTransitDetail> {
        // A null or empty leg list still yields exactly one leg, built from go1stDepStCode and
        // go1stArvStCode with an empty string for a missing code and with no times or seats.
        // Callers can therefore rely on first() and last() of the result.
        val legs = reservedInfo.legList
        if (legs.isNullOrEmpty()) {
            // The synthetic leg goes through the same conversion as a real one, so the view models
            // look alike whichever branch built them.
            return listOf(
                toTransitDetail(
                    localizeMessageRepository,
                    TotalInformation.ReservedInfoList.Leg(
                        train = TrainDetail(
                            depStCode = reservedInfo.go1stDepStCode ?: "",
                            arvStCode = reservedInfo.go1stArvStCode ?: ""
                        )
                    ),
                    isDesignated
                )
            )
        }
        // A leg is designated when the caller marks all legs so or when its own designatedFlg is
        // 1; for example, isDesignated false with flags [1, 0] gives [true, false].
        return legs.map { toTransitDetail(localizeMessageRepository, it, isDesignated || it.designatedFlg == 1) }
    }

    /**
     * Builds one leg: the train fields come from leg.train, and the seat, smoking and equipment
     * fields come from the leg itself.
     */
    private fun toTransitDetail(
        localizeMessageRepository: LocalizeMessageRepository,
        leg: TotalInformation.ReservedInfoList.Leg,
        isDesignated: Boolean
    ): ReserveTransitDetail {
        val train = leg.train
        // Station codes go through StationCode and times through Time.parse, and the smoking class
        // is looked up in the message repository. An absent equipment class code is read as
        // EquipmentCode.NORMAL before its seatType is taken. For the car, only a five-character
        // seat code counts: seat codes ["0312A", "12"] give 3, taken from "03", and with no such
        // code the car is 0.
        return ReserveTransitDetail(
            trainName = trainNameOf(train),
            departureStation = StationCode.fromCode(train.depStCode),
            arrivalStation = StationCode.fromCode(train.arvStCode),
            departureTime = Time.parse(train.depTime),
            arrivalTime = Time.parse(train.arvTime),
            trainNumber = train.trainNum,
            // the car of the seats (ReservedSeat.carNumber): the first two digits of a seat code
            seatNumber = leg.seatCodes?.firstOrNull { it.length == 5 }?.take(2)?.toInt() ?: 0,
            seats = SeatPositionList(leg.seatCodes ?: emptyList()),
            smoking = localizeMessageRepository.getMessagesByIds(leg.smokingClass),
            seatType = EquipmentCode.fromCode(leg.equipmentClassCode ?: EquipmentCode.NORMAL.code).seatType,
            trainTypeAndEquipmentInfo = typeAndEquipmentOf(train),
            isDesignated = isDesignated,
            equipmentAdditionalInfo = EquipmentAdditionalInfo.fromCode(leg.equipmentAdditionalInfo),
            delayTrainFlg = DelayTrainFlag.fromCode(train.delayFlg),
            terminalTime = Time.parse(train.terminalTime),
            transferTime = Time.parse(train.transferTime),
            seatCount = train.seatCount,
            coachCount = train.coachCount,
            guideMessage = train.guideMessage
        )
    }

    /**
     * Stateless helpers shared by this class and other screens; internal keeps them within the
     * module.
     */
    companion object {

        /**
         * The name shown for a train: the name the server sent, else the reading of its name code.
         */
        internal fun trainNameOf(train: TrainDetail): String? =
            train.trainName ?: TrainCode.toReading(train.trainCode, train.railstarFlg)

        /**
         * Bundles the train type, equipment and today's type codes into one info object, so Train
         * and ReserveTransitDetail show them alike.
         */
        internal fun typeAndEquipmentOf(train: TrainDetail) = Train.TrainTypeAndEquipmentInfo(
            TrainTypeCode.findByCode(train.trainTypeCode),
            TrainEquipmentCode.fromCode(train.trainEquipmentCode),
            TrainTypeCodeToday.fromCode(train.trainTypeTodayCode)
        )

        /**
         * One train record of a response as the Train the lists show.
         */
        internal fun toTrain(train: TrainDetail): Train = Train(
            trainName = trainNameOf(train),
            trainNumber = train.trainNum,
            trainTypeAndEquipmentInfo = typeAndEquipmentOf(train),
            departureStation = StationCode.fromCode(train.depStCode),
            arrivalStation = StationCode.fromCode(train.arvStCode),
            departureTime = Time.parse(train.depTime),
            arrivalTime = Time.parse(train.arvTime),
            delayTrainFlg = DelayTrainFlag.fromCode(train.delayFlg),
            originTime = Time.parse(train.originTime),
            terminalTime = Time.parse(train.terminalTime),
            transferTime = Time.parse(train.transferTime),
            coachCount = train.coachCount,
            seatCount = train.seatCount,
            ticketAvailability = TicketAvailability.fromCode(train.ticketAvailability),
            reservedTicketAvailability = TicketAvailability.fromCode(train.reservedTicketAvailability),
            nonStopFlag = train.nonStopFlg?.let { it == 1 },
            viaStation = train.viaStCode?.let { StationCode.fromCode(it) },
            transferStation = train.transferStCode?.let { StationCode.fromCode(it) },
            trainSequence = train.trainSequence,
            delayMinutes = train.delayMinutes,
            guideMessage = train.guideMessage,
            isSelected = train.selectedFlg?.let { it == 1 }
        )
    }
}
