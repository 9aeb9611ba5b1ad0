/*
 * Shows a dialog where the user picks an hour, a minute and a direction (outbound or return) for a
 * train search, then reports the choice through a callback. The fragment is built by newInstance,
 * which puts the list data in its arguments. onCreate reads that data back into dialogInfo, and
 * onCreateDialog uses it to fill three NumberPickers whose values are indexes into the hour and
 * minute lists. Three shortcut buttons move the pickers to the current time, to the first entries
 * or to the last entries. The positive button logs an analytics event and then passes the selected
 * list strings and the direction index to the listener set with setOnTimeSelectedListener.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants

class TrainSearchTimePickerDialogFragment : DialogFragment() {

    private lateinit var hourPicker: NumberPicker
    private lateinit var minutePicker: NumberPicker
    private lateinit var departurePicker: NumberPicker

    private lateinit var currentTimeButton: Button
    private lateinit var firstTrainButton: Button
    private lateinit var lastTrainButton: Button

    /**
     * Filled in onCreate from the arguments bundle. If the fragment has no arguments, reading it
     * in onCreateDialog throws UninitializedPropertyAccessException.
     */
    private lateinit var dialogInfo: TrainSearchTimePickerDialogInfo

    @ColorRes
    private var colorResId: Int = R.color.hex_0F6AA4

    /**
     * Null until setOnTimeSelectedListener is called. While it is null, the positive button only
     * logs analytics.
     */
    private var timeSelectedListener: ((hour: String, minute: String, departure: Int) -> Unit)? = null

    fun setOnTimeSelectedListener(onTimeSelectedListener: (hour: String, minute: String, departure: Int) -> Unit) {
        timeSelectedListener = onTimeSelectedListener
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialogView = View.inflate(
            context,
            R.layout.fragment_train_search_time_picker_dialog, null
        )

        // 時
        hourPicker = dialogView.findViewById(R.id.hour_picker)
        // 分
        minutePicker = dialogView.findViewById(R.id.minute_picker)
        // 往路/復路
        departurePicker = dialogView.findViewById(R.id.departure_picker)

        // 現在時刻/始発/終電ボタン
        currentTimeButton = dialogView.findViewById(R.id.current_time)
        firstTrainButton = dialogView.findViewById(R.id.the_first_train)
        lastTrainButton = dialogView.findViewById(R.id.the_last_train)

        // pickerの設定の初期化
        hourPicker.apply {
            minValue = 0
            // Picker values are list indexes, so the range is 0 to size-1. Each index shows its
            // list entry, and the listener later gets that entry string, not the index.
            maxValue = dialogInfo.hourList.size - 1
            displayedValues = dialogInfo.hourList.toTypedArray()
            value = dialogInfo.hourIndex
            // Stops the wheel from scrolling past the last hour back round to the first.
            wrapSelectorWheel = false
        }
        minutePicker.apply {
            minValue = 0
            maxValue = dialogInfo.minuteList.size - 1
            displayedValues = dialogInfo.minuteList.toTypedArray()
            value = dialogInfo.minuteIndex
            wrapSelectorWheel = false
        }

        departurePicker.apply {
            minValue = 0
            // There are only two positions, labelled from the string array. The positive button
            // logs position 0 as the departure case.
            maxValue = 1
            displayedValues = resources.getStringArray(R.array.going_coming_array)
            value = dialogInfo.departureIndex
            wrapSelectorWheel = false
        }

        // 現在時刻を設定ボタンの設定
        currentTimeButton.setOnClickListener { _ ->
            // 現在の時刻を取得する
            val date = Date()
            // Read as 24-hour numbers in the device's default time zone. For example, 14:57 gives
            // hour 14 and minute 57.
            val hour = SimpleDateFormat("HH").format(date).toInt()
            val minute = SimpleDateFormat("mm").format(date).toInt()
            // Before 06:00 or from 23:55 onward, the head entries are chosen. Because 23:55 and
            // later are sent here, the hour round-up below never looks for an hour above 23.
            if (hour < 6 || ((hour == 23) && minute >= 55)) {
                // 6時前または23:55以降は先頭側の時刻を設定する
                hourPicker.value = findPickerIndex(dialogInfo.hourList, 0, false)
                minutePicker.value = findPickerIndex(dialogInfo.minuteList, 0, false)
            } else {
                // 次のタイミングを設定する
                if (minute >= 55) {
                    // 55分以降であればhourを1時間繰り上げる
                    hourPicker.value = findPickerIndex(dialogInfo.hourList, hour, true)
                    // minuteは次のhourとなるので0にする
                    minutePicker.value = findPickerIndex(dialogInfo.minuteList, 0, false)
                } else {
                    // Example at 14:12 with five-minute entries: the hour goes to "14", the last
                    // entry not above 14. The minute goes to "15", the first entry above 12.
                    hourPicker.value = findPickerIndex(dialogInfo.hourList, hour, false)
                    minutePicker.value = findPickerIndex(dialogInfo.minuteList, minute, true)
                }
            }
        }
        // 最初の列車ボタンの設定
        firstTrainButton.setOnClickListener { _ ->
            hourPicker.value = hourPicker.minValue
            minutePicker.value = minutePicker.minValue
            // Finds the index of the outbound label in the same array the picker shows, so the
            // choice follows the array order rather than a fixed 0.
            departurePicker.value = resources.getStringArray(R.array.going_coming_array).indexOf(getString(R.string.search_going_coming_going))
        }

        // 最後の列車ボタンの設定
        lastTrainButton.setOnClickListener { _ ->
            hourPicker.value = hourPicker.maxValue
            minutePicker.value = minutePicker.maxValue
            // Uses the same lookup as the first-train button, this time with the return label.
            departurePicker.value = resources.getStringArray(R.array.going_coming_array).indexOf(getString(R.string.search_going_coming_coming))
        }

        // The re-search subclass carries the same data and only changes the positive button label.
        val positiveTextResId = if (dialogInfo is TrainReSearchTimePickerDialogInfo) R.string.re_search else R.string.ok
        // ダイアログの設定
        return AlertDialog.Builder(activity!!, R.style.SearchTimeSpinnerDialog)
            .setPositiveButton(positiveTextResId) { _, _ ->
                if (departurePicker.value == 0) {
                    analytics.logEvent("view_search_results", bundleOf("search_term" to AnalyticsConstants.SEARCH_RE_SEARCH_DEPARTURE.value))
                } else {
                    analytics.logEvent("view_search_results", bundleOf("search_term" to AnalyticsConstants.SEARCH_RE_SEARCH_ARRIVAL.value))
                }
                if ( timeSelectedListener != null) {
                    timeSelectedListener?.invoke(
                        dialogInfo.hourList[hourPicker.value],
                        dialogInfo.minuteList[minutePicker.value],
                        departurePicker.value
                    )
                }

            }
            .setNegativeButton(R.string.cancel, null)
            .setTitle(R.string.search_title_time)
            .setCancelable(true)
            .setView(dialogView)
            .create()
    }
    /**
     * Finds a list index by numeric value and assumes the entries are ascending numeric strings; a
     * non-numeric entry makes toInt throw. With flag true it returns the first entry greater than
     * hourInt. With flag false it returns the entry just before that one, which is the last entry
     * not above hourInt. If no entry is greater, it returns the last index, and an empty list
     * gives 0.
     */
    private fun findPickerIndex(range: List<String>, hourInt: Int, flag: Boolean): Int{
        if (range.isEmpty()) return 0
        var index = 0
        for (i in range.indices){
            if (range[i].toInt() > hourInt ) {
                if (flag) index = i
                else index = i - 1
                break
            } else {
                index = i
            }
        }
        return index
    }

    companion object {
        fun newInstance(dialogInfo: TrainSearchTimePickerDialogInfo) : TrainSearchTimePickerDialogFragment {
            val instance = TrainSearchTimePickerDialogFragment()
            // The info object is stored as a Serializable in the arguments, so it is restored with
            // the fragment. onCreate reads it back under the same key.
            instance.arguments = bundleOf("arg_dialog_info" to dialogInfo)

            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Runs before onCreateDialog, so dialogInfo is set before the pickers are built. The
            // key must match the one used in newInstance.
            dialogInfo = it.getSerializable("arg_dialog_info") as TrainSearchTimePickerDialogInfo
        }
    }

    /**
     * hourList and minuteList hold the numeric strings the pickers show. The index fields are the
     * starting picker positions, and departureIndex is the starting direction, 0 or 1.
     */
    open class TrainSearchTimePickerDialogInfo(
        val hourList: ArrayList<String>,
        val hourIndex: Int,
        val minuteList: ArrayList<String>,
        val minuteIndex: Int,
        val departureIndex: Int
    ) : Serializable

    class TrainReSearchTimePickerDialogInfo(
        hourList: ArrayList<String>,
        hourIndex: Int,
        minuteList: ArrayList<String>,
        minuteIndex: Int,
        departureIndex: Int
    ) : TrainSearchTimePickerDialogInfo(hourList, hourIndex, minuteList, minuteIndex, departureIndex)

}
