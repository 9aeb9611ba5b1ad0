/*
 * Turns the IC information display flag into a card category. Codes 0–3 map in declaration order.
 * Any other value, such as 4 or -1, becomes NO_LABEL, unlike the other code enums here.
 */
package jp.co.jalrelin.exreserve.model.rideic

/*
IC情報表示フラグ
0：ICカード番号指定なし、予約にひもづくsuicaなし
1：ＩＣカード表示用(登録済みＩＣカード一覧用）（登録済「人」マーク表示）
2：ＩＣカード表示用(前回選択IC情報用）（「履歴」マーク表示）
3：ラベル無しＩＣカード情報用（ICカード情報入力済表示）（（「ICカード」マーク表示）
*/
enum class ICCardCategory {
    NO_SPECIFIED, PERSON, HISTORY, NO_LABEL
    ;

    companion object {
        fun fromCode(value: Int): ICCardCategory {
            return when(value) {
                0    -> NO_SPECIFIED
                1    -> PERSON
                2    -> HISTORY
                3    -> NO_LABEL
                else -> NO_LABEL
            }
        }
    }
}
