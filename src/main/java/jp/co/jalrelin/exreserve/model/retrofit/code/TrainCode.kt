/*
 * Maps three-digit train codes to enum entries that hold a reading and a name resource; toReading
 * turns a code plus a second integer into display text.
 */
package jp.co.jalrelin.exreserve.model.retrofit.code

import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

enum class TrainCode(val code: String, val reading: String, @StringRes val nameRes : Int)  {

    NOZOMI("001", "のぞみ", R.string.nozomi),
    HIKARI("002", "ひかり", R.string.hikari),
    KODAMA("003", "こだま", R.string.kodama),
    MIZUHO("004", "みずほ", R.string.mizuho),
    SAKURA("005", "さくら", R.string.sakura),
    TSUBAME("006", "つばめ", R.string.tsubame);

    companion object {
        fun toReading(s: String?, integer: Int?): String? {
            return when {
                s == null || s.isEmpty() -> null
                // Reads as (integer ?: 0) == 0, because elvis binds tighter than ==:
                // toReading("001", null) gives "のぞみ", toReading("001", 1) gives "のぞみRS", and a
                // non-empty unknown code throws from fromCode.
                integer ?: 0 == 0 -> fromCode(s).reading
                else -> fromCode(s).reading + "RS"
            }
        }
        fun fromCode(s: String?): TrainCode {
            return values().firstOrNull{ it.code == s }
                ?: throw IllegalArgumentException("unknown train code : $s")
        }
    }
}
