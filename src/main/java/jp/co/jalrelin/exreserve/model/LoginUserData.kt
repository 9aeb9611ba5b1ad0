/*
 * Serializable holder for a user ID, an enabled flag and a password, read only through getters.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable

class LoginUserData(
        private val userID: String,
        private val enabled: Boolean,
        private val password: String
) : Serializable {

    fun getPassword() = password
    fun getUserID() = userID
    fun isEnabled() = enabled
}
