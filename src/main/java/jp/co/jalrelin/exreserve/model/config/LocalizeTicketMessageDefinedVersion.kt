package jp.co.jalrelin.exreserve.model.config

/**
 * Version of the localized ticket messages (SP_APP_TicketMessage.xml), stored as
 * UserPreference.localizeTicketMessageVersion.
 */
data class LocalizeTicketMessageDefinedVersion(val value: String)
