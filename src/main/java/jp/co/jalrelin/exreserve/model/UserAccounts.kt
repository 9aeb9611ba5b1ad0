/*
 * Keeps saved login accounts in most-recent-first order, capped at maxAccounts. addAccount moves
 * an existing match to the front, or drops the last entry when the list is full. The list is the
 * caller's own object, so every change also shows up there.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.enums.CredentialType

class UserAccounts(
    userList: MutableList<SaveAccount>,
    private val maxAccounts: Int
) : Serializable {

    /**
     * Same MutableList reference that was passed in, not a copy.
     */
    private val accounts = userList

    fun getFirstAccount(): SaveAccount? {
        return accounts.firstOrNull()
    }

    private fun addAtFront(account: SaveAccount) {
        accounts.add(0, account)
    }

    fun getAccountsCopy(): List<SaveAccount> {
        return accounts.toList()
    }

    fun containsAccount(credentialType: CredentialType, id: String): Boolean {
        return accounts.any { it.credentialType == credentialType && it.id == id }
    }

    /**
     * J_WEST accounts are matched by tenDigitsJWestId and all others by id; the search runs over a
     * snapshot copy and returns the first match.
     */
    fun findAccountById(id: String): SaveAccount? {
        return getAccountsCopy().firstOrNull {
            if (it.credentialType == CredentialType.J_WEST) {
                id == it.tenDigitsJWestId
            } else {
                id == it.id
            }
        }
    }

    /**
     * The SaveAccount is built only to reuse its fields; only the first entry matching type and id
     * is removed, and an empty list or no match does nothing.
     */
    fun removeAccount(credentialType: CredentialType, userID: String) {
        val account = SaveAccount(credentialType, userID)
        if (accounts.isEmpty()) {
            return
        }
        if (containsAccount(account.credentialType, account.id)) {
            val index = accounts.indexOfFirst {
                it.credentialType == account.credentialType && it.id == account.id
            }
            accounts.removeAt(index)
        }
    }

    /**
     * With a non-empty jWestId the three-argument SaveAccount is used, and the duplicate check
     * below compares against whatever id that account reports.
     */
    fun addAccount(credentialType: CredentialType, userID: String, jWestId: String? = null) {
        val account = if (!jWestId.isNullOrEmpty()) {
            SaveAccount(credentialType, jWestId, userID)
        } else {
            SaveAccount(credentialType,userID)
        }

        if (accounts.isEmpty()) {
            addAtFront(account)
            return
        }

        if (containsAccount(account.credentialType, account.id)) {
            val index = accounts.indexOfFirst {
                it.credentialType == account.credentialType && it.id == account.id
            }
            accounts.removeAt(index)
        }

        // Given max 3 and [A,B,C], adding D removes C to give [D,A,B], while adding B removes the
        // old B first to give [B,A,C].
        if (accounts.size == maxAccounts) {
            accounts.removeAt(accounts.lastIndex)
        }

        addAtFront(account)
    }
}
