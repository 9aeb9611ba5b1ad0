package jp.co.jalrelin.exreserve.model.enums

import jp.co.jalrelin.exreserve.model.Time

/**
 * 列車遅延フラグの列挙型
 */
enum class DelayTrainFlag(val code: Int) {
    /** 定時 */
    ON_TIME1(0),
    /** 遅延(時刻表示なし) */
    DELAY1(1),
    /** 遅延(駅出発後) */
    DELAY2(2),
    /** 遅延(予測時刻あり) */
    DELAY3(3),
    /** 遅延(時刻未定) */
    DELAY4(4),
    /** 遅延(予測時刻あり・出発時刻変更なしを含む) */
    DELAY5(5),
    /** 複数の遅延 */
    MULTIPLE_DELAYS(6),
    /** 運転見合わせ解除 */
    UNDER_RELEASE(7);

    /**
     * 遅延しているか. On time and a lifted suspension count as not delayed.
     */
    val isDelayed: Boolean
        get() = this != ON_TIME1 && this != UNDER_RELEASE

    /**
     * 出発側の時刻の表示パターン. A departureDelayFlag of 1 marks the planned time with the
     * asterisk; predicted flags show the prediction when it differs from the plan.
     */
    fun getDepartureTimeDisplayPattern(departureDelayFlag: Int?, departureTime: Time?, arrivalTime: Time?): TimeDisplayForDelayPattern =
        when (this) {
            DELAY2 -> TimeDisplayForDelayPattern.DEPARTING_AFTER
            DELAY4 -> TimeDisplayForDelayPattern.UNDECIDED_TIME
            DELAY3, DELAY5 -> if (departureTime != arrivalTime) {
                TimeDisplayForDelayPattern.PREDICTION
            } else {
                onTimePattern(departureDelayFlag)
            }
            else -> onTimePattern(departureDelayFlag)
        }

    /**
     * 到着側の時刻の表示パターン. An arrivalDelayFlag of 1 marks the time with the asterisk.
     */
    fun getArrivalTimeDisplayPattern(arrivalDelayFlag: Int?): TimeDisplayForDelayPattern =
        when (this) {
            DELAY3, DELAY5 -> TimeDisplayForDelayPattern.PREDICTION
            else -> onTimePattern(arrivalDelayFlag)
        }

    private fun onTimePattern(flag: Int?): TimeDisplayForDelayPattern =
        if (flag == 1) TimeDisplayForDelayPattern.ON_TIME_ATTENTION else TimeDisplayForDelayPattern.ON_TIME

    /**
     * 遅延時の時刻表示パターンの列挙型
     */
    enum class TimeDisplayForDelayPattern {
        /** 通常時刻表示 */
        ON_TIME,
        /** 通常時刻表示(アスタリスクあり) */
        ON_TIME_ATTENTION,
        /** 予測時刻表示 */
        PREDICTION,
        /** 駅出発後の遅延 */
        DEPARTING_AFTER,
        /** 時刻未定 */
        UNDECIDED_TIME
    }

    companion object {
        /**
         * Null and unknown codes give ON_TIME1.
         */
        fun fromCode(code: Int?): DelayTrainFlag = values().find { it.code == code } ?: ON_TIME1
    }
}
