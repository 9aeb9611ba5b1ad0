/*
 * Collects a one-time password typed by the user and passes it, sometimes with a caller name, to
 * the host activity through OnetimePasswordListener. Setup comes from the arguments Bundle written
 * by the companion factories: a serialized OneTimePasswordViewModel, a caller class name and a
 * FromType, each read lazily on first use. onViewCreated wires the next button, a touch handler
 * that hides the keyboard and an underlined resend link whose visibility comes from
 * shouldHideLink. A caller may later call setCaption, which moves the next button to the verify
 * callbacks, and showResendDialog, which sends the chosen channel back to the listener.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentOnetimePasswordBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.extension.showAlertDialog
import jp.co.jalrelin.exreserve.fragment.userinfo.BaseEditUserInfoFragment
import jp.co.jalrelin.exreserve.fragment.userinfo.EditUserInfoPhoneNumberFragment
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.TwoFactorAuthenticationMethod
import jp.co.jalrelin.exreserve.viewmodel.reserve.OneTimePasswordViewModel

class OnetimePasswordFragment : BaseFragment() {

    /**
     * Every method has an empty default body, so a host overrides only the callbacks its flow
     * uses; the From variants also carry the caller name from the arguments.
     */
    interface OnetimePasswordListener {
        fun onPasswordSubmitted(password: String) {}
        fun onPasswordVerified(password: String) {}
        fun onPasswordSubmittedFrom(password: String, calledFromName: String) {}

        fun onPasswordVerifiedFrom(password: String, calledFromName: String) {}
        fun onResendMethodSelected(usingEmail: Boolean) {}
        fun onResendRequested() {}
    }

    /**
     * Only read by shouldHideLink; OTHER is used when the arguments carry no type.
     */
    enum class FromType {
        SIGN_UP,
        PASSWORD_RESET,
        OTHER;
    }

    private var _binding: FragmentOnetimePasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!
    /**
     * Stays null when the host does not implement the interface; taps then only log the event and
     * hide the keyboard.
     */
    private var listener: OnetimePasswordListener? = null
    /**
     * The cast throws if the Bundle has no view model, so every factory stores one.
     */
    val viewModel: OneTimePasswordViewModel by lazy {
        arguments?.getSerializable("ARG_VIEW_MODEL") as OneTimePasswordViewModel
    }
    private lateinit var editText: TextInputEditText
    private val calledFromClassName: String? by lazy {
        arguments?.getString("ARG_CALLED_FROM_CLASSNAME")
    }
    /**
     * Set by setCaption; it sends later taps down the verify path instead of submit.
     */
    private var isNonDeliveryRelief = false
    private val calledFrom: FromType by lazy {
        // Falls back to OTHER when the Bundle lacks the key, as it does with newInstance and
        // newInstanceFromClassName.
        arguments?.get("ARG_FROM_TYPE") as FromType? ?: FromType.OTHER
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnetimePasswordListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOnetimePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        editText = binding.edit
        binding.message.text = viewModel.messageText
        // A tap picks one of four callbacks: verify or submit, chosen by isFromNonDeliveryRelief,
        // and the From variant only for a non-empty caller name. For example, an empty name
        // without relief calls onPasswordSubmitted with the typed text.
        binding.onetimePasswordNext.setOnClickListener { _ ->
            logAnalyticsEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleOf(
                FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_ONETIME_PASSWORD_NEXT.value
            ))
            activity?.let { act ->
                act.hideSoftwareKeyboard()
            }
            if (isFromNonDeliveryRelief()) {
                // A null caller name skips the let block, and the elvis then calls the plain
                // callback.
                calledFromClassName?.let {
                    if (it.isNotEmpty()) {
                        listener?.onPasswordVerifiedFrom(editText.text.toString(), it)
                    } else {
                        listener?.onPasswordVerified(editText.text.toString())
                    }
                } ?: listener?.onPasswordVerified(editText.text.toString())
            } else {
                calledFromClassName?.let {
                    if (it.isNotEmpty()) {
                        listener?.onPasswordSubmittedFrom(editText.text.toString(), it)
                    } else {
                        listener?.onPasswordSubmitted(editText.text.toString())
                    }
                } ?: run {
                    listener?.onPasswordSubmitted(editText.text.toString())
                }
            }
        }

        // hideKeyboard returns false, so the touch is not consumed and child views still get it.
        binding.contentLayout.setOnTouchListener { _, _ ->
            hideKeyboard()
        }

        binding.onetimePasswordNonDeliveryReliefLink.apply {
            visibility = if (shouldHideLink()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            if (visibility == View.VISIBLE) {
                // Rebuilds the layout's own text with an underline that runs from 0 to the full
                // appended length.
                val spannableString = SpannableStringBuilder()
                val underlineSpan = UnderlineSpan()
                val start = spannableString.length
                spannableString.append(this.text.toString())
                spannableString.setSpan(
                    underlineSpan,
                    start,
                    spannableString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                text = spannableString

                // This is wired only while the link is visible, so a hidden link never asks for a
                // resend.
                setOnClickListener {
                    listener?.onResendRequested()
                }
            }
        }

        setupToolbarTitle(getString(R.string.onetime_password), true)
    }

    /**
     * Hides the link for sign-up, for password reset unless the method is SMS, for the three named
     * callers, and whenever the method is neither SMS nor IVR. For example, PASSWORD_RESET with
     * IVR hides it, while OTHER with IVR and no caller shows it.
     */
    private fun shouldHideLink(): Boolean {
        return calledFrom == FromType.SIGN_UP
          // 再発行オプションオフ
          || (calledFrom == FromType.PASSWORD_RESET && viewModel.authMethod != TwoFactorAuthenticationMethod.SMS) ||
          calledFromClassName == BaseEditUserInfoFragment::class.java.simpleName ||
          calledFromClassName == EditUserInfoPhoneNumberFragment::class.java.simpleName ||
          calledFromClassName == SettingNotificationTrainDelayFragment::class.java.name
            // 再発行オプションオフ
            || (viewModel.authMethod != TwoFactorAuthenticationMethod.SMS && viewModel.authMethod != TwoFactorAuthenticationMethod.IVR)
    }

    /**
     * True after setCaption, or when the caller name equals the relief fragment's simple name.
     */
    private fun isFromNonDeliveryRelief(): Boolean {
        return isNonDeliveryRelief ||
          calledFromClassName == OnetimePasswordNonDeliveryReliefFragment::class.java.simpleName
    }

    private fun hideKeyboard(): Boolean {
        activity?.let { act ->
            act.hideSoftwareKeyboard()
        }
        return false
    }

    /**
     * Needs a live view because it goes through binding. It hides the resend link, replaces the
     * message and moves later taps to the verify callbacks.
     */
    fun setCaption(caption: Caption) {
        binding.onetimePasswordNonDeliveryReliefLink.visibility = View.GONE
        binding.message.text = caption.message?.getText()
        isNonDeliveryRelief = true
    }

    /**
     * Builds a non-cancelable dialog whose buttons report the channel, true for email and false
     * for IVR. With both flags set, a second button offers IVR; with just one flag, a single
     * button offers that channel.
     */
    fun showResendDialog(
      isEmailSelected: Boolean,
      isIvrSelected: Boolean,
    ) {
        var onPositive: (DialogInterface, Int) -> Unit = { _, _ ->  }
        var positiveLabel = 0
        var negativeLabel: Int? = null
        var onNegative: ((DialogInterface, Int) -> Unit)? = null
        if (isEmailSelected && isIvrSelected) {
            onPositive = { _, _ ->
                listener?.onResendMethodSelected(true)
            }
            positiveLabel = R.string.send_to_email
            negativeLabel = R.string.send_to_ivr
            onNegative = { _, _ ->
                listener?.onResendMethodSelected(false)
            }
        } else if (!isEmailSelected) {
            if (isIvrSelected) {
                onPositive = { _, _ ->
                    listener?.onResendMethodSelected(false)
                }
                positiveLabel = R.string.send_to_ivr
            }
        } else {
            onPositive = { _, _ ->
                listener?.onResendMethodSelected(true)
            }
            positiveLabel = R.string.send_to_email
        }

        showAlertDialog(
            title = getString(R.string.onetime_password),
            message = getString(R.string.otp_resend_message_sms_non_delivery),
            positiveButtonTextId = positiveLabel,
            positiveAction = onPositive,
            // Resend OTP via IVR
            negativeButtonTextId = negativeLabel,
            negativeAction = onNegative,
            cancelable = false
        )
    }

    companion object {
        /**
         * Stores the caller name that drives the From callbacks and the link rules; no FromType is
         * stored, so OTHER applies.
         */
        fun newInstanceFromClassName(
          calledFromName: String,
          viewModel: OneTimePasswordViewModel,
        ): OnetimePasswordFragment {
            val fragment = OnetimePasswordFragment()
            fragment.arguments = bundleOf(
              "ARG_VIEW_MODEL" to viewModel,
              "ARG_CALLED_FROM_CLASSNAME" to calledFromName
            )
            return fragment
        }

        fun newInstance(viewModel: OneTimePasswordViewModel): OnetimePasswordFragment {
            val fragment = OnetimePasswordFragment()
            fragment.arguments = bundleOf(
              "ARG_VIEW_MODEL" to viewModel,
            )
            return fragment
        }

        /**
         * Stores a FromType for shouldHideLink but no caller name, so taps use the plain
         * callbacks.
         */
        fun newInstanceWithFromType(
          viewModel: OneTimePasswordViewModel,
          fromType: FromType
        ): OnetimePasswordFragment {
            val fragment = OnetimePasswordFragment()
            fragment.arguments = bundleOf(
              "ARG_VIEW_MODEL" to viewModel,
              "ARG_FROM_TYPE" to fromType
            )
            return fragment
        }
    }
}
