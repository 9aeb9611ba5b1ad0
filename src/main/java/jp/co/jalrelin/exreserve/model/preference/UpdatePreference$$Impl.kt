/*
 * Stores a set of true/false flags and one integer counter in the private Android preference file
 * named "update". Each getter falls back to a fixed default when its key is absent, and each
 * setter writes through its own editor with apply(). Every accessor pair also appears in the
 * key-by-resource branches of getValue and setValue and in the key lists of clearPreferences and
 * initDefaults, so a new key must be added in all four places. Keys mostly match the accessor
 * names, but isShowUpdateContentsFirstTime uses "isUpdateCheckBoxChecked".
 */
package jp.co.jalrelin.exreserve.model.preference

import android.content.Context
import android.content.SharedPreferences

import de.devland.esperandro.SharedPreferenceActions

class `UpdatePreference$$Impl`(context: Context) : UpdatePreference, SharedPreferenceActions {
    /**
     * Every method reads or writes this single file, looked up by name.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("update", Context.MODE_PRIVATE)

    override fun isUpdateContentsDisplayed(): Boolean {
        // An absent key reads as true, which is the default for every flag here except
        // isWalkThroughDisplayed.
        return preferences.getBoolean("isUpdateContentsDisplayed", true)
    }

    override fun isUpdateContentsDisplayed(value: Boolean) {
        // apply() updates the in-memory copy at once, so the getter sees the new value immediately
        // while the disk write finishes in the background.
        preferences.edit().putBoolean("isUpdateContentsDisplayed", value).apply()
    }

    override fun isICCardTutorialDisplayed(): Boolean {
        return preferences.getBoolean("isICCardTutorialDisplayed", true)
    }

    override fun isICCardTutorialDisplayed(value: Boolean) {
        preferences.edit().putBoolean("isICCardTutorialDisplayed", value).apply()
    }

    override fun isDashBoardTutorialDisplayed(): Boolean {
        return preferences.getBoolean("isDashBoardTutorialDisplayed", true)
    }

    override fun isDashBoardTutorialDisplayed(value: Boolean) {
        preferences.edit().putBoolean("isDashBoardTutorialDisplayed", value).apply()
    }

    override fun isToolbarTutorialDisplayed(): Boolean {
        return preferences.getBoolean("isToolbarTutorialDisplayed", true)
    }

    override fun isToolbarTutorialDisplayed(value: Boolean) {
        preferences.edit().putBoolean("isToolbarTutorialDisplayed", value).apply()
    }

    override fun isDashBoardTutorialTravelDisplayed(): Boolean {
        return preferences.getBoolean("isDashBoardTutorialTravelDisplayed", true)
    }

    override fun isDashBoardTutorialTravelDisplayed(value: Boolean) {
        preferences.edit().putBoolean("isDashBoardTutorialTravelDisplayed", value).apply()
    }

    override fun isIndividualCancelTutorialDisplayed(): Boolean {
        return preferences.getBoolean("isIndividualCancelTutorialDisplayed", true)
    }

    override fun isIndividualCancelTutorialDisplayed(value: Boolean) {
        preferences.edit().putBoolean("isIndividualCancelTutorialDisplayed", value).apply()
    }

    override fun isQRTicketTutorialDisplayed(): Boolean {
        return preferences.getBoolean("isQRTicketTutorialDisplayed", true)
    }

    override fun isQRTicketTutorialDisplayed(value: Boolean) {
        preferences.edit().putBoolean("isQRTicketTutorialDisplayed", value).apply()
    }

    override fun isShowUpdateContentsFirstTime(): Boolean {
        // The stored key differs from the method name, so remove, contains and the resource-based
        // getValue/setValue must use "isUpdateCheckBoxChecked".
        return preferences.getBoolean("isUpdateCheckBoxChecked", true)
    }

    override fun isShowUpdateContentsFirstTime(value: Boolean) {
        preferences.edit().putBoolean("isUpdateCheckBoxChecked", value).apply()
    }

    override fun getLastUpdateContentsVersion(): Int {
        // Returns 0 until saveLastUpdateContentsVersion has stored a number.
        return preferences.getInt("LastUpdateContentsVersion", 0)
    }

    override fun saveLastUpdateContentsVersion(value: Int) {
        preferences.edit().putInt("LastUpdateContentsVersion", value).apply()
    }

    override fun isTransitChangeTutorialDisplayed(): Boolean {
        return preferences.getBoolean("isTransitChangeTutorialDisplayed", true)
    }

    override fun isTransitChangeTutorialDisplayed(value: Boolean) {
        preferences.edit().putBoolean("isTransitChangeTutorialDisplayed", value).apply()
    }

    override fun isWalkThroughDisplayed(): Boolean {
        // Unlike the other flags, this one reads as false when absent.
        return preferences.getBoolean("isWalkThroughDisplayed", false)
    }

    override fun isWalkThroughDisplayed(value: Boolean) {
        preferences.edit().putBoolean("isWalkThroughDisplayed", value).apply()
    }

    override fun clearAll() {
        // Empties the whole "update" file, including keys no accessor knows, whereas
        // clearPreferences removes only its eleven listed keys.
        preferences.edit().clear().apply()
    }

    override fun remove(key: String) {
        // Takes the stored key, not the accessor name, and afterwards that getter returns its
        // default again.
        preferences.edit().remove(key).apply()
    }

    override fun contains(key: String): Boolean {
        // Only stored keys count, so a never-written flag reports false here even though its
        // getter returns true.
        return preferences.contains(key)
    }

    override fun get(): SharedPreferences {
        return preferences
    }

    override fun registerOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        // Android holds change listeners weakly, so the caller must keep its own reference or
        // callbacks may stop.
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun clearPreferences() {
        // All removals go into one editor and are applied together, after which each getter
        // returns its default, e.g. isWalkThroughDisplayed goes back to false.
        preferences.edit().run {
            remove("isTransitChangeTutorialDisplayed")
            remove("isToolbarTutorialDisplayed")
            remove("isUpdateContentsDisplayed")
            remove("isIndividualCancelTutorialDisplayed")
            remove("isDashBoardTutorialTravelDisplayed")
            remove("isWalkThroughDisplayed")
            remove("isDashBoardTutorialDisplayed")
            remove("isICCardTutorialDisplayed")
            remove("isUpdateCheckBoxChecked")
            remove("isQRTicketTutorialDisplayed")
            remove("LastUpdateContentsVersion")
        }.apply()
    }

    override fun initDefaults() {
        // Each getter reads the stored file rather than this pending batch, so present values are
        // rewritten unchanged and missing ones are written as their defaults. On a fresh file,
        // false is stored for isWalkThroughDisplayed and contains then reports true. commit()
        // writes synchronously, and its result is ignored.
        preferences.edit().run {
            putBoolean("isTransitChangeTutorialDisplayed", isTransitChangeTutorialDisplayed())
            putBoolean("isToolbarTutorialDisplayed", isToolbarTutorialDisplayed())
            putBoolean("isUpdateContentsDisplayed", isUpdateContentsDisplayed())
            putBoolean("isIndividualCancelTutorialDisplayed", isIndividualCancelTutorialDisplayed())
            putBoolean("isDashBoardTutorialTravelDisplayed", isDashBoardTutorialTravelDisplayed())
            putBoolean("isWalkThroughDisplayed", isWalkThroughDisplayed())
            putBoolean("isDashBoardTutorialDisplayed", isDashBoardTutorialDisplayed())
            putBoolean("isICCardTutorialDisplayed", isICCardTutorialDisplayed())
            putBoolean("isUpdateCheckBoxChecked", isShowUpdateContentsFirstTime())
            putBoolean("isQRTicketTutorialDisplayed", isQRTicketTutorialDisplayed())
            putInt("LastUpdateContentsVersion", getLastUpdateContentsVersion())
        }.commit()
    }

    /**
     * The resource text must equal a stored key exactly, or UnknownKeyException is thrown. Erasure
     * makes the cast to V unchecked, so asking for the wrong type fails only where the caller uses
     * the result, e.g. reading LastUpdateContentsVersion as a Boolean.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <V> getValue(context: Context, resId: Int): V {
        val key = context.getString(resId)
        val result: Any = when {
            key == "isTransitChangeTutorialDisplayed" -> isTransitChangeTutorialDisplayed()
            key == "isToolbarTutorialDisplayed" -> isToolbarTutorialDisplayed()
            key == "isUpdateContentsDisplayed" -> isUpdateContentsDisplayed()
            key == "isIndividualCancelTutorialDisplayed" -> isIndividualCancelTutorialDisplayed()
            key == "isDashBoardTutorialTravelDisplayed" -> isDashBoardTutorialTravelDisplayed()
            key == "isWalkThroughDisplayed" -> isWalkThroughDisplayed()
            key == "isDashBoardTutorialDisplayed" -> isDashBoardTutorialDisplayed()
            key == "isICCardTutorialDisplayed" -> isICCardTutorialDisplayed()
            key == "isUpdateCheckBoxChecked" -> isShowUpdateContentsFirstTime()
            key == "isQRTicketTutorialDisplayed" -> isQRTicketTutorialDisplayed()
            key == "LastUpdateContentsVersion" -> getLastUpdateContentsVersion()
            else -> throw SharedPreferenceActions.UnknownKeyException(key)
        }
        return result as V
    }

    /**
     * The value is cast to the matching setter's type before anything is written, so passing 1 for
     * a flag key, or null for any key, throws and nothing is stored.
     */
    override fun <V> setValue(context: Context, resId: Int, value: V) {
        val name = context.getString(resId)
        when {
            name == "isTransitChangeTutorialDisplayed" -> isTransitChangeTutorialDisplayed(value as Boolean)
            name == "isToolbarTutorialDisplayed" -> isToolbarTutorialDisplayed(value as Boolean)
            name == "isUpdateContentsDisplayed" -> isUpdateContentsDisplayed(value as Boolean)
            name == "isIndividualCancelTutorialDisplayed" -> isIndividualCancelTutorialDisplayed(value as Boolean)
            name == "isDashBoardTutorialTravelDisplayed" -> isDashBoardTutorialTravelDisplayed(value as Boolean)
            name == "isWalkThroughDisplayed" -> isWalkThroughDisplayed(value as Boolean)
            name == "isDashBoardTutorialDisplayed" -> isDashBoardTutorialDisplayed(value as Boolean)
            name == "isICCardTutorialDisplayed" -> isICCardTutorialDisplayed(value as Boolean)
            name == "isUpdateCheckBoxChecked" -> isShowUpdateContentsFirstTime(value as Boolean)
            name == "isQRTicketTutorialDisplayed" -> isQRTicketTutorialDisplayed(value as Boolean)
            name == "LastUpdateContentsVersion" -> saveLastUpdateContentsVersion(value as Int)
            else -> throw SharedPreferenceActions.UnknownKeyException(name)
        }
    }
}
