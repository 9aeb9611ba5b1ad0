/*
 * Shows a form for an ID reminder request and hands the entered user ID, date parts, password and
 * note to the host activity. The host receives them only if it implements
 * IDReminderSmartEXListener, which is captured in onAttach and dropped in onDetach. The view
 * binding exists only between onCreateView and onDestroyView. Touches on the root or the content
 * layout close the soft keyboard. The submit button formats the date fields and forwards
 * everything in one listener call.
 */
package jp.co.jalrelin.exreserve.fragment.idreminder

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentIdreminderSmartexBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment

open class IDReminderSmartEXFragment : BaseFragment() {

    /**
     * Stays null when the host activity does not implement the interface, and submissions are then
     * dropped without any error.
     */
    private var listener: IDReminderSmartEXListener? = null

    private var _binding: FragmentIdreminderSmartexBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView clears the backing field. It is
     * protected so that subclasses of this open class can reach the views.
     */
    protected val binding: FragmentIdreminderSmartexBinding
        get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IDReminderSmartEXListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentIdreminderSmartexBinding.inflate(inflater, container, false)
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

    override fun onResume() {
        super.onResume()
        val title = getString(R.string.reminder_title)
        setupToolbarTitle(title, true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // hideKeyboard returns false, so the touch is not consumed and the touched view still
        // handles it normally.
        view.setOnTouchListener { _, _ -> hideKeyboard() }

        binding.contentLayout.setOnTouchListener { _, _ -> hideKeyboard() }

        binding.submitButton.setOnClickListener { submitForm() }
    }

    private fun hideKeyboard(): Boolean {
        activity?.let { it.hideSoftwareKeyboard() }
        return false
    }

    private fun submitForm() {
        activity?.let { it.hideSoftwareKeyboard() }

        // Locale.ENGLISH gives ASCII digits whatever the device locale, and zero padding fixes the
        // widths. For example, year 2024, month 3 and day 7 become "2024", "03" and "07".
        val year = String.format(Locale.ENGLISH, "%04d", binding.dateInput.year)
        val month = String.format(Locale.ENGLISH, "%02d", binding.dateInput.month)
        val day = String.format(Locale.ENGLISH, "%02d", binding.dateInput.day)
        val id = binding.idInput.text.toString()
        val password = binding.passwordInput.text.toString()
        val note = binding.noteInput.text.toString()

        // If no listener was attached, the formatted values are discarded.
        listener?.onSmartEXReminderSubmit(id, year, month, day, password, note)
    }

    interface IDReminderSmartEXListener {
        fun onSmartEXReminderSubmit(
            userId: String,
            year: String,
            month: String,
            day: String,
            password: String,
            note: String
        )
    }

    companion object {
        fun newInstance(): IDReminderSmartEXFragment {
            return IDReminderSmartEXFragment()
        }
    }
}
