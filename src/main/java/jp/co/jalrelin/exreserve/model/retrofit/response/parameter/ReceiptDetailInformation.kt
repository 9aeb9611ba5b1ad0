package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

/*
* 領収書詳細情報
* */
class ReceiptDetailInformation(
    // 往復種別
    @SerializedName("Y13_0_0") val wayFlg: Int,
    // 選択中の領収書番号の件数表示
    @SerializedName("Y13_0_1") val selectedReceiptNoCntDisp: String,
    // 領収書番号
    @SerializedName("Y13_0_2") val receiptNo: String,
    // 事前登録フラグ
    @SerializedName("Y13_0_3") val advanceRegistrationFlg: Int,
    // 往復別情報配列
    @SerializedName("Y13_0_4") val wayInfo: List<WayInfo>,
    // 小計表示
    @SerializedName("Y13_0_5") val subtotalDisp: Int,
    // 取消表示フラグ
    @SerializedName("Y13_0_6") val cancellationDisplayFlg1: Int
) {
    // 往復別情報配列
    class WayInfo(
        // 領収書条件
        @SerializedName("Y13_0_4_0") val receiptConditionList: ReceiptConditionList,
        // 領収書情報数
        @SerializedName("Y13_0_4_1") val receiptInfoNum: Int,
        // 領収書情報配列
        @SerializedName("Y13_0_4_2") val receiptInfoList: List<ReceiptInfoList>
    ) {
        // 領収書条件
        class ReceiptConditionList(
            // 乗車日
            @SerializedName("Y13_0_4_0_0") val depDate: String,
            // 乗車区間（乗車駅コード）
            @SerializedName("Y13_0_4_0_1") val depStCode: String,
            // 乗車区間（降車駅コード）
            @SerializedName("Y13_0_4_0_2") val arvStCode: String,
            // 大人人数
            @SerializedName("Y13_0_4_0_3") val adultCnt: Int,
            // 小児人数
            @SerializedName("Y13_0_4_0_4") val childCnt: Int,
            // 利用区分表示
            @SerializedName("Y13_0_4_0_5") val ticketTypeNameDisp: String,
            // 利用区分コード
            @SerializedName("Y13_0_4_0_6") val ticketCd: String,
            // 出張申請番号表示フラグ
            @SerializedName("Y13_0_4_0_7") val businessTripNoDisplayFlg: Int?,
            // 出張申請番号
            @SerializedName("Y13_0_4_0_8") val businessTripNo: String,
            // クレジットカード会社
            @SerializedName("Y13_0_4_0_9") val creditCorp: String,
            // クレジットカード番号
            @SerializedName("Y13_0_4_0_10") val creditCardNum: String,
            // 発券日
            @SerializedName("Y13_0_4_0_11") val offeringDate: String
        )

        // 領収書情報配列
        class ReceiptInfoList(
            // 領収書情報フラグ
            @SerializedName("Y13_0_4_2_0") val receiptInfoFlg: Int,
            // 表示用利用区分名
            @SerializedName("Y13_0_4_2_1") val ticketName: String,
            // 利用区分コード
            @SerializedName("Y13_0_4_2_2") val ticketCd: String,
            // 列車数
            @SerializedName("Y13_0_4_2_3") val trainNum: Int,
            // 第一区間乗車駅コード
            @SerializedName("Y13_0_4_2_4") val go1stDepStCode: String,
            // 第一区間降車駅コード
            @SerializedName("Y13_0_4_2_5") val go1stArvStCode: String,
            // 第一区間列車コード
            @SerializedName("Y13_0_4_2_6") val go1stTrainCode: String,
            // 第一区間列車番号
            @SerializedName("Y13_0_4_2_7") val go1stTrainNum: Int?,
            // 第一区間レールスター表示フラグ
            @SerializedName("Y13_0_4_2_8") val go1stRailstarFlg: Int,
            // 第一区間発車時刻
            @SerializedName("Y13_0_4_2_9") val go1stDepTime: String,
            // 第一区間到着時刻
            @SerializedName("Y13_0_4_2_10") val go1stArvTime: String,
            // 第一区間編成
            @SerializedName("Y13_0_4_2_11") val go1stFormation: Int?,
            // 第一区間設備区分
            @SerializedName("Y13_0_4_2_12") val go1stEquipmentClass: Int?,
            // 第一区間グレードダウンフラグ
            @SerializedName("Y13_0_4_2_13") val go1stGradeDownFlg: Int,
            // 第一区間設備区分コード
            @SerializedName("Y13_0_4_2_14") val go1stEquipmentClassCode: String,
            // 第一区間設備種別
            @SerializedName("Y13_0_4_2_15") val go1stEquipType: Int?,
            // 禁煙区分
            @SerializedName("Y13_0_4_2_16") val go1stSmokingClass: String,
            // 座席位置区分
            @SerializedName("Y13_0_4_2_17") val go1stSeatPositionFlg: Int?,
            // 座席位置名
            @SerializedName("Y13_0_4_2_18") val go1stSeatPosition: String,
            // 第二区間乗車駅コード
            @SerializedName("Y13_0_4_2_19") val go2ndDepStCode: String,
            // 第二区間降車駅コード
            @SerializedName("Y13_0_4_2_20") val go2ndArvStCode: String,
            // 第二区間列車コード
            @SerializedName("Y13_0_4_2_21") val go2ndTrainCode: String,
            // 第二区間列車番号
            @SerializedName("Y13_0_4_2_22") val go2ndTrainNum: Int?,
            // 第二区間レールスター表示フラグ
            @SerializedName("Y13_0_4_2_23") val go2ndRailstarFlg: Int?,
            // 第二区間発車時刻
            @SerializedName("Y13_0_4_2_24") val go2ndDepTime: String,
            // 第二区間到着時刻
            @SerializedName("Y13_0_4_2_25") val go2ndArvTime: String,
            // 第二区間編成
            @SerializedName("Y13_0_4_2_26") val go2ndFormation: Int?,
            // 第二区間設備区分
            @SerializedName("Y13_0_4_2_27") val go2ndEquipmentClass: Int?,
            // 第二区間グレードダウンフラグ
            @SerializedName("Y13_0_4_2_28") val go2ndGradeDownFlg: Int?,
            // 第二区間設備区分コード
            @SerializedName("Y13_0_4_2_29") val go2ndEquipmentClassCode: String,
            // 第二区間設備種別
            @SerializedName("Y13_0_4_2_30") val go2ndEquipType: Int?,
            // 禁煙区分
            @SerializedName("Y13_0_4_2_31") val go2ndSmokingClass: String,
            // 座席位置区分
            @SerializedName("Y13_0_4_2_32") val go2ndSeatPositionFlg: Int?,
            // 座席位置名
            @SerializedName("Y13_0_4_2_33") val go2ndSeatPosition: String,
            // 第三区間乗車駅コード
            @SerializedName("Y13_0_4_2_34") val go3rdDepStCode: String,
            // 第三区間降車駅コード
            @SerializedName("Y13_0_4_2_35") val go3rdArvStCode: String,
            // 第三区間列車コード
            @SerializedName("Y13_0_4_2_36") val go3rdTrainCode: String,
            // 第三区間列車番号
            @SerializedName("Y13_0_4_2_37") val go3rdTrainNum: Int?,
            // 第三区間レールスター表示フラグ
            @SerializedName("Y13_0_4_2_38") val go3rdRailstarFlg: Int?,
            // 第三区間発車時刻
            @SerializedName("Y13_0_4_2_39") val go3rdDepTime: String,
            // 第三区間到着時刻
            @SerializedName("Y13_0_4_2_40") val go3rdArvTime: String,
            // 第三区間編成
            @SerializedName("Y13_0_4_2_41") val go3rdFormation: Int?,
            // 第三区間設備区分
            @SerializedName("Y13_0_4_2_42") val go3rdEquipmentClass: Int?,
            // 第三区間グレードダウンフラグ
            @SerializedName("Y13_0_4_2_43") val go3ndGradeDownFlg: Int?,
            // 第三区間設備区分コード
            @SerializedName("Y13_0_4_2_44") val go3rdEquipmentClassCode: String,
            // 第三区間設備種別
            @SerializedName("Y13_0_4_2_45") val go3rdEquipType: Int?,
            // 禁煙区分
            @SerializedName("Y13_0_4_2_46") val go3rdSmokingClass: String,
            // 座席位置区分
            @SerializedName("Y13_0_4_2_47") val go3rdSeatPositionFlg: Int?,
            // 座席位置名
            @SerializedName("Y13_0_4_2_48") val go3rdSeatPosition: String,
        )
    }
}
