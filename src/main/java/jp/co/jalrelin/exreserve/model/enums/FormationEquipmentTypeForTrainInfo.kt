package jp.co.jalrelin.exreserve.model.enums

/**
 * 列車情報に表示する編成設備の列挙型
 */
enum class FormationEquipmentTypeForTrainInfo(val code: String) {
    /** S Wi-Fi for Biz */
    S_WIFI_FOR_BIZ("1"),
    /** ビジネスブース */
    BUSINESS_BOOTH("2"),
    /** ディズニー */
    DISNEY("3");

    companion object {
        /**
         * Null and unknown codes give null.
         */
        fun fromCode(code: String?): FormationEquipmentTypeForTrainInfo? = values().find { it.code == code }
    }
}
