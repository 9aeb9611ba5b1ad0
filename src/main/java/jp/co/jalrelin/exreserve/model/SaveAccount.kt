package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.enums.CredentialType

/**
 * @brief 保存したログインID.
 *
 * Stored as JSON in the user preferences.
 *
 * @property credentialType 会員種別
 * @property tenDigitsJWestId J-WESTの10桁のID(J-WEST以外はnull)
 * @property id ログインID
 */
data class SaveAccount(
    val credentialType: CredentialType,
    val tenDigitsJWestId: String?,
    val id: String
) : Serializable {

    constructor(credentialType: CredentialType, id: String) : this(credentialType, null, id)
}
