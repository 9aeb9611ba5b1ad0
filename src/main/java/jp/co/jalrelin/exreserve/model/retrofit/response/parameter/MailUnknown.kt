package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

// =====================================
// メール疎通状態お知らせ Responseパラメータ定義
// =====================================
class MailUnknown(
        @SerializedName("P09_0_0")
        val mailUnknownFlg: Int, //メール疎通状態お知らせ No9-?1: メール疎通状態フラグ

        @SerializedName("P09_0_1")
        val add1Disp: String? = null, //メール疎通状態お知らせ No9-?2: 用1アドレス表示フラグ

        @SerializedName("P09_0_2")
        val comMail1: String? = null, //メール疎通状態お知らせ No9-?3: 表受信設定可否

        @SerializedName("P09_0_3")
        val comMailType1: String? = null, //メール疎通状態お知らせ No9-?4: 用1端末分類

        @SerializedName("P09_0_4")
        val add2Disp: String? = null, //メール疎通状態お知らせ No9-?5: 用2アドレス表示フラグ

        @SerializedName("P09_0_5")
        val comMail2: String? = null, //メール疎通状態お知らせ No9-?6: 表受信設定可否

        @SerializedName("P09_0_6")
        val comMailType2: String? = null, //メール疎通状態お知らせ No9-?7: 用2端末分類

        @SerializedName("P09_0_7")
        val add3Disp: String? = null, //メール疎通状態お知らせ No9-?8: 用3アドレス表示フラグ

        @SerializedName("P09_0_8")
        val comMail3: String? = null, //メール疎通状態お知らせ No9-?9: 表受信設定可否

        @SerializedName("P09_0_9")
        val comMailType3: String? = null, //メール疎通状態お知らせ No9-?10: 用3端末分類

        @SerializedName("P09_0_10")
        val telNo: String? = null, //メール疎通状態お知らせ No9-?11: 緊急連絡先番号表示フラグ

        @SerializedName("P09_0_11")
        val comCreditCompany: String? = null, //メール疎通状態お知らせ No9-?12: 表登録クレジット会社

        @SerializedName("P09_0_12")
        val regBtnDispFlg: String? = null, //メール疎通状態お知らせ No9-?13: 正しい表留守カード登録ボタン表示フラグ

        @SerializedName("P09_0_13")
        val mailUnknownMsg1: String? = null, //メール疎通状態お知らせ No9-?14: ヘッダメッセージ

        @SerializedName("P09_0_14")
        val mailUnknownMsg3: String? = null, //メール疎通状態お知らせ No9-?15: フッタメッセージ

        @SerializedName("P09_0_15")
        val recertificationBtnDispFlg: Int, //メール疎通状態お知らせ No9-?16: 再取得ボタン表示フラグ

        @SerializedName("P09_0_16")
        val userStatus: Int?, //メール疎通状態お知らせ No9-?17: 顧客ステータス

        @SerializedName("P09_0_17")
        val registerLaterBtnDispFlg: Int? //メール疎通状態お知らせ No9-?18: あとで登録ボタン表示フラグ

)
