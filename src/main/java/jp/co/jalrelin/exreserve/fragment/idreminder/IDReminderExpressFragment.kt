/*
 * Collects a number typed into carNumberInput and, on submit, passes it together with the text of
 * a second debug field to the host activity through IDReminderExpressListener. Touches on the root
 * view, the input and the submit area hide the soft keyboard, and submitting hides it too. Both
 * inputs are cached in lateinit fields during onViewCreated, so submitIdReminder only works after
 * the view exists.
 */
package jp.co.jalrelin.exreserve.fragment.idreminder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentIdreminderExpressBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment

/**
 * ID取得(エクスプレス予約)
 */
class IDReminderExpressFragment : BaseFragment() {

    /**
     * Both values are raw strings; an empty field arrives as an empty string.
     */
    interface IDReminderExpressListener {
        fun onSubmit(carNumber: String, debugApiNumber: String)
    }

    private var listener: IDReminderExpressListener? = null

    private var _binding: FragmentIdreminderExpressBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var carNumberInputView: TextInputEditText
    private lateinit var debugApiNumber: EditText

    companion object {
        fun newInstance(): IDReminderExpressFragment {
            return IDReminderExpressFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IDReminderExpressListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIdreminderExpressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        this.setupToolbarTitle(getString(R.string.reminder_title), true)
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
        // Each touch listener returns false so the touch still reaches normal handling, such as
        // focusing the input, after the keyboard is hidden.
        view.setOnTouchListener { _, _ ->
            activity?.hideSoftwareKeyboard()
            false
        }
        carNumberInputView = binding.carNumberInput.apply {
            setOnTouchListener { _, _ ->
                activity?.hideSoftwareKeyboard()
                false
            }
        }
        binding.submitArea.setOnTouchListener { _, _ ->
            activity?.hideSoftwareKeyboard()
            false
        }
        binding.submitButton.setOnClickListener {
            submitIdReminder()
        }
        // Joins the two descriptions with a blank line between them. The format also puts a space
        // after the first text and before the second.
        binding.descriptionText.text = String.format(
            "%s \n\n %s",
            getString(R.string.reminder_id_card_id_description),
            getString(R.string.reminder_mail_description),
        )

        debugApiNumber = binding.debugApiNumberInput
    }

    /**
     * 入力内容をリスナーへ渡す処理
     */
    private fun submitIdReminder() {
        activity?.hideSoftwareKeyboard()
        // Both texts are read at click time and passed on with no trimming or checking.
        listener?.onSubmit(carNumberInputView.text.toString(), debugApiNumber.text.toString())
    }

}
