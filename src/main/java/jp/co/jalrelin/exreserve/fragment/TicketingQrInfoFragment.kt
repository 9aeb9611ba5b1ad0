/*
 * Shows one ticketing QR screen built entirely from a TicketingQrInfoViewModel that newInstance
 * stores in the arguments. onAttach takes the host as listener when it implements
 * OnTicketingQrInfoListener, and onDetach clears it, so caption taps reach the host only while it
 * is attached. The view binding lives from onCreateView to onDestroyView. onViewCreated fills
 * every field in one pass: caption, QR page, code, validity dates and the two optional rows.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTicketingQrInfoBinding
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.TicketingQrInfoViewModel

/**
 * 発券用QR表示画面
 * Shows the QR from its URL with the accept code, its dates and the QR IDs.
 */
class TicketingQrInfoFragment : BaseFragment() {

    /**
     * Implemented by the host activity. A host without it still shows the screen, but caption taps
     * then do nothing.
     */
    interface OnTicketingQrInfoListener {

        /**
         * キャプションが押されたことを通知します
         */
        fun onCaptionClicked(caption: Caption)
    }

    private var listener: OnTicketingQrInfoListener? = null

    private var _binding: FragmentTicketingQrInfoBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that span throws.
     */
    private val binding
        get() = _binding!!

    /**
     * Read on first use from the arguments set by newInstance.
     */
    private val viewModel: TicketingQrInfoViewModel by lazy {
        // Read once, on first use in onViewCreated. The same instance then serves every later
        // access, including the caption passed in clicks.
        arguments?.getSerializable(KEY_VIEW_MODEL) as TicketingQrInfoViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTicketingQrInfoListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTicketingQrInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the views are not held once the view is destroyed, while the fragment itself
        // may remain, for example on the back stack.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One pattern from resources serves both validity dates, so the start and end dates read
        // alike.
        val dateFormat = getString(R.string.format_with_date_and_week)

        with(binding) {
            captionText.isVisible = viewModel.caption.isDisplayable
            captionText.text = viewModel.caption.message?.getText()
            // The click hands over the whole caption, not just its text, so the host can decide
            // what the caption leads to.
            captionText.setOnClickListener { listener?.onCaptionClicked(viewModel.caption) }

            // ticketId holds the QR's URL.
            qrWebView.loadUrl(viewModel.ticketId)
            ticketCodeText.text = viewModel.ticketCode
            validFromText.text = DateUtil.formatDate(dateFormat, viewModel.validFrom)
            validUntilText.text = DateUtil.formatDate(dateFormat, viewModel.validUntil)
            // The two IDs are optional; a missing one hides its row.
            ticketTypeNameText.isVisible = viewModel.ticketTypeName != null
            ticketTypeNameText.text = viewModel.ticketTypeName
            stationNameText.isVisible = viewModel.stationName != null
            stationNameText.text = viewModel.stationName
        }
    }

    companion object {
        private const val KEY_VIEW_MODEL = "ticketing_qr_info_view_model"

        fun newInstance(viewModel: TicketingQrInfoViewModel): TicketingQrInfoFragment {
            val fragment = TicketingQrInfoFragment()
            // The view model is put in the arguments as a Serializable, so it comes back with the
            // fragment when the system recreates it.
            fragment.arguments = bundleOf(KEY_VIEW_MODEL to viewModel)
            return fragment
        }
    }
}
