/*
 * Builds an AlertDialog where the user picks a boarding station and a train type and types a train
 * number for one leg of a train search (departure or a connection). newInstance puts the view
 * model, the leg type and the current input into the arguments, and the lazy properties read them
 * back on first use. onCreateDialog sets the spinner offsets, fills and preselects both spinners,
 * and prefills the number from the input. On OK, the offset-adjusted spinner positions and the
 * typed text go to the parent fragment, which must implement the listener interface.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.fragment.reserve.TrainNumberSearchFragment.TrainNumberParameterSetType
import jp.co.jalrelin.exreserve.fragment.reserve.TrainNumberSearchFragment.TrainNumberParameterSetType.CONNECTION1
import jp.co.jalrelin.exreserve.fragment.reserve.TrainNumberSearchFragment.TrainNumberParameterSetType.CONNECTION2
import jp.co.jalrelin.exreserve.fragment.reserve.TrainNumberSearchFragment.TrainNumberParameterSetType.DEPARTURE
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberInput
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.view.InputDialogSpinnerView
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel

/**
 * データ入力用ダイアログ
 *
 * 列車番号入力ダイアログ
 *
 */
class TrainNumberInputDialogFragment : DialogFragment() {

    /**
     * (1)乗車駅選択スピナー
     */
    private lateinit var stationSpinner: InputDialogSpinnerView

    /**
     * (2)種別選択スピナー
     */
    private lateinit var trainSpinner: InputDialogSpinnerView

    /**
     * 〇列車番号入力
     */
    private lateinit var numberInputEditText: AppCompatEditText

    /**
     * 乗車駅タイトル
     */
    private lateinit var stationTitle: TextView

    /**
     * 列車種別タイトル
     */
    private lateinit var trainTitleText: TextView

    /**
     * Container of the station spinner; setupStationSpinner hides it when the leg offers no
     * station choice.
     */
    private lateinit var stationLayout: LinearLayout

    /**
     * Stays 0 for departure; set to 1 only for a connection leg that has a connection station, and
     * subtracted from position 0 when the result is reported.
     */
    private var stationOffset = 0
    /**
     * Is 1 for connection legs because "unspecified" is inserted at spinner index 0. Reporting
     * subtracts it, so position 0 becomes -1 and position 3 becomes 2, the index in the view
     * model's train code list.
     */
    private var trainOffset = 0

    /**
     * Arguments are read lazily, so they are only touched after newInstance has set them; a
     * missing argument makes the cast throw.
     */
    private val viewModelLazy = lazy { getViewModelArg(this) }

    private val parameterSetTypeLazy = lazy { getParameterSetTypeArg(this) }

    private val trainNumberInputLazy = lazy { getTrainNumberInputArg(this) }

    private val trainNumberInput get() = trainNumberInputLazy.value

    private val parameterSetType get() = parameterSetTypeLazy.value

    private val viewModel get() = viewModelLazy.value

    /**
     * True for CONNECTION1 and CONNECTION2.
     */
    private val isNotDeparture get() = parameterSetType != DEPARTURE

    /**
     * ダイアログオブジェクトの生成
     */
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // キャンセル可能
        isCancelable = true

        // 列車番号入力Viewオブジェクト
        val view = View.inflate(context, R.layout.fragment_train_search_number_input_dialog, null)

        // (1)乗車駅選択スピナー
        stationSpinner = view.findViewById(R.id.departure_station_spinner)
        // 乗車駅タイトル
        stationTitle = view.findViewById(R.id.station_title)
        // 列車種別タイトル
        trainTitleText = view.findViewById(R.id.train_title)
        // (2)種別選択スピナー
        trainSpinner = view.findViewById(R.id.train_spinner)
        // 〇列車番号入力
        numberInputEditText = view.findViewById(R.id.train_number_input_edit_text)
        // 乗車駅選択レイアウト
        stationLayout = view.findViewById(R.id.station_layout)

        // スピナー位置のオフセット
        when (parameterSetType) {
            // With a single departure station there is nothing to choose, so the spinner is
            // locked.
            DEPARTURE -> {
                if (!viewModel.isMultipleDepartures) stationSpinner.spinner.isEnabled = false
            }
            else -> {
                // Offsets must be set before the setup methods run, because both use them for
                // preselection.
                if (viewModel.hasConnectionStation(parameterSetType)) {
                    stationOffset = 1
                }
                trainOffset = 1
            }
        }

        // (1)乗車駅選択スピナーを初期化
        setupStationSpinner()
        // (2)種別選択スピナーを初期化
        setupTrainSpinner()

        // 〇列車番号入力
        numberInputEditText.setText(trainNumberInput.trainCode)

        // Both buttons close the dialog; Cancel does nothing else, so nothing is reported to the
        // parent.
        val dialogBuilder = AlertDialog.Builder(activity).apply {
            setPositiveButton(R.string.ok) { di, which -> onPositiveButtonClick(di, which) }
            setNegativeButton(R.string.cancel) { di, which -> onNegativeButtonClick(di, which) }
        }

        val alertDialog = dialogBuilder.setView(view).create()
        // Touches outside do not close the dialog, but the back key still cancels it because
        // isCancelable is true.
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    /**
     * OKボタン押下処理
     */
    private fun onPositiveButtonClick(di: DialogInterface, which: Int) {
        // With no parent fragment, nothing is reported but the dialog still closes; a parent that
        // does not implement the listener makes the cast throw.
        parentFragment?.also { parent ->
            (parent as OnSearchNumberInputDialogFragmentListener).onTrainNumberSelected(
                parameterSetType,
                // (1)乗車駅 / 下車駅
                when (stationSpinner.selectedPosition) {
                    // For a connection leg with stationOffset 1, position 0 is reported as -1 and
                    // position 2 stays 2. For departure the offset is 0, so the position passes
                    // unchanged.
                    0 -> -stationOffset
                    else -> if (isNotDeparture) {
                        stationSpinner.selectedPosition
                    } else {
                        stationSpinner.selectedPosition - stationOffset
                    }
                },
                // (2)種別選択
                if (trainSpinner.selectedPosition == 0) 0 - trainOffset else trainSpinner.selectedPosition - trainOffset,
                // 〇列車番号入力
                numberInputEditText.text.toString()
            )
        }
        // Closes the dialog after the callback has run.
        dismiss()
    }

    /**
     * キャンセルボタン押下処理
     */
    private fun onNegativeButtonClick(di: DialogInterface, which: Int) {}

    /**
     * (1)乗車駅選択スピナーの初期化
     */
    private fun setupStationSpinner() {

        // タイトルの設定
        val labels = resources.getStringArray(R.array.number_input_station_labels)
        // The title is picked by enum ordinal, so the string array needs one entry per constant,
        // in declaration order.
        stationTitle.text = labels[parameterSetType.ordinal]

        // Derived from the count of recent stations and passed as setItems' second argument; an
        // empty list gives -1.
        val size = viewModel.recentStations.size - 1

        // スピナーのデータをのインスタンスを生成
        val stationLabels = ArrayList<String>()

        // スピナーの選択位置
        var connectionIndex: Int? = null

        // 乗車駅選択レイアウトを表示しない設定
        when (parameterSetType) {
            DEPARTURE -> {
                stationLayout.visibility = if (viewModel.isMultipleDepartures) View.VISIBLE else View.GONE
                // A station without a name resource gets an empty label, which keeps the list
                // indices aligned with departureStations.
                stationLabels.addAll(viewModel.departureStations.map { if (it.nameResId != 0) getString(it.nameResId) else "" })
                stationSpinner.setItems(stationLabels, size + stationOffset)
                // スピナーの初期選択位置を設定
                val departure = trainNumberInput.trainNumber
                // The input's trainNumber is used here as the departure station key; preselection
                // happens only when it is non-empty.
                if (!departure.isNullOrEmpty()) {
                    stationSpinner.selectedPosition = viewModel.indexOfDepartureStation(departure) + stationOffset
                }
            }
            else -> {
                // For connection legs, the stations come from the view model, not from
                // recentStations.
                stationLayout.visibility = if (viewModel.isConnectionSelectable(parameterSetType)) View.VISIBLE else View.GONE
                connectionIndex = viewModel.getConnectionIndex(parameterSetType)
                stationSpinner.setItems(viewModel.getConnectionStationNames(parameterSetType), size)
                val connection = trainNumberInput.trainNumber
                // スピナーの初期選択位置を設定
                stationSpinner.selectedPosition = when {
                    !connection.isNullOrEmpty() -> viewModel.indexOfStation(StationCode.getCode(requireContext(), connection), parameterSetType)
                    connectionIndex != null -> connectionIndex
                    else -> 0
                }
                // The listener captures connectionIndex, so the comparison in onStationItemClicked
                // uses the value from setup time.
                stationSpinner.setOnSpinnerItemClickListener { view, position ->
                    onStationItemClicked(connectionIndex, this, view, position)
                }
            }
        }
    }

    /**
     * (1)乗車駅選択スピナーの項目選択処理
     */
    private fun onStationItemClicked(
        connectionIndex: Int?,
        instance: TrainNumberInputDialogFragment,
        spinnerView: InputDialogSpinnerView,
        position: Int
    ) {
        // Picking the connection station itself resets the train type to position 0 ("unspecified"
        // on connection legs) and clears the number.
        if (connectionIndex != null && position == connectionIndex) {
            // 列車種別＝未指定、列車番号＝空文字
            instance.trainSpinner.selectedPosition = 0
            instance.numberInputEditText.setText(null)
        }
    }

    /**
     * (2)種別選択スピナーの初期化
     */
    private fun setupTrainSpinner() {

        // タイトルの設定
        val labels = resources.getStringArray(R.array.number_input_train_labels)
        trainTitleText.text = labels[parameterSetType.ordinal]

        // スピナーのデータをのインスタンスを生成
        val trainNames = ArrayList<String>()

        // The when has no else branch, so it must cover every constant of the enum.
        trainNames.addAll(
            when (parameterSetType) {
                DEPARTURE -> viewModel.departureTrainCodes.map { getString(it.nameRes) }
                CONNECTION1 -> viewModel.connection1TrainCodes.map { getString(it.nameRes) }
                CONNECTION2 -> viewModel.connection2TrainCodes.map { getString(it.nameRes) }
            }
        )

        // 発駅以外の場合は先頭に「未指定」を追加する
        if (isNotDeparture) trainNames.add(0, getString(R.string.unspecified))

        // 列車種別選択スピナー
        trainSpinner.setStringList(trainNames)

        // スピナーの初期選択位置を設定
        val code = trainNumberInput.trainName
        // Example: a code at view-model index 2 on a connection leg preselects spinner position 3,
        // because "unspecified" takes position 0.
        if (!code.isNullOrEmpty()) {
            trainSpinner.selectedPosition = viewModel.indexOfTrainCode(code, parameterSetType) + trainOffset
        }
    }

    /**
     * Bundle keys shared by newInstance and the lazy argument readers.
     */
    companion object {
        // 引数キー
        private const val ARG_TRAIN_NUMBER_INPUT = "ARG_TRAIN_NUMBER_INPUT"
        private const val ARG_PARAMETER_TYPE = "ARG_PARAMETER_TYPE"
        private const val ARG_VIEW_MODEL = "ARG_VIEW_MODEL"

        /**
         * If the arguments are null, the null is cast to a non-null type and throws.
         */
        private fun getViewModelArg(fragment: TrainNumberInputDialogFragment): TrainNumberSearchViewModel =
            fragment.arguments?.getSerializable(ARG_VIEW_MODEL) as TrainNumberSearchViewModel

        private fun getParameterSetTypeArg(fragment: TrainNumberInputDialogFragment): TrainNumberParameterSetType =
            fragment.arguments?.getSerializable(ARG_PARAMETER_TYPE) as TrainNumberParameterSetType

        private fun getTrainNumberInputArg(fragment: TrainNumberInputDialogFragment) =
            fragment.arguments?.getSerializable(ARG_TRAIN_NUMBER_INPUT) as TrainNumberInput

        /**
         * 列車番号入力ダイアログのFragmentインスタンスを生成する
         */
        fun newInstance(
            viewModel: TrainNumberSearchViewModel,
            type: TrainNumberParameterSetType,
            trainNumberInput: TrainNumberInput
        ) = TrainNumberInputDialogFragment().apply {
            // The values are stored as Serializable, which is how the getters above read them
            // back.
            arguments = bundleOf(
                ARG_VIEW_MODEL to viewModel,
                ARG_PARAMETER_TYPE to type,
                ARG_TRAIN_NUMBER_INPUT to trainNumberInput
            )
        }
    }

    /**
     * 列車番号入力ダイアログのリスナーインターフェース
     */
    interface OnSearchNumberInputDialogFragmentListener {

        /**
         * 選択時に呼び出される
         */
        fun onTrainNumberSelected(
            type: TrainNumberParameterSetType,
            stationPos: Int,
            trainPos: Int,
            number: String
        )
    }
}
