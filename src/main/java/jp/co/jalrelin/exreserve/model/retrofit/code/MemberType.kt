package jp.co.jalrelin.exreserve.model.retrofit.code

/**
 * 会員種別 (the user flag of the menu information).
 */
enum class MemberType(val code: Int) {
    // エクスプレス予約
    EXPRESS(1),
    // スマートEX
    SMART_EX(2),
    // その他 (J-WEST など)
    OTHER(0);

    companion object {
        /**
         * An unknown flag gives OTHER.
         */
        fun parse(userFlg: Int?): MemberType = values().firstOrNull { it.code == userFlg } ?: OTHER
    }
}
