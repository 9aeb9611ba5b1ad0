/*
 * Holds the fixed parameters of the Tanking query; the card fields come from the Tanking variant
 * itself.
 */
package jp.co.jalrelin.exreserve.model.creditcard_auth

import java.io.Serializable

/**
 * Only backUrl is URL-encoded when placed in the query; the other values go in as they are.
 */
data class TankingInfo(
    val tourokuKbn: String,
    val merchantId: String,
    val sendDate: String,
    val sendTime: String,
    val cardKbn: String,
    val backUrl: String,
    val optionalAreaName1: String,
    val shopId: String,
    val msgDigest: String
) : Serializable
