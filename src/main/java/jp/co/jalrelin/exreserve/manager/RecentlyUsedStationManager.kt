/*
 * Keeps a short history of recently used station codes as a JSON string array in
 * RecentlyUsedStationPreference. recordStationPair reads the stored array, puts the new pair in
 * front, keeps at most four codes in total and writes the array back as Gson JSON.
 * getRecentlyUsedStations parses the same array into StationCode values, with a blank entry in
 * front. Both paths go through readStationArray, which turns an empty or unparsable value into an
 * empty array.
 */
package jp.co.jalrelin.exreserve.manager

import android.content.Context
import com.google.gson.Gson
import de.devland.esperandro.Esperandro
import jp.co.jalrelin.exreserve.model.preference.RecentlyUsedStationPreference
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import org.json.JSONArray

object RecentlyUsedStationManager {
    private fun readStationArray(context: Context): JSONArray {
        val preferences = Esperandro.getPreferences(RecentlyUsedStationPreference::class.java, context)
        val json = preferences.recentlyUsedStationPreference
        try {
            // An empty string skips parsing. A parse error is printed and also ends in an empty
            // array, so a corrupt value behaves like having no history.
            if (json.length > 0) {
                return JSONArray(json)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return JSONArray()
    }

    private fun JSONArray.toStationCodes(): List<StationCode> {
        val list = mutableListOf<StationCode>()

        // An empty history gives an empty list with no blank entry. Otherwise the result is one
        // longer than the array, e.g. stored [X, Y] gives [UNKNOWN, fromCode(X), fromCode(Y)].
        if (0 != this.length()) {
            // 先頭に最近使ったが無い時に使う空欄のデータを入れる
            list.add(0, StationCode.UNKNOWN)

            // 保存された駅コードを追加する
            for (i in 0 until this.length()) {
                list.add(StationCode.fromCode(this.optString(i)))
            }
        }

        return list
    }

    private fun saveStations(context: Context, json: String) {
        val preferences = Esperandro.getPreferences(RecentlyUsedStationPreference::class.java, context)
        preferences.recentlyUsedStationPreference = json
    }

    // 最近使った駅のペア一覧を取得する
    fun getRecentlyUsedStations(context: Context): List<StationCode> {
        return readStationArray(context).toStationCodes()
    }

    // 最近使った駅一覧に駅のコードを記録する
    // 最近使った駅は最大4つ保存
    fun recordStationPair(context: Context, arrivalStationCode: String, departureStationCode: String) {
        // The new pair always leads, arrival before departure. Example: stored [A, B, C, D] and
        // recording (B, E) starts with [B, E], adds A, skips B, adds C, stops at size 4, and saves
        // [B, E, A, C].
        val saveStations = mutableListOf(arrivalStationCode, departureStationCode)
        try {
            val array = readStationArray(context)
            val length = array.length()

            // 過去の駅コードと重複しないように追加していく
            for (i in 0 until length) {
                val station = array.optString(i)
                if (station != arrivalStationCode && station != departureStationCode) {
                    saveStations.add(station)
                    if (saveStations.size == 4) {
                        // arrival code, departure code, 過去のから２つ
                        break
                    }
                }
            }

            // 保存
            val json = Gson().toJson(saveStations)
            saveStations(context, json)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
