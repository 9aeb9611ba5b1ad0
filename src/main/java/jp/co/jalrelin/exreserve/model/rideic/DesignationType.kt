/*
 * Turns the seat designation code 0, 1 or 2 into an enum value.
 */
package jp.co.jalrelin.exreserve.model.rideic

/*
座席指定区分コード
0：座席指定なし
1：往路側（1つのエリアのみ表示）
2：復路側（所定のエリアで座席を指定する際に３発券のどの位置について表示するかを復路側の副エリアに表示する）
*/
enum class DesignationType {
    NO_DISPLAYED, OUTWARD, RETURN
    ;

    companion object {
        /**
         * Any code other than 0–2, such as -1 or 3, falls back to NO_DISPLAYED, the same as code
         * 0.
         */
        fun fromCode(value: Int): DesignationType {
            return when(value) {
                0    -> NO_DISPLAYED
                1    -> OUTWARD
                2    -> RETURN
                else -> NO_DISPLAYED
            }
        }
    }
}
