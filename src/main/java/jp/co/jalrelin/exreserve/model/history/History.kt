/*
 * Holds one reservation history entry: reserved number, detail date, use type, optional used date
 * and stations, and mutable remarks. Subclasses build from an existing entry through the copy
 * constructor, and localize rewrites only the remarks in place.
 */
package jp.co.jalrelin.exreserve.model.history

import java.io.Serializable
import java.util.Date
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.UseTypeCode

open class History(
    val reservedNumber: String,
    val detailDate: String,
    val useType: UseTypeCode,
    val usedDate: Date?,
    val fromStation: StationCode?,
    val toStation: StationCode?,
    var remarks: String?
) : Serializable, Localizable {

    /**
     * Passes each field of the given entry to the primary constructor, so both objects refer to
     * the same field values.
     */
    constructor(history: History) : this(
        history.reservedNumber,
        history.detailDate,
        history.useType,
        history.usedDate,
        history.fromStation,
        history.toStation,
        history.remarks
    )

    override fun localize(converter: LocalizeConverter) {
        // A null remarks reaches the elvis return and stays null; otherwise the converter's result
        // replaces it.
        remarks = remarks?.let { converter.translate(it) } ?: return
    }
}
