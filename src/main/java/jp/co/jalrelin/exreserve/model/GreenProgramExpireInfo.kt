package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import java.util.Date

/**
 * @brief グリーンプログラムのポイント有効期限情報.
 *
 * @property date 有効期限(未設定の場合はnull)
 * @property point 期限を迎えるポイント
 */
data class GreenProgramExpireInfo(val date: Date?, val point: Point) : Serializable
