/*
 * Pulls an embedded JSON object out of an HTML page. The stream is read fully as UTF-8. The result
 * is the text from the first '{' after the json_object div's opening marker to the last '}' before
 * the next closing div, with "\/" unescaped. A failed read or any missing marker returns null
 * instead of throwing.
 */
package jp.co.jalrelin.exreserve.util

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Locale

object ExtractJsonUtil {
    private fun readStreamAsString(stream: InputStream): String? {
        try {
            ByteArrayOutputStream().use { output ->
                var readSize = 0
                val buffer = ByteArray(1024)

                // read returns -1 at end of stream, which ends the loop.
                while (stream.read(buffer).also { readSize = it } > 0) {
                    output.write(buffer, 0, readSize)
                }

                return String(output.toByteArray(), 0, output.size(), charset("UTF-8"))
            }
        } catch (e: Exception) {
            return null
        }
    }

    fun extractJsonFromStream(inputStream: InputStream): String? {
        return extractJsonFromHtml(readStreamAsString(inputStream))
    }

    fun extractJsonFromHtml(html: String?): String? {
        if (html == null) return null

        // The first search is case-sensitive. The fallback searches a lowercased copy so that
        // uppercase tags also match, and its index is then used on the original string.
        var jsonIdStartIndex = html.indexOf("<div id=\"json_object\"", 0, false)
        if (jsonIdStartIndex < 0 || jsonIdStartIndex >= html.length) {
            jsonIdStartIndex = html.lowercase(Locale.ROOT)
                .indexOf("<div id=\"json_object\"", 0, false)
            if (jsonIdStartIndex < 0 || jsonIdStartIndex >= html.length) {
                return null
            }
        }
        var jsonIdEndIndex = html.indexOf("</div>", jsonIdStartIndex, false)
        if (jsonIdEndIndex < jsonIdStartIndex || jsonIdEndIndex >= html.length) {
            jsonIdEndIndex = html.lowercase(Locale.ROOT)
                .indexOf("</div>", jsonIdStartIndex, false)
            if (jsonIdEndIndex < jsonIdStartIndex || jsonIdEndIndex >= html.length) {
                return null
            }
        }
        // 21 is the length of the marker `<div id="json_object"`, so the brace search starts just
        // after it.
        val startIndex = html.indexOf("{", jsonIdStartIndex + 21, false)
        if (startIndex < 0 || startIndex >= html.length) {
            return null
        }
        // lastIndexOf searches backwards from the closing tag, so nested braces inside the object
        // are kept.
        val endIndex = html.lastIndexOf("}", jsonIdEndIndex, false)
        if (endIndex < startIndex || endIndex > html.length) {
            return null
        }

        return html
            .substring(startIndex, endIndex + 1)
            .replace("\\/", "/") // エスケープ処理
    }
}
