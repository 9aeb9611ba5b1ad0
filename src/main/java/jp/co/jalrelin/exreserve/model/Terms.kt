/*
 * Stores in the "terms" shared preferences which version of the domestic and foreign terms the
 * user agreed to, and whether the foreign about screen has been shown. The agreement checks
 * compare the stored version with a current constant. Raising a constant therefore makes earlier
 * agreements read as not agreed until the matching save method runs again.
 */
package jp.co.jalrelin.exreserve.model

import android.content.Context
import androidx.core.content.edit

object Terms {

    private const val PREF_NAME = "terms"

    private const val KEY_AGREE_VERSION = "agreeVersion"
    private const val KEY_AGREE_FOREIGN_VERSION = "agreeForeignVersion"

    private const val CURRENT_AGREE_VERSION = 4
    private const val CURRENT_AGREE_FOREIGN_VERSION = 3

    private const val IS_SHOWED_FOREIGN_ABOUT_THIS_APPLICATION = "isShowedForeignAboutThisApplication"

    fun isAgreed(context: Context): Boolean {
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A missing key reads as 0, so a fresh install counts as not agreed.
        return pref.getInt(KEY_AGREE_VERSION, 0) >= CURRENT_AGREE_VERSION
    }

    fun isForeignAgreed(context: Context): Boolean {
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return pref.getInt(KEY_AGREE_FOREIGN_VERSION, 0) >= CURRENT_AGREE_FOREIGN_VERSION
    }

    fun isForeignAboutShown(context: Context): Boolean {
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val isShowed = pref.getBoolean(IS_SHOWED_FOREIGN_ABOUT_THIS_APPLICATION, false)
        // A user who agreed to any domestic version counts as having already seen the about
        // screen. The flag is written here so that later calls read it directly.
        if (!isShowed && pref.getInt(KEY_AGREE_VERSION, 0) > 0) {
            saveForeignAboutShown(context)
            return true
        }
        return isShowed
    }

    fun saveAgreement(context: Context) {
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // The androidx edit block applies the change asynchronously by default.
        pref.edit {
            putInt(KEY_AGREE_VERSION, CURRENT_AGREE_VERSION)
        }
    }

    fun saveForeignAgreement(context: Context) {
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        pref.edit {
            putInt(KEY_AGREE_FOREIGN_VERSION, CURRENT_AGREE_FOREIGN_VERSION)
        }
    }

    fun saveForeignAboutShown(context: Context) {
        val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        pref.edit {
            putBoolean(IS_SHOWED_FOREIGN_ABOUT_THIS_APPLICATION, true)
        }
    }

}
