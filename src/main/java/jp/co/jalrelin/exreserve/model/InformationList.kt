/*
 * Serializable wrapper around a list of notices of any kind.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable

data class InformationList(private val value: List<Information>) : Serializable {
    fun getValue() = value
}
