/*
 * Shows one ride QR ticket with its trip details and hands the QR's URL to the host for printing
 * and sharing. newInstance serializes a RideQrInfoViewModel into the arguments, and the lazy
 * viewModel reads it back the first time onViewCreated touches it, so the fragment must be created
 * through newInstance. onViewCreated fills every view from that model once and wires the caption,
 * print and share clicks to the host. Clicks reach the host only between onAttach and onDetach,
 * and views may be touched only between onCreateView and onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.ride_qr

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRideQrInfoBinding
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.ride_qr.RideQrInfoViewModel

/**
 * 乗車票QR表示画面
 * Shows the QR of one ticket with its trip details; the QR's URL is also what is printed and
 * shared.
 */
class RideQrInfoFragment : BaseFragment() {

    interface OnRideQrInfoListener {

        /**
         * 印刷用のURLを開きます
         */
        fun onOpenPrintUrl(url: String)

        /**
         * URLを共有します
         */
        fun onShareUrl(url: String)

        /**
         * キャプションが選択されたことを通知します
         */
        fun onCaptionSelected(caption: Caption)
    }

    /**
     * Set only when the host context implements OnRideQrInfoListener; while it is null, every
     * click handler below does nothing.
     */
    private var listener: OnRideQrInfoListener? = null

    private var _binding: FragmentRideQrInfoBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that span throws.
     */
    private val binding
        get() = _binding!!

    /**
     * Read on first use from the arguments set by newInstance.
     */
    private val viewModel: RideQrInfoViewModel by lazy {
        // If the arguments or this key are absent, the null result fails the cast to the non-null
        // type and throws, so newInstance is the only working way to build this fragment.
        arguments?.getSerializable(KEY_VIEW_MODEL) as RideQrInfoViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnRideQrInfoListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRideQrInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be freed while the fragment instance itself is kept.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Read once, so the WebView, the print button and the share button all use the same URL.
        val qrCodeUrl = viewModel.rideQrInfo.qrCodeUrl

        with(binding) {
            // The click handler is set even while the caption is hidden, and it always sends the
            // same Caption object.
            captionText.isVisible = viewModel.caption.isDisplayable
            captionText.text = viewModel.caption.message?.getText()
            captionText.setOnClickListener { listener?.onCaptionSelected(viewModel.caption) }

            qrWebView.loadUrl(qrCodeUrl)

            // A missing boarding date leaves the date row empty.
            dateText.text = viewModel.date?.let {
                DateUtil.formatDate(getString(R.string.format_with_date_and_week), it)
            }
            trainNameText.text = viewModel.getTrainName(context)
            // Joins the departure and arrival names with an arrow, e.g. "A → B".
            stationText.text = String.format("%s → %s", viewModel.getFromStationName(context), viewModel.getToStationName(context))
            displayNameText.text = viewModel.getDisplayName(context)
            passengerNameText.text = viewModel.passengerName
            seatClassText.text = viewModel.seatClass
            ticketNoText.text = viewModel.ticketNo
            validityText.text = viewModel.validity

            // Both buttons capture qrCodeUrl from above instead of reading the view model again on
            // each tap.
            printButton.setOnClickListener { listener?.onOpenPrintUrl(qrCodeUrl) }
            shareButton.setOnClickListener { listener?.onShareUrl(qrCodeUrl) }
        }
    }

    companion object {
        private const val KEY_VIEW_MODEL = "ride_qr_info_view_model"

        fun newInstance(viewModel: RideQrInfoViewModel): RideQrInfoFragment {
            val fragment = RideQrInfoFragment()
            fragment.arguments = bundleOf(KEY_VIEW_MODEL to viewModel)
            return fragment
        }
    }
}
