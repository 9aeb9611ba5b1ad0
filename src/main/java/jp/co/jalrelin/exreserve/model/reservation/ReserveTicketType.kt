package jp.co.jalrelin.exreserve.model.reservation

/**
 * @brief 予約する乗車券の種類.
 */
enum class ReserveTicketType {
    /** 片道 */
    ONEWAY,
    /** 往復の往路 */
    ROUND_TRIP_FORWARD,
    /** 往復の復路 */
    ROUND_TRIP_BACKWARD
}
