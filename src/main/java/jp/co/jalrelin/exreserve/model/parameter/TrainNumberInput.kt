/*
 * Holds one train's number, name and code; only trainNumber is mutable.
 */
package jp.co.jalrelin.exreserve.model.parameter

import java.io.Serializable

class TrainNumberInput(
    var trainNumber: String?,
    val trainName: String?,
    val trainCode: String?
) : Serializable
