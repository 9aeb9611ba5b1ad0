/*
 * Describes the parsed form of one order-information response, which Gson builds by matching each
 * SerializedName key rather than the property name. The outer class holds a list of course
 * entries, an optional fare breakdown and an optional cancel-fare block, alongside card and trip
 * display fields. Each nested class maps one sub-object, and its keys extend the parent key with
 * one more index. Nothing here computes or validates values. Counts and their lists arrive as
 * separate fields, and no code ties one to the other.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection, so Kotlin's non-null types are not enforced during
 * parsing: an absent key leaves a String property null and an Int property 0. The nullable types
 * mark only which values the code already expects may be missing. Renaming a property changes
 * nothing on the wire, but editing a key string changes which JSON field it reads.
 */
class OrderInformation(
    @SerializedName("Y14_0_0") val courseInfoNum: Int,
    @SerializedName("Y14_0_1") val courseInfoList: List<CourseInfoList>?,
    @SerializedName("Y14_0_2") val fareInfo: FareInfo?,
    @SerializedName("Y14_0_3") val cancelFareInfo: CancelFareInfo?,
    @SerializedName("Y14_0_4") val offeringDate: String,
    @SerializedName("Y14_0_5") val orderInfoMessage: String,
    @SerializedName("Y14_0_6") val creditCompanyDisplayFlg: Int?,
    @SerializedName("Y14_0_7") val creditCompany: String,
    @SerializedName("Y14_0_8") val creditNo: String,
    @SerializedName("Y14_0_9") val sequrityCodeInputFlg: Int?,
    @SerializedName("Y14_0_10") val businessTripNoDisplayFlg: Int?,
    @SerializedName("Y14_0_11") val businessTripNo: String,
    @SerializedName("Y14_0_12") val yakanZizenNum: Int?,
) {

    /**
     * The key sets the mapping, not the declaration order: depDate is declared second yet reads
     * suffix 55. The three legs share one layout offset by 17, so go1stDepStCode reads suffix 4,
     * go2ndDepStCode reads 4 + 17 = 21, and go3rdDepStCode reads 21 + 17 = 38, with the last leg
     * ending at 54. Only the first leg declares its RailstarFlg and GradeDownFlg as non-null Int,
     * while the second and third legs allow null.
     */
    class CourseInfoList(
        @SerializedName("Y14_0_1_0") val courseInfoFlg: Int,
        @SerializedName("Y14_0_1_55") val depDate: String,
        @SerializedName("Y14_0_1_1") val ticketName: String,
        @SerializedName("Y14_0_1_2") val ticketCd: String,
        @SerializedName("Y14_0_1_3") val trainNum: Int,
        @SerializedName("Y14_0_1_4") val go1stDepStCode: String,
        @SerializedName("Y14_0_1_5") val go1stArvStCode: String,
        @SerializedName("Y14_0_1_6") val go1stTrainCode: String,
        @SerializedName("Y14_0_1_7") val go1stTrainNum: Int?,
        @SerializedName("Y14_0_1_8") val go1stRailstarFlg: Int,
        @SerializedName("Y14_0_1_9") val go1stDepTime: String,
        @SerializedName("Y14_0_1_10") val go1stArvTime: String,
        @SerializedName("Y14_0_1_11") val go1stFormation: Int?,
        @SerializedName("Y14_0_1_12") val go1stEquipmentClass: Int?,
        @SerializedName("Y14_0_1_13") val go1stGradeDownFlg: Int,
        @SerializedName("Y14_0_1_14") val go1stEquipmentClassCode: String,
        @SerializedName("Y14_0_1_15") val go1stEquipType: Int?,
        @SerializedName("Y14_0_1_16") val go1stSmokingClass: String,
        @SerializedName("Y14_0_1_17") val go1stSeatPositionFlgApplication: Int?,
        @SerializedName("Y14_0_1_18") val go1stSeatPositionApplication: String,
        @SerializedName("Y14_0_1_19") val go1stSeatPositionFlgCancel: Int?,
        @SerializedName("Y14_0_1_20") val go1stSeatPositionCancel: String,
        @SerializedName("Y14_0_1_21") val go2ndDepStCode: String,
        @SerializedName("Y14_0_1_22") val go2ndArvStCode: String,
        @SerializedName("Y14_0_1_23") val go2ndTrainCode: String,
        @SerializedName("Y14_0_1_24") val go2ndTrainNum: Int?,
        @SerializedName("Y14_0_1_25") val go2ndRailstarFlg: Int?,
        @SerializedName("Y14_0_1_26") val go2ndDepTime: String,
        @SerializedName("Y14_0_1_27") val go2ndArvTime: String,
        @SerializedName("Y14_0_1_28") val go2ndFormation: Int?,
        @SerializedName("Y14_0_1_29") val go2ndEquipmentClass: Int?,
        @SerializedName("Y14_0_1_30") val go2ndGradeDownFlg: Int?,
        @SerializedName("Y14_0_1_31") val go2ndEquipmentClassCode: String,
        @SerializedName("Y14_0_1_32") val go2ndEquipType: Int?,
        @SerializedName("Y14_0_1_33") val go2ndSmokingClass: String,
        @SerializedName("Y14_0_1_34") val go2ndSeatPositionFlgApplication: Int?,
        @SerializedName("Y14_0_1_35") val go2ndSeatPositionApplication: String,
        @SerializedName("Y14_0_1_36") val go2ndSeatPositionFlgCancel: Int?,
        @SerializedName("Y14_0_1_37") val go2ndSeatPositionCancel: String,
        @SerializedName("Y14_0_1_38") val go3rdDepStCode: String,
        @SerializedName("Y14_0_1_39") val go3rdArvStCode: String,
        @SerializedName("Y14_0_1_40") val go3rdTrainCode: String,
        @SerializedName("Y14_0_1_41") val go3rdTrainNum: Int?,
        @SerializedName("Y14_0_1_42") val go3rdRailstarFlg: Int?,
        @SerializedName("Y14_0_1_43") val go3rdDepTime: String,
        @SerializedName("Y14_0_1_44") val go3rdArvTime: String,
        @SerializedName("Y14_0_1_45") val go3rdFormation: Int?,
        @SerializedName("Y14_0_1_46") val go3rdEquipmentClass: Int?,
        @SerializedName("Y14_0_1_47") val go3rdGradeDownFlg: Int?,
        @SerializedName("Y14_0_1_48") val go3rdEquipmentClassCode: String,
        @SerializedName("Y14_0_1_49") val go3rdEquipType: Int?,
        @SerializedName("Y14_0_1_50") val go3rdSmokingClass: String,
        @SerializedName("Y14_0_1_51") val go3rdSeatPositionFlgApplication: Int?,
        @SerializedName("Y14_0_1_52") val go3rdSeatPositionApplication: String,
        @SerializedName("Y14_0_1_53") val go3rdSeatPositionFlgCancel: Int?,
        @SerializedName("Y14_0_1_54") val go3rdSeatPositionCancel: String,
    )

    /**
     * Both lists are declared non-null, but Gson does not check that, so a response that has this
     * object but lacks a list key still yields null at runtime. fareDetailInfoNum and
     * fareTotalInfoNum are read as their own keys and are not derived from the list sizes.
     */
    class FareInfo(
        @SerializedName("Y14_0_2_0") val fareDetailInfoNum: Int,
        @SerializedName("Y14_0_2_1") val fareDetailInfoList: List<FareDetailInfoList>,
        @SerializedName("Y14_0_2_2") val fareTotalInfoNum: Int,
        @SerializedName("Y14_0_2_3") val fareTotalInfoList: List<FareTotalInfoList>,
    ) {

        // All six values are non-null Int, so a missing key reads as 0 rather than null. No total
        // is derived here, and fares and passenger counts are kept exactly as received.
        class FareDetailInfoList(
            @SerializedName("Y14_0_2_1_0") val detailCourseInfoFlg: Int,
            @SerializedName("Y14_0_2_1_1") val detailAdultFare: Int,
            @SerializedName("Y14_0_2_1_2") val detailAdultNum : Int,
            @SerializedName("Y14_0_2_1_3") val detailChildFare: Int,
            @SerializedName("Y14_0_2_1_4") val detailChildNum: Int,
            @SerializedName("Y14_0_2_1_5") val detailWayFare: Int,
        )

        // Seven Int values are keyed 0 to 6 under Y14_0_2_3. totalHopeFare and totalHopeUsePoint
        // are taken as sent and are not computed from the adult and child fields beside them.
        class FareTotalInfoList(
            @SerializedName("Y14_0_2_3_0") val totalHopeNo: Int,
            @SerializedName("Y14_0_2_3_1") val totalAdultFare: Int,
            @SerializedName("Y14_0_2_3_2") val totalAdultNum: Int,
            @SerializedName("Y14_0_2_3_3") val totalChildFare: Int,
            @SerializedName("Y14_0_2_3_4") val totalChildNum: Int,
            @SerializedName("Y14_0_2_3_5") val totalHopeFare: Int,
            @SerializedName("Y14_0_2_3_6") val totalHopeUsePoint: Int,
        )
    }

    /**
     * This block is flat, unlike FareInfo: four Int values with no nested list. The whole block is
     * absent when the outer cancelFareInfo is null.
     */
    class CancelFareInfo(
        @SerializedName("Y14_0_3_0") val cancelAdultNum: Int,
        @SerializedName("Y14_0_3_1") val cancelChildNum: Int,
        @SerializedName("Y14_0_3_2") val cancelHopeFare: Int,
        @SerializedName("Y14_0_3_3") val cancelHopePoint: Int,
    )
}
