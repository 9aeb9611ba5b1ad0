package jp.co.jalrelin.exreserve.model.enums

import jp.co.jalrelin.exreserve.R

/**
 * プッシュ通知履歴の列車の遅延・運休フラグの列挙型
 */
enum class DelayedSuspendedTrainFlag(
    val code: String,
    val labelRes: Int   // 表示名
) {
    /** 平常 */
    NORMAL("0", R.string.delayed_suspended_train_flag_normal),
    /** 遅延 */
    DELAYED("1", R.string.delayed_word),
    /** 運休 */
    SUSPENDED("2", R.string.suspension);

    /** 平常運転か */
    fun isNormal(): Boolean = this == NORMAL

    companion object {
        /**
         * Null and unknown codes give null, meaning the train is not part of the notice.
         */
        fun fromCode(code: String?): DelayedSuspendedTrainFlag? = values().find { it.code == code }
    }
}
