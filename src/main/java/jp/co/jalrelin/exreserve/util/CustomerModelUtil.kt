/*
 * Checks whether a string starts with one of a fixed set of two-digit codes; null or strings
 * shorter than two characters give false.
 */
package jp.co.jalrelin.exreserve.util

object CustomerModelUtil {

    private val prefixCodes = listOf(
        "28", "31", "32", "34", "42", "43", "45", "50"
    )

    /** 先頭2文字がprefixCodesに含まれるか否かを判定する。 */
    fun hasListedPrefix(prefix: String?) =
        prefix?.let { it.length >= 2 && it.substring(0, 2) in prefixCodes } ?: false
}
