/*
 * Stacks one TrainInfoView per train, vertically. Every public setter goes through
 * addTrainInfoViews. The setters differ only in the options they pass: time-fixed, the screen that
 * uses the list, or the white delay background. showSingleTrainInfo passes just the first train.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import jp.co.jalrelin.exreserve.model.reservation.ReserveDelayViewType
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainInfo

/**
 * 列車情報（TrainInfoView）を縦に並べて表示するカスタムビューです。
 * Every setter removes the trains shown before, so the view can be bound again.
 */
class TrainInfoListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * This runs after the LinearLayout constructor has read the XML attributes, so the trains
     * stack vertically even if the layout gives another orientation.
     */
    init {
        orientation = VERTICAL
    }

    /**
     * 列車情報を1件ずつTrainInfoViewに追加します。
     */
    private fun addTrainInfoViews(
        trainInfoList: List<TrainInfo>,
        viewType: ReserveDelayViewType = ReserveDelayViewType.NORMAL,
        isTimeFixed: Boolean = false,
        usedBy: TrainInfoView.UsedBy = TrainInfoView.UsedBy.OTHER
    ) {
        removeAllViews()
        trainInfoList.forEach { trainInfo ->
            val trainInfoView = TrainInfoView(context)
            // The view is added before setTrainInfo is called, so it already has its parent and
            // full-width layout params when it is filled.
            addView(trainInfoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            trainInfoView.setTrainInfo(trainInfo, viewType = viewType, isTimeFixed = isTimeFixed, usedBy = usedBy)
        }
    }

    /**
     * 列車情報リストをセット
     *
     * @param trainInfoList 列車情報リスト
     * @param isTimeFixed trueの場合、時刻の行に号車数・座席数を表示しない
     */
    fun setTrainInfoList(trainInfoList: List<TrainInfo>, isTimeFixed: Boolean = false) {
        // viewType stays NORMAL and usedBy stays OTHER, their defaults.
        addTrainInfoViews(trainInfoList, isTimeFixed = isTimeFixed)
    }

    /**
     * 列車情報リストをセット
     *
     * @param trainInfoList 列車情報リスト
     * @param usedBy どの画面で使用されるか
     */
    fun setTrainInfoList(trainInfoList: List<TrainInfo>, usedBy: TrainInfoView.UsedBy) {
        addTrainInfoViews(trainInfoList, usedBy = usedBy)
    }

    /**
     * 列車情報リストの全件を表示
     */
    fun showTrainInfoList(trainInfoList: List<TrainInfo>, usedBy: TrainInfoView.UsedBy) {
        addTrainInfoViews(trainInfoList, usedBy = usedBy)
    }

    /**
     * 列車情報リストの先頭の1件のみ表示
     */
    fun showSingleTrainInfo(trainInfoList: List<TrainInfo>, usedBy: TrainInfoView.UsedBy) {
        // take(1) of an empty list is empty, so nothing is shown and nothing fails. With three
        // trains, only the first is shown.
        addTrainInfoViews(trainInfoList.take(1), usedBy = usedBy)
    }

    /**
     * 商品選択画面用：遅延時の背景を白にして列車情報リストをセット
     */
    fun setTrainInfoByDelayBackgroundWhiteForProductSelect(trainInfoList: List<TrainInfo>) {
        addTrainInfoViews(trainInfoList, viewType = ReserveDelayViewType.DELAY_WHITE)
    }
}
