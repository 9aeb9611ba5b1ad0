package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.form.TicketItem
import jp.co.jalrelin.exreserve.util.StringUtil

/**
 * @brief 商品.
 *
 * A special product is sold only for the selected trains, and is marked by the flag in its code;
 * every other product is common.
 *
 * @property code 商品コード
 * @property ticketItems 券種
 */
class Product(val code: String, val ticketItems: List<TicketItem>) : Serializable {

    /** 選択状態 */
    var isChecked: Boolean = false

    /** 列車を選択した場合のみの商品か */
    val isSpecial: Boolean
        get() = StringUtil.isTicketFlagSet(code)

    /** 列車の選択によらない商品か */
    val isCommon: Boolean
        get() = !isSpecial
}
