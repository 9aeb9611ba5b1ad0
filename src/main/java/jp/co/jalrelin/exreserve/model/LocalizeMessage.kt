/*
 * Holds pairs of Japanese and English messages and joins them into one text for a locale.
 * fromDefines copies each stored definition into a pair. getText takes one language from each
 * pair, turns escaped line breaks into real ones and joins the pairs with newlines. isEmpty
 * depends on getText.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import java.util.Locale

import jp.co.jalrelin.exreserve.realm.model.LocalizeMessageDefine

class LocalizeMessage(private val valueList: List<LocalizeMessageValue>) : Serializable {
    companion object {
        fun empty(): LocalizeMessage {
            return LocalizeMessage(listOf())
        }

        fun fromDefines(localizedMessageDefineList: List<LocalizeMessageDefine>): LocalizeMessage {
            return LocalizeMessage(localizedMessageDefineList.map {
                LocalizeMessageValue(
                        jaMessage = it.japaneseText,
                        enMessage = it.englishText
                )
            })
        }
    }

    fun getText(locale: Locale = Locale.getDefault()): String {
        var text = String()
        // Only the language code decides: a Japanese locale gets jaMessage, and any other language
        // gets enMessage.
        valueList.forEachIndexed { index, value ->
            val line = (if (locale.language == Locale.JAPAN.language) value.getJaMessage() else value.getEnMessage())
            // Turns each two-character backslash-n sequence into a real newline.
            text += line.replace("\\n", "\n")
            // A newline is added only between entries, so entries A and B give A, then a newline,
            // then B, with no newline at the end.
            if (index < valueList.size - 1) {
                text += "\n"
            }
        }
        return text
    }

    fun isEmpty(locale: Locale = Locale.getDefault()): Boolean {
        // This is also true when entries exist but the joined text is empty, as with a single
        // entry whose text for the locale is empty.
        return valueList.isEmpty() || getText(locale).isEmpty()
    }

    data class LocalizeMessageValue(
            private val jaMessage: String,
            private val enMessage: String
    ) : Serializable {
        fun getJaMessage() = jaMessage
        fun getEnMessage() = enMessage
    }
}
