package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

/**
 * 約款事前同意のレスポンスパラメータ
 */
class YakanZizen(
    @SerializedName("Y12_0_0")
    val mailMessage: String,
    @SerializedName("Y12_0_1")
    val zeroMessage: String,
    /** 全予約件数 */
    @SerializedName("Y12_0_2")
    val comReservedNoS: Int,
    /** 予約情報リスト */
    @SerializedName("Y12_0_3")
    val reservedInfoList: List<ReservedInfoList>?
) {

    /** 予約情報リスト */
    class ReservedInfoList(
        /** 予約情報リスト.予約番号 */
        @SerializedName("Y12_0_3_0")
        val receiptNoS: String,
        /** 予約情報リスト.事前登録フラグ */
        @SerializedName("Y12_0_3_1")
        val advanceRegistrationFlg: Int,
        /** 予約情報リスト.駅営業日 */
        @SerializedName("Y12_0_3_2")
        val offeringDateS: String,
        /** 予約情報リスト.往復区分 */
        @SerializedName("Y12_0_3_3")
        val roundTripFlgS: Int,
        /** 予約情報リスト.往路出発日 */
        @SerializedName("Y12_0_3_4")
        val goDateS: String,
        /** 予約情報リスト.券種・グループ名表示 */
        @SerializedName("Y12_0_3_5")
        val ticketTypeNameDispS: String,
        /** 予約情報リスト.券種コード */
        @SerializedName("Y12_0_3_6")
        val ticketCd: String,
        /** 予約情報リスト.往路列車本数 */
        @SerializedName("Y12_0_3_7")
        val goNumberOfTrain: Int,
        /** 予約情報リスト.往路出発駅コード1 */
        @SerializedName("Y12_0_3_8")
        val goDepSt1S: String,
        /** 予約情報リスト.往路到着駅コード1 */
        @SerializedName("Y12_0_3_9")
        val goArvSt1S: String,
        /** 予約情報リスト.往路列車記号1 */
        @SerializedName("Y12_0_3_10")
        val goTrainCode1S: String,
        /** 予約情報リスト.往路列車番号1 */
        @SerializedName("Y12_0_3_11")
        val goTrainNo1S: Int?,
        /** 予約情報リスト.往路レールスター列車区分1 */
        @SerializedName("Y12_0_3_12")
        val goRailstarFlg1: Int,
        /** 予約情報リスト.往路出発時刻1 */
        @SerializedName("Y12_0_3_13")
        val goDepTime1S: String,
        /** 予約情報リスト.往路到着時刻1 */
        @SerializedName("Y12_0_3_14")
        val goArvTime1S: String,
        /** 予約情報リスト.往路出発駅コード2 */
        @SerializedName("Y12_0_3_15")
        val goDepSt2S: String,
        /** 予約情報リスト.往路到着駅コード2 */
        @SerializedName("Y12_0_3_16")
        val goArvSt2S: String,
        /** 予約情報リスト.往路列車記号2 */
        @SerializedName("Y12_0_3_17")
        val goTrainCode2S: String,
        /** 予約情報リスト.往路列車番号2 */
        @SerializedName("Y12_0_3_18")
        val goTrainNo2S: Int?,
        /** 予約情報リスト.往路レールスター列車区分2 */
        @SerializedName("Y12_0_3_19")
        val goRailstarFlg2: Int?,
        /** 予約情報リスト.往路出発時刻2 */
        @SerializedName("Y12_0_3_20")
        val goDepTime2S: String,
        /** 予約情報リスト.往路到着時刻2 */
        @SerializedName("Y12_0_3_21")
        val goArvTime2S: String,
        /** 予約情報リスト.往路出発駅コード3 */
        @SerializedName("Y12_0_3_22")
        val goDepSt3S: String,
        /** 予約情報リスト.往路到着駅コード3 */
        @SerializedName("Y12_0_3_23")
        val goArvSt3S: String,
        /** 予約情報リスト.往路列車記号3 */
        @SerializedName("Y12_0_3_24")
        val goTrainCode3S: String,
        /** 予約情報リスト.往路列車番号3 */
        @SerializedName("Y12_0_3_25")
        val goTrainNo3S: Int?,
        /** 予約情報リスト.往路レールスター列車区分3 */
        @SerializedName("Y12_0_3_26")
        val goRailstarFlg3: Int?,
        /** 予約情報リスト.往路出発時刻3 */
        @SerializedName("Y12_0_3_27")
        val go3rdDepTime: String,
        /** 予約情報リスト.往路到着時刻3 */
        @SerializedName("Y12_0_3_28")
        val go3rdArvTime: String,
        /** 予約情報リスト.「明細情報」表示/非表示フラグ */
        @SerializedName("Y12_0_3_29")
        val detailDisplayFlg: Int
    )
}
