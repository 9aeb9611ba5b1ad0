/*
 * Snapshot that AppConfig passes through its update chain: the matched version entry, the
 * environment type, an optional host number and each definition set's version.
 */
package jp.co.jalrelin.exreserve.model.config

data class BaseEnvironment(
    val versionConfig: AppVersionConfig,
    val environmentType: EnvironmentType,
    val hostNumber: String?,
    val localizeVersion: LocalizeDefinedVersion,
    val productVersion: ProductDefinedVersion,
    val localizeMessageVersion: LocalizeMessageDefinedVersion,
    val localizeTicketMessageVersion: LocalizeTicketMessageDefinedVersion
)
