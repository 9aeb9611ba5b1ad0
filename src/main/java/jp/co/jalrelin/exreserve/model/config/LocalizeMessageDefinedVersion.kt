package jp.co.jalrelin.exreserve.model.config

/**
 * Version of the localized messages (SP_APP_Messageinfo.xml), stored as
 * UserPreference.localizeMessageVersion.
 */
data class LocalizeMessageDefinedVersion(val value: String)
