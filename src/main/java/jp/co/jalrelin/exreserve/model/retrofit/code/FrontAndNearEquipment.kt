package jp.co.jalrelin.exreserve.model.retrofit.code

import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

/**
 * 号車の前方・付近の設備: shown above the seat map (text) and in its legend (label).
 */
enum class FrontAndNearEquipment(val code: String, @StringRes val textResId: Int, @StringRes val labelResId: Int) {
    // 特大荷物スペース
    LARGE_BAGGAGE_SPACE("1", R.string.large_baggage, R.string.seat_legend_large_luggage_space),
    // 特大荷物コーナー
    LARGE_BAGGAGE_CORNER("2", R.string.equipment_type_large_luggage_corner, R.string.seat_legend_large_luggage_corner),
    // 車いすスペース
    WHEELCHAIR_SPACE("3", R.string.wheelchair_space_legend_11, R.string.wheelchair_space_legend_11),
    // 喫煙
    SMOKING("4", R.string.smoking, R.string.smoking);

    companion object {
        /**
         * A null or unknown code gives null.
         */
        fun fromCode(code: String?): FrontAndNearEquipment? = values().firstOrNull { it.code == code }
    }
}
