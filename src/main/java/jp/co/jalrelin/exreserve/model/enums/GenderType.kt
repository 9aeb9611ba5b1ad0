package jp.co.jalrelin.exreserve.model.enums

import jp.co.jalrelin.exreserve.R

/**
 * 性別の列挙型
 */
enum class GenderType(
    val code: String,       // API通信用コード
    val stringResId: Int    // 表示名
) {
    /** 未選択 */
    UNSELECTED("", R.string.not_selected_hyphen),
    /** 男性 */
    MALE("1", R.string.gender_male),
    /** 女性 */
    FEMALE("2", R.string.gender_female);

    companion object {
        /**
         * Null and unknown codes give UNSELECTED.
         */
        fun fromCode(code: String?): GenderType = values().find { it.code == code } ?: UNSELECTED
    }
}
