/*
 * Contract for objects that update their own displayed text using a LocalizeConverter.
 */
package jp.co.jalrelin.exreserve.localize

interface Localizable {
    fun localize(lc: LocalizeConverter)
}
