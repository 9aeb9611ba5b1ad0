/*
 * Models a notice with a date and a title, in three kinds: Outside and Questionnaire add a URL,
 * and Internal adds detail text. The sealed base lets callers handle every kind in an exhaustive
 * when.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import java.util.Date

sealed class Information(private val date: Date, private val title: String) : Serializable {

    fun getDate() = date
    fun getTitle() = title

    class Outside(date: Date, title: String, private val url: String) : Information(date, title) {
        fun getUrl() = url
    }

    class Internal(date: Date, title: String, private val detail: String) : Information(date, title) {
        fun getDetail() = detail
    }

    class Questionnaire(date: Date, title: String, private val url: String) : Information(date, title) {
        fun getUrl() = url
    }
}
