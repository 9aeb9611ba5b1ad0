package jp.co.jalrelin.exreserve.model.enums

/**
 * 席種の列挙型
 */
enum class SeatType {
    /** グリーン車 */
    GREEN,
    /** 普通車指定席 */
    NORMAL,
    /** 自由席 */
    NON_RESERVED
}
