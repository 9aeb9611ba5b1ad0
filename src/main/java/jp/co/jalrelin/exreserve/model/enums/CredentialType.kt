package jp.co.jalrelin.exreserve.model.enums

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.realm.model.RiskBasedCookie

/**
 * 会員(認証)種別の列挙型
 *
 * The ordinal is stored as the last login type, so the order must not change.
 */
enum class CredentialType(
    val serviceLogoId: Int, // サービスロゴ
    val resourceId: Int // サービス名
) {
    /** エクスプレス予約 */
    EXPRESS_RESERVE(R.drawable.pic_logo_service_01, R.string.service_express),
    /** J-WEST */
    J_WEST(R.drawable.pic_logo_service_02, R.string.service_jwest),
    /** スマートEX */
    SMART_EX(R.drawable.pic_logo_service_03, R.string.service_smart_ex);

    /**
     * リスクベース認証のCookieを引く会員種別へ変換する. Only SMART_EX has its own cookie; the
     * other types share OTHER.
     */
    fun convertToRiskBaseMemberType(): RiskBasedCookie.MemberType =
        when (this) {
            SMART_EX -> RiskBasedCookie.MemberType.SMART_EX
            EXPRESS_RESERVE, J_WEST -> RiskBasedCookie.MemberType.OTHER
        }
}
