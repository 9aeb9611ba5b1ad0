package jp.co.jalrelin.exreserve.model.config

/**
 * Version of the product definitions (SP_APP_Ticket.xml), stored as UserPreference.productVersion.
 */
data class ProductDefinedVersion(val value: String)
