/*
 * Renders one train's time row for a delay or suspension state. setTrainInfo chooses a suspended
 * branch or a delay branch from the TrainInfo fields, and each branch turns on the sub-layouts it
 * needs and fills the departure and arrival views through applyTimeFromDisplay and
 * applyTimeToDisplay. Which time each helper writes depends on a TimeDisplayForDelayPattern
 * supplied by the DelayTrainFlag. Delay branches also fill a vertical or a horizontal from/to
 * pair, and onLayout later measures the window and moves a visible horizontal pair into the
 * vertical one when the content width is not larger than the layout beside it. Apart from the
 * title and the DELAY5 cases, this code only ever makes views visible.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewTrainInfoDelayTrainItemBinding
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag
import jp.co.jalrelin.exreserve.model.enums.DelayTrainFlag.TimeDisplayForDelayPattern
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainInfo

/**
 * 時刻変更　遅延・運転再開時間など、 列車情報表示のカスタムビューです。
 */
class TrainInfoDelayTrainItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the binding's views become children of this
     * LinearLayout and every field below reads from that one inflation.
     */
    private val binding: ViewTrainInfoDelayTrainItemBinding =
        ViewTrainInfoDelayTrainItemBinding.inflate(LayoutInflater.from(context), this, true)
    //見出し
    private val titleView = binding.trainInfoTitle
    //遅延系の場合の文言View
    private val delayTitleView = binding.delayTitle
    //出発時刻
    private val timeFromView = binding.trainInfoTimeFrom
    //到着時刻
    private val timeToView = binding.trainInfoTimeTo
    //出発アスタリスク
    private val timeFromAttentionIcon = binding.trainInfoTimeFromAttentionIcon
    //到着アスタリスク
    private val timeToAttentionIcon = binding.trainInfoTimeToAttentionIcon
    //ディレイの状態によってコメントの状態変わる
    private val delayTextLayout = binding.delayTextLayout
    //遅延通常表示レイアウト
    private val timeLayout = binding.timeLayout
    //出発時間ラベル（予定）
    private val predictionLabel1 = binding.predictionLabel1
    //到着時間ラベル（予定）
    private val predictionLabel2 = binding.predictionLabel2

    //出発（予定）
    private val verticalLayout = binding.verticalInfo.root
    /**
     * Shared target of the VERTICAL pattern and of the onLayout fallback, which copies a
     * horizontal pair's texts here.
     */
    private val verticalFromView = binding.verticalInfo.trainInfoFrom
    private val verticalToView = binding.verticalInfo.trainInfoTo

    //出発→到着（予定）
    private val horizontalLayout = binding.horizontalInfo.root
    /**
     * Used by DELAY2 and DELAY4 alongside delayTextLayout; onLayout compares the content width
     * against that layout's width.
     */
    private val horizontalFromView = binding.horizontalInfo.trainInfoFrom
    private val horizontalToView = binding.horizontalInfo.trainInfoTo

    //出発（予定）→到着
    private val secondHorizontalLayout = binding.secondHorizontalInfo.root
    /**
     * Used by DELAY3 and DELAY5 alongside timeLayout; onLayout compares the content width against
     * that layout's width.
     */
    private val secondHorizontalFromView = binding.secondHorizontalInfo.trainInfoFrom
    private val secondHorizontalToView = binding.secondHorizontalInfo.trainInfoTo

    init {
        //見出しの属性を反映
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TrainInfoItemView, 0, 0)
        // Reads index 1 of the TrainInfoItemView styleable, the same attribute TrainInfoItemView
        // reads; if the attribute is absent the title text is set to null and shows empty.
        titleView.text = attributes.getString(1)
        attributes.recycle()
    }

    // 列車遅延の場合の時刻表示制御
    // 表示パターンにより処理を分けその中で各表示パターンの処理を記載

    //到着側の時刻表示処理
    private fun applyTimeToDisplay(timeToDisplayForOnDelayPattern: TimeDisplayForDelayPattern, toTime: Time?, planArrivalTime: Time?) {
        // Only arrival views change: ON_TIME and ON_TIME_ATTENTION show toTime, PREDICTION shows
        // planArrivalTime, and any other pattern leaves the views as they were.
        when(timeToDisplayForOnDelayPattern) {
            //通常時刻表示(予測・到着予定時刻表示なし)
            TimeDisplayForDelayPattern.ON_TIME -> {
                // A null toTime skips the whole block, so the text, colour and typeface keep their
                // earlier values.
                toTime?.let { time ->
                    timeToView.text = time.format2()
                    timeToView.setTextColor(ContextCompat.getColor(context, R.color.black))
                    timeToView.typeface = Typeface.DEFAULT
                }
            }
            //通常時刻表示(到着予測・到着予定時刻表示なし) アスタリスク連動版
            TimeDisplayForDelayPattern.ON_TIME_ATTENTION -> {
                toTime?.let { time ->
                    timeToView.text = time.format2()
                    timeToView.setTextColor(ContextCompat.getColor(context, R.color.black))
                    timeToView.typeface = Typeface.DEFAULT
                    // The asterisk is the only difference from ON_TIME and appears only when
                    // toTime is non-null.
                    timeToAttentionIcon.visibility = View.VISIBLE
                }
            }
            //予測（運行情報）
            TimeDisplayForDelayPattern.PREDICTION -> {
                // No null guard: a null planArrivalTime sets null text, which the TextView shows
                // as empty; colour and typeface are not touched.
                timeToView.text = planArrivalTime?.format2()
            }
            // 上記以外は何もしない
            else -> { }
        }
    }

    //時刻表示エリア表示
    private fun updateDelayDisplay(trainInfo: TrainInfo, pattern: OnTimeDisplayPattern) {
        //出発時間表示処理
        val fromTimePattern = trainInfo.delayFlag.getDepartureTimeDisplayPattern(trainInfo.totalSeats, trainInfo.originTime, trainInfo.arrivalTime)
        //到着時刻の時刻表示処理
        val toTimePattern = trainInfo.delayFlag.getArrivalTimeDisplayPattern(trainInfo.availableSeats)

        // DELAY2 and DELAY4 show delayTextLayout with horizontalLayout; DELAY3 and DELAY5 show
        // timeLayout with secondHorizontalLayout. Any other flag leaves the view unchanged.
        when(trainInfo.delayFlag) {
            DelayTrainFlag.DELAY2 -> {
                // 出発時刻は渡さない
                delayTextLayout.visibility = View.VISIBLE
                predictionLabel1.visibility = View.VISIBLE
                // Only nextTime is passed, so just DEPARTING_AFTER and UNDECIDED_TIME write text;
                // PREDICTION would set null text and the ON_TIME patterns do nothing.
                applyTimeFromDisplay(fromTimePattern, null, null, trainInfo.nextTime)
                if (pattern == OnTimeDisplayPattern.HORIZONTAL) {
                    horizontalLayout.visibility = View.VISIBLE
                    horizontalFromView.text = trainInfo.originTime?.format2()
                    horizontalToView.text = trainInfo.departureTime?.format2()
                } else {
                    verticalLayout.visibility = View.VISIBLE
                    verticalFromView.text = trainInfo.originTime?.format2()
                    verticalToView.text = trainInfo.departureTime?.format2()
                }
            }
            DelayTrainFlag.DELAY3 -> {
                timeLayout.visibility = View.VISIBLE
                //「予測」表示制御
                predictionLabel2.visibility = View.VISIBLE

                //出発・到着時間表示処理
                applyTimeFromDisplay(fromTimePattern, trainInfo.originTime, trainInfo.arrivalTime, null)
                // previousTime is passed as the planned arrival, so under a PREDICTION pattern the
                // arrival view shows previousTime rather than departureTime.
                applyTimeToDisplay(toTimePattern, trainInfo.departureTime, trainInfo.previousTime)

                if (pattern == OnTimeDisplayPattern.HORIZONTAL) {
                    secondHorizontalLayout.visibility = View.VISIBLE
                    secondHorizontalFromView.text = trainInfo.originTime?.format2()
                    secondHorizontalToView.text = trainInfo.departureTime?.format2()
                } else {
                    verticalLayout.visibility = View.VISIBLE
                    verticalFromView.text = trainInfo.originTime?.format2()
                    verticalToView.text = trainInfo.departureTime?.format2()
                }
            }
            DelayTrainFlag.DELAY4 -> {
                delayTextLayout.visibility = View.VISIBLE
                predictionLabel1.visibility = View.VISIBLE
                // With every time null, DEPARTING_AFTER writes nothing and only UNDECIDED_TIME
                // sets delayTitleView.
                applyTimeFromDisplay(fromTimePattern, null, null, null)
                if (pattern == OnTimeDisplayPattern.HORIZONTAL) {
                    horizontalLayout.visibility = View.VISIBLE
                    horizontalFromView.text = trainInfo.originTime?.format2()
                    horizontalToView.text = trainInfo.departureTime?.format2()
                } else {
                    verticalLayout.visibility = View.VISIBLE
                    verticalFromView.text = trainInfo.originTime?.format2()
                    verticalToView.text = trainInfo.departureTime?.format2()
                }
            }
            // When originTime equals arrivalTime (compared with equals, so two nulls also match)
            // the prediction label and the from/to pair are hidden; two different times show both.
            // No planned arrival is passed, so a PREDICTION arrival pattern sets empty text.
            DelayTrainFlag.DELAY5 -> {
                timeLayout.visibility = View.VISIBLE
                //「予測」表示制御
                predictionLabel2.visibility = if (trainInfo.originTime != trainInfo.arrivalTime) View.VISIBLE else View.GONE

                //出発・到着時間表示処理
                applyTimeFromDisplay(fromTimePattern, trainInfo.originTime, trainInfo.arrivalTime, null)
                applyTimeToDisplay(toTimePattern, trainInfo.departureTime, null)

                if (pattern == OnTimeDisplayPattern.HORIZONTAL) {
                    secondHorizontalLayout.visibility = if (trainInfo.originTime == trainInfo.arrivalTime) View.GONE else View.VISIBLE
                    secondHorizontalFromView.text = trainInfo.originTime?.format2()
                    secondHorizontalToView.text = trainInfo.departureTime?.format2()
                } else {
                    verticalLayout.visibility = if (trainInfo.originTime == trainInfo.arrivalTime) View.GONE else View.VISIBLE
                    verticalFromView.text = trainInfo.originTime?.format2()
                    verticalToView.text = trainInfo.departureTime?.format2()
                }
            }

            else -> {
                // no op.
            }
        }
    }

    //出発側の時刻表示処理
    private fun applyTimeFromDisplay(
        timeFromDisplayForOnDelayPattern: TimeDisplayForDelayPattern, originTime: Time?, arrivalTime: Time?, nextTime: Time?
    ) {
        // Writes timeFromView for PREDICTION, ON_TIME and ON_TIME_ATTENTION, or delayTitleView for
        // DEPARTING_AFTER and UNDECIDED_TIME; each branch reads only the argument it needs.
        when(timeFromDisplayForOnDelayPattern) {
            //予測
            TimeDisplayForDelayPattern.PREDICTION -> {
                // The departure slot shows arrivalTime here, not originTime; a null gives empty
                // text.
                timeFromView.text = arrivalTime?.format2()
            }
            //通常時刻表示(予測なし)
            TimeDisplayForDelayPattern.ON_TIME -> {
                originTime?.let { time ->
                    timeFromView.text = time.format2()
                    timeFromView.setTextColor(ContextCompat.getColor(context, R.color.black))
                    timeFromView.typeface = Typeface.DEFAULT
                }
            }
            //通常時刻表示(予測なし)アスタリスク連動版
            TimeDisplayForDelayPattern.ON_TIME_ATTENTION -> {
                originTime?.let { time ->
                    timeFromView.text = time.format2()
                    timeFromView.setTextColor(ContextCompat.getColor(context, R.color.black))
                    timeFromView.typeface = Typeface.DEFAULT
                    timeFromAttentionIcon.visibility = View.VISIBLE
                }
            }
            //駅出発後列車遅延
            TimeDisplayForDelayPattern.DEPARTING_AFTER -> {
                // format2's result fills the format argument of train_list_leave_afterwards; a
                // null nextTime leaves delayTitleView unchanged.
                nextTime?.let { time ->
                    delayTitleView.text = String.format(
                        context.getString(R.string.train_list_leave_afterwards),
                        time.format2())
                }
            }
            //時刻未定
            TimeDisplayForDelayPattern.UNDECIDED_TIME -> {
                delayTitleView.text = context.getString(R.string.train_list_time_is_undecided)
            }
        }
    }

    //運休・運転見合せ
    private fun setSuspendedView(trainInfo: TrainInfo) {
        // Suspended trains use only timeLayout and the ON_TIME patterns, so no prediction label,
        // delay text or from/to pair is shown.
        timeLayout.visibility = View.VISIBLE
        // totalSeats == 1 adds the departure asterisk and availableSeats == 1 the arrival one; any
        // other value, 0 included, uses the plain pattern.
        if (trainInfo.totalSeats == 1) {
            applyTimeFromDisplay(
                TimeDisplayForDelayPattern.ON_TIME_ATTENTION,
                trainInfo.originTime, null, null
            )
        } else {
            applyTimeFromDisplay(
                TimeDisplayForDelayPattern.ON_TIME,
                trainInfo.originTime, null, null
            )
        }
        if (trainInfo.availableSeats == 1) {
            applyTimeToDisplay(
                TimeDisplayForDelayPattern.ON_TIME_ATTENTION,
                trainInfo.departureTime, null
            )
        } else {
            applyTimeToDisplay(
                TimeDisplayForDelayPattern.ON_TIME,
                trainInfo.departureTime, null
            )
        }
    }

    /**
     * 時刻を縦に表示するか横に表示するか制御する列挙
     */
    enum class OnTimeDisplayPattern {
        VERTICAL,
        HORIZONTAL
    }

    // 時刻列レイアウトの表示を画面幅によって調整するパターン(HORIZONTAL or VERTICAL)
    // nullの場合はVERTICAL
    /**
     * trainInfoによる設定 時刻表示調整
     *
     * @param trainInfo 列車情報モデル
     * @param visibility 見出しの表示非表示
     * @param pattern 時刻系の調整
     */
    fun setTrainInfo(
        trainInfo: TrainInfo,
        visibility: Boolean = true,
        pattern: OnTimeDisplayPattern? = OnTimeDisplayPattern.VERTICAL
    ) {
        // The flag only controls the title; the time area is filled either way.
        val isViewVisible = if (visibility) View.VISIBLE else View.GONE
        //文言表示設定
        titleView.visibility = isViewVisible
        // refundFee == 1 selects the suspended display and ignores pattern; any other value uses
        // the delay display, with a null pattern treated as VERTICAL.
        when (trainInfo.refundFee) {
            1 -> {
                setSuspendedView(trainInfo)
            }
            else -> updateDelayDisplay(trainInfo, pattern ?: OnTimeDisplayPattern.VERTICAL)
        }
    }

    /**
     * Runs after the children are laid out, so delayTextLayout.width and timeLayout.width hold
     * laid-out widths to compare against.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // contentWidth lives in the companion object, so it is shared by every instance of this
        // view. The window manager is looked up from this view's context on each layout.
        val localWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager? ?: return
        // Width is measured on every layout. Example: a 1080 px window with
        // medium_padding of 32 px gives 1080 − 64 = 1016.
        val windowWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30 and above read the current window bounds; older versions read the default
            // display's metrics.
            localWindowManager.currentWindowMetrics.bounds.width()
        } else {
            val displayMetrics = DisplayMetrics()
            localWindowManager.defaultDisplay.getMetrics(displayMetrics)

            displayMetrics.widthPixels
        }
        contentWidth = windowWidth - context.resources.getDimensionPixelSize(R.dimen.medium_padding) * 2

        // Only the first visible horizontal pair is checked. Example: contentWidth 1016 with
        // delayTextLayout 1016 wide gives 1016 <= 1016, so the pair moves to the vertical layout;
        // at 900 wide it stays horizontal.
        when {
            horizontalLayout.visibility == View.VISIBLE -> {
                if (contentWidth <= delayTextLayout.width) {
                    horizontalLayout.visibility = View.GONE
                    verticalLayout.visibility = View.VISIBLE
                    // Texts are copied because the branch that chose HORIZONTAL never filled the
                    // vertical pair; once the horizontal pair is GONE this case no longer matches
                    // on later layouts.
                    verticalFromView.text = horizontalFromView.text
                    verticalToView.text = horizontalToView.text
                }
            }
            secondHorizontalLayout.visibility == View.VISIBLE -> {
                if (contentWidth <= timeLayout.width) {
                    secondHorizontalLayout.visibility = View.GONE
                    verticalLayout.visibility = View.VISIBLE
                    verticalFromView.text = secondHorizontalFromView.text
                    verticalToView.text = secondHorizontalToView.text
                }
            }
        }
    }

    companion object {
        /**
         * Assigned in onLayout before it is read, so each comparison uses the width just computed.
         */
        private var contentWidth = 0
    }
}
