package jp.co.jalrelin.exreserve.model.retrofit.code

import android.content.Context
import androidx.annotation.StringRes
import jp.co.jalrelin.exreserve.R

/**
 * 駅コード: the stations of the reservation service, along the line from Tokyo to
 * Kagoshima-Chuo. The code is what the server sends and receives; UNKNOWN stands for a code the app
 * does not know (and for "not selected").
 */
enum class StationCode(val code: String, val kanji: String, @StringRes val nameResId: Int) {

    TOKYO("001", "東京", R.string.station_tokyo),
    SHINAGAWA("002", "品川", R.string.station_shinagawa),
    SHIN_YOKOHAMA("003", "新横浜", R.string.station_shin_yokohama),
    ODAWARA("004", "小田原", R.string.station_odawara),
    ATAMI("005", "熱海", R.string.station_atami),
    MISHIMA("006", "三島", R.string.station_mishima),
    SHIN_FUJI("007", "新富士", R.string.station_shin_fuji),
    SHIZUOKA("008", "静岡", R.string.station_shizuoka),
    KAKEGAWA("009", "掛川", R.string.station_kakegawa),
    HAMAMATSU("010", "浜松", R.string.station_hamamatsu),
    TOYOHASHI("011", "豊橋", R.string.station_toyohashi),
    MIKAWA_ANJO("012", "三河安城", R.string.station_mikawa_anjo),
    NAGOYA("013", "名古屋", R.string.station_nagoya),
    GIFU_HASHIMA("014", "岐阜羽島", R.string.station_gifu_hashima),
    MAIBARA("015", "米原", R.string.station_maibara),
    KYOTO("016", "京都", R.string.station_kyoto),
    SHIN_OSAKA("017", "新大阪", R.string.station_shin_osaka),
    SHIN_KOBE("018", "新神戸", R.string.station_shin_kobe),
    NISHI_AKASHI("019", "西明石", R.string.station_nishi_akashi),
    HIMEJI("020", "姫路", R.string.station_himeji),
    AIOI("021", "相生", R.string.station_aioi),
    OKAYAMA("022", "岡山", R.string.station_okayama),
    SHIN_KURASHIKI("023", "新倉敷", R.string.station_shin_kurashiki),
    FUKUYAMA("024", "福山", R.string.station_fukuyama),
    SHIN_ONOMICHI("025", "新尾道", R.string.station_shin_onomichi),
    MIHARA("026", "三原", R.string.station_mihara),
    HIGASHI_HIROSHIMA("027", "東広島", R.string.station_higashi_hiroshima),
    HIROSHIMA("028", "広島", R.string.station_hiroshima),
    SHIN_IWAKUNI("029", "新岩国", R.string.station_shin_iwakuni),
    TOKUYAMA("030", "徳山", R.string.station_tokuyama),
    SHIN_YAMAGUCHI("031", "新山口", R.string.station_shin_yamaguchi),
    ASA("032", "厚狭", R.string.station_asa),
    SHIN_SHIMONOSEKI("033", "新下関", R.string.station_shin_shimonoseki),
    KOKURA("034", "小倉", R.string.station_kokura),
    HAKATA("035", "博多", R.string.station_hakata),
    SHIN_TOSU("036", "新鳥栖", R.string.station_shin_tosu),
    KURUME("037", "久留米", R.string.station_kurume),
    CHIKUGO_FUNAGOYA("038", "筑後船小屋", R.string.station_chikugo_funagoya),
    SHIN_OMUTA("039", "新大牟田", R.string.station_shin_omuta),
    SHIN_TAMANA("040", "新玉名", R.string.station_shin_tamana),
    KUMAMOTO("041", "熊本", R.string.station_kumamoto),
    SHIN_YATSUSHIRO("042", "新八代", R.string.station_shin_yatsushiro),
    SHIN_MINAMATA("043", "新水俣", R.string.station_shin_minamata),
    IZUMI("044", "出水", R.string.station_izumi),
    SENDAI("045", "川内", R.string.station_sendai),
    KAGOSHIMA_CHUO("046", "鹿児島中央", R.string.station_kagoshima_chuo),
    UNKNOWN("", "", R.string.station_unknown);

    companion object {
        /**
         * The station of a code; a null or unknown code gives UNKNOWN.
         */
        fun fromCode(code: String?): StationCode = values().firstOrNull { it != UNKNOWN && it.code == code } ?: UNKNOWN

        /**
         * The display name of a station; null gives "".
         */
        fun getStationName(context: Context, station: StationCode?): String =
            station?.let { context.getString(it.nameResId) } ?: ""

        fun getName(context: Context, station: StationCode?): String = getStationName(context, station)

        /**
         * The Japanese name of a station whatever the language; null gives "".
         */
        fun getKanjiStationName(context: Context, station: StationCode?): String = station?.kanji ?: ""

        /**
         * The code of the station shown under the given name; an unknown name gives "".
         */
        fun getCode(context: Context, name: String): String =
            values().firstOrNull { it != UNKNOWN && context.getString(it.nameResId) == name }?.code ?: ""
    }
}
