/*
 * Derives a user's CredentialType from its userType code. When Binary.isForeign is true, the code
 * is ignored and SMART_EX is returned.
 */
@file:JvmName("AuthResultInfoKt")

package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType

/*** ユーザーIDの種類を返す ***/
val AuthResultInfo.UserData.credentialType: CredentialType?
    get() = if (Binary.isForeign) {
        // Codes other than "0", "1" or "2", including null, give null.
        CredentialType.SMART_EX
    } else when (this.userType) {
        "0" -> CredentialType.EXPRESS_RESERVE
        "1" -> CredentialType.J_WEST
        "2" -> CredentialType.SMART_EX
        else -> null
    }
