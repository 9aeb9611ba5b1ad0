package jp.co.jalrelin.exreserve.model

import java.io.Serializable

/**
 * @brief ポイント.
 */
data class Point(val value: Long) : Serializable
