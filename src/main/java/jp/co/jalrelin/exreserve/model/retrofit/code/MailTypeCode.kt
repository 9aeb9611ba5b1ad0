package jp.co.jalrelin.exreserve.model.retrofit.code

/**
 * メールアドレス種別: how a registered address receives mail.
 */
enum class MailTypeCode(val code: Int) {
    // 通常
    NORMAL(0),
    // 簡易 (携帯向け)
    SIMPLE(1),
    // 不達
    ERROR(2),
    // 簡易・不達
    SIMPLE_ERROR(3);

    fun isSimple(): Boolean = this == SIMPLE || this == SIMPLE_ERROR

    fun isError(): Boolean = this == ERROR || this == SIMPLE_ERROR

    companion object {
        /**
         * An unknown code gives NORMAL.
         */
        fun fromCode(code: Int): MailTypeCode = values().firstOrNull { it.code == code } ?: NORMAL
    }
}
