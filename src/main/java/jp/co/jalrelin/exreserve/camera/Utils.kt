package jp.co.jalrelin.exreserve.camera

import java.util.Locale

/**
 * 読み取った文字列の判定と整形. A transportation IC card number is two letters and fifteen digits,
 * printed in groups separated by spaces.
 */
object Utils {

    private val icCardCodeRegex = Regex("[A-Z]{2}[0-9]{15}")

    private val candidateRegex = Regex("[0-9A-Z]{17}")

    /**
     * Upper case, symbols read in place of the separating spaces turned into spaces, and runs of
     * spaces made one.
     */
    fun pacingSymbolsToReplaceValue(value: String): String =
        value.uppercase(Locale.ROOT)
            .replace(Regex("[-_.,:;・　]"), " ")
            .replace(Regex("\\s+"), " ")
            .trim()

    /**
     * Whether the text has the shape of a card number: seventeen letters or digits once the
     * separators are dropped.
     */
    fun isValidPattern(value: String): Boolean =
        candidateRegex.matches(pacingSymbolsToReplaceValue(value).replace(" ", ""))

    /**
     * Whether the text is a card number: two letters, then fifteen digits.
     */
    fun isIcCardCode(value: String): Boolean =
        icCardCodeRegex.matches(pacingSymbolsToReplaceValue(value).replace(" ", ""))
}
