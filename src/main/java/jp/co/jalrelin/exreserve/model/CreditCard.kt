package jp.co.jalrelin.exreserve.model

import java.io.Serializable

/**
 * @brief クレジットカード
 *
 */
data class CreditCard (val company: String, val number: String) : Serializable
