/*
 * Turns one order-information record into a list of per-train leg details for pre-order screens,
 * and gives subclasses two step flags that default to false. buildTransitDetails reads the
 * record's flat first, second and third leg fields, picking either the application or the cancel
 * variant of the seat fields. resolveSeatRow then maps each leg's seat flag and position to a seat
 * row. Subclasses call buildTransitDetails with their own repository and flags, and the class
 * keeps no state of its own.
 */
package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.extension.toFlagBoolean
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
 * Open so that concrete pre-order screens can override the step flags and reuse the leg-building
 * helper.
 */
open class BasePreOrderInformationScreen(
        page: ParsedPage,
        localizeMessageRepository: LocalizeMessageRepository
) : NormalScreen(page, localizeMessageRepository) {

    /** True on the cancel-confirm step. */
    open fun isConfirmStep(): Boolean = false

    /** True once the cancel has completed. */
    open fun isCancelComplete(): Boolean = false

    // Only applications carry a seat row; without a seat flag the seat is non-reserved
    private fun resolveSeatRow(seatFlag: Int?, seatPosition: String?, isApplication: Boolean): SeatPreOrderRow? {
        // Cancel records yield null, so no seat row is set for them.
        if (isApplication.not()) return null
        // Any non-null flag, even 0, gives the row that fromCode returns for the position, while a
        // null flag gives NON_RESERVED whatever the position holds.
        return if (seatFlag != null) SeatPreOrderRow.fromCode(seatPosition) else SeatPreOrderRow.NON_RESERVED
    }

    /**
     * Returns one entry per leg, in travel order. The first leg is always added, the second only
     * when trainNum is at least 2, and the third only when it is at least 3. So a trainNum of 0 or
     * 1 gives one entry, and any value above 3 gives three. Each leg is mapped the same way from
     * its own field set.
     */
    protected fun buildTransitDetails(
            localizeMessageRepository: LocalizeMessageRepository,
            courseInfoList: OrderInformation.CourseInfoList,
            isApplication: Boolean,
            isGradeDownAllowed: Boolean
    ): List<PreOrderTransitDetail> {
        // The list is filled in place by apply and returned as a List.
        return mutableListOf<PreOrderTransitDetail>().apply {
            // isApplication picks which seat flag and position pair is read, so the same leg shows
            // either the seat applied for or the seat being cancelled.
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
            // A missing train number becomes 0, and grade-down is true only when the caller allows
            // it and the leg's own flag converts to true.
            PreOrderTransitDetail(
                    TrainCode.fromCode(courseInfoList.go1stTrainCode),
                    StationCode.fromCode(courseInfoList.go1stDepStCode),
                    StationCode.fromCode(courseInfoList.go1stArvStCode),
                    Time.parse(courseInfoList.go1stDepTime),
                    Time.parse(courseInfoList.go1stArvTime),
                    courseInfoList.go1stTrainNum ?: 0,
                    resolveSeatRow(seatPositionFlag, seatPosition, isApplication),
                    PreOrderTransitDetail.SmokingClassType.MessageInfo(localizeMessageRepository.getMessagesByIds(courseInfoList.go1stSmokingClass)),
                    EquipmentCode.fromCode(courseInfoList.go1stEquipmentClassCode).seatType,
                    if (isApplication) {
                        // An empty position string is passed as null so no blank seat text is
                        // carried; cancel records always pass null here.
                        if (seatPosition.isNotEmpty()) seatPosition else null
                    } else {
                        null
                    },
                    TrainTypeCode.findByCode(courseInfoList.go1stFormation),
                    TrainEquipmentCode.fromCode(courseInfoList.go1stEquipmentClass),
                    isGradeDownAllowed && courseInfoList.go1stGradeDownFlg.toFlagBoolean()
            ).let { add(it) }
            // A trainNum of 2 adds this second leg, built from the go2nd fields exactly as the
            // first leg is.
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
                        TrainCode.fromCode(courseInfoList.go2ndTrainCode),
                        StationCode.fromCode(courseInfoList.go2ndDepStCode),
                        StationCode.fromCode(courseInfoList.go2ndArvStCode),
                        Time.parse(courseInfoList.go2ndDepTime),
                        Time.parse(courseInfoList.go2ndArvTime),
                        courseInfoList.go2ndTrainNum ?: 0,
                        resolveSeatRow(seatPositionFlag2, seatPosition2, isApplication),
                        PreOrderTransitDetail.SmokingClassType.MessageInfo(localizeMessageRepository.getMessagesByIds(courseInfoList.go2ndSmokingClass)),
                        EquipmentCode.fromCode(courseInfoList.go2ndEquipmentClassCode).seatType,
                        if (isApplication) {
                            if (seatPosition2.isNotEmpty()) seatPosition2 else null
                        } else {
                            null
                        },
                        TrainTypeCode.findByCode(courseInfoList.go2ndFormation),
                        TrainEquipmentCode.fromCode(courseInfoList.go2ndEquipmentClass),
                        isGradeDownAllowed && courseInfoList.go2ndGradeDownFlg.toFlagBoolean()
                ).let { add(it) }
            }
            // A trainNum of 3 adds this third leg from the go3rd fields; no later leg is read.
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
                        TrainCode.fromCode(courseInfoList.go3rdTrainCode),
                        StationCode.fromCode(courseInfoList.go3rdDepStCode),
                        StationCode.fromCode(courseInfoList.go3rdArvStCode),
                        Time.parse(courseInfoList.go3rdDepTime),
                        Time.parse(courseInfoList.go3rdArvTime),
                        courseInfoList.go3rdTrainNum ?: 0,
                        resolveSeatRow(seatPositionFlag3, seatPosition3, isApplication),
                        PreOrderTransitDetail.SmokingClassType.MessageInfo(localizeMessageRepository.getMessagesByIds(courseInfoList.go3rdSmokingClass)),
                        EquipmentCode.fromCode(courseInfoList.go3rdEquipmentClassCode).seatType,
                        if (isApplication) {
                            if (seatPosition3.isNotEmpty()) seatPosition3 else null
                        } else {
                            null
                        },
                        TrainTypeCode.findByCode(courseInfoList.go3rdFormation),
                        TrainEquipmentCode.fromCode(courseInfoList.go3rdEquipmentClass),
                        isGradeDownAllowed && courseInfoList.go3rdGradeDownFlg.toFlagBoolean()
                ).let { add(it) }
            }
        }
    }
}
