package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.extension.isFlagOn
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.enums.SeatPreOrderRow
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.preorder.PreOrderTransitDetail
import jp.co.jalrelin.exreserve.model.retrofit.code.EquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainEquipmentCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainTypeCode
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.OrderInformation
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.NormalScreen

/**
 * Open base for screens that show a pre-order; subclasses call buildTransitDetails to turn one
 * course record into its legs.
 */
open class BasePreOrderInformationScreen(
        page: ParsedPage,
        localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    // Only applications carry a seat row; without a seat flag the seat is non-reserved
    private fun resolveSeatRow(seatFlag: Int?, seatPosition: String?, isApplication: Boolean): SeatPreOrderRow? {
        // Cancel records never get a seat row, whatever their flags say.
        if (isApplication.not()) return null
        // The position string is decoded only when a flag is present; with no flag the position is
        // ignored.
        return if (seatFlag != null) SeatPreOrderRow.fromCode(seatPosition) else SeatPreOrderRow.NON_RESERVED
    }

    /**
     * Returns one to three legs in go1st, go2nd, go3rd order. The first leg is always added, even
     * when trainNum is 0. For example, trainNum 2 gives two legs, and trainNum 5 still gives
     * three.
     */
    protected fun buildTransitDetails(
            localizeMessageRepository: LocalizeMessageRepository,
            courseInfoList: OrderInformation.CourseInfoList,
            isApplication: Boolean,
            isGradeDownAllowed: Boolean
    ): List<PreOrderTransitDetail> {
        return mutableListOf<PreOrderTransitDetail>().apply {
            // isApplication picks between the application and cancel variants of the seat fields;
            // the flag and position must come from the same variant.
            val seatPositionFlag = if (isApplication) {
                courseInfoList.go1stSeatPositionFlgApplication
            } else {
                courseInfoList.go1stSeatPositionFlgCancel
            }
            val seatPosition = if (isApplication) {
                courseInfoList.go1stSeatPositionApplication
            } else {
                courseInfoList.go1stSeatPositionCancel
            }
            PreOrderTransitDetail(
                    trainCode = TrainCode.fromCode(courseInfoList.go1stTrainCode, courseInfoList.go1stRailstarFlg),
                    departureStation = StationCode.fromCode(courseInfoList.go1stDepStCode),
                    arrivalStation = StationCode.fromCode(courseInfoList.go1stArvStCode),
                    departureTime = Time.parse(courseInfoList.go1stDepTime),
                    arrivalTime = Time.parse(courseInfoList.go1stArvTime),
                    trainNumber = courseInfoList.go1stTrainNum ?: 0,
                    seatRow = resolveSeatRow(seatPositionFlag, seatPosition, isApplication),
                    smokingClassType = PreOrderTransitDetail.SmokingClassType.MessageInfo(localizeMessageRepository.findMessage(courseInfoList.go1stSmokingClass)),
                    seatType = EquipmentCode.fromCode(courseInfoList.go1stEquipmentClassCode).seatType,
                    seatPosition = if (isApplication) {
                        // Empty positions become null; cancel legs always get null.
                        if (seatPosition.isNotEmpty()) seatPosition else null
                    } else {
                        null
                    },
                    formation = TrainTypeCode.fromCode(courseInfoList.go1stFormation),
                    equipmentClass = TrainEquipmentCode.fromCode(courseInfoList.go1stEquipmentClass),
                    isGradeDown = isGradeDownAllowed && isFlagOn(courseInfoList.go1stGradeDownFlg)
            ).let { add(it) }
            // The go2nd fields are read only when at least two trains are counted; they are mapped
            // the same way as the first leg.
            if (courseInfoList.trainNum >= 2) {
                val seatPositionFlag2 = if (isApplication) {
                    courseInfoList.go2ndSeatPositionFlgApplication
                } else {
                    courseInfoList.go2ndSeatPositionFlgCancel
                }
                val seatPosition2 = if (isApplication) {
                    courseInfoList.go2ndSeatPositionApplication
                } else {
                    courseInfoList.go2ndSeatPositionCancel
                }
                PreOrderTransitDetail(
                        trainCode = TrainCode.fromCode(courseInfoList.go2ndTrainCode, courseInfoList.go2ndRailstarFlg),
                        departureStation = StationCode.fromCode(courseInfoList.go2ndDepStCode),
                        arrivalStation = StationCode.fromCode(courseInfoList.go2ndArvStCode),
                        departureTime = Time.parse(courseInfoList.go2ndDepTime),
                        arrivalTime = Time.parse(courseInfoList.go2ndArvTime),
                        trainNumber = courseInfoList.go2ndTrainNum ?: 0,
                        seatRow = resolveSeatRow(seatPositionFlag2, seatPosition2, isApplication),
                        smokingClassType = PreOrderTransitDetail.SmokingClassType.MessageInfo(localizeMessageRepository.findMessage(courseInfoList.go2ndSmokingClass)),
                        seatType = EquipmentCode.fromCode(courseInfoList.go2ndEquipmentClassCode).seatType,
                        seatPosition = if (isApplication) {
                            if (seatPosition2.isNotEmpty()) seatPosition2 else null
                        } else {
                            null
                        },
                        formation = TrainTypeCode.fromCode(courseInfoList.go2ndFormation),
                        equipmentClass = TrainEquipmentCode.fromCode(courseInfoList.go2ndEquipmentClass),
                        isGradeDown = isGradeDownAllowed && isFlagOn(courseInfoList.go2ndGradeDownFlg)
                ).let { add(it) }
            }
            // The go3rd fields are the last ones read, so three legs is the upper limit.
            if (courseInfoList.trainNum >= 3) {
                val seatPositionFlag3 = if (isApplication) {
                    courseInfoList.go3rdSeatPositionFlgApplication
                } else {
                    courseInfoList.go3rdSeatPositionFlgCancel
                }
                val seatPosition3 = if (isApplication) {
                    courseInfoList.go3rdSeatPositionApplication
                } else {
                    courseInfoList.go3rdSeatPositionCancel
                }
                PreOrderTransitDetail(
                        trainCode = TrainCode.fromCode(courseInfoList.go3rdTrainCode, courseInfoList.go3rdRailstarFlg),
                        departureStation = StationCode.fromCode(courseInfoList.go3rdDepStCode),
                        arrivalStation = StationCode.fromCode(courseInfoList.go3rdArvStCode),
                        departureTime = Time.parse(courseInfoList.go3rdDepTime),
                        arrivalTime = Time.parse(courseInfoList.go3rdArvTime),
                        trainNumber = courseInfoList.go3rdTrainNum ?: 0,
                        seatRow = resolveSeatRow(seatPositionFlag3, seatPosition3, isApplication),
                        smokingClassType = PreOrderTransitDetail.SmokingClassType.MessageInfo(localizeMessageRepository.findMessage(courseInfoList.go3rdSmokingClass)),
                        seatType = EquipmentCode.fromCode(courseInfoList.go3rdEquipmentClassCode).seatType,
                        seatPosition = if (isApplication) {
                            if (seatPosition3.isNotEmpty()) seatPosition3 else null
                        } else {
                            null
                        },
                        formation = TrainTypeCode.fromCode(courseInfoList.go3rdFormation),
                        equipmentClass = TrainEquipmentCode.fromCode(courseInfoList.go3rdEquipmentClass),
                        isGradeDown = isGradeDownAllowed && isFlagOn(courseInfoList.go3rdGradeDownFlg)
                ).let { add(it) }
            }
        }
    }
}
