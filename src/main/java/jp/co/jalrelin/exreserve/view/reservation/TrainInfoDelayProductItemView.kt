package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewTrainInfoDelayProductItemBinding
import jp.co.jalrelin.exreserve.fragment.reserve.ReserveDetailFragment
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag.TimeDisplayForDelayPattern
import jp.co.jalrelin.exreserve.model.reservationlist.ReserveTicket
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductInfo

/**
 * Handle UI calculations related to train time and suspensions.
 */
class TrainInfoDelayProductItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Passing attachToRoot = true adds the inflated rows directly under this LinearLayout.
     */
    private val binding: ViewTrainInfoDelayProductItemBinding = ViewTrainInfoDelayProductItemBinding.inflate(LayoutInflater.from(context), this, true)
    private val titleView      : TextView           = binding.trainInfoTitle               // Title

    private val date1View      : TextView           = binding.trainInfoDate1               // Date row 1
    private val date2View      : TextView           = binding.trainInfoDate2               // Date row 2

    private val delayMessageView: TextView          = binding.delayMessage                 // Delay message

    private val onTimeFromView : TextView           = binding.trainInfoOnTimeFrom          // Scheduled Departure Time
    private val onTimeToView   : TextView           = binding.trainInfoOnTimeTo            // Scheduled Arrival Time
    private val timeFromView   : TextView           = binding.trainInfoTimeFrom            // Departure Time
    private val timeToView     : TextView           = binding.trainInfoTimeTo              // Arrival Time

    private val timeFromAttentionIcon: ImageView    = binding.trainInfoTimeFromAttentionIcon // Attention icon for the departure time
    private val timeToAttentionIcon: ImageView      = binding.trainInfoTimeToAttentionIcon   // Attention icon for the arrival time

    private val dateAndTimeLayout: ViewGroup        = binding.dateAndTimeLayout          // Date and Time Table Rows
    private val dateAndDelayMessageLayout: ViewGroup = binding.dateAndDelayMessageLayout // Date and Delay Time Message Table Rows
    private val onTimeLayout  : ViewGroup           = binding.onTimeLayout               // Scheduled Time Table Row

    private val delayWarningView: TextView          = binding.delayWarningMessage          // Delay warning message

    private val predictionLabel1View: TextView      = binding.predictionLabel1             // Predicted time label 1
    private val predictionLabel2View: TextView      = binding.predictionLabel2             // Predicted time label 2

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TrainInfoItemView, 0, 0)
        // Index 1 is a position inside R.styleable.TrainInfoItemView, so reordering that
        // styleable's attributes changes which value is read as the title.
        val titleString = attributes.getString(1)   // Get text for title

        titleView.text = titleString
        // A title attribute that is absent or empty removes the title row from the layout.
        titleView.visibility = if (titleString.isNullOrEmpty()) { View.GONE } else { View.VISIBLE }

        // The TypedArray must not be read after recycle(), so every value is taken out before this
        // call.
        attributes.recycle()
    }

    /**
     * Hide all subviews
     */
    private fun hideAllViews() {
        // Every set* path below only switches views to VISIBLE and never hides them, so this reset
        // must run first whenever the view is filled again. Only visibility is reset: text, colors
        // and typefaces set by an earlier call stay until overwritten.
        dateAndDelayMessageLayout.visibility = View.GONE
        predictionLabel1View.visibility = View.GONE
        date1View.visibility = View.GONE
        delayMessageView.visibility = View.GONE
        dateAndTimeLayout.visibility = View.GONE
        predictionLabel2View.visibility = View.GONE
        date2View.visibility = View.GONE
        timeFromAttentionIcon.visibility = View.GONE
        timeToAttentionIcon.visibility = View.GONE
        onTimeLayout.visibility = View.GONE
        delayWarningView.visibility = GONE
    }

    /**
     * Display the TimeTo column information
     * @param delayPattern Time display patterns
     * @param departureTime Time shown in the TimeTo column when on time
     * @param arrivalTime Predicted time shown in the TimeTo column
     */
    private fun showTimeToDisplay(delayPattern: TimeDisplayForDelayPattern, departureTime: Time?, arrivalTime: Time?) {
        // ON_TIME and ON_TIME_ATTENTION change nothing when departureTime is null. PREDICTION
        // always writes, setting null text when arrivalTime is null, and keeps whatever color and
        // typeface were set before. The attention icon is only ever turned on here; hideAllViews()
        // turns it off.
        when(delayPattern) {
            TimeDisplayForDelayPattern.ON_TIME -> {
                if (departureTime != null) {
                    this.timeToView.text = departureTime.format2()
                    this.timeToView.setTextColor(ContextCompat.getColor(this.context, R.color.black))
                    this.timeToView.typeface = Typeface.DEFAULT
                }
            }
            TimeDisplayForDelayPattern.ON_TIME_ATTENTION -> {
                if (departureTime != null) {
                    this.timeToView.text = departureTime.format2()
                    this.timeToView.setTextColor(ContextCompat.getColor(this.context, R.color.black))
                    this.timeToView.typeface = Typeface.DEFAULT
                    this.timeToAttentionIcon.visibility = View.VISIBLE         // Show attention icon
                }
            }
            TimeDisplayForDelayPattern.PREDICTION -> {
                this.timeToView.text = arrivalTime?.format2()        // Predicted time
            }
            TimeDisplayForDelayPattern.UNDECIDED_TIME, TimeDisplayForDelayPattern.DEPARTING_AFTER -> {
                /* Do nothing */
            }
        }
    }

    /**
     * Show the TimeFrom column information.
     * @param delayPattern Time display patterns
     * @param departureTime Departure time displayed on the TimeFrom column
     * @param arrivalTime Predicted time displayed on the TimeFrom column
     * @param nextTime Time shown in the departing-after message
     */
    private fun showTimeFromDisplay(delayPattern: TimeDisplayForDelayPattern, departureTime: Time?, arrivalTime: Time?, nextTime: Time?) {
        when(delayPattern) {
            TimeDisplayForDelayPattern.ON_TIME -> {
                if (departureTime != null) {
                    this.timeFromView.text = departureTime.format2()                                // Set schedule departure time
                    this.timeFromView.setTextColor(ContextCompat.getColor(this.context, R.color.black))
                    this.timeFromView.typeface = Typeface.DEFAULT
                }
            }
            TimeDisplayForDelayPattern.ON_TIME_ATTENTION -> {
                if (departureTime != null) {
                    this.timeFromView.text = departureTime.format2()                                // Set the scheduled departure time
                    this.timeFromView.setTextColor(ContextCompat.getColor(this.context, R.color.black))
                    this.timeFromView.typeface = Typeface.DEFAULT
                    this.timeFromAttentionIcon.visibility = View.VISIBLE                                   // Display Attention mark
                }
            }
            // An undecided time goes into delayMessageView, not into the time column, so
            // timeFromView keeps its previous text.
            TimeDisplayForDelayPattern.UNDECIDED_TIME -> {
                this.delayMessageView.visibility = View.VISIBLE
                this.delayMessageView.text = this.context.getString(R.string.train_list_time_is_undecided)
            }
            TimeDisplayForDelayPattern.PREDICTION -> {
                this.timeFromView.text = arrivalTime?.format2() // Predicted time
            }
            TimeDisplayForDelayPattern.DEPARTING_AFTER -> {
                // Without nextTime the message row stays hidden, because visibility is set only
                // inside this check.
                if (nextTime != null) {
                    this.delayMessageView.visibility = View.VISIBLE  // Display delay message View
                    // The resource string supplies the placeholder for the formatted time, and
                    // String.format uses the default locale.
                    this.delayMessageView.text = String.format(this.context.getString(R.string.train_list_leave_afterwards), nextTime.format2())
                }
            }
        }
    }

    /**
     * Set the display for delays.
     * @param productInfo Information on changes, deletions, and waiting in the application screen and train list
     */
    private fun setDelayedView(productInfo: ProductInfo) {
        // Reached only through setTrainInfo(ProductInfo), which has already returned when
        // trainInfo is null.
        val trainInfo = productInfo.trainInfo!!

        val delayTrainFlag = productInfo.delayTrainFlag
        val travelDate = productInfo.travelDate

        // Pattern for the TimeFrom column
        val timeDisplayPattern = delayTrainFlag.getDepartureTimeDisplayPattern(
            departureDelayFlag = trainInfo.totalSeats,
            departureTime = trainInfo.originTime,
            arrivalTime = trainInfo.arrivalTime
        )

        // Pattern for the TimeTo column
        val delayPattern = delayTrainFlag.getArrivalTimeDisplayPattern(arrivalDelayFlag = trainInfo.availableSeats)

        // The TimeFrom pattern is driven by trainInfo.totalSeats together with originTime and
        // arrivalTime. The TimeTo pattern is driven by trainInfo.availableSeats. The suspended
        // view tests the same two fields against 1.
        when (delayTrainFlag) {
            DelayTrainFlag.DELAY2 -> {
                this.dateAndDelayMessageLayout.visibility = View.VISIBLE // Display the Date 1 and Delay Time Message display table rows
                this.date1View.visibility = View.VISIBLE                 // Display Date 1
                this.date1View.text = DateUtil.formatDate(this.context.getString(R.string.format_with_date_and_week), travelDate)

                this.onTimeLayout.visibility = View.VISIBLE              // Display the Scheduled Time
                this.onTimeFromView.text = trainInfo.originTime?.format2()             // Scheduled Departure Time
                this.onTimeToView.text = trainInfo.departureTime?.format2()          // Scheduled Arrival Time
                this.predictionLabel1View.visibility = View.VISIBLE

                // All times are null, so the ON_TIME, ON_TIME_ATTENTION and PREDICTION branches
                // write nothing or null. Only UNDECIDED_TIME or DEPARTING_AFTER (with a non-null
                // nextTime) produce visible output here.
                showTimeFromDisplay(delayPattern = timeDisplayPattern, departureTime = null, arrivalTime = null, nextTime = trainInfo.nextTime) // Display Next Departure Time columns
            }
            DelayTrainFlag.DELAY3 -> {
                this.onTimeLayout.visibility = View.VISIBLE                 // Display the scheduled time table rows
                this.onTimeFromView.text = trainInfo.originTime?.format2()                // Scheduled departure time (fixed)
                this.onTimeToView.text = trainInfo.departureTime?.format2()             // Scheduled arrival time (fixed)

                this.dateAndTimeLayout.visibility = View.VISIBLE          // Display the date and time table rows
                this.predictionLabel2View.visibility = View.VISIBLE
                this.date2View.visibility = View.VISIBLE                  // Display Date 2
                this.date2View.text = DateUtil.formatDate(this.context.getString(R.string.format_with_date_and_week), travelDate)

                showTimeFromDisplay(delayPattern = timeDisplayPattern, departureTime = trainInfo.originTime, arrivalTime = trainInfo.arrivalTime, nextTime = null)               // New departure time
                showTimeToDisplay(delayPattern = delayPattern, departureTime = trainInfo.departureTime, arrivalTime = trainInfo.previousTime)               // New arrival time
            }
            DelayTrainFlag.DELAY4 -> {
                this.dateAndDelayMessageLayout.visibility = View.VISIBLE // Display the Date 1 and Delay Time Message display table row
                this.date1View.visibility = View.VISIBLE                 // Display Date 1.
                this.date1View.text = DateUtil.formatDate(this.context.getString(R.string.format_with_date_and_week), travelDate)
                this.predictionLabel1View.visibility = View.VISIBLE

                this.onTimeLayout.visibility = View.VISIBLE              // Display the Scheduled Time
                this.onTimeFromView.text = trainInfo.originTime?.format2()             // Scheduled Departure Time
                this.onTimeToView.text = trainInfo.departureTime?.format2()            // Scheduled Arrival Time
                // With every time null, only the UNDECIDED_TIME pattern shows anything; any other
                // pattern leaves the message row empty.
                showTimeFromDisplay(delayPattern = timeDisplayPattern, departureTime = null, arrivalTime = null, nextTime = null)                     // Display Next Departure Time columns
            }
            DelayTrainFlag.DELAY5 -> {
                this.dateAndTimeLayout.visibility = View.VISIBLE          // Display the date and time table rows
                this.date2View.visibility = View.VISIBLE                  // Display Date 2
                this.date2View.text = DateUtil.formatDate(this.context.getString(R.string.format_with_date_and_week), travelDate)
                showTimeFromDisplay(delayPattern = timeDisplayPattern, departureTime = trainInfo.originTime, arrivalTime = trainInfo.arrivalTime, nextTime = null)               // New departure time
                // arrivalTime is passed positionally as null, so a PREDICTION pattern here sets
                // the TimeTo text to null.
                showTimeToDisplay(delayPattern = delayPattern, departureTime = trainInfo.departureTime, null)                                                        // Altered Arrival Time

                // Compared with equals, so two null times count as equal and keep the scheduled
                // row hidden. For example, a scheduled departure of 10:00 with a new departure of
                // 10:15 shows both rows, while 10:00 and 10:00 shows only the new one.
                if (trainInfo.originTime != trainInfo.arrivalTime) { // Scheduled and new departure times differ
                    this.onTimeLayout.visibility = View.VISIBLE               // Display the scheduled time table rows.
                    this.onTimeFromView.text = trainInfo.originTime?.format2()              // Scheduled departure time (fixed)
                    this.onTimeToView.text = trainInfo.departureTime?.format2()           // Scheduled arrival time (fixed)
                    this.predictionLabel2View.visibility = View.VISIBLE
                }
            }
            DelayTrainFlag.MULTIPLE_DELAYS -> {
                this.dateAndDelayMessageLayout.visibility = View.VISIBLE // Display the Date 1 and Delay Time Message display table row
                this.date1View.visibility = View.VISIBLE                 // Display Date 1.
                this.date1View.text = DateUtil.formatDate(this.context.getString(R.string.format_with_date_and_week), travelDate)

                this.onTimeLayout.visibility = View.VISIBLE              // Display the Scheduled Time table rows
                this.onTimeFromView.text = trainInfo.originTime?.format2()             // Scheduled Departure Time
                this.onTimeToView.text = trainInfo.departureTime?.format2()            // Scheduled Arrival Time
                // No time column is filled for this flag; dateAndTimeLayout stays hidden, so only
                // the scheduled row and this warning are shown.
                this.delayWarningView.visibility = View.VISIBLE               // Delay caution messages
                this.delayWarningView.text = this.context.getString(R.string.reserve_confirmation_check_operation_status)
            }
            else -> { /* Do nothing */}
        }
    }

    /**
     * Show the suspended display.
     * @param productInfo Information on changes, deletions, and waiting in the application screen and train list
     */
    private fun setSuspendedView(productInfo: ProductInfo) {
        // Reached only through setTrainInfo(ProductInfo), which has already returned when
        // trainInfo is null.
        val trainInfo = productInfo.trainInfo!!

        val travelDate = productInfo.travelDate
        // A missing payment flag is treated as unpaid, which makes the attention checks below
        // apply.
        val paymentFlag = productInfo.paymentFlag ?: false // default is not settled

        this.dateAndTimeLayout.visibility = View.VISIBLE // Display the date and time table rows
        this.date2View.visibility = View.VISIBLE         // Date2 Display
        this.date2View.text = DateUtil.formatDate(this.context.getString(R.string.format_with_date_and_week), travelDate)

        if (paymentFlag) { // If 'suspended' is paid
            val timePattern = TimeDisplayForDelayPattern.ON_TIME
            showTimeFromDisplay(delayPattern = timePattern, departureTime = productInfo.departureTime, arrivalTime = null, nextTime = null)
            showTimeToDisplay(delayPattern = timePattern, departureTime = productInfo.arrivalTime, arrivalTime = null)

        } else { // If ‘suspension’ is not paid
            // Only a value of exactly 1 marks the departure with an attention icon; any other
            // value shows the plain time.
            if (trainInfo.totalSeats == 1) {
                val timePattern = TimeDisplayForDelayPattern.ON_TIME_ATTENTION
                showTimeFromDisplay(delayPattern = timePattern, departureTime = productInfo.departureTime, arrivalTime = null, nextTime = null)

            } else {
                val timePattern = TimeDisplayForDelayPattern.ON_TIME
                showTimeFromDisplay(delayPattern = timePattern, departureTime = productInfo.departureTime, arrivalTime = null, nextTime = null)
            }

            // Only a value of exactly 1 marks the arrival with an attention icon; any other value
            // shows the plain time.
            if (trainInfo.availableSeats == 1) {
                val timePattern = TimeDisplayForDelayPattern.ON_TIME_ATTENTION
                showTimeToDisplay(delayPattern = timePattern, departureTime = productInfo.arrivalTime, arrivalTime = null)

            } else {
                val timePattern = TimeDisplayForDelayPattern.ON_TIME
                showTimeToDisplay(delayPattern = timePattern, departureTime = productInfo.arrivalTime, arrivalTime = null)
            }
        }
    }

    /**
     * Set train information and display the train delay, suspension, etc.
     * @param productInfo Information on changes, deletions, and waiting from the application screen and train list
     */
    fun setTrainInfo(productInfo: ProductInfo) {
        // Returning here skips hideAllViews(), so whatever the previous call displayed stays on
        // screen. This check is also what keeps the trainInfo!! in setDelayedView and
        // setSuspendedView from throwing.
        if (productInfo.trainInfo == null) {
            return
        }

        hideAllViews() // Hide all subviews

        if (productInfo.reservedInfoStatus == ReserveDetailFragment.ReservedInfoStatus.SUSPENDED) {
            setSuspendedView(productInfo = productInfo)
        } else {
            setDelayedView(productInfo = productInfo)
        }
    }

    /**
     * Set train information and display the train delay, suspension, etc.
     * @param reserveTicket Reservation information
     */
    fun setTrainInfo(reserveTicket: ReserveTicket) {
        // Unlike the ProductInfo overload, there is no null guard, so the previous display is
        // always cleared.
        hideAllViews() // Hide all subviews

        if (reserveTicket.isSuspended) {
            setSuspendedView(reserveTicket = reserveTicket)
        } else {
            setDelayedView(reserveTicket = reserveTicket)
        }
    }

    /**
     * Display the suspension.
     * @param reserveTicket Reservation information
     */
    private fun setSuspendedView(reserveTicket: ReserveTicket) {
        // isOnTime takes the role that paymentFlag has in the ProductInfo overload: when true,
        // both times are shown without attention icons.
        val paymentFlag = reserveTicket.isOnTime
        // Unlike the ProductInfo overload, date2View is not made visible or filled here, so the
        // date stays hidden.
        this.dateAndTimeLayout.visibility = View.VISIBLE // Display the date and time table rows

        if (paymentFlag) {
            val timePattern = TimeDisplayForDelayPattern.ON_TIME
            showTimeFromDisplay(delayPattern = timePattern, departureTime = reserveTicket.departureTime, arrivalTime = null, nextTime = null)
            showTimeToDisplay(delayPattern = timePattern, departureTime = reserveTicket.arrivalTime, arrivalTime = null)
        } else {
            // A null flag or any value other than 1 gives ON_TIME; only 1 shows the attention
            // icon.
            if (reserveTicket.departureDelayFlag == null || reserveTicket.departureDelayFlag != 1) {
                showTimeFromDisplay(delayPattern = TimeDisplayForDelayPattern.ON_TIME, departureTime = reserveTicket.departureTime, arrivalTime = null, nextTime = null)
            } else {
                showTimeFromDisplay(delayPattern = TimeDisplayForDelayPattern.ON_TIME_ATTENTION, departureTime = reserveTicket.departureTime, arrivalTime = null, nextTime = null)
            }

            // Same rule as the departure flag: only 1 shows the attention icon.
            if (reserveTicket.arrivalDelayFlag == null || reserveTicket.arrivalDelayFlag != 1) {
                showTimeToDisplay(delayPattern = TimeDisplayForDelayPattern.ON_TIME, departureTime = reserveTicket.arrivalTime, arrivalTime = null)
            } else {
                showTimeToDisplay(delayPattern = TimeDisplayForDelayPattern.ON_TIME_ATTENTION, departureTime = reserveTicket.arrivalTime, arrivalTime = null)
            }
        }
    }

    /**
     * Display the delay.
     * @param reserveTicket Reserved ticket information
     */
    private fun setDelayedView(reserveTicket: ReserveTicket) {
        val delayTrainFlag = reserveTicket.delayTrainFlag
        // In this overload departureTime and arrivalTime are the scheduled pair and originTime is
        // the new departure time. This is the reverse of the ProductInfo path, where originTime is
        // the scheduled departure and arrivalTime the new one.
        val timePattern = delayTrainFlag.getDepartureTimeDisplayPattern(
            departureDelayFlag = reserveTicket.departureDelayFlag,
            departureTime = reserveTicket.departureTime,
            arrivalTime = reserveTicket.originTime
        )

        val delayPattern = delayTrainFlag.getArrivalTimeDisplayPattern(arrivalDelayFlag = reserveTicket.arrivalDelayFlag)

        when (delayTrainFlag) {
            DelayTrainFlag.DELAY3 -> {
                this.dateAndTimeLayout.visibility = View.VISIBLE // Display the date and time table rows
                this.onTimeLayout.visibility = View.VISIBLE      // Display the scheduled time table row
                this.onTimeFromView.text = reserveTicket.departureTime?.format2()                   // Scheduled departure time (fixed)
                this.onTimeToView.text = reserveTicket.arrivalTime?.format2()                    // Scheduled arrival time (fixed)
                this.predictionLabel2View.visibility = View.VISIBLE

                showTimeFromDisplay(delayPattern = timePattern, departureTime = reserveTicket.departureTime, arrivalTime = reserveTicket.originTime, nextTime = null)  // New departure time
                // The predicted arrival comes from nextTime here, while the ProductInfo path uses
                // previousTime.
                showTimeToDisplay(delayPattern = delayPattern, departureTime = reserveTicket.arrivalTime, arrivalTime = reserveTicket.nextTime)                       // New arrival time
            }
            DelayTrainFlag.DELAY2 -> {
                // date1View is not made visible or filled in this overload, so this row shows only
                // what showTimeFromDisplay writes into it.
                this.dateAndDelayMessageLayout.visibility = View.VISIBLE
                this.onTimeLayout.visibility = View.VISIBLE         // Display the scheduled time table rows
                this.onTimeFromView.text = reserveTicket.departureTime?.format2()              // Scheduled departure time (fixed)
                this.onTimeToView.text = reserveTicket.arrivalTime?.format2()               // Scheduled arrival time (fixed)
                this.predictionLabel1View.visibility = View.VISIBLE
                // Here the next-time message takes previousTime. The ProductInfo path takes
                // nextTime instead, and DELAY3 swaps the two the other way.
                showTimeFromDisplay(delayPattern = timePattern, departureTime = null, arrivalTime = null, nextTime = reserveTicket.previousTime) // Display Next Departure/Arrival Time columns
            }
            DelayTrainFlag.DELAY4 -> {
                this.dateAndDelayMessageLayout.visibility = View.VISIBLE
                this.predictionLabel1View.visibility = View.VISIBLE
                this.onTimeLayout.visibility = View.VISIBLE         // display the scheduled time table rows.
                this.onTimeFromView.text = reserveTicket.departureTime?.format2()              // Scheduled departure time (fixed)
                this.onTimeToView.text = reserveTicket.arrivalTime?.format2()               // Scheduled arrival time (fixed)
                showTimeFromDisplay(delayPattern = timePattern, departureTime = null, arrivalTime = null, nextTime = null) // Display Next Departure/Arrival Time columns
            }
            DelayTrainFlag.DELAY5 -> {
                this.dateAndTimeLayout.visibility = View.VISIBLE // Display the date and time table rows
                showTimeFromDisplay(delayPattern = timePattern, departureTime = reserveTicket.departureTime, arrivalTime = reserveTicket.originTime, nextTime = null) // New departure time
                showTimeToDisplay(delayPattern = delayPattern, departureTime = reserveTicket.arrivalTime, arrivalTime = null) // New arrival time

                // Compares the scheduled departure (departureTime) with the new one (originTime);
                // two null values count as equal and keep the scheduled row hidden.
                if (reserveTicket.departureTime != reserveTicket.originTime) { // Scheduled and new departure times differ
                    this.onTimeLayout.visibility = View.VISIBLE              // Display the scheduled time table rows.
                    this.onTimeFromView.text = reserveTicket.departureTime?.format2()                   // Scheduled departure time (fixed)
                    this.onTimeToView.text = reserveTicket.arrivalTime?.format2()                    // Scheduled arrival time (fixed)
                    this.predictionLabel2View.visibility = View.VISIBLE
                }
            }
            DelayTrainFlag.MULTIPLE_DELAYS -> {
                this.dateAndDelayMessageLayout.visibility = View.VISIBLE
                this.onTimeLayout.visibility = View.VISIBLE         // Display the scheduled time table rows.
                this.onTimeFromView.text = reserveTicket.departureTime?.format2()              // Scheduled departure time (fixed)
                this.onTimeToView.text = reserveTicket.arrivalTime?.format2()               // Scheduled arrival time (fixed)
                // This overload shows a different warning string from the ProductInfo path.
                this.delayWarningView.text = this.context.getString(R.string.predicted_time_confirmation_message)
                delayWarningView.visibility = View.VISIBLE          // Caution about delays
            }
            else -> { /* Do nothing */ }
        }
    }
}
