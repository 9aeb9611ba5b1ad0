/*
 * Maps integer equipment codes from the API to enum entries with a Japanese description; fromCode
 * returns null for a null code or one with no entry, such as 6.
 */
package jp.co.jalrelin.exreserve.model.retrofit.code

enum class TrainEquipmentCode(val code: Int, val description: String) {

    NO_GREEN(1, "グリーン車なし"),
    ALL_NON_RESERVED(2, "全車自由席"),
    ALL_NON_RESERVED_NORMAL(3, "普通車全車自由席"),
    ALL_RESERVED(4, "全車指定席"),
    ALL_RESERVED_NO_GREEN(5, "全車指定席グリーン車なし");

    companion object {
        fun fromCode(integer: Int?): TrainEquipmentCode? {
            return values().firstOrNull { integer != null && it.code == integer }
        }
    }
}
