/*
 * Converts one external service entry from an API response into a Serializable item, computing
 * every field once at construction. String flags become booleans by comparison with "1". An
 * agreeStatus of "1" means fully agreed, while "1" or "2" both count as agreed. Each date string
 * becomes null when empty and otherwise goes through DateUtil.parseDateTime. The service type is
 * looked up through the nested Type enum and is null for an unknown code.
 */
package jp.co.jalrelin.exreserve.model.external_service_link

import java.io.Serializable
import java.util.Date

import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ExternalServiceInfo
import jp.co.jalrelin.exreserve.util.DateUtil

/**
 * 外部サービス連携情報データクラス
 */
class ExternalServiceLinkItem(externalService: ExternalServiceInfo.ExternalService) : Serializable {

    /** 外部サービス種別。 */
    val type: Type? = Type.fromCode(externalService.externalServiceType)

    /** 連携フラグ。 */
    val connectFlag: Boolean = (externalService.connectFlg == "1")

    /** 連携ステータス。 */
    val connectStatus: Boolean = (externalService.connectStatus == "1")

    /** 外部サービスID。 */
    val externalServiceId: String = externalService.externalServiceId

    /** 連携日時。 */
    val connectDatetimeFrom: Date? =
        if (externalService.connectDatetimeFrom.isEmpty()) null else DateUtil.parseDateTime(externalService.connectDatetimeFrom)

    /** 情報提供フラグ。 */
    val provideFlag: Boolean = (externalService.provideFlg == "1")

    /** 同意状態。 */
    val agreed: Boolean = (externalService.agreeStatus == "1" || externalService.agreeStatus == "2")

    /** 全部同意状態。 */
    val fullyAgreed: Boolean = (externalService.agreeStatus == "1")

    /** 提供日時From。 */
    val provideDatetimeFrom: Date? =
        if (externalService.provideDatetimeFrom.isEmpty()) null else DateUtil.parseDateTime(externalService.provideDatetimeFrom)

    /** 提供日時To。 */
    val provideDatetimeTo: Date? =
        if (externalService.provideDatetimeTo.isEmpty()) null else DateUtil.parseDateTime(externalService.provideDatetimeTo)

    enum class Type(val code: String, @StringRes val stringResId: Int) : Serializable {
        E5489("01", R.string.e5489_service);

        companion object{
            /**
             * Returns null instead of throwing when no code matches: "01" gives E5489 and "02"
             * gives null, which is why type is nullable.
             */
            fun fromCode(code: String): Type? {
                return values().find { it.code == code }
            }
        }
    }
}
