/*
 * Shows a titled list of ride QR entries and reports which one the user picks. newInstance
 * serializes a RideQrListViewModel into the arguments, and the lazy viewModel reads it back in
 * onViewCreated, where its title fills the header and its qrInfos fill a vertical RecyclerView.
 * The host receives selections by implementing OnRideQrListListener; the fragment holds that
 * reference from onAttach to onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.ride_qr

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.jalrelin.exreserve.databinding.FragmentRideQrListBinding
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.view.adapter.RideQrListAdapter
import jp.co.jalrelin.exreserve.viewmodel.ride_qr.RideQrListViewModel

/**
 * 乗車票QR一覧画面
 */
class RideQrListFragment : BaseFragment() {

    interface OnRideQrListListener {

        /**
         * 一覧の項目が選択されたことを通知します
         *
         * @param position 選択されたQR乗車情報のインデックス
         */
        fun onRideQrListItemSelected(position: Int)
    }

    /**
     * Null unless the host context implements OnRideQrListListener.
     */
    private var listener: OnRideQrListListener? = null

    private var _binding: FragmentRideQrListBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that span throws.
     */
    private val binding
        get() = _binding!!

    /**
     * Read on first use from the arguments set by newInstance.
     */
    private val viewModel: RideQrListViewModel by lazy {
        // Throws if the fragment was not created through newInstance, because a null cannot be
        // cast to the non-null type.
        arguments?.getSerializable(KEY_VIEW_MODEL) as RideQrListViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnRideQrListListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRideQrListBinding.inflate(inflater, container, false)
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

        binding.titleText.text = viewModel.title
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter receives the listener as it is at this moment; clearing the field in
            // onDetach does not clear the adapter's own reference.
            adapter = RideQrListAdapter(viewModel.qrInfos, listener)
        }
    }

    companion object {
        private const val KEY_VIEW_MODEL = "ride_qr_list_view_model"

        fun newInstance(viewModel: RideQrListViewModel): RideQrListFragment {
            val fragment = RideQrListFragment()
            fragment.arguments = bundleOf(KEY_VIEW_MODEL to viewModel)
            return fragment
        }
    }
}
