package jp.co.jalrelin.exreserve.model.retrofit.code

import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

/**
 * 既定で使うICカード of the member.
 */
enum class DefaultIcSelectedType(val code: Int, @StringRes val stringResId: Int) {
    // 未選択
    IC_CARD_UNSELECTED(0, R.string.not_selected_hyphen),
    // EX-ICカード
    EX_IC_CARD(1, R.string.ex_ic_card),
    // 交通系ICカード
    TRANSPORTATION_IC_CARD(2, R.string.ic_card_input_title);

    companion object {
        /**
         * A null or unknown code gives IC_CARD_UNSELECTED.
         */
        fun fromCode(code: Int?): DefaultIcSelectedType = values().firstOrNull { it.code == code } ?: IC_CARD_UNSELECTED
    }
}
