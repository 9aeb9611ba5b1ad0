/*
 * Custom LinearLayout that inflates the train-row layout into itself and fills it from one entry
 * of a TrainListResult through bindTrainInfo. Each bind first resets the time, title and icon
 * views to the plain-schedule state. It then switches on the train's delay flag to show a status
 * title, the prediction time block or orange delayed times. The text colours captured at
 * construction are what the reset restores. The transit container is rebuilt on each bind with
 * rows for the bound train only.
 */
package jp.co.jalrelin.exreserve.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.TrainListResult
import jp.co.jalrelin.exreserve.model.TransitTrainList
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.view.reservation.TransitItemView

/**
 * 列車一覧画面の結果で出力される列車情報を表示するViewGroup
 */

class TrainResultTrainInfoDireyItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val inflatedView = View.inflate(context, R.layout.list_train_info_direy_item, this)
    /**
     * Captured once before any bind changes them, so a row that earlier showed DELAY3 orange times
     * can be put back to the layout's own colours.
     */
    private val defaultTimeFromColors = inflatedView.findViewById<TextView>(R.id.train_list_item_time_from).textColors
    private val defaultTimeToColors = inflatedView.findViewById<TextView>(R.id.train_list_item_time_to).textColors
    /**
     * Filled lazily by getCachedView; in this class it only holds the prediction icon, which every
     * bind looks up.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Creates the map on first use, then returns the stored view for the id, or looks it up under
     * this layout and stores it so later binds skip the search.
     */
    private fun getCachedView(id: Int) : View? {
        viewCache = viewCache ?: HashMap()
        return viewCache!![id] ?: findViewById<View>(id).also { viewCache!![id] = it }
    }

    /**
     * Member extension used on the transit container: clearing it first keeps rows from piling up
     * when the same view is bound again, then one full-width, wrap-height TransitItemView is added
     * per train in the list.
     */
    fun LinearLayout.addTransitsItemViews(transitTrainList: TransitTrainList) {
        removeAllViewsInLayout()
        transitTrainList.getTrainList().forEach {
            addView(
                    TransitItemView(context).apply {
                        setTrainStationItem(it)
                    },
                    LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    )
            )
        }
    }

    fun bindTrainInfo(trainListResult: TrainListResult, index: Int) {
        val trainTimeInfoTextView = inflatedView.findViewById<TextView>(R.id.train_list_item_time_from)
        val trainTimeInfoDummyTextView = inflatedView.findViewById<TextView>(R.id.train_list_item_time_to)
        val trainNameTextView = inflatedView.findViewById<TextView>(R.id.train_list_item_name)
        val trainLabelTextView = inflatedView.findViewById<TextView>(R.id.train_list_item_label)
        val transitLayout = inflatedView.findViewById<LinearLayout>(R.id.train_list_transits_container)

        // index must be a valid position in the result's train list; the same index also decides
        // below whether the transit area is shown.
        val trainInfo = trainListResult.getTrainList()[index]
        trainTimeInfoTextView.text = trainInfo.departureTime?.displayText
        trainTimeInfoDummyTextView.text = trainInfo.arrivalTime?.displayText
        trainNameTextView.text = trainInfo.name
        // A null or empty label hides the view; otherwise it is shown with the label text.
        trainLabelTextView.apply {
            visibility = when {
                trainInfo.label.text.isNullOrEmpty() -> View.GONE
                else -> View.VISIBLE
            }
            trainInfo.label.text.let { text = it }
        }
        (getCachedView(R.id.prediction_icon) as TextView).visibility = View.GONE
        inflatedView.findViewById<TextView>(R.id.titile).visibility = View.GONE
        inflatedView.findViewById<LinearLayout>(R.id.normal_time_layout).visibility = View.VISIBLE
        inflatedView.findViewById<LinearLayout>(R.id.prediction_time_layout).visibility = View.GONE
        trainTimeInfoTextView.setTextColor(defaultTimeFromColors)
        trainTimeInfoDummyTextView.setTextColor(defaultTimeToColors)
        // 運行状況の表示
        when(trainInfo.delayTrainFlg) {
            DelayTrainFlag.UNDER_RELEASE -> {
                // 発車準備中
                inflatedView.findViewById<TextView>(R.id.titile).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.titile).text = context.getString(R.string.train_list_getting_ready)
                inflatedView.findViewById<LinearLayout>(R.id.normal_time_layout).visibility = View.GONE
                inflatedView.findViewById<LinearLayout>(R.id.prediction_time_layout).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.prediction_time_from).text = trainInfo.departureTime?.displayText
                inflatedView.findViewById<TextView>(R.id.prediction_time_to).text = trainInfo.arrivalTime?.displayText
            }
            // DELAY1 and DELAY2 share one display: the title carries the expected departure time,
            // while the prediction block keeps the scheduled times.
            DelayTrainFlag.DELAY1, DelayTrainFlag.DELAY2 -> {
                // ○○時○○分発車
                (getCachedView(R.id.prediction_icon) as TextView).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.titile).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.titile).text = String.format(context.getString(R.string.train_list_leave_afterwards), trainInfo.expectedDepartureTime?.displayText)
                inflatedView.findViewById<LinearLayout>(R.id.normal_time_layout).visibility = View.GONE
                inflatedView.findViewById<LinearLayout>(R.id.prediction_time_layout).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.prediction_time_from).text = trainInfo.departureTime?.displayText
                inflatedView.findViewById<TextView>(R.id.prediction_time_to).text = trainInfo.arrivalTime?.displayText
            }
            // Unlike the other cases, the title stays hidden and the normal time block stays
            // visible, so both the scheduled times (prediction block) and the delayed times
            // (normal block) appear.
            DelayTrainFlag.DELAY3 -> {
                // 遅延時刻の表示
                (getCachedView(R.id.prediction_icon) as TextView).visibility = View.VISIBLE
                inflatedView.findViewById<LinearLayout>(R.id.prediction_time_layout).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.prediction_time_from).text = trainInfo.departureTime?.displayText
                inflatedView.findViewById<TextView>(R.id.prediction_time_to).text = trainInfo.arrivalTime?.displayText
                // 通常時刻の欄を遅延後の時刻にしてオレンジ色で表示
                trainTimeInfoTextView.text = trainInfo.delayedDepartureTime?.displayText
                trainTimeInfoTextView.setTextColor(ContextCompat.getColor(context, R.color.safety_orange))
                trainTimeInfoDummyTextView.text = trainInfo.delayedArrivalTime?.displayText
                trainTimeInfoDummyTextView.setTextColor(ContextCompat.getColor(context, R.color.safety_orange))
            }
            DelayTrainFlag.DELAY4 -> {
                // 発車時刻未定
                (getCachedView(R.id.prediction_icon) as TextView).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.titile).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.titile).text = context.getString(R.string.train_list_time_is_undecided)
                inflatedView.findViewById<LinearLayout>(R.id.normal_time_layout).visibility = View.GONE
                inflatedView.findViewById<LinearLayout>(R.id.prediction_time_layout).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.prediction_time_from).text = trainInfo.departureTime?.displayText
                inflatedView.findViewById<TextView>(R.id.prediction_time_to).text = trainInfo.arrivalTime?.displayText
            }
        }
        // Transits are shown for every row after the first: index 0 gives GONE, index 2 gives
        // VISIBLE.
        val transitVisibility = when {
            index > 0 -> View.VISIBLE
            else -> View.GONE
        }
        transitLayout.visibility = transitVisibility
        // The container is still rebuilt when hidden, using a list that wraps only this train.
        transitLayout.addTransitsItemViews(TransitTrainList(listOf(trainInfo)))
    }
}
