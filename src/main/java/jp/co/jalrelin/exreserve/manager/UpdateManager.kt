/*
 * Stores one-time display state in UpdatePreference: whether the walkthrough and update contents
 * were shown, whether update contents should show the first time, the last update contents version
 * shown, and seen flags for several tutorials. Each method fetches the preference object from
 * Esperandro on its own call and holds nothing itself, so a read sees the last write. Flags come
 * in pairs that share one preference method: called with a Boolean it writes, called without one
 * it reads.
 */
package jp.co.jalrelin.exreserve.manager

import android.content.Context
import de.devland.esperandro.Esperandro
import jp.co.jalrelin.exreserve.model.preference.UpdatePreference

/**
 * アップデートデータの管理マネージャ
 */
object UpdateManager {

    /** ウォークスルーの表示を行う */
    fun setWalkThroughDisplayed(context: Context, bool: Boolean) {
        // Passing false stores false, so this can also reset the walkthrough to be shown again.
        val preference = Esperandro.getPreferences(UpdatePreference::class.java, context)
        preference.isWalkThroughDisplayed(bool)
    }

    /** ウォークスルーの表示を行ったかどうかを取得する
     * false: 表示を行っていない
     */
    fun isWalkThroughDisplayed(context: Context): Boolean {
        // Reads the flag that setWalkThroughDisplayed writes, through the no-argument overload.
        return Esperandro.getPreferences(UpdatePreference::class.java, context).isWalkThroughDisplayed()
    }

    /** アップデート情報の表示を行う */
    fun setUpdateContentsDisplayed(context: Context, bool: Boolean) {
        // Kept separate from the walkthrough flag, so the two screens are marked independently.
        val preference = Esperandro.getPreferences(UpdatePreference::class.java, context)
        preference.isUpdateContentsDisplayed(bool)
    }

    /** アップデート情報の表示を行ったかどうかを取得する
     * false: 表示を行っていない
     */
    fun isUpdateContentsDisplayed(context: Context): Boolean {
        return Esperandro.getPreferences(UpdatePreference::class.java, context).isUpdateContentsDisplayed()
    }

    /** 最後に表示したアップデート内容のバージョン情報を保存する */
    fun setLastUpdateContentsVersion(context: Context, version: Int) {
        // The version is written through a save-prefixed method rather than the Boolean overload
        // pattern used by the flags.
        val preference = Esperandro.getPreferences(UpdatePreference::class.java, context)
        preference.saveLastUpdateContentsVersion(version)
    }

    /** 最後に表示したアップデート内容のバージョンを取得する */
    fun getLastUpdateContentsVersion(context: Context): Int {
        // Returns the Int last stored by setLastUpdateContentsVersion in the same preference.
        return Esperandro.getPreferences(UpdatePreference::class.java, context).getLastUpdateContentsVersion()
    }

    /** アップデート内容を初回表示するかどうかを保存する */
    fun setShowUpdateContentsFirstTime(context: Context, bool: Boolean) {
        // This flag is separate from isUpdateContentsDisplayed: it records whether contents should
        // appear on first display, not whether they already did.
        Esperandro.getPreferences(UpdatePreference::class.java, context).isShowUpdateContentsFirstTime(bool)
    }

    /** アップデート内容を初回表示するかどうかを取得する */
    fun isShowUpdateContentsFirstTime(context: Context): Boolean {
        return Esperandro.getPreferences(UpdatePreference::class.java, context).isShowUpdateContentsFirstTime()
    }

    /**
     * 移動案内時のツールバー部分のチュートリアルを表示したことがあるかを確認する
     * @return true: 表示済
     */
    fun isToolbarTutorialDisplayed(context: Context): Boolean {
        // Each tutorial below has its own flag, so marking one as seen leaves the others
        // unchanged.
        return Esperandro.getPreferences(UpdatePreference::class.java, context).isToolbarTutorialDisplayed()
    }

    /**
     * 移動案内時のツールバー部分のチュートリアルを表示したことがあるかを保存する
     */
    fun setToolbarTutorialDisplayed(context: Context, displayed: Boolean) {
        // Passing false makes isToolbarTutorialDisplayed report false again.
        Esperandro.getPreferences(UpdatePreference::class.java, context).isToolbarTutorialDisplayed(displayed)
    }

    /**
     * 移動案内時のお乗換時ツールヒントを表示したことがあるかを確認する
     * @return true: 表示済
     */
    fun isTransitChangeTutorialDisplayed(context: Context): Boolean {
        return Esperandro.getPreferences(UpdatePreference::class.java, context).isTransitChangeTutorialDisplayed()
    }

    /**
     * 移動案内時のお乗換時ツールヒントを表示したことがあるかを保存する
     */
    fun setTransitChangeTutorialDisplayed(context: Context, displayed: Boolean) {
        // Writes through the same preference method that isTransitChangeTutorialDisplayed reads.
        Esperandro.getPreferences(UpdatePreference::class.java, context).isTransitChangeTutorialDisplayed(displayed)
    }

    /**
     * QRチケットトップ部分のチュートリアルを表示したことがあるかを確認する
     * @return true: 表示済
     */
    fun isQRTicketTutorialDisplayed(context: Context): Boolean {
        return Esperandro.getPreferences(UpdatePreference::class.java, context).isQRTicketTutorialDisplayed()
    }

    /**
     * QRチケットトップ部分のチュートリアルを表示したことがあるかを保存する
     */
    fun setQRTicketTutorialDisplayed(context: Context, displayed: Boolean) {
        // The QR ticket and IC card tutorials use different flags, so each top screen tracks its
        // own tutorial.
        Esperandro.getPreferences(UpdatePreference::class.java, context).isQRTicketTutorialDisplayed(displayed)
    }

    /**
     * ICチケットトップ部分のチュートリアルを表示したことがあるかを確認する
     * @return true: 表示済
     */
    fun isICCardTutorialDisplayed(context: Context): Boolean {
        return Esperandro.getPreferences(UpdatePreference::class.java, context).isICCardTutorialDisplayed()
    }

    /**
     * ICチケットトップ部分のチュートリアルを表示したことがあるかを保存する
     */
    fun setICCardTutorialDisplayed(context: Context, displayed: Boolean) {
        Esperandro.getPreferences(UpdatePreference::class.java, context).isICCardTutorialDisplayed(displayed)
    }

    /**
     * 個別取消TOP画面チュートリアルを表示したことがあるかを確認する
     * @return true: 表示済
     */
    fun isIndividualCancelTutorialDisplayed(context: Context): Boolean {
        // Reads the flag written by setIndividualCancelTutorialDisplayed through the same
        // preference method.
        return Esperandro.getPreferences(UpdatePreference::class.java, context).isIndividualCancelTutorialDisplayed()
    }

    /**
     * 個別取消TOP画面チュートリアルを表示したことがあるかを保存する
     */
    fun setIndividualCancelTutorialDisplayed(context: Context, displayed: Boolean) {
        Esperandro.getPreferences(UpdatePreference::class.java, context).isIndividualCancelTutorialDisplayed(displayed)
    }

    /**
     * ダッシュボードのチュートリアル画面を表示したことがあるかを確認する
     * @return true: 表示済
     */
    fun isDashBoardTutorialDisplayed(context: Context): Boolean {
        return Esperandro.getPreferences(UpdatePreference::class.java, context).isDashBoardTutorialDisplayed()
    }

    /**
     * ダッシュボードのチュートリアル画面を表示したことがあるかを保存する
     */
    fun setDashBoardTutorialDisplayed(context: Context, displayed: Boolean) {
        // Sets only the general dashboard flag; the travel-guidance dashboard tutorial is stored
        // separately.
        Esperandro.getPreferences(UpdatePreference::class.java, context).isDashBoardTutorialDisplayed(displayed)
    }

    /**
     * ダッシュボード移動案内中のチュートリアル画面を表示したことがあるかを確認する
     * @return true: 表示済
     */
    fun isDashBoardTutorialTravelDisplayed(context: Context): Boolean {
        return Esperandro.getPreferences(UpdatePreference::class.java, context).isDashBoardTutorialTravelDisplayed()
    }

    /**
     * ダッシュボード移動案内中のチュートリアル画面を表示したことがあるかを保存する
     */
    fun setDashBoardTutorialTravelDisplayed(context: Context, displayed: Boolean) {
        // Writes the travel-guidance dashboard flag read by isDashBoardTutorialTravelDisplayed,
        // leaving the general dashboard flag unchanged.
        Esperandro.getPreferences(UpdatePreference::class.java, context).isDashBoardTutorialTravelDisplayed(displayed)
    }
}
