/*
 * Lists the prefectures with a leading not-selected entry, each tied to a string resource for its
 * display name. Entries carry no code of their own, so only their name and declaration order
 * identify them.
 */
package jp.co.jalrelin.exreserve.model.enums

import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

/**
 * 都道府県の列挙型
 */
enum class Prefectures(@StringRes val stringResId: Int) {
    /**
     * Declared first, so it takes ordinal 0 and heads values(). The prefectures after it run from
     * ordinal 1 for HOKKAIDO to 47 for OKINAWA, and inserting or reordering entries shifts those
     * ordinals.
     */
    NOT_SELECTED(R.string.not_selected_hyphen),
    /**
     * Prefectures follow from north to south, from Hokkaido to Okinawa, which is also the order
     * values() returns them in.
     */
    HOKKAIDO(R.string.prefectures_hokkaido),
    AOMORI(R.string.prefectures_aomori),
    IWATE(R.string.prefectures_iwate),
    MIYAGI(R.string.prefectures_miyagi),
    AKITA(R.string.prefectures_akita),
    YAMAGATA(R.string.prefectures_yamagata),
    FUKUSHIMA(R.string.prefectures_fukushima),
    IBARAKI(R.string.prefectures_ibaraki),
    TOCHIGI(R.string.prefectures_tochigi),
    GUNMA(R.string.prefectures_gunma),
    SAITAMA(R.string.prefectures_saitama),
    CHIBA(R.string.prefectures_chiba),
    TOKYO(R.string.prefectures_tokyo),
    KANAGAWA(R.string.prefectures_kanagawa),
    NIIGATA(R.string.prefectures_niigata),
    TOYAMA(R.string.prefectures_toyama),
    ISHIKAWA(R.string.prefectures_ishikawa),
    FUKUI(R.string.prefectures_fukui),
    YAMANASHI(R.string.prefectures_yamanashi),
    NAGANO(R.string.prefectures_nagano),
    GIFU(R.string.prefectures_gifu),
    SHIZUOKA(R.string.prefectures_shizuoka),
    AICHI(R.string.prefectures_aichi),
    MIE(R.string.prefectures_mie),
    SHIGA(R.string.prefectures_shiga),
    KYOTO(R.string.prefectures_kyoto),
    OSAKA(R.string.prefectures_osaka),
    HYOGO(R.string.prefectures_hyogo),
    NARA(R.string.prefectures_nara),
    WAKAYAMA(R.string.prefectures_wakayama),
    TOTTORI(R.string.prefectures_tottori),
    SHIMANE(R.string.prefectures_shimane),
    OKAYAMA(R.string.prefectures_okayama),
    HIROSHIMA(R.string.prefectures_hiroshima),
    YAMAGUCHI(R.string.prefectures_yamaguchi),
    TOKUSHIMA(R.string.prefectures_tokushima),
    KAGAWA(R.string.prefectures_kagawa),
    EHIME(R.string.prefectures_ehime),
    KOCHI(R.string.prefectures_kochi),
    FUKUOKA(R.string.prefectures_fukuoka),
    SAGA(R.string.prefectures_saga),
    NAGASAKI(R.string.prefectures_nagasaki),
    KUMAMOTO(R.string.prefectures_kumamoto),
    OITA(R.string.prefectures_oita),
    MIYAZAKI(R.string.prefectures_miyazaki),
    KAGOSHIMA(R.string.prefectures_kagoshima),
    OKINAWA(R.string.prefectures_okinawa);
}
