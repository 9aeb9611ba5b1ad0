package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import java.io.Serializable

/**
 * 会員メールアドレス関連情報 (P11_0)
 */
data class ComCustomerMail(
    val comMail1: String = "",
    val comMailType1: String = "",
    val comMail2: String = "",
    val comMailType2: String = "",
    val comMail3: String = "",
    val comMailType3: String = "",
    // 緊急連絡先電話番号
    val comTelNo1: String? = null
) : Serializable
