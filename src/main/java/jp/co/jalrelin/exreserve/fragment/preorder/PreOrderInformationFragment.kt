/*
 * Shows a pre-order notice whose text comes from a LocalizeMessage, makes the links in that text
 * tappable, and reports the confirm button to the host. newInstance stores the message and a
 * special-discount flag in the arguments bundle, and both values are read lazily on first use. The
 * host is taken as the listener in onAttach when it implements OnPreOrderConfirmListener, and it
 * is cleared in onDetach. On each resume the fragment sets the action bar with the bottom menu
 * hidden, then calls the listener's onRefresh. Pressing confirm sends the stored flag back through
 * onPreOrderConfirmed.
 */
package jp.co.jalrelin.exreserve.fragment.preorder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentPreorderInformationBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.toClickableLinkText
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle

class PreOrderInformationFragment : BaseFragment() {

    private val guidance: LocalizeMessage by lazy {
        // Evaluated on first access in onViewCreated; the cast is non-null, so a missing argument
        // throws there rather than yielding null.
        arguments?.getSerializable(LocalizeMessage::class.java.simpleName) as LocalizeMessage
    }

    private val fromSpecialDiscount: Boolean by lazy {
        // Defaults to false when there are no arguments or the key is absent.
        arguments?.getBoolean("ARG_FROM_SPECIAL_DISCOUNT_SCREEN") ?: false
    }

    private var listener: OnPreOrderConfirmListener? = null

    private var binding: FragmentPreorderInformationBinding? = null
    private val getBinding get() = checkNotNull(binding)


    interface OnPreOrderConfirmListener : ToolbarSetItemListener {
        fun onPreOrderConfirmed(fromSpecialDiscount: Boolean)
    }

    companion object {
        fun newInstance(
            preOrderGuidance: LocalizeMessage,
            fromSpecialDiscount: Boolean
        ) = PreOrderInformationFragment().apply {
            // The keys must match those read by guidance and fromSpecialDiscount; LocalizeMessage
            // is stored as a Serializable under its simple class name.
            arguments = bundleOf(
                LocalizeMessage::class.java.simpleName to preOrderGuidance,
                "ARG_FROM_SPECIAL_DISCOUNT_SCREEN" to fromSpecialDiscount,
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnPreOrderConfirmListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPreorderInformationBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding.preOrderInfoTextView.apply {
            text = guidance().getText().toClickableLinkText { uri ->
                openLink(uri)
            }
            // LinkMovementMethod routes taps to the clickable spans; without it the links are
            // drawn but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }

        getBinding.confirmPreOrderButton.setOnClickListener {
            onConfirmButtonClick(it)
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(
            style = ActionBarStyle.NORMAL,
            title = getString(R.string.notice),
            showBottomMenu = false
        )

        // Runs on every resume, after the action bar is set up.
        listener?.onRefresh()
    }

    private fun onConfirmButtonClick(view: View) {
        confirmPreOrder()
    }

    private fun confirmPreOrder() {
        // The flag is passed back unchanged from newInstance.
        listener?.onPreOrderConfirmed(fromSpecialDiscount())
    }

    private fun fromSpecialDiscount() = fromSpecialDiscount

    private fun guidance() = guidance

    private fun openLink(uri: Uri) {
        // The URI goes to whichever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
