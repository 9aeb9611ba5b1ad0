/*
 * Serializable record pairing a used date and optional sequence number with registration date and
 * time strings.
 */
package jp.co.jalrelin.exreserve.model.history

import java.io.Serializable
import java.util.Date

class ChangeHistory(
    private val reservedNumber: String,
    val usedDate: Date,
    val sequenceNumber: Int?,
    val registerDate: String,
    val registerTime: String
) : Serializable
