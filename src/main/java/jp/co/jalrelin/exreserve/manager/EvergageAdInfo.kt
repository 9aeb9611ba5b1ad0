package jp.co.jalrelin.exreserve.manager

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One article of the home campaign, read by Gson from an entry of the campaign's "articleContent"
 * array (EvergageManager.loadHomeArticles). Its fields are the ones the home screen shows.
 */
class EvergageAdInfo(
    /** バナー画像のURL */
    @SerializedName("imageUrl") val imageUrl: String = "",
    /** バナーのリンク先URL */
    @SerializedName("url") val url: String = ""
) : Serializable
