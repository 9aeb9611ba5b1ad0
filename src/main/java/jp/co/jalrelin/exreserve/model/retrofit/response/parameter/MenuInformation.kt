/*
 * Describes the menu-and-notices response body as Gson-bound data classes. Each property's
 * @SerializedName gives the server's coded key (P08_0_n), and the nested objects and arrays under
 * P08_0_13, P08_0_26, P08_0_27 and P08_0_28 map to the three nested classes. Gson matches fields
 * by key name, so the order of the constructor parameters has no effect on parsing, even though
 * P08_0_27 and P08_0_28 sit before P08_0_25. Gson sets fields by reflection, so a key missing from
 * the JSON can leave even a non-null declared property null or zero. Only the properties typed
 * with ? mark this openly.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

/**
 * メニュー・お知らせを取得
 */
data class MenuInformation(
    // ログインユーザID
    @SerializedName("P08_0_0") val comUserId: String,
    // クレジットカード会社
    @SerializedName("P08_0_1") val comCreditCompany: String,
    // 約款メッセージ表示フラグ
    @SerializedName("P08_0_2") val yakanMsgDispflg: Int,
    // 約款メッセージタイトル
    @SerializedName("P08_0_3") val yakanMsgTitle: String,
    // 約款メッセージ
    @SerializedName("P08_0_4") val yakanMsg: String,
    // ユーザフラグ
    @SerializedName("P08_0_5") val userFlg: Int,
    // ユーザ名カナ
    @SerializedName("P08_0_6") val comUserNameKana: String,
    // ユーザ名漢字
    @SerializedName("P08_0_7") val comUserNameKanji: String,
    // ログイン最終日時
    @SerializedName("P08_0_8") val comUserLoginLastTime: String,
    // カードメッセージ表示フラグ
    @SerializedName("P08_0_9") val cardMsgDispflg: Int,
    // カードメッセージタイトル
    @SerializedName("P08_0_10") val cardMsgTitle: String,
    // カードメッセージ
    @SerializedName("P08_0_11") val cardMsg: String,
    // 電文短縮フラグ
    @SerializedName("P08_0_12") val telegramReduceFlg: Int,
    // ボタン表示フラグリスト
    @SerializedName("P08_0_13") val btnDisplayFlgList: BtnDisplayFlgList?,
    // ポイント残高１
    @SerializedName("P08_0_14") val balancePoint1: Long?,
    // ポイント有効期限１
    @SerializedName("P08_0_15") val comPointLimitDate1: String,
    // ポイントマーク１
    @SerializedName("P08_0_16") val comPointMark1: Int,
    // ポイント残高１
    @SerializedName("P08_0_17") val comBalancePoint1: Long,
    // ポイント有効期限２
    @SerializedName("P08_0_18") val comPointLimitDate2: String,
    // ポイントマーク２
    @SerializedName("P08_0_19") val comPointMark2: Int,
    // ポイント残高２
    @SerializedName("P08_0_20") val comBalancePoint2: Long,
    // リンク表示フラグ
    @SerializedName("P08_0_21") val linkLabel1Dispflg: Int,
    // お知らせ２表示フラグ
    @SerializedName("P08_0_22") val information2SDispflg: Int,
    // お知らせ２
    @SerializedName("P08_0_23") val information2: String,
    // お知らせ２内容
    @SerializedName("P08_0_24") val information2Content: String,
    // リンク情報１リスト
    @SerializedName("P08_0_27") val information2Link1: List<Information2Link>?,
    // リンク情報２リスト
    @SerializedName("P08_0_28") val information2Link2: List<Information2Link>?,
    // お知らせ日数
    @SerializedName("P08_0_25") val informationDateS: Int,
    // お知らせリスト
    @SerializedName("P08_0_26") val informationList: List<InformationList>?,
    // ユーザ状態
    @SerializedName("P08_0_29") val userStatus: Int?,
    // カード名義メッセージ表示フラグ
    @SerializedName("P08_0_30") val cardHolderNameMsgDispFlg: Int,
    // カード名義メッセージタイトル
    @SerializedName("P08_0_31") val cardHolderNameMsgTitle: String,
    // カード名義メッセージ
    @SerializedName("P08_0_32") val cardHolderNameMsg: String
) {

    // Maps the object under key P08_0_13, whose sub-keys P08_0_13_0 to P08_0_13_7 carry one
    // visibility flag per menu button. The flags are plain Int, so a value other than the 0 or 1
    // named in the comments still parses. The enclosing property is nullable, so a response
    // without P08_0_13 yields null rather than this object.
    data class BtnDisplayFlgList(
        // 予約・購入ボタン(0/1)
        @SerializedName("P08_0_13_0") val reserveDispflg: Int,
        // 予約・購入数ボタン(0/1)
        @SerializedName("P08_0_13_1") val reserveCountDispflg: Int,
        // グリーンボタン(0/1)
        @SerializedName("P08_0_13_2") val greenDispflg: Int,
        // パスワード変更ボタン(0/1)
        @SerializedName("P08_0_13_3") val passwordDispflg: Int,
        // 住所（ほか）変更ボタン(0/1)
        @SerializedName("P08_0_13_4") val addressDispflg: Int,
        // 領収書ボタン(0/1)
        @SerializedName("P08_0_13_5") val receiptDispflg: Int,
        // 取消ボタン(0/1)
        @SerializedName("P08_0_13_6") val cancelDispflg: Int,
        // 外部サービスボタン(0/1)
        @SerializedName("P08_0_13_7") val externalDispflg: Int
    )

    /**
     * お知らせリスト
     */
    data class InformationList(
        // お知らせ日付
        @SerializedName("P08_0_26_3") val informationYmdS: String,
        // お知らせタイトル
        @SerializedName("P08_0_26_0") val informationTitleS: String,
        // お知らせリンク先
        @SerializedName("P08_0_26_1") val informationLinkS: String,
        // お知らせ内容
        @SerializedName("P08_0_26_2") val informationS: String,
        //アンケートID
        @SerializedName("P08_0_26_4") val enqueteId: String,
        //アンケート区分
        @SerializedName("P08_0_26_5") val enqueteClass: String
    )

    // One class serves both link arrays. The alternate names let Gson read the title from
    // P08_0_27_0 inside P08_0_27 entries and from P08_0_28_0 inside P08_0_28 entries, and the URL
    // likewise. The value name is the key used when the object is written back out, and it is also
    // accepted on read. For example, {"P08_0_28_1":"x"} fills linkUrl with x.
    data class Information2Link(
        // リンクタイトル
        @SerializedName(alternate = ["P08_0_27_0", "P08_0_28_0"], value = "linkTitle") val linkTitle: String,
        // リンクURL
        @SerializedName(alternate = ["P08_0_27_1", "P08_0_28_1"], value = "linkUrl") val linkUrl: String
    )
}
