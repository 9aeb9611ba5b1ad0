/*
 * Holds the parameters that make up the Validation query string.
 */
package jp.co.jalrelin.exreserve.model.creditcard_auth

import java.io.Serializable

/**
 * merchantId and amount are Ints written as decimal text; only backUrl and optionalAreaValue1 are
 * URL-encoded.
 */
data class ValidationInfo(
    val tourokuKbn: String,
    val merchantId: Int,
    val amount: Int,
    val backUrl: String,
    val orderNum: String,
    val cardPassword: String,
    val optionalAreaName1: String,
    val optionalAreaValue1: String,
    val msgDigest: String
) : Serializable
