/*
 * Maps each API equipment code to a display name and an internal seat type, so several codes
 * collapse onto one SeatType (for example "1", "6" and "B" all give GREEN); fromCode does the
 * lookup.
 */
package jp.co.jalrelin.exreserve.model.retrofit.code

import jp.co.jalrelin.exreserve.model.enums.SeatType

/**
 * 設備コード
 */
enum class EquipmentCode (
    // API通信用コード
    val code: String,

    // 表示用
    private val displayName: String,

    // 内部用席種
    val seatType: SeatType
) {
    // グリーン
    GREEN("1", "グリーン", SeatType.GREEN),

    // 普通
    NORMAL("2", "普通", SeatType.NORMAL),

    // 自由席
    FREE("3", "自由", SeatType.NON_RESERVED),

    // グリーン・ワーク＆スタディ優先席
    GREEN_OFFICE("6", "グリーン・ワーク＆スタディ優先席", SeatType.GREEN),

    // 普通・ワーク＆スタディ優先席
    NORMAL_OFFICE("7", "普通・ワーク＆スタディ優先席", SeatType.NORMAL),

    // グリーン・特大荷物スペース
    GREEN_LUGGAGE_SPACE("B", "グリーン・特大荷物スペース", SeatType.GREEN),

    // 普通・特大荷物スペース
    NORMAL_LUGGAGE_SPACE("C", "普通・特大荷物スペース", SeatType.NORMAL);

    companion object {
        fun fromCode(s: String?): EquipmentCode {
            // Scans every constant; a null or unlisted code such as "4" throws
            // IllegalArgumentException, so callers get a value or an exception, never null.
            return values().find { it.code == s } ?: throw IllegalArgumentException("unknown equipment code : $s")
        }
    }
}
