/*
 * Manages saved login IDs per credential type as one AES-encrypted JSON list of SaveAccount in
 * UserPreference. Every read goes through getUserAccounts. Before reading, it migrates any legacy
 * per-type ID lists into saveIdJson and removes the old keys. It then decrypts the list and wraps
 * it in a UserAccounts given maxIdSize. Writers load through getUserAccounts, change the
 * UserAccounts and re-encrypt the whole list. Crypto failures are logged and yield null, and in
 * that case nothing is written.
 */
package jp.co.jalrelin.exreserve.manager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scottyab.aescrypt.AESCrypt
import java.security.GeneralSecurityException
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.LoginUserData
import jp.co.jalrelin.exreserve.model.SaveAccount
import jp.co.jalrelin.exreserve.model.UserAccounts
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.preference.UserPreference
import timber.log.Timber

/** 予約アカウント管理 */
class UserAccountManager @Inject constructor(context: Context, private val preference: UserPreference) {

    /**
     * Read once from a resource when the manager is built, then handed to every UserAccounts that
     * getUserAccounts creates.
     */
    private val maxIdSize: Int =
        context.resources.getInteger(R.integer.max_id_size_of_login_credential_type)

    companion object {
        // The same constant is the key for every encrypt and decrypt call, so changing it leaves
        // data already stored under the old key unreadable by decrypt.
        private const val PASSWORD = "values_id"
    }

    /**
     * account管理以前に管理していたIDのjsonからIDリストを読み出す
     * @param json 暗号化済みのJSON文字列
     * @return IDのリスト
     */
    private fun readLegacyIdList(json: String?): List<String>? {
        // A null from decrypt reaches Gson as a null string, for which Gson returns null. An empty
        // or undecryptable value therefore yields null rather than an exception.
        return Gson().fromJson<List<String>>(
            decrypt(PASSWORD, json),
            object : TypeToken<List<String>>() {}.type
        )
    }

    /**
     * account管理で追加したSaveAccountからSaveAccountのリストを読み出す
     * @param json 暗号化済みのJSON文字列
     * @return SaveAccountのリスト
     */
    private fun readSaveAccounts(json: String): List<SaveAccount>? {
        return Gson().fromJson<List<SaveAccount>>(
            decrypt(PASSWORD, json),
            object : TypeToken<List<SaveAccount>>() {}.type
        )
    }

    /**
     * SaveAccountのリストの暗号化済みのjsonを取得する
     */
    private fun encryptSaveAccounts(saveAccounts: List<SaveAccount>): String? {
        val json = Gson().toJson(saveAccounts)
        return encrypt(PASSWORD, json)
    }

    /** データの復号 */
    private fun decrypt(key: String, data: String?): String? {
        // Null and empty input return null without calling AESCrypt. Only GeneralSecurityException
        // is caught and turned into null; other exceptions propagate.
        try {
            return data?.let {
                if (data.isNotEmpty()) {
                    AESCrypt.decrypt(key, data)
                } else {
                    null
                }
            }
        } catch (ex: GeneralSecurityException) {
            Timber.e(ex, UserAccountManager::class.java.simpleName)
            return null
        }
    }

    /** データの暗号化 */
    private fun encrypt(key: String, data: String): String? {
        return try {
            AESCrypt.encrypt(key, data)
        } catch (ex: GeneralSecurityException) {
            Timber.e(ex, UserAccountManager::class.java.simpleName)
            return null
        }
    }

    private fun migrateLegacySaveIds() {
        var oldSaveIds = mutableListOf<SaveAccount>()

        val expressReserveJson = preference.expressIDJson()
        val jwestJson = preference.jwestIDJson()
        val smartExJson = preference.smartEXIDJson()
        // Stored numbers 0, 2 and 3 each choose a type; any other number falls back to
        // EXPRESS_RESERVE.
        val lastLoginCredentialType = when (preference.lastLoginCredentialType()) {
            0 -> CredentialType.EXPRESS_RESERVE
            2 -> CredentialType.J_WEST
            3 -> CredentialType.SMART_EX
            else -> CredentialType.EXPRESS_RESERVE
        }

        // sortedBy on a Boolean puts false first and is stable, so the last-login type leads and
        // the others keep this order; empty entries are then dropped. Example: last login J_WEST,
        // express [a, b], jwest [c] and smartEx empty give [(J_WEST, c), (EXPRESS_RESERVE, b),
        // (EXPRESS_RESERVE, a)], because each list is also reversed below.
        val saveJsonMap = listOf(
            Pair(CredentialType.EXPRESS_RESERVE, expressReserveJson),
            Pair(CredentialType.J_WEST, jwestJson),
            Pair(CredentialType.SMART_EX, smartExJson)
        )
            .sortedBy { it.first != lastLoginCredentialType } // 最後にログインしたCredentialTypeを先にする
            .filter { !it.second.isNullOrEmpty() }

        saveJsonMap.forEach {
            val credentialType = it.first

            // When a legacy list reads as null nothing is added, yet its key is still removed
            // below, so an unreadable list is dropped and not retried.
            readLegacyIdList(it.second)?.let {
                it.reversed().forEach { userId ->
                    oldSaveIds.add(SaveAccount(credentialType, userId))
                }
            }

            // 移行したので、元のデータは削除
            when (credentialType) {
                CredentialType.EXPRESS_RESERVE -> {
                    preference.remove("expressIDJson")
                }
                CredentialType.J_WEST -> {
                    preference.remove("jwestIDJson")
                }
                CredentialType.SMART_EX -> {
                    preference.remove("smartEXIDJson")
                }
            }
        }

        // 合成したユーザアカウントを保存
        encryptSaveAccounts(oldSaveIds)?.let {
            // Replaces whatever saveIdJson held with the migrated list alone. If encryption fails
            // nothing is written here, but the legacy keys have already been removed.
            preference.saveIdJson(it)
        }
    }

    /**
     * ユーザアカウントを保存
     * 暗号化してユーザアカウント管理クラスから保存
     * @param userAccounts ユーザアカウント
     */
    private fun saveAccounts(userAccounts: UserAccounts) {
        encryptSaveAccounts(userAccounts.getAccountsCopy())?.let {
            preference.saveIdJson(it)
        }
    }

    /** 保存IDの設定を行う
     * @param bool 保存IDを変更する状態
     */
    private fun setSavedId(bool: Boolean) {
        preference.isSavedID(bool)
    }

    /**
     * 最後にログインした認証タイプを取得する
     */
    val lastLoginCredentialType: CredentialType
        get() = CredentialType.values()[preference.lastLoginCredentialType()]

    /**
     * ユーザアカウントを取得する
     * 前バージョンとの移行のための特別な処理を含む
     * データの管理状態の変更
     * 変更前：CredentialTypeごとに`expressIDJson`, `jwestIDJson`, `smartEXIDJson`で保存
     * 変更後：`UserAccount`共通で`saveIdJson`を使う
     * @return ユーザアカウント
     */
    fun getUserAccounts(): UserAccounts {
        var savedAccounts = mutableListOf<SaveAccount>()

        // この処理は、前バージョンとの移行のための処理を含む
        // 古いデータは新規に保存されることはない
        val expressReserveJson = preference.expressIDJson()
        val jwestJson = preference.jwestIDJson()
        val smartExJson = preference.smartEXIDJson()
        // Migration removes these keys, so later calls skip it.
        if (!expressReserveJson.isNullOrEmpty() || !jwestJson.isNullOrEmpty() || !smartExJson.isNullOrEmpty()) {
            migrateLegacySaveIds()
        }

        val json = preference.saveIdJson()
        // An empty or unreadable saveIdJson leaves the list empty, so callers still get a
        // UserAccounts, just with no accounts.
        if (!json.isNullOrEmpty()) {
            readSaveAccounts(json)?.let {
                savedAccounts = it.toMutableList()
            }
        }

        return UserAccounts(savedAccounts, maxIdSize)
    }


    /**
     * SaveIdを追加した認証タイプとは独立な、全認証で最後に選択された保存IDのユーザ番号を永続化する。
     *
     * @param data 認証した/保存IDとして設定した認証のユーザ情報
     */
    fun saveLoginUser(credentialType: CredentialType, data: LoginUserData) {
        // Reads, edits and rewrites the whole account list. The saved-ID flag and last login type
        // are written afterwards even if encryption failed and no list was saved.
        getUserAccounts().apply {
            if (data.isEnabled()) {
                addAccount(credentialType, data.getUserID())
            } else {
                removeAccount(credentialType, data.getUserID())
            }

            saveAccounts(this)
            setSavedId(data.isEnabled())
            setLastLoginCredentialType(credentialType)
        }
    }

    /**
     * 最後にログインした認証タイプを永続化する。
     *
     * @param credentialType 最後にログインした認証種別
     */
    fun setLastLoginCredentialType(credentialType: CredentialType) {
        // Stores the enum ordinal, which the lastLoginCredentialType getter turns back with
        // values()[...]. Reordering CredentialType therefore changes what the stored numbers mean.
        preference.lastLoginCredentialType(credentialType.ordinal)
    }

    /**
     * IDが保存されているか
     */
    fun isSavedId(): Boolean {
        return preference.isSavedID()
    }

    /**
     * J-WESTのみパスワード更新。
     * アカウントが登録されている場合のみ更新する。
     */
    fun updatePassword(credentialType: CredentialType, userId: String, password: String?) {
        // If any condition fails, the method returns without writing, so only IDs that
        // containsAccount reports as saved get their password stored.
        if (credentialType == CredentialType.J_WEST
            && userId.isNotEmpty()
            && !password.isNullOrEmpty()
            && isSavedId()
            && getUserAccounts().containsAccount(credentialType, userId)
        ) {
            val accounts = getUserAccounts()
            accounts.addAccount(credentialType, userId, password)
            saveAccounts(accounts)
        }
    }
}
