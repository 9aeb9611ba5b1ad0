/*
 * Models a seat as reserved, refund or non-reserved, and turns it into localized display text.
 * Each public formatter switches on the subtype. NonReservedSeat yields null from every formatter
 * except description. Seat positions come from SeatPositionList.positionGroups(): joinSeatGroups
 * folds them into one formatted entry per row and joins the rows with a comma. Context is used
 * only to read string resources, and the two format templates are the only state the subtypes
 * share.
 */
package jp.co.jalrelin.exreserve.model.reservation

import android.content.Context

import java.io.Serializable
import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.SeatPosition
import jp.co.jalrelin.exreserve.model.SeatPositionList
import jp.co.jalrelin.exreserve.model.enums.SeatType

sealed class Seat : Serializable {

    // 同じ行の席位置の区切り
    private val positionSeparator = "%s/%s"

    // 行同士の区切り
    private val groupSeparator = "%s, %s"

    /**
     * Gives the same result as seatNameList. Only carAndSeatLabelWithPositions uses it.
     */
    private fun seatPositionText(context: Context): String? {
        val positions = when (this) {
            is NonReservedSeat -> null
            is ReservedSeat -> joinSeatGroups(this.seats.positionGroups(), context)
            is RefundSeat -> joinSeatGroups(this.seats.positionGroups(), context)
        }
        return positions
    }

    /**
     * 空でない行ごとに席位置を連結してseat_formatで整形し、行同士を区切り文字で連結する
     */
    private fun joinSeatGroups(
        groups: List<List<SeatPosition>>,
        context: Context
    ) = groups.fold<List<SeatPosition>, String?>(null) { acc, group ->
        if (group.isEmpty()) {
            // Empty rows are skipped, so they add no separator. If the list is empty or every row
            // is empty, the fold stays null.
            acc
        } else {
            // Joins the column codes of one row with "/". For example, columns A and B give "A/B",
            // and a single column C stays "C".
            val joined = group.fold<SeatPosition, String?>(null) { innerAcc, position ->
                val letter = position.column().code
                if (innerAcc == null) letter else positionSeparator.format(innerAcc, letter)
            }
            // The row of the first position stands for the whole group, so every position in a
            // group is expected to share one row. Locale.ENGLISH keeps the row number in ASCII
            // digits.
            val formatted = context.getString(R.string.seat_format).format(
                Locale.ENGLISH,
                group[0].row(),
                joined
            )
            // The first non-empty row becomes the accumulator, and later rows are appended with ",
            // ". For example, rows 3 [A, B] and 4 [C] give seat_format(3, "A/B") + ", " +
            // seat_format(4, "C").
            acc?.let { groupSeparator.format(it, formatted) } ?: formatted
        }
    }

    /**
     * Only ReservedSeat yields positions here. RefundSeat returns null, unlike seatNameList.
     */
    fun seatNames(context: Context): String? {
        return when (this) {
            is NonReservedSeat -> null
            is ReservedSeat -> joinSeatGroups(this.seats.positionGroups(), context)
            is RefundSeat -> null
        }
    }

    /**
     * Builds the seat-class text. Reserved seats also include the smoking text, while refund seats
     * use only the equipment label.
     */
    fun description(context: Context): String {
        return when (this) {
            is NonReservedSeat -> context.getString(R.string.non_reserved_seat)
            is ReservedSeat -> {
                // The smoking text fills the car format. Whether it is empty decides if a space
                // goes before the equipment label.
                val smoking = this.smoking.getText()
                when (this.seatType) {
                    SeatType.NON_RESERVED -> {
                        context.getString(R.string.non_reserved_seat)
                    }

                    SeatType.NORMAL -> {
                        var normal = String.format(
                            context.getString(R.string.normal_car_format),
                            smoking
                        )
                        // The equipment label is appended only when it is shown and has a resource
                        // id.
                        if (this.equipmentAdditionalInfo.isLabelShown() && this.equipmentAdditionalInfo.labelResId != null) {
                            if (smoking.isEmpty()) {
                                normal += context.getString(this.equipmentAdditionalInfo.labelResId!!)
                            } else {
                                normal += " " + context.getString(this.equipmentAdditionalInfo.labelResId!!)
                            }
                        }
                        normal
                    }

                    SeatType.GREEN -> {
                        var green = String.format(
                            context.getString(R.string.green_car_format),
                            smoking
                        )
                        if (this.equipmentAdditionalInfo.isLabelShown() && this.equipmentAdditionalInfo.labelResId != null) {
                            if (smoking.isEmpty()) {
                                green += context.getString(this.equipmentAdditionalInfo.labelResId!!)
                            } else {
                                green += " " + context.getString(this.equipmentAdditionalInfo.labelResId!!)
                            }
                        }
                        green
                    }
                }
            }

            is RefundSeat -> {
                // The smoking flag is not used for refunds. The equipment label fills the format
                // slot when present, and otherwise the fixed train_normal or train_green text is
                // used.
                when (this.seatType) {
                    SeatType.NON_RESERVED -> {
                        context.getString(R.string.non_reserved_seat)
                    }

                    SeatType.NORMAL -> {
                        if (this.equipmentAdditionalInfo.isLabelShown() && this.equipmentAdditionalInfo.labelResId != null) {
                            String.format(
                                context.getString(R.string.normal_car_format),
                                context.getString(this.equipmentAdditionalInfo.labelResId!!)
                            )
                        } else {
                            context.getString(R.string.train_normal)
                        }
                    }

                    SeatType.GREEN -> {
                        if (this.equipmentAdditionalInfo.isLabelShown() && this.equipmentAdditionalInfo.labelResId != null) {
                            String.format(
                                context.getString(R.string.green_car_format),
                                context.getString(this.equipmentAdditionalInfo.labelResId!!)
                            )
                        } else {
                            context.getString(R.string.train_green)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when seatNames is null, that is, when no row has any positions.
     */
    fun carAndSeatLabel(context: Context): String? {
        return when (this) {
            is NonReservedSeat -> null
            is ReservedSeat -> {
                this.seatNames(context)?.let { names ->
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.car_and_seat_format),
                        this.carNumber,
                        names
                    )
                }
            }

            is RefundSeat -> null
        }
    }

    /**
     * 号車+席番号の表記。席番号がない場合はnullを返す
     */
    fun carAndSeatLabelWithNames(context: Context): String? {
        return when (this) {
            is NonReservedSeat -> null
            is ReservedSeat -> {
                // For ReservedSeat, seatNameList and seatNames both call joinSeatGroups, so this
                // gives the same text as carAndSeatLabel.
                if (this.seatNameList(context) == null) {
                    null
                } else {
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.car_and_seat_format),
                        this.carNumber,
                        this.seatNameList(context)
                    )
                }
            }

            is RefundSeat -> null
        }
    }

    /**
     * 号車+席位置の表記
     */
    fun carAndSeatLabelWithPositions(context: Context): String? {
        return when (this) {
            is NonReservedSeat -> null
            is ReservedSeat -> {
                // For reserved seats, hidden positions suppress the whole label. RefundSeat has no
                // such check.
                if (this.seats.isPositionHidden()) {
                    null
                } else {
                    val seats = this.seatPositionText(context)
                    val description = if (seats == null) {
                        null
                    } else {
                        String.format(
                            Locale.ENGLISH,
                            context.getString(R.string.car_and_seat_format),
                            this.carNumber,
                            seats
                        )
                    }
                    description
                }
            }

            is RefundSeat -> {
                val seats = this.seatPositionText(context)
                val description = if (seats == null) {
                    null
                } else {
                    String.format(
                        Locale.ENGLISH,
                        context.getString(R.string.car_and_seat_format),
                        this.carNumber,
                        seats
                    )
                }
                description
            }
        }
    }

    /**
     * Formats only the car number. It returns null for both non-reserved and refund seats.
     */
    fun calenderCarLabel(context: Context): String? {
        return when (this) {
            is NonReservedSeat -> null
            is ReservedSeat -> {
                String.format(
                    Locale.ENGLISH,
                    context.getString(R.string.calender_car_format),
                    this.carNumber
                )
            }

            is RefundSeat -> null
        }
    }

    fun seatNameList(context: Context): String? {
        val names = when (this) {
            is NonReservedSeat -> null
            is ReservedSeat -> joinSeatGroups(this.seats.positionGroups(), context)
            is RefundSeat -> joinSeatGroups(this.seats.positionGroups(), context)
        }
        return names
    }

    /**
     * equipmentAdditionalInfo defaults to NONE, so no equipment label is shown unless one is
     * given.
     */
    class ReservedSeat(
        val carNumber: Int,
        val seats: SeatPositionList,
        val smoking: LocalizeMessage,
        val seatType: SeatType,
        val equipmentAdditionalInfo: EquipmentAdditionalInfo = EquipmentAdditionalInfo.NONE
    ) : Seat()

    /**
     * isSmoking and isChild are not read by any formatter in this class.
     */
    class RefundSeat(
        val carNumber: Int,
        val seats: SeatPositionList,
        val seatType: SeatType,
        val equipmentAdditionalInfo: EquipmentAdditionalInfo,
        val isSmoking: Boolean,
        val isChild: Boolean
    ) : Seat()

    /**
     * A single shared instance with no car or position data.
     */
    object NonReservedSeat : Seat()
}
