/*
 * Shows guidance before the boarding-ticket QR code and has one next button. The button forwards
 * to the host activity through RideQrInfoCheckListener, held from onAttach to onDetach. The
 * fragment takes no arguments, and its binding exists only between onCreateView and onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.ride_qr

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.databinding.FragmentRideQrGuidanceBinding
import jp.co.jalrelin.exreserve.fragment.BaseFragment

/**
 * 乗車票QRの案内画面
 */
class RideQrGuidanceFragment : BaseFragment() {

    interface RideQrInfoCheckListener {

        /**
         * 案内を確認してQRの表示へ進みます
         */
        fun onGuidanceNext()
    }

    /**
     * Null when the host activity does not implement the interface or after onDetach, so a tap is
     * then ignored.
     */
    private var listener: RideQrInfoCheckListener? = null

    private var _binding: FragmentRideQrGuidanceBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that span throws.
     */
    private val binding
        get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RideQrInfoCheckListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRideQrGuidanceBinding.inflate(inflater, container, false)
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
        // The lambda calls listener, not the binding, so it stays harmless after onDestroyView.
        binding.nextButton.setOnClickListener { listener?.onGuidanceNext() }
    }

    companion object {
        /**
         * No arguments are needed, so this returns a plain instance.
         */
        fun newInstance(): RideQrGuidanceFragment {
            return RideQrGuidanceFragment()
        }
    }
}
