/*
 * Reads an asset file or a raw resource fully as UTF-8 text. Joining readLines with "\n" turns
 * CRLF into LF and drops a trailing newline.
 */
package jp.co.jalrelin.exreserve.util

import android.content.Context
import androidx.annotation.RawRes
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object TextFileUtil {

    /**
     * use closes the reader, which also closes the stream opened by the caller methods.
     */
    private fun readAllText(stream: InputStream): String =
        InputStreamReader(stream, Charsets.UTF_8).use { reader ->
            reader.readLines().joinToString(separator = "\n")
        }

    /** プロジェクトのassetsからファイルを読み込む */
    @Throws(IOException::class)
    fun readAssetText(context: Context, fileName: String): String =
        context.resources.assets.open(fileName).let(::readAllText)


    /** プロジェクトのrawからファイルを読み込む */
    fun readRawText(context: Context, @RawRes id: Int): String =
        context.resources.openRawResource(id).let(::readAllText)
}
