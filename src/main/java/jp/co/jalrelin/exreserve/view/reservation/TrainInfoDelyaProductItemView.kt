/*
 * A list row that shows one reserved train's scheduled date and times and, depending on the
 * product's delay flag, switches between the normal time layout and a layout of times under a
 * delay message. The init block inflates the row and sets its title from XML attributes. After
 * that, setTrainInfo fills the views from a ProductInfo. Every child view is looked up lazily, so
 * it is resolved on first use, which happens after inflation.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductInfo

class TrainInfoDelyaProductItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * The lazy lookup only finds the child if it is first read after inflate in init has added the
     * layout to this view.
     */
    private val infoText: TextView by lazy { findViewById<TextView>(R.id.train_info_title) }

    private val dateText: TextView by lazy { findViewById<TextView>(R.id.train_info_date) }
    private val dateText2: TextView by lazy { findViewById<TextView>(R.id.train_info_date2) }

    private val delayMessage: TextView by lazy { findViewById<TextView>(R.id.delay_message) }

    private val fromText: TextView by lazy { findViewById<TextView>(R.id.train_info_from) }
    private val toText: TextView by lazy { findViewById<TextView>(R.id.train_info_to) }

    private val predictionFromText: TextView by lazy { findViewById<TextView>(R.id.train_info_prediction_from) }
    private val predictionToText: TextView by lazy { findViewById<TextView>(R.id.train_info_prediction_to) }

    private val normalTimeLayout: ViewGroup by lazy { findViewById<ViewGroup>(R.id.normal_time_layout) }
    private val normalDateLayout: ViewGroup by lazy { findViewById<ViewGroup>(R.id.normal_date_layout) }
    private val predictionTimeLayout: ViewGroup by lazy { findViewById<ViewGroup>(R.id.prediction_time_layout) }

    private val delayWarningMessage: TextView by lazy { findViewById<TextView>(R.id.delay_warning_message) }
    private val predictionLabel: TextView by lazy { findViewById<TextView>(R.id.prediction_label) }

    init {
        inflate(context, R.layout.view_train_info_delay_product_item, this)

        // The title comes from index 1 of the TrainInfoItemView styleable. If the attribute is
        // missing, getString returns null and the title is left empty.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TrainInfoItemView, 0, 0)
        infoText.text = a.getString(1)
        a.recycle()
    }

    /**
     * Nothing changes when trainInfo is null. Each branch sets only the visibilities it names, so
     * any other view keeps its current state.
     */
    fun setTrainInfo(productInfo: ProductInfo) {
        val train = productInfo.trainInfo
        train?.let {
            val date = productInfo.date
            when (productInfo.delayTrainFlag) {
                // For DELAY1 and DELAY2, the message inserts leaveAfterTime into a format string,
                // and the prediction layout shows the scheduled departure and arrival times in
                // place of the normal times.
                DelayTrainFlag.DELAY1, DelayTrainFlag.DELAY2 -> {
                    delayMessage.visibility = View.VISIBLE
                    val leaveMessage = context.getString(R.string.train_list_leave_afterwards)
                    val strLeaveMessage =
                        String.format(leaveMessage, it.leaveAfterTime?.format())
                    delayMessage.text = strLeaveMessage
                    normalTimeLayout.visibility = View.GONE
                    predictionTimeLayout.visibility = View.VISIBLE
                    predictionFromText.text = it.departureTime?.format()
                    predictionToText.text = it.arrivalTime?.format()

                }
                // DELAY4 uses the same layout as DELAY1 and DELAY2, but with a fixed message that
                // has no time in it.
                DelayTrainFlag.DELAY4 -> {
                    delayMessage.visibility = View.VISIBLE
                    val leaveMessage = context.getString(R.string.train_list_time_is_undecided)
                    delayMessage.text = leaveMessage
                    normalTimeLayout.visibility = View.GONE
                    predictionTimeLayout.visibility = View.VISIBLE
                    predictionFromText.text = it.departureTime?.format()
                    predictionToText.text = it.arrivalTime?.format()
                }
                // MULTIPLE_DELAYS also hides the prediction label and shows the warning message.
                // This branch never writes delayMessage's text.
                DelayTrainFlag.MULTIPLE_DELAYS -> {
                    predictionLabel.visibility = View.GONE
                    normalTimeLayout.visibility = View.GONE

                    delayMessage.visibility = View.VISIBLE
                    normalTimeLayout.visibility = View.GONE
                    predictionTimeLayout.visibility = View.VISIBLE
                    predictionFromText.text = it.departureTime?.format()
                    predictionToText.text = it.arrivalTime?.format()

                    delayWarningMessage.visibility = View.VISIBLE
                }
                // DELAY3 keeps the normal time layout, hides the normal date row and writes the
                // date into dateText2 instead. The predicted times fill the prediction fields.
                // Flags with no branch skip straight to the shared fields below.
                DelayTrainFlag.DELAY3 -> {
                    normalDateLayout.visibility = View.GONE
                    normalTimeLayout.visibility = View.VISIBLE
                    dateText2.text = DateUtil.formatDate(
                        context.getString(R.string.date_format_with_week),
                        date
                    )
                    predictionFromText.text = it.predictedDepartureTime?.format()
                    predictionToText.text = it.predictedArrivalTime?.format()
                }
                else -> { }
            }

            // Every flag reaches these lines, so the normal date and the scheduled times are
            // always filled, even where their layouts are hidden.
            dateText.text = DateUtil.formatDate(context.getString(R.string.date_format_with_week), date)
            fromText.text = it.departureTime?.format()
            toText.text = it.arrivalTime?.format()
        }
    }
}
