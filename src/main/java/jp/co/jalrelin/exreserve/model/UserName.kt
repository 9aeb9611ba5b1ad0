/*
 * Holds a full name as a Serializable value and exposes it unchanged as displayName.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable

data class UserName(private val fullName: String): Serializable {
    val displayName = fullName
}
