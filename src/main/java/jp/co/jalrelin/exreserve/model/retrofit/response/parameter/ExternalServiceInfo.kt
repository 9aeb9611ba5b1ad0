package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

// =====================================
// 外部サービス連携情報照会 Responseパラメータ定義
// =====================================
class ExternalServiceInfo(
        @SerializedName("P23_0_1")
        val externalServiceCnt: String?, //外部サービス連携情報 No23-???-?1: 連携件数

        @SerializedName("P23_0_2")
        val externalServiceList: List<ExternalService>?, //外部サービス連携情報 No23-???-?2: 連携情報

        @SerializedName("P23_0_3")
        val providedServiceFlg: String //外部サービス連携情報 No23-???-?3: 提供中フラグ
) {
    // =====================================
    // 外部サービス連携情報照会 外部サービス情報定義
    // =====================================
    class ExternalService (

            @SerializedName("P23_0_2_1")
            val externalServiceType: String, //外部サービス連携情報 No23-???-?2-?1: 外部連携サービス種別

            @SerializedName("P23_0_2_2")
            val connectFlg: String, //外部サービス連携情報 No23-???-?2-?2: 連携フラグ

            @SerializedName("P23_0_2_3")
            val connectStatus: String, //外部サービス連携情報 No23-???-?2-?3: 連携状態

            @SerializedName("P23_0_2_4")
            val externalServiceId: String, //外部サービス連携情報 No23-???-?2-?4: 外部サービスID

            @SerializedName("P23_0_2_5")
            val connectDatetimeFrom: String, //外部サービス連携情報 No23-???-?2-?5: 外部サービス連携可能期間自

            //P23_0_2_6 は未使用

            @SerializedName("P23_0_2_7")
            val provideFlg: String, //外部サービス連携情報 No23-???-?2-?7: 提供可能フラグ

            @SerializedName("P23_0_2_8")
            val agreeStatus: String, //外部サービス連携情報 No23-???-?2-?8: 同意状態

            @SerializedName("P23_0_2_9")
            val provideDatetimeFrom: String, //外部サービス連携情報 No23-???-?2-?9: 情報提供可能期間自

            @SerializedName("P23_0_2_10")
            val provideDatetimeTo: String //外部サービス連携情報 No23-???-?2-?10: 情報提供可能期間至

    )

}
