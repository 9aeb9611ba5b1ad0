/*
 * Shows a dialog about update contents that cannot be cancelled, with a checkbox, a Close button
 * and an underlined link to a function list web page. onCreateDialog inflates the binding, derives
 * the checkbox state from UpdateManager flags and stores the matching display flag at once. It
 * then wires click handlers that live in the companion object and receive the fragment explicitly.
 * The stored display flag is written as the inverse of the checkbox, both at creation and on each
 * click. Closing logs an analytics event when the box is checked and notifies a host implementing
 * UpdateContentsDialogListener. The link logs an event and opens a URL built from the default
 * locale and the credential type argument.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentDialogUpdateContentsBinding
import jp.co.jalrelin.exreserve.manager.UpdateManager
import jp.co.jalrelin.exreserve.model.ExternalLink
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType

class UpdateContentsDialogFragment : DialogFragment() {

    /**
     * Holds the inflated view only between onCreateDialog and onDestroyView, where it is set back
     * to null so the destroyed view is not kept.
     */
    private var binding: FragmentDialogUpdateContentsBinding? = null
    // data
    private val credentialType: CredentialType by lazy {readCredentialType(this)}
    // listener
    private var listener: UpdateContentsDialogListener? = null

    /**
     * Non-null accessor for binding; it throws NullPointerException if read before onCreateDialog
     * or after onDestroyView.
     */
    private val _binding: FragmentDialogUpdateContentsBinding get() = binding!!
    /**
     * Implemented by the host activity to learn that the Close button was pressed; onAttach picks
     * it up from the context.
     */
    interface UpdateContentsDialogListener {
        fun onUpdateContentsDialogClosed()
    }
    companion object {
        /**
         * Stores the credential type under the class simple name, the same key readCredentialType
         * reads, so the lazy credentialType field can find it later.
         */
        fun newInstance(credentialType: CredentialType): UpdateContentsDialogFragment {
            val fragment = UpdateContentsDialogFragment()
            val args = bundleOf().apply {
                putSerializable(CredentialType::class.java.simpleName, credentialType)
            }
            fragment.arguments = args
            return fragment
        }
        /**
         * Requires the arguments set by newInstance; if the arguments or the key are missing, null
         * is cast to a non-null type and the cast throws.
         */
        private fun readCredentialType(fragment: UpdateContentsDialogFragment): CredentialType {
            val credentialType: CredentialType =
                fragment.arguments?.getSerializable(CredentialType::class.java.simpleName) as CredentialType
            return credentialType
        }
        /**
         * Runs after the checkbox has toggled, so isChecked is already the new state; storing its
         * inverse keeps the display flag in step, e.g. unchecking the box stores true.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onCheckBoxClicked(context: Context, checkBox: CheckBox, view: View) {
            UpdateManager.setUpdateContentsDisplayed(context, !checkBox.isChecked)
        }
        /**
         * Called by the positive button, which AlertDialog also uses to dismiss the dialog. The
         * analytics event is sent only when the box is left checked, and the listener call is
         * skipped when no host listener was attached.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onCloseClicked(checkBox: CheckBox, fragment: UpdateContentsDialogFragment, dialog: DialogInterface, which: Int) {
            if (checkBox.isChecked) {
                fragment.analyticsOf.logEvent(
                    FirebaseAnalytics.Event.SELECT_CONTENT,
                    bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_UPDATE_CONTENTS_DISPLAY_FLAG.value)
                )
            }
            fragment.listener?.onUpdateContentsDialogClosed()
        }
        /**
         * Logs the tap first, then builds the function list URL from the current default locale
         * and the credential type argument, and starts an ACTION_VIEW intent for it.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onFunctionListLinkClicked(fragment: UpdateContentsDialogFragment, view: View) {
            fragment.analyticsOf.logEvent(
                FirebaseAnalytics.Event.SELECT_CONTENT,
                bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_UPDATE_CONTENTS_ALL_INFO.value)
            )
            val locale = Locale.getDefault()
            val uri = Uri.parse(ExternalLink.FunctionList.getUrl(locale, fragment.credentialType))
            fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken only from the hosting context; if that context does not implement
        // the interface, close notifications are dropped.
        if(context is UpdateContentsDialogListener) {
            listener = context
        }
    }
    /**
     * Shows under a fixed tag and does nothing if the manager already holds a fragment with that
     * tag, so two copies are never stacked.
     */
    fun show(manager: FragmentManager) {
        val existsFragment = manager.findFragmentByTag("UpdateContentsDialogFragment")
        if(existsFragment == null)
            super.show(manager, "UpdateContentsDialogFragment")
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // No parent container exists here, so the activity's inflater is used and the root is
        // passed to the AlertDialog as its custom view below.
        binding = FragmentDialogUpdateContentsBinding.inflate(requireActivity().layoutInflater)
        val context = requireContext()

        // CheckBox
        val checkBox = _binding.updateContentsCheckBox
        // On first display this clears the first-time flag and checks the box. On later displays
        // the box is checked when the stored display flag is false.
        checkBox.isChecked = if(UpdateManager.isShowUpdateContentsFirstTime(context)) {
            UpdateManager.setShowUpdateContentsFirstTime(context,false)
            true
        } else {
            !UpdateManager.isUpdateContentsDisplayed(context)
        }
        // Writes the flag right away so it matches the box even if the user never touches it; e.g.
        // on first display checked=true stores false.
        UpdateManager.setUpdateContentsDisplayed(context, !checkBox.isChecked)
        checkBox.setOnClickListener { view -> onCheckBoxClicked(context,checkBox,view) }

        // AlertDialog
        val alertBuilder = AlertDialog.Builder(requireContext(), R.style.AlertDialogCustomThemeThatButtonColorIsDarkCerulean)
        alertBuilder.setView(_binding.root)
            .setPositiveButton(R.string.close) { dialog, which -> onCloseClicked(checkBox, this, dialog, which) }
        alertBuilder.create()
        val dialog = alertBuilder.create()
        // Makes the window span the full width while its height follows the content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        isCancelable = false // disables dialog out of touch

        // Function List Link
        val functionListLink = _binding.functionListLink
        val functionListLinkText = SpannableStringBuilder()
        val functionListLinkTextUnderline = UnderlineSpan()
        // Kotlin evaluates arguments left to right, so start is the length before the append (0
        // here) and end is the length after it. For a 10-character string, for example, the
        // underline covers 0 to 10. INCLUSIVE_EXCLUSIVE lets text inserted at the start take the
        // span.
        functionListLinkText.setSpan(
            functionListLinkTextUnderline,
            functionListLinkText.length,
            functionListLinkText.append(getString(R.string.function_list_link)).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        functionListLink.text = functionListLinkText
        functionListLink.setOnClickListener { view -> onFunctionListLinkClicked(this, view) }
        return dialog
    }
}
