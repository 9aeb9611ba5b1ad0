/*
 * Form screen for the SmartEx pass reminder, which takes no arguments and has no service type. It
 * collects name, ID, mail and birthday. On a send click, submitSmartEx turns these into an
 * Identification and passes it, with the debug API number text, to the host's
 * IPassReminderInput.submitSmartEx. onViewCreated wires the views and adjusts labels and
 * visibility based on Binary.isForeign. The binding only exists between onCreateView and
 * onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.passreminder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.google.android.material.textfield.TextInputEditText

import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentPassReminderSmartexBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.view.input.BirthDayInputView

class PassReminderInputSmartEXFragment : DetectPopBackStackFragment() {

    companion object {

        fun newInstance() = PassReminderInputSmartEXFragment()

    }

    /**
     * Assigned in onAttach only if the host implements IPassReminderInput, and cleared in
     * onDetach. While it is null, sending does nothing beyond hiding the keyboard.
     */
    private var listener: IPassReminderInput? = null

    private var _binding: FragmentPassReminderSmartexBinding? = null

    /**
     * The !! makes any access before onCreateView or after onDestroyView throw.
     */
    private val binding: FragmentPassReminderSmartexBinding
        get() = _binding!!

    private lateinit var idText: TextInputEditText

    private lateinit var birthDayInputView: BirthDayInputView

    private lateinit var mailInputView: TextInputEditText

    private lateinit var nameInputView: TextInputEditText

    private lateinit var debugApiNumber: EditText

    /**
     * The birthday is zero-padded with ASCII digits under Locale.ENGLISH, so year 5, month 12 and
     * day 1 become "0005", "12" and "01". Name, ID and mail are passed as typed, with no trimming
     * or checks here.
     */
    private fun submitSmartEx() {

        activity?.hideSoftwareKeyboard()

        val locale = Locale.ENGLISH

        val year = String.format(locale, "%04d", birthDayInputView.year)
        val month = String.format(locale, "%02d", birthDayInputView.month)
        val day = String.format(locale, "%02d", birthDayInputView.day)

        val id = idText.text.toString()
        val name = nameInputView.text.toString()
        val mail = mailInputView.text.toString()
        val identification =
            Identification.createForSmartExPassReminder(name, id, mail, year, month, day)

        // The debug API number is read at click time, so it reflects the field's current text.
        listener?.submitSmartEx(identification, debugApiNumber.text.toString())

    }

    /**
     * Returning false lets the scroll view keep handling the touch after the keyboard is hidden.
     */
    private fun hideKeyboard(): Boolean {

        activity?.hideSoftwareKeyboard()

        // 常にfalse
        return false

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IPassReminderInput) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =
            FragmentPassReminderSmartexBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These lateinit assignments must run before the send listener can fire, because
        // submitSmartEx reads all of them.
        nameInputView = binding.passReminderNameText
        idText = binding.passReminderIdText
        birthDayInputView = binding.passReminderBirthDayInput
        mailInputView = binding.passReminderMailText

        // When Binary.isForeign is true, the service label, logo and descriptive texts are
        // hidden. The name hint also switches from the kana prompt to the plain name prompt.
        binding.passReminderServiceTypeText.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE
        binding.passReminderLogo.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE
        binding.passReminderInputUserName.hint = getString(
            if (Binary.isForeign) {
                R.string.input_user_name
            } else {
                R.string.input_user_name_kana
            }
        )
        binding.passReminderInputUserNameDescription.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE
        binding.passReminderNameDescription.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE
        binding.passReminderInputMailDescription.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE
        binding.passReminderInputMailAppendDescription.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE

        // Assigned before the click listener is attached, which submitSmartEx requires.
        debugApiNumber = binding.debugApiNumber

        binding.passReminderScrollView.setOnTouchListener { _, _ -> hideKeyboard() }

        binding.passReminderSendButton.setOnClickListener {
            submitSmartEx()
        }

        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.reminder_title)
        )

    }

    /**
     * The reminder title is restored in the action bar when the screen is shown again after a back
     * stack pop.
     */
    override fun onPopBackStack() {
        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.reminder_title)
        )
    }

}
