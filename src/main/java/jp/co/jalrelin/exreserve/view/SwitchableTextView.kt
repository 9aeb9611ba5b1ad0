/*
 * Shows a titled switch whose checked state toggles when the whole row is tapped and is reported
 * to one callback. A flag gates that callback, which lets setEventDisableCheckedValue change the
 * switch silently while isChecked and taps still notify. The checked state is copied into an
 * @State field before saving and put back onto the switch after restoring, using the StateSaver
 * library.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.evernote.android.state.State
import com.evernote.android.state.StateSaver

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewSwitchabelTextBinding

class SwitchableTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewSwitchabelTextBinding
    // Gate read by the checked-change listener; while false, switch changes are applied but not
    // reported.
    private var eventEnabled = false

    @State
    var instanceCheckedState: Boolean = false

    init {
        binding = ViewSwitchabelTextBinding.inflate(LayoutInflater.from(context), this, true)
        eventEnabled = true
        context.obtainStyledAttributes(attrs, R.styleable.SwitchableTextView, 0, 0).run {
            binding.switchableTextTitle.text = getString(0)
            this.recycle()
        }
        binding.switchableTextLayout.setOnClickListener {
            toggleChecked()
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state))
        // Runs after StateSaver has refilled instanceCheckedState; when the value differs and
        // events are enabled, this also reaches the checked listener.
        binding.switchableTextSwitch.isChecked = instanceCheckedState
    }

    override fun onSaveInstanceState(): Parcelable {
        // Must be copied from the switch before StateSaver writes the field, or the saved value
        // would be stale.
        instanceCheckedState = binding.switchableTextSwitch.isChecked
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState())
    }

    fun setEnable(isEnable: Boolean) {
        isEnabled = isEnable
        binding.switchableTextLayout.isEnabled = isEnable
        binding.switchableTextSwitch.isEnabled = isEnable
        binding.switchableTextTitle.isEnabled = isEnable
        binding.switchableTextTitle.setTextColor(ContextCompat.getColor(context, if (isEnable) R.color.black else R.color.pastel_gray))
    }

    fun setEventEnable(isEnable: Boolean) {
        eventEnabled = isEnable
    }

    private fun toggleChecked() {
        binding.switchableTextSwitch.let {
            it.isChecked = !it.isChecked
        }
    }


    fun setOnCheckedListener(listener: (Boolean) -> Unit) {
        // Replaces any earlier listener on the switch, so only the last callback registered
        // receives changes.
        binding.switchableTextSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (eventEnabled) {
                listener.invoke(isChecked)
            }
        }
    }


    fun setEventDisableCheckedValue(value: Boolean) {
        // Turning events off around the assignment keeps this change from the listener; events are
        // left enabled afterwards even if setEventEnable(false) was called before.
        eventEnabled = false
        binding.switchableTextSwitch.isChecked = value
        eventEnabled = true
    }

    // Unlike setEventDisableCheckedValue, setting this calls the listener when events are enabled.
    var isChecked: Boolean
        get() = binding.switchableTextSwitch.isChecked
        set(value) {
            binding.switchableTextSwitch.isChecked = value
        }

}
