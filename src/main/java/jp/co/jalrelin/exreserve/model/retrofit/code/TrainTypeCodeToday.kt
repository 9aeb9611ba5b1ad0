/*
 * Maps the integer train-set code from the API to an enum entry that carries a string resource;
 * fromCode returns null for null input or a code with no entry.
 */
package jp.co.jalrelin.exreserve.model.retrofit.code

import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

/**
 * nameRes is declared nullable even though every entry supplies a resource, so callers must still
 * handle null at the type level.
 */
enum class TrainTypeCodeToday(val code: Int, @StringRes val nameRes : Int?) { // 本日の編成
    TYPE_N700_16_CARS(1, R.string.train_set_n700_16),
    TYPE_N700S_16_CARS(2, R.string.series_n700s),
    TYPE_700_16_CARS(3, R.string.train_set_700_16),
    TYPE_500_8_CARS(4, R.string.train_set_500_8),
    TYPE_N700_8_CARS(5, R.string.train_set_n700_8),
    TYPE_700_8_CARS(6, R.string.train_set_700_8),
    TYPE_800_6_CARS(7, R.string.train_set_800_6);

    companion object {
        fun fromCode(integer: Int?): TrainTypeCodeToday? {
            return TrainTypeCodeToday.values().firstOrNull { integer != null && it.code == integer }
        }
    }
}
