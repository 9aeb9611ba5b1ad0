package jp.co.jalrelin.exreserve.model.config

/**
 * Version of the message definitions (SP_APP_Message.xml), stored as UserPreference.messageVersion.
 */
data class LocalizeDefinedVersion(val value: String)
