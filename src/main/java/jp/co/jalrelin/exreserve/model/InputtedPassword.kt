/*
 * Holds a password and its confirmation; it checks for a minimum of four characters, that both are
 * filled, and that they are equal.
 */
package jp.co.jalrelin.exreserve.model

data class InputtedPassword(private val value: String, private val confirm: String) {
    fun getConfirm() = confirm
    fun getValue() = value

    fun isLongEnough(): Boolean = value.length >= 4
    fun isFilled(): Boolean = value.isNotEmpty() and confirm.isNotEmpty()
    fun matches(): Boolean = value == confirm
}
