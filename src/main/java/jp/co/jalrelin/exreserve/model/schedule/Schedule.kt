/*
 * Schedule turns one reservation header (ReserveDetail) and its legs (ReserveTransitDetail list)
 * into calendar text and epoch times. Fields derived once at construction decide the branches:
 * whether every leg is non-reserved, whether the header lacks a departure time, and the first
 * leg's seat. buildSummary writes the header lines and then appends the per-leg block from
 * buildDetailText. Time parsing goes through DateUtil with the departureDay string. Context is
 * needed only to resolve string resources.
 */
package jp.co.jalrelin.exreserve.model.schedule

import android.content.Context
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.reservation.ReserveDetail
import jp.co.jalrelin.exreserve.model.reservation.ReserveTransitDetail
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.util.DateUtil
import java.io.Serializable
import java.util.TimeZone

class Schedule(
    private val departureDay: String,
    private val reservationDetail: ReserveDetail,
    private val detailList: List<ReserveTransitDetail>
) : Serializable {

    companion object

    /**
     * True only when every leg is non-reserved; all() on an empty detailList also yields true.
     */
    private val isNonReserved: Boolean = detailList.all { it.isNonReserved }
    /**
     * A null header departure time marks the schedule as untimed, and getDayOffset,
     * getArrivalMillis and getDepartureMillis all branch on this flag.
     */
    private val emptyTimeInfo: Boolean = reservationDetail.departureTime == null
    val departureStation: StationCode = reservationDetail.departureStation
    /**
     * Both seat and lastDetail come from the first leg, so describeSeat describes that leg alone;
     * both are null when detailList is empty.
     */
    private val seat = detailList.firstOrNull()?.seat
    private val lastDetail = detailList.firstOrNull()

    private fun buildDetailText(context: Context, list: List<ReserveTransitDetail>) = StringBuilder().apply {
        // Each leg becomes a block of newline-terminated lines. Optional lines are skipped when
        // their source is null or empty, so a leg may shrink to its station line.
        list.forEachIndexed { index, detail ->
            if (index != 0) {
                // 複数区間予約の２つ目以降矢印
                append("↓\n")
            }

            // 出発駅 → 到着駅
            val departure = context.getString(detail.departureStation.nameResId)
            val destination = context.getString(detail.arrivalStation.nameResId)
            append(String.format("%s → %s\n", departure, destination))

            // 出発時刻 → 到着時刻
            val from = detail.departureTime
            val to = detail.arrivalTime
            // The time line needs both ends; a leg with only a departure time prints no times.
            if (from != null && to != null) {
                append(String.format("%s → %s\n", from.format2(), to.format2()))
            }

            // 名称
            detail.getTrainName()?.takeIf { it.isNotEmpty() }?.also { name ->
                append(String.format("%s\n", name))
            }

            // 車内設備
            detail.trainTypeAndEquipmentInfo.getDescription(context)?.takeIf { it.isNotEmpty() }?.also { text ->
                append(String.format("%s\n", text))
            }

            // 号車・座席
            detail.seat.calenderCarLabel(context)?.takeIf { it.isNotEmpty() }?.also { text ->
                append(String.format("%s\n", text))
            }

            // 座席番号
            if (!detail.seats.isPositionHidden()) {
                // A seat number is shown only when the positions are not hidden.
                detail.seat.seatNames(context)?.takeIf { it.isNotEmpty() }?.also { text ->
                    append(String.format("%s\n", text))
                }
            }
        }
    }.toString()

    fun buildSummary(context: Context) = StringBuilder().apply {
        // 乗車日
        val text = context.getString(R.string.format_with_date_and_week)
        // Sections are appended in a fixed order: date, times, stations, passengers, product,
        // number, then the legs.
        reservationDetail.date.also {
            append(
                String.format(
                    context.getString(R.string.schedule_boarding_date_format),
                    DateUtil.formatDate(text, it)
                )
            )
        }

        // 出発時間～到着時間
        val start = reservationDetail.departureTime
        val end = reservationDetail.arrivalTime
        // As in the leg block, the header time line is omitted unless both times are set.
        if (start != null && end != null) {
            append(
                String.format(
                    context.getString(R.string.schedule_time_format),
                    start.format2(),
                    end.format2()
                )
            )
        }

        // 出発駅～到着駅
        val origin = context.getString(reservationDetail.departureStation.nameResId)
        val destination = context.getString(reservationDetail.arrivalStation.nameResId)
        append(String.format(context.getString(R.string.schedule_station_format), origin, destination))

        // 人数
        val adult = reservationDetail.passenger.adultCount
        val child = reservationDetail.passenger.childCount
        append(String.format(context.getString(R.string.schedule_people_format), adult, child))

        // 商品形態
        val format = reservationDetail.productName
        append(String.format(context.getString(R.string.schedule_product_format), format))

        // 引取票 or 契約番号
        when (val dt = reservationDetail.businessNumber) {
            is BusinessNumber.Available -> {
                // An empty number adds nothing. Otherwise hasReserved picks the contact-number
                // label joined by a full-width colon, and the trip format is used in every other
                // case; other BusinessNumber variants add nothing.
                if (dt.number.isNotEmpty()) {
                    if (reservationDetail.hasReserved) {
                        append(
                            context.getString(R.string.agt_contact_number) + "：${dt.number}\n"
                        )
                    } else {
                        append(String.format(context.getString(R.string.schedule_trip_format), dt.number))
                    }
                }
            }
            else -> {}
        }

        // 予約情報
        append(buildDetailText(context, detailList))
    }.toString()


    /**
     * Returns 1 for an untimed schedule and 0 when the header carries a departure time.
     */
    fun getDayOffset() = if (emptyTimeInfo) 1 else 0

    /**
     * For an untimed schedule the date moves to the next day before the arrival time is parsed.
     */
    fun getArrivalMillis(): Long =
        (if (emptyTimeInfo) DateUtil.nextDay(departureDay) else departureDay).run {
            val arrivalDateTime = reservationDetail.arrivalTime
            DateUtil.parseCalendar(
                this,
                arrivalDateTime?.format2()
            ).timeInMillis.run {
                // rawOffset ignores daylight saving; for a default zone at UTC+9 the result grows
                // by 32,400,000 ms.
                if (emptyTimeInfo) plus(TimeZone.getDefault().rawOffset) else this
            }
        }

    fun getDepartureMillis(): Long =
        (reservationDetail.departureTime).run {
            // Uses departureDay unshifted; for an untimed schedule the time passed to
            // parseCalendar is null.
            DateUtil.parseCalendar(departureDay, this?.format2()).timeInMillis.run {
                if (emptyTimeInfo) plus(TimeZone.getDefault().rawOffset) else this
            }
        }

    /**
     * Gives the train name with seat type and detail, the name alone for hidden
     * positions, and a non-reserved suffix when the first leg is non-reserved.
     */
    fun describeSeat(context: Context): String {
        val nonReserved = context.getString(R.string.non_reserved_seat)
        // Falls back to the non-reserved label when there is no leg or the first leg has no train
        // name.
        var text = lastDetail?.getTrainName() ?: nonReserved

        // Branch order matters: all-legs non-reserved wins, then hidden positions, then a
        // non-reserved first leg. Only a reserved first leg with visible positions gets name, seat
        // description and car/seat label.
        if (isNonReserved) {
            // 予約指定のない場合
            text = String.format(
                "%s / %s - %s",
                nonReserved,
                context.getString(reservationDetail.departureStation.nameResId),
                context.getString(reservationDetail.arrivalStation.nameResId)
            )
        } else if (lastDetail?.seats?.isPositionHidden() == true) {
            if (lastDetail?.isNonReserved == true) {
                text = String.format("%s / %s", text, nonReserved)
            }
        } else if (lastDetail?.isNonReserved == true) {
            text = String.format("%s / %s", text, nonReserved)
        } else {
            text = String.format(
                "%s / %s / %s",
                text,
                seat?.description(context),
                seat?.carAndSeatLabelWithPositions(context)
            )
        }

        // text is already a String here.
        return text.toString()
    }
}
