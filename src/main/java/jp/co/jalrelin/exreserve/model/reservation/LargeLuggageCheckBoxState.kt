/*
 * Describes how the large-luggage check box should appear: whether it is shown, whether it can be
 * changed, and whether it is ticked. create builds it from a numeric type code and a numeric flag,
 * where the type decides how the box looks and the flag sets the tick.
 */
package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable
import jp.co.jalrelin.exreserve.extension.toFlagBoolean


data class LargeLuggageCheckBoxState(
        val isDisplay: Boolean,
        val isEnabled: Boolean,
        val isChecked: Boolean
) : Serializable {

    companion object {
        /**
         * Type 0 hides and disables the box, 1 shows it editable, and 2 shows it read-only, so
         * create(2, flag) gives isDisplay true and isEnabled false. Even a hidden box keeps the
         * tick derived from the flag. Any other type throws IllegalArgumentException.
         */
        fun create(type: Int, flag: Int) :LargeLuggageCheckBoxState {
            return when (type) {
                0 -> LargeLuggageCheckBoxState(
                        isDisplay = false,
                        isEnabled = false,
                        isChecked = flag.toFlagBoolean()
                )
                1 -> {
                    LargeLuggageCheckBoxState(
                            isDisplay = true,
                            isEnabled = true,
                            isChecked = flag.toFlagBoolean()
                    )
                }
                2 -> LargeLuggageCheckBoxState(
                        isDisplay = true,
                        isEnabled = false,
                        isChecked = flag.toFlagBoolean()
                )
                else -> throw IllegalArgumentException("Not defined ")
            }
        }
    }
}
