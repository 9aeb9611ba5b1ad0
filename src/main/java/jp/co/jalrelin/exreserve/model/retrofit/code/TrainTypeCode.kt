package jp.co.jalrelin.exreserve.model.retrofit.code

enum class TrainTypeCode(val code: Int, val label: String) {
    TYPE_N700(1, "N700系/全席禁煙"),
    TYPE_700_SMOKING(2, "700系"),
    TYPE_500(3, "500系/全席禁煙"),
    TYPE_700(4, "700系/全車禁煙"),
    TYPE_800(5, "800系/全車禁煙");

    companion object {
        fun labelOf(code: Int?): String? {
            return findByCode(code)?.label
        }

        /**
         * A null or unmatched code returns null, so labelOf returns null too.
         */
        fun findByCode(code: Int?): TrainTypeCode? {
            return values().firstOrNull { it.code == code }
        }
    }
}
