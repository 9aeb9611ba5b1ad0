/*
 * Shows the user's IC cards read-only and offers an add row while more cards are allowed.
 * onViewCreated takes the UserInfoViewModel from the arguments Bundle written by newInstance and
 * fills IcCardListAdapter from it. It then sets the add row's visibility once, from the card count
 * and the view model's flags. Tapping the add row logs an analytics event and then calls
 * onAddCustomer on the host, which must implement OnIcCardListListener for any callback to arrive.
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
import jp.co.jalrelin.exreserve.databinding.FragmentExIcCardListBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.view.adapter.IcCardListAdapter
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class ExIcCardListFragment : BaseFragment() {

    private lateinit var userInfoViewModel: UserInfoViewModel
    private var listener: OnIcCardListListener? = null
    private var _binding: FragmentExIcCardListBinding? = null
    /**
     * Non-null only while the view exists; onDestroyView clears it so the inflated views are not
     * held afterwards.
     */
    private val binding get() = _binding!!
    private var adapter: IcCardListAdapter? = null
    private var icCards: MutableList<IcCard> = mutableListOf()
    private var maxCards: Int = 0

    interface OnIcCardListListener {
        fun onFragmentReady(fragment: Fragment) // コールバックメソッド宣言
        fun onAddCustomer()
    }

    companion object {
        fun newInstance(userInfoViewModel: UserInfoViewModel): ExIcCardListFragment {
            return ExIcCardListFragment().apply {
                arguments = bundleOf(UserInfoViewModel::class.java.simpleName to userInfoViewModel)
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
        _binding = FragmentExIcCardListBinding.inflate(inflater, container, false)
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
        // Throws if the fragment was not created through newInstance, since the cast to a non-null
        // type fails on a missing entry.
        userInfoViewModel = arguments?.getSerializable(
            UserInfoViewModel::class.java.simpleName
        ) as UserInfoViewModel
        icCards = userInfoViewModel.getIcCards(requireContext())
        // Limit for the add row: two cards when isExCardPresent is true, otherwise one.
        maxCards = if (userInfoViewModel.isExCardPresent) 2 else 1
        binding.icCardList.setHasFixedSize(true)
        binding.icCardList.layoutManager = LinearLayoutManager(activity)
        adapter = IcCardListAdapter(icCards)
        binding.icCardList.adapter = adapter
        // Computed once per view. With an issued card, isExCardPresent true and one card, 1 < 2
        // shows the row; a second card gives 2 < 2 and hides it. The row is not recomputed if the
        // list changes while the view is shown.
        binding.addItemLayout.visibility =
            if (userInfoViewModel.isCardIssued && icCards.size < maxCards) View.VISIBLE else View.GONE
        binding.addItemLayout.setOnClickListener {
            onAddCustomerClick()
        }
        listener?.onFragmentReady(this)
        // The title is set while the view is built, after the host has been notified through
        // onFragmentReady.
        setupToolbarTitle(getString(R.string.ic_card_information), true)
    }

    private fun onAddCustomerClick() {
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_IC_ADD_CUSTOMER.value)
        )
        listener?.onAddCustomer()
    }
}
