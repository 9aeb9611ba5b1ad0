/*
 * Keeps version strings, JSON text, one flag and one integer in the private Android preference
 * file named "user". Each getter reads with a fixed default, and each setter writes through
 * apply(). getValue and setValue map a resource string onto these same accessors, while
 * clearPreferences and initDefaults list every key, so a new key needs adding to each. String
 * getters default to the empty string, and localizeMessageVersion is stored under
 * "put_localizeMessageVersion".
 */
package jp.co.jalrelin.exreserve.model.preference

import android.content.Context
import android.content.SharedPreferences

import de.devland.esperandro.SharedPreferenceActions

class `UserPreference$$Impl`(context: Context) : UserPreference, SharedPreferenceActions {
    /**
     * This is separate from the "update" file, so clearing here leaves those flags untouched.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)

    override fun localizeTicketMessageVersion(): String? {
        return preferences.getString("localizeTicketMessageVersion", "")
    }

    override fun localizeTicketMessageVersion(value: String?) {
        // Android's editor treats a null string as removal, so after writing null the getter
        // returns "" rather than null.
        preferences.edit().putString("localizeTicketMessageVersion", value).apply()
    }

    override fun productVersion(): String? {
        return preferences.getString("productVersion", "")
    }

    override fun productVersion(value: String?) {
        preferences.edit().putString("productVersion", value).apply()
    }

    override fun messageVersion(): String? {
        return preferences.getString("messageVersion", "")
    }

    override fun messageVersion(value: String?) {
        preferences.edit().putString("messageVersion", value).apply()
    }

    override fun localizeMessageVersion(): String? {
        // The stored key carries a put_ prefix that the method name lacks, and getValue, setValue,
        // remove and contains must use the prefixed form.
        return preferences.getString("put_localizeMessageVersion", "")
    }

    override fun localizeMessageVersion(value: String?) {
        preferences.edit().putString("put_localizeMessageVersion", value).apply()
    }

    override fun smartEXIDJson(): String? {
        return preferences.getString("smartEXIDJson", "")
    }

    /**
     * It is declared without override, so it is not part of UserPreference, and code holding only
     * the interface reaches it through setValue.
     */
    fun smartEXIDJson(value: String?) {
        preferences.edit().putString("smartEXIDJson", value).apply()
    }

    override fun expressIDJson(): String? {
        return preferences.getString("expressIDJson", "")
    }

    /**
     * Like smartEXIDJson(value), this is a class-only setter that setValue also calls.
     */
    fun expressIDJson(value: String?) {
        preferences.edit().putString("expressIDJson", value).apply()
    }

    override fun jwestIDJson(): String? {
        return preferences.getString("jwestIDJson", "")
    }

    /**
     * This is class-only as well, reached through setValue by callers using the interface.
     */
    fun jwestIDJson(value: String?) {
        preferences.edit().putString("jwestIDJson", value).apply()
    }

    override fun isSavedID(): Boolean {
        // Reads as false until a value has been saved.
        return preferences.getBoolean("isSavedID", false)
    }

    override fun isSavedID(value: Boolean) {
        preferences.edit().putBoolean("isSavedID", value).apply()
    }

    override fun saveIdJson(value: String?) {
        preferences.edit().putString("saveIdJson", value).apply()
    }

    override fun saveIdJson(): String? {
        return preferences.getString("saveIdJson", "")
    }

    override fun lastLoginCredentialType(): Int {
        // Returns 0 until lastLoginCredentialType(value) stores a number.
        return preferences.getInt("lastLoginCredentialType", 0)
    }

    override fun lastLoginCredentialType(value: Int) {
        preferences.edit().putInt("lastLoginCredentialType", value).apply()
    }

    override fun clearAll() {
        // Empties the entire "user" file, unlike clearPreferences, which removes only its ten
        // named keys.
        preferences.edit().clear().apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Only stored keys count, so after clearPreferences contains("isSavedID") is false while
     * isSavedID() still returns its default.
     */
    override fun contains(key: String): Boolean {
        return preferences.contains(key)
    }

    override fun get(): SharedPreferences {
        return preferences
    }

    override fun registerOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun clearPreferences() {
        // After these batched removals, every string getter returns "", isSavedID returns false
        // and lastLoginCredentialType returns 0.
        preferences.edit().run {
            remove("productVersion")
            remove("saveIdJson")
            remove("lastLoginCredentialType")
            remove("expressIDJson")
            remove("localizeTicketMessageVersion")
            remove("smartEXIDJson")
            remove("isSavedID")
            remove("messageVersion")
            remove("put_localizeMessageVersion")
            remove("jwestIDJson")
        }.apply()
    }

    override fun initDefaults() {
        // Getters read the stored file while this batch is built, so present values are rewritten
        // as they are and absent ones become defaults, e.g. a missing smartEXIDJson is written as
        // "". commit() blocks until the write finishes.
        preferences.edit().run {
            putString("productVersion", productVersion())
            putString("saveIdJson", saveIdJson())
            putInt("lastLoginCredentialType", lastLoginCredentialType())
            putString("expressIDJson", expressIDJson())
            putString("localizeTicketMessageVersion", localizeTicketMessageVersion())
            putString("smartEXIDJson", smartEXIDJson())
            putBoolean("isSavedID", isSavedID())
            putString("messageVersion", messageVersion())
            putString("put_localizeMessageVersion", localizeMessageVersion())
            putString("jwestIDJson", jwestIDJson())
        }.commit()
    }

    /**
     * The result is a nullable Any because the string getters return String?. An unrecognised
     * resource string throws UnknownKeyException, and the unchecked cast fails only where the
     * caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V> getValue(context: Context, resId: Int): V {
        val key = context.getString(resId)
        val result: Any? = when {
            key == "productVersion" -> productVersion()
            key == "saveIdJson" -> saveIdJson()
            key == "lastLoginCredentialType" -> lastLoginCredentialType()
            key == "expressIDJson" -> expressIDJson()
            key == "localizeTicketMessageVersion" -> localizeTicketMessageVersion()
            key == "smartEXIDJson" -> smartEXIDJson()
            key == "isSavedID" -> isSavedID()
            key == "messageVersion" -> messageVersion()
            key == "put_localizeMessageVersion" -> localizeMessageVersion()
            key == "jwestIDJson" -> jwestIDJson()
            else -> throw SharedPreferenceActions.UnknownKeyException(key)
        }
        return result as V
    }

    /**
     * String keys accept null through the String? casts, and the write then acts as a removal. The
     * Int and Boolean keys reject null or a mistyped value with a cast exception before writing.
     */
    override fun <V> setValue(context: Context, resId: Int, value: V) {
        val name = context.getString(resId)
        when {
            name == "productVersion" -> productVersion(value as String?)
            name == "saveIdJson" -> saveIdJson(value as String?)
            name == "lastLoginCredentialType" -> lastLoginCredentialType(value as Int)
            name == "expressIDJson" -> expressIDJson(value as String?)
            name == "localizeTicketMessageVersion" -> localizeTicketMessageVersion(value as String?)
            name == "smartEXIDJson" -> smartEXIDJson(value as String?)
            name == "isSavedID" -> isSavedID(value as Boolean)
            name == "messageVersion" -> messageVersion(value as String?)
            name == "put_localizeMessageVersion" -> localizeMessageVersion(value as String?)
            name == "jwestIDJson" -> jwestIDJson(value as String?)
            else -> throw SharedPreferenceActions.UnknownKeyException(name)
        }
    }
}
