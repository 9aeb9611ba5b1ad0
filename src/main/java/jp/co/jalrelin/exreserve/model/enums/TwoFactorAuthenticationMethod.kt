/*
 * Decodes the two-factor authentication method. Null and unknown codes such as 3 both yield
 * UNAVAILABLE, whose own code is null.
 */
package jp.co.jalrelin.exreserve.model.enums

/**
 * 二段階認証方法の列挙型。
 */
enum class TwoFactorAuthenticationMethod(val code: Int?) {
    MAIL(0),
    SMS(1),
    IVR(2),
    UNAVAILABLE(null);

    companion object {
        fun valueBy(code: Int?): TwoFactorAuthenticationMethod {
            return values().find { it.code == code } ?: UNAVAILABLE
        }
    }
}
