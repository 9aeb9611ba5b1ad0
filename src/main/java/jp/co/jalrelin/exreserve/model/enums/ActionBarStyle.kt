package jp.co.jalrelin.exreserve.model.enums

import jp.co.jalrelin.exreserve.R

/**
 * アクションバーのスタイルの列挙型
 */
enum class ActionBarStyle(
    val icon: Int?,             // ホームアイコン(なしの場合はnull)
    val customViewLayout: Int?  // カスタムビューのレイアウト(なしの場合はnull)
) {
    /** 戻るボタンあり */
    NORMAL(R.drawable.material_icons_arrow_back, null),
    /** 戻るボタンなし */
    NO_DRAWER(null, null);
}
