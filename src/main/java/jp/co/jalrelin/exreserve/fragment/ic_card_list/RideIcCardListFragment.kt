/*
 * Shows the cards held by a RideIcCardViewModel in a vertical RecyclerView and, when the view
 * model's hasFewCards is true, an add button. The view model is passed in by newInstance as a
 * serialized fragment argument and read back in onViewCreated, where its cards list is handed to a
 * RideIcCardListAdapter. Add clicks are logged to analytics and then forwarded to the host
 * activity through OnIcCardListListener, which is held from onAttach until onDetach.
 * onFragmentReady tells the host that setup is done.
 */
package jp.co.jalrelin.exreserve.fragment.ic_card_list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRideIcCardListBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.view.adapter.RideIcCardListAdapter
import jp.co.jalrelin.exreserve.viewmodel.ride_ic_card.RideIcCardViewModel

/**
 * IC乗車券一覧画面
 */
class RideIcCardListFragment : BaseFragment() {

    /**
     * The host activity implements this. If it does not, the add click and the ready notice are
     * silently skipped.
     */
    interface OnIcCardListListener {
        fun onAddCardClick()
        fun onFragmentReady(fragment: Fragment)
    }

    private var _binding: FragmentRideIcCardListBinding? = null
    /**
     * Non-null view of the binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    private var icCardListAdapter: RideIcCardListAdapter? = null
    private lateinit var rideIcCardViewModel: RideIcCardViewModel
    private var icCards: List<IcCard> = mutableListOf()

    private var listener: OnIcCardListListener? = null

    companion object {
        /**
         * The bundle key is the model's simple class name, which must equal the key onViewCreated
         * reads, RideIcCardViewModel's simple name.
         */
        fun newInstance(model: RideIcCardViewModel): RideIcCardListFragment {
            return RideIcCardListFragment().also {
                it.arguments = bundleOf(model::class.java.simpleName to model)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnIcCardListListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRideIcCardListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.ic_card_list), displayBackButton = true)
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

        // The cast assumes the fragment was built through newInstance; with no argument, casting
        // null to a non-null type throws.
        rideIcCardViewModel = arguments?.getSerializable(RideIcCardViewModel::class.java.simpleName) as RideIcCardViewModel
        icCards = rideIcCardViewModel.cards

        with(binding) {
            with(recyclerView) {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(activity)
                icCardListAdapter = RideIcCardListAdapter(icCards)
                adapter = icCardListAdapter
            }
            // The binding exposes this button as nullable, so !! asserts that the inflated layout
            // contains it.
            addAccountButton!!.apply {
                visibility = if (rideIcCardViewModel.hasFewCards) View.VISIBLE else View.GONE
                setOnClickListener {
                    // カード追加をクリック
                    logAnalyticsEvent(
                        "select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_IC_ADD_ACCOUNT.value)
                    )
                    // The analytics event is logged whether or not a listener is attached.
                    listener?.onAddCardClick()
                }
            }
        }
        // Called last, so the host receives a fragment whose list and button are already
        // configured.
        listener?.onFragmentReady(this)
    }
}
