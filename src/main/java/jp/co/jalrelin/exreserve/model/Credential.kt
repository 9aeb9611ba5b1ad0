package jp.co.jalrelin.exreserve.model

import jp.co.jalrelin.exreserve.model.enums.CredentialType

/**
 * @brief 認証情報.
 *
 */
class Credential(
    val type: CredentialType,
    val identifier: String,
    val password: String
)
