/*
 * A LinearLayout that inflates the train-number input row, takes its title from the view's XML
 * attributes, and shows a station line and a train line that setTrainInfo fills. A tap on the
 * spinner button is handed to the listener given to setOnTrainSpinnerClickListener, and until one
 * is set a tap does nothing. setEnable switches the view and its inner parts between the enabled
 * and disabled look.
 */
package jp.co.jalrelin.exreserve.view.reservation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ContentTrainNumberInputTrainInfoBinding

class TrainNumberInputView(
    context: Context,
    attr: AttributeSet?
) : LinearLayout(context, attr)
{
    private val binding: ContentTrainNumberInputTrainInfoBinding
    /**
     * Read once at construction and applied with an Int argument each time setTrainInfo formats a
     * train number.
     */
    private val trainNumberFormat: String
    private val stationText: TextView
    private val titleText: TextView
    private val spinnerButton: LinearLayout
    private var listener: OnTrainSpinnerClickListener? = null

    init {
        binding = ContentTrainNumberInputTrainInfoBinding.inflate(LayoutInflater.from(context), this, true)

        trainNumberFormat = context
            .getString(R.string.search_number_input_train_number_format)
        stationText = binding.trainNumberInputStationText
        titleText = binding.trainNumberInputTitleText

        spinnerButton = binding.trainNumberSpinnerButton

        // Index 0 of the TrainNumberInputView styleable supplies the title, and an absent
        // attribute gives null. recycle() must come after the read because it releases the
        // TypedArray.
        context.obtainStyledAttributes(attr, R.styleable.TrainNumberInputView, 0, 0).run {
            titleText.text = getString(0)
            recycle()
        }

        spinnerButton.setOnClickListener {
            performSpinnerClick()
        }
    }

    /**
     * Public so a caller can trigger the same callback in code as a tap would. The view passes
     * itself so that one listener can tell several of these views apart.
     */
    fun performSpinnerClick(){
        listener?.onSpinnerClick(this)
    }

    fun setTrainInfo(stationName: String?, trainName: String?, trainNo: String?){
        // A null or empty station name falls back to the "unspecified" string, so the station line
        // is never left blank.
        val station = if (stationName.isNullOrEmpty()) {
            context.getString(R.string.unspecified)
        }
        else{
            stationName
        }

        stationText.text = station

        // There are four cases: with both name and number the result is "name number", with only a
        // name it is the name, with only a number it is the formatted number, and with neither it
        // is "". trainNo must parse as an Int, so "012" becomes 12 before formatting.
        val train = if (trainName.isNullOrEmpty() || trainNo.isNullOrEmpty()) {
            if (trainName.isNullOrEmpty()) {
                if (trainNo.isNullOrEmpty()) {
                    ""
                } else {
                    String.format(trainNumberFormat, trainNo.toInt())
                }
            } else {
                trainName
            }
        } else {
            val number = String.format(trainNumberFormat, trainNo.toInt())

            "$trainName $number"
        }

        // The label is found by id, and the ?. call means nothing is set if no such child exists.
        findViewById<TextView>(R.id.train_number_input_train_text)?.text = train
    }

    /**
     * Toggles the view itself, the spinner button and both text lines. It also swaps the button
     * background, the drop-down icon and the title colour to match the state.
     */
    fun setEnable(enabled: Boolean){
        if (enabled) {
            setEnabled(true)
            binding.trainNumberSpinnerButton.isEnabled = true
            binding.trainNumberSpinnerButton.background = ContextCompat.getDrawable(context, R.drawable.bg_spinner_input)
            binding.trainNumberSpinnerDropDownIcon.setImageResource(R.drawable.material_icons_arrow_drop_down)
            binding.trainNumberInputTitleText.setTextColor(ContextCompat.getColor(context, R.color.gray))
            binding.trainNumberInputStationText.isEnabled = true
            binding.trainNumberInputTrainText.isEnabled = true
        } else {
            setEnabled(false)
            binding.trainNumberSpinnerButton.isEnabled = false
            binding.trainNumberSpinnerButton.background = ContextCompat.getDrawable(context, R.drawable.bg_spinner_input_disable)
            binding.trainNumberSpinnerDropDownIcon.setImageResource(R.drawable.material_icons_arrow_drop_down_enabled)
            binding.trainNumberInputTitleText.setTextColor(ContextCompat.getColor(context, R.color.pastel_gray))
            binding.trainNumberInputStationText.isEnabled = false
            binding.trainNumberInputTrainText.isEnabled = false
        }
    }

    /**
     * Affects only the station line, and setEnable does not reset this colour.
     */
    fun setStationTextColor(textColor: Int){
        stationText.setTextColor(textColor)
    }

    fun setOnTrainSpinnerClickListener(onTrainSpinnerClickListener: OnTrainSpinnerClickListener){
        listener = onTrainSpinnerClickListener
    }

    /**
     * The callback receives the view that was tapped.
     */
    interface OnTrainSpinnerClickListener{
        fun onSpinnerClick(trainNumberInputView:View)
    }

}
