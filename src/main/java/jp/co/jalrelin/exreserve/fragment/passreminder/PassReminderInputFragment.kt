/*
 * Form screen for the Express and J-WEST pass reminders, picked by the CredentialType passed to
 * newInstance. onCreate reads the type from the arguments. onViewCreated uses it to set the logo,
 * title and ID length limit. On a send click, sendIdentification reads the fields and builds an
 * Identification. submitIdentification then routes it to the matching IPassReminderInput method of
 * the host activity. The class is open, so subclasses can replace that routing by overriding
 * submitIdentification.
 */
package jp.co.jalrelin.exreserve.fragment.passreminder

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.os.bundleOf

import com.google.android.material.textfield.TextInputEditText

import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentPassReminderInputFragmentBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.view.input.BirthDayInputView

open class PassReminderInputFragment : DetectPopBackStackFragment() {

    companion object {

        /**
         * The type is stored under the CredentialType simple class name, which is the same key
         * onCreate reads back. Building the fragment without this factory leaves no argument, and
         * onCreate then fails on its cast.
         */
        fun newInstance(credentialType: CredentialType) =
            PassReminderInputFragment().apply {
                arguments = bundleOf(
                    CredentialType::class.java.simpleName to credentialType
                )
            }

    }

    /**
     * This is set only when the attaching context implements IPassReminderInput, and cleared in
     * onDetach. While it is null, submissions are not forwarded anywhere.
     */
    private var listener: IPassReminderInput? = null

    private var _binding: FragmentPassReminderInputFragmentBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws
     * because of the !! on _binding.
     */
    val binding: FragmentPassReminderInputFragmentBinding
        get() = _binding!!

    /**
     * Assigned once in onCreate and readable by subclasses. A value other than EXPRESS_RESERVE or
     * J_WEST makes onViewCreated and submitIdentification throw.
     */
    protected var credentialType: CredentialType? = null
        private set

    private lateinit var idInputView: TextInputEditText

    private lateinit var birthDayInputView: BirthDayInputView

    private lateinit var creditInputView: TextInputEditText

    private lateinit var debugApiNumber: EditText

    /**
     * The birthday parts are zero-padded into fixed-width strings. For example, year 987, month 3
     * and day 7 become "0987", "03" and "07". Locale.ENGLISH keeps the digits ASCII whatever the
     * device locale is. The view fields must already be assigned in onViewCreated.
     */
    private fun sendIdentification() {

        activity?.hideSoftwareKeyboard()

        val locale = Locale.ENGLISH

        val year = String.format(locale, "%04d", birthDayInputView.year)
        val month = String.format(locale, "%02d", birthDayInputView.month)
        val day = String.format(locale, "%02d", birthDayInputView.day)

        val id = idInputView.text.toString()

        val credit = creditInputView.text.toString()

        // credentialType!! throws if onCreate found no type in the arguments.
        val identification = Identification
            .createForPassReminder(credentialType!!, id, credit, year, month, day)

        submitIdentification(identification, debugApiNumber.text.toString())

    }

    /**
     * Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
     * keyboard is hidden.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is to a non-null type, so a missing argument or missing arguments bundle throws
        // here instead of leaving credentialType null.
        credentialType = arguments?.getSerializable(CredentialType::class.java.simpleName)
                as CredentialType
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =
            FragmentPassReminderInputFragmentBinding.inflate(inflater, container, false)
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

        // The lateinit view fields are filled here. The send listener below relies on them, so
        // this assignment must come before any click.
        idInputView = binding.passReminderIdInput
        birthDayInputView = binding.passReminderBirthDayInput
        creditInputView = binding.passReminderCreditInput
        debugApiNumber = binding.debugApiNumber

        binding.passReminderScrollView.setOnTouchListener { _, _ -> hideKeyboard() }

        binding.passReminderSendButton.setOnClickListener {
            sendIdentification()
        }

        // Only the two supported services get a logo, a title and an ID length limit. Any other
        // value, including null, throws.
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE -> {
                binding.passReminderLogo.setImageResource(R.drawable.pic_logo_service_01l)
                binding.passReminderServiceTitle.text = context?.getString(R.string.login_title_express)
                // += appends a LengthFilter to the filters the field already has, instead of
                // replacing them. The maximum length comes from an integer resource.
                idInputView.filters += (InputFilter.LengthFilter(
                    resources.getInteger(R.integer.password_reminder_express_id_max_length)
                ))
            }
            CredentialType.J_WEST -> {
                binding.passReminderLogo.setImageResource(R.drawable.pic_logo_service_02l)
                binding.passReminderServiceTitle.text = context?.getString(R.string.login_title_jwest)
                idInputView.filters += (InputFilter.LengthFilter(
                    resources.getInteger(R.integer.password_reminder_jwest_id_max_length)
                ))
            }
            else -> throw IllegalArgumentException("only Express and J-WEST supported")
        }

        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.reminder_title)
        )
    }

    /**
     * The action bar title is set again when this fragment becomes visible after a back stack pop
     * above it.
     */
    override fun onPopBackStack() {
        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.reminder_title)
        )
    }

    /**
     * Routes by credentialType, with EXPRESS_RESERVE going to submitExpressReminder and J_WEST to
     * submitJWestReminder. Other values throw, and a null listener drops the call.
     */
    open fun submitIdentification(identification: Identification, apiNumberForDebug: String) {
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE -> listener?.submitExpressReminder(identification, apiNumberForDebug)
            CredentialType.J_WEST -> listener?.submitJWestReminder(identification, apiNumberForDebug)
            else -> throw IllegalArgumentException("only Express and J-WEST supported")
        }
    }

}
