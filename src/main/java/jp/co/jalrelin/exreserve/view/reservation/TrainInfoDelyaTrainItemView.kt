/*
 * A custom LinearLayout that shows one train's scheduled times and, depending on its delay flag, a
 * delay notice and predicted times. The constructor inflates the layout and fills the title from
 * XML attributes. Child views are looked up once through findCachedView and kept in lazy
 * properties. bindTrainInfo picks which sections to show from the flag and view type, and always
 * writes the scheduled departure and arrival times last.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.reservation.ReserveDelayViewType
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainInfo

class TrainInfoDelyaTrainItemView: LinearLayout {

    constructor(context: Context): this(context, null)
    /**
     * Kotlin runs property initializers right after the super call, so viewCache and the lazy
     * delegates exist before this body touches infoText.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        View.inflate(context, R.layout.view_train_info_delay_train_item, this)

        // Index 1 of the TrainInfoItemView styleable is read as the title; if the attribute is
        // absent, getString returns null. The TypedArray must be recycled once it has been read.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TrainInfoItemView, 0, 0)
        infoText.text = attributes.getString(1)
        attributes.recycle()
    }

    /**
     * Maps view id to the looked-up view.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Each lazy cast throws on first access if the id is missing from the inflated layout.
     */
    private val infoText: TextView by lazy { findCachedView(R.id.train_info_title) as TextView }
    private val delayTitle: TextView by lazy { findCachedView(R.id.delay_title) as TextView }
    private val fromText: TextView by lazy { findCachedView(R.id.train_info_from) as TextView }
    private val toText: TextView by lazy { findCachedView(R.id.train_info_to) as TextView }
    private val predictionFromText: TextView by lazy { findCachedView(R.id.train_info_prediction_from) as TextView }
    private val predictionToText: TextView by lazy { findCachedView(R.id.train_info_prediction_to) as TextView }
    private val delayTextLayout: ViewGroup by lazy { findCachedView(R.id.delay_text_layout) as LinearLayout }
    private val onTimeLayout: ViewGroup by lazy { findCachedView(R.id.on_time_layout) as LinearLayout }
    private val predictionTimeLayout: ViewGroup by lazy { findCachedView(R.id.prediction_time_layout) as LinearLayout }


    /**
     * Because a null entry counts as a miss, ids that find no view are searched again on every
     * call.
     */
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache[id] = cachedView
        }
        return cachedView
    }

    /**
     * Sections are only ever switched to VISIBLE here and never hidden.
     */
    fun bindTrainInfo(trainInfo: TrainInfo, viewType: ReserveDelayViewType){
        val trainInfoDelayFlag = trainInfo.delayFlag

        when (trainInfoDelayFlag) {
            // The delayed departure time is formatted into the string resource, and the prediction
            // fields show the scheduled times.
            DelayTrainFlag.DELAY1, DelayTrainFlag.DELAY2 -> {
                delayTextLayout.visibility = View.VISIBLE
                val delayTitleText = String.format(
                    context.getString(R.string.train_list_leave_afterwards)
                    , trainInfo.delayedDepartureTime()?.toDisplayString()
                )
                delayTitle.text = delayTitleText
                onTimeLayout.visibility = View.VISIBLE
                predictionFromText.text = trainInfo.departureTime()?.toDisplayString()
                predictionToText.text = trainInfo.arrivalTime()?.toDisplayString()
            }
            // Predicted times fill the prediction fields; only DELAY_WHITE restyles them to black
            // with the default typeface.
            DelayTrainFlag.DELAY3 -> {
                onTimeLayout.visibility = View.VISIBLE
                predictionTimeLayout.visibility = View.VISIBLE
                predictionFromText.text = trainInfo.predictedDepartureTime()?.toDisplayString()
                predictionToText.text = trainInfo.predictedArrivalTime()?.toDisplayString()
                when(viewType){
                    ReserveDelayViewType.DELAY_WHITE -> {
                        predictionFromText.setTextColor(ContextCompat.getColor(context, R.color.black))
                        predictionFromText.typeface = Typeface.DEFAULT
                        predictionToText.setTextColor(ContextCompat.getColor(context, R.color.black))
                        predictionToText.typeface = Typeface.DEFAULT
                    }
                    else -> {/* NO-OP */}
                }
            }
            // The undecided-time text replaces the delay title, and the scheduled times fill the
            // prediction fields.
            DelayTrainFlag.DELAY4 -> {
                delayTextLayout.visibility = View.VISIBLE
                delayTitle.text = context.getString(R.string.train_list_time_is_undecided)
                onTimeLayout.visibility = View.VISIBLE
                predictionFromText.text = trainInfo.departureTime()?.toDisplayString()
                predictionToText.text = trainInfo.arrivalTime()?.toDisplayString()
            }
            else -> {/* NO-OP */}
        }
        // The scheduled times are written for every flag, including ones that match no branch.
        fromText.text = trainInfo.departureTime()?.toDisplayString()
        toText.text = trainInfo.arrivalTime()?.toDisplayString()
    }
}
