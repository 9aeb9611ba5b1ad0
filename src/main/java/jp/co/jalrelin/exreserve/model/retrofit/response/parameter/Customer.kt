package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 会員情報 (P01_0)
 */
data class Customer(
    // 会員ID, パスワード (マスク)
    val userId: String = "",
    val password: String? = null,
    // クレジットカード会社
    val comCreditCompany: String? = null,
    // クレジットブランド名
    val brandName: String = "",
    // クレジットカード番号 (masked), 番号 (登録用)
    val creditCardNumber: String = "",
    val rawCardNumber: String? = null,
    // クレジットカード名義
    val cardHolderName: String = "",
    // クレジットカード有効期限 MMyy
    val expirationDate: String = "",
    // ブランドセキュリティステータス
    val _3dsecure: String? = null,
    // おすすめ列車表示フラグ
    val recommendDispCheck: Int? = null,
    // おすすめ列車チェックフラグ
    val recommendCheckFlg: Int? = null,
    // 最寄り新幹線駅表示フラグ
    val nearestShinkansenDispFlg: Int? = null,
    // 最寄り新幹線駅リスト
    val nearestShinkansenList: List<NearestShinkansen> = emptyList(),
    // 性別 (GenderType code), 生年月日 yyyyMMdd
    val genderCode: Int = 0,
    val birthDate: String? = null,
    // 郵便番号, 都道府県, 市区町村, 番地
    val street: String? = null,
    val prefecture: String? = null,
    val municipality: String? = null,
    val streetAddress: String? = null,
    // 市区町村名 (as entered; municipality is the code's name)
    val city: String? = null,
    // 利用人数
    val passengerCount: Int? = null,
    // 電話番号, 携帯電話番号
    val phoneNumber: String? = null,
    val mobileNumber: String? = null,
    // 運転見合わせ通知: 遅延時間 (分) と時刻 (時), その選択肢
    val longDelayChoice: String? = null,
    val longDelayChoiceList: List<String> = emptyList(),
    val sendTime: String? = null,
    val sendTimeList: List<String> = emptyList(),
    // メールマガジン, お知らせメール, キャンペーン
    val mailSubscribedFlg: Int? = null,
    val newsletterFlg: Int? = null,
    val promotionMailFlg: Int? = null,
    // EX-ICカード番号, 交通系ICカード番号と発行元
    val exIcCardNumber: String? = null,
    val icCardNumber: String? = null,
    val icCardIssuer: String? = null,
    // 既定のIC (DefaultIcSelectedType code)
    val defaultIcSelectedFlg: Int? = null,
    // 申込日, 更新日 yyyyMMdd
    val appliedDate: String? = null,
    val updatedDate: String? = null
) : Serializable {

    data class NearestShinkansen(
        // 駅コード
        val nearestStCoodList: String = "",
        // 選択フラグ
        val nearestStSelected: Int? = null
    ) : Serializable
}
