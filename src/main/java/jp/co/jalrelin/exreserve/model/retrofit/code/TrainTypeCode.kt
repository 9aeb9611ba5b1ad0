/*
 * Lets callers find a train type by its numeric code and read its display label or its name
 * resource.
 */
package jp.co.jalrelin.exreserve.model.retrofit.code

import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

/**
 * 車両形式. nameRes is the closest train-set name resource (the labels carry no car count).
 */
enum class TrainTypeCode(val code: Int, val label: String, @StringRes val nameRes: Int?) {
    TYPE_N700(1, "N700系/全席禁煙", R.string.train_set_n700_16),
    /**
     * Codes 2 and 4 have different labels but point to the same name resource.
     */
    TYPE_700_SMOKING(2, "700系", R.string.train_set_700_16),
    TYPE_500(3, "500系/全席禁煙", R.string.train_set_500_8),
    TYPE_700(4, "700系/全車禁煙", R.string.train_set_700_16),
    TYPE_800(5, "800系/全車禁煙", R.string.train_set_800_6),
    TYPE_N700S(6, "N700S/全席禁煙", R.string.series_n700s);

    companion object {
        /**
         * When findByCode gives null for a null or unknown code, this returns null too, so callers
         * must handle a missing label.
         */
        fun labelOf(code: Int?): String? {
            return findByCode(code)?.label
        }

        fun findByCode(code: Int?): TrainTypeCode? {
            return values().firstOrNull { it.code == code }
        }
    }
}
