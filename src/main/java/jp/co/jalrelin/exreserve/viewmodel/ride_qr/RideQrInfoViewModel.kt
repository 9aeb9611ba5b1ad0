/*
 * Builds a serializable view of one ride QR entry. It combines the screen's shared journey fields
 * with the entry at the given index, whose ticket number, passenger, seat class and validity are
 * read once when the view is built. The name getters take a Context because they turn station and
 * train codes into string resources at call time. Both the display text and the train name change
 * when the entry reports other items.
 */
package jp.co.jalrelin.exreserve.viewmodel.ride_qr

import android.content.Context
import java.io.Serializable
import java.util.Date
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.RideQrInfo
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainCode
import jp.co.jalrelin.exreserve.screen.reserve.RideQrInfoScreen
import jp.co.jalrelin.exreserve.util.StringUtil

class RideQrInfoViewModel(screen: RideQrInfoScreen, index: Int) : Serializable {
    val caption: Caption = screen.caption

    /**
     * index must be within the screen's QR info list, or construction throws an
     * index-out-of-bounds exception.
     */
    val rideQrInfo: RideQrInfo = screen.getRideQrInfos()[index]
    val date: Date? = screen.getDate()
    val arrivalStation = screen.getArrivalStation()
    val boardingStation = screen.getBoardingStation()
    val seatNumber = screen.getSeatNumber()

    private val trainCode = screen.getTrainCode()
    private val trainNumber = screen.getTrainNumber()
    private val toStationCode = screen.getToStationCode()
    private val fromStationCode = screen.getFromStationCode()

    val ticketNo = rideQrInfo.getTicketNo()
    val passengerName = rideQrInfo.getPassengerName()
    val seatClass = rideQrInfo.getSeatClass()
    val validity = rideQrInfo.getValidity()

    fun getFromStationName(context: Context): String {
        return context.getString(StationCode.fromCode(fromStationCode).nameResId)
    }

    fun getToStationName(context: Context): String {
        return context.getString(StationCode.fromCode(toStationCode).nameResId)
    }

    /**
     * hasOther chooses which StringUtil formatter is used, and both are given the same display
     * value.
     */
    fun getDisplayName(context: Context): String {
        return if (rideQrInfo.hasOther()) {
            StringUtil.formatSeatWithOther(context, rideQrInfo.getDisplayValue())
        } else {
            StringUtil.formatSeatOrNonReserved(context, rideQrInfo.getDisplayValue())
        }
    }

    fun getTrainName(context: Context): String {
        // An empty code returns an empty string before any TrainCode lookup.
        if (trainCode.isEmpty()) {
            return ""
        }
        // The train number is appended right after the resolved name with no separator.
        var result = context.getString(TrainCode.fromCode(trainCode).nameRes) + trainNumber
        // With other items, the result becomes "<name><number> / <other label>".
        if (rideQrInfo.hasOther()) {
            result =
                String.format("%s / %s", result, context.getString(R.string.other))
        }
        return result
    }
}
