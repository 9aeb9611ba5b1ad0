/*
 * Shows the user's IC cards in an editable list and reports back to the hosting activity. The
 * UserInfoViewModel arrives through the arguments Bundle set by newInstance; onViewCreated reads
 * it, loads the cards from it and hands that list to ExIcCardEditListAdapter. A click on any row
 * sets the view model's isSavedToAccount flag. The complete button logs an analytics event and
 * then calls onEditFinished on the host. Callbacks reach the host only if the attaching Context
 * implements OnIcCardEditListener.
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
import jp.co.jalrelin.exreserve.databinding.FragmentExIcCardEditListBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.view.adapter.ExIcCardEditListAdapter
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class ExIcCardEditListFragment : BaseFragment() {

    private lateinit var userInfoViewModel: UserInfoViewModel
    private var listener: OnIcCardEditListener? = null
    private var _binding: FragmentExIcCardEditListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws NullPointerException if a
     * view callback runs after the view is destroyed.
     */
    private val binding get() = _binding!!
    private var adapter: ExIcCardEditListAdapter? = null
    private var icCards: MutableList<IcCard> = mutableListOf()

    interface OnIcCardEditListener {
        fun onFragmentReady(fragment: Fragment)
        fun onEditFinished()
    }

    companion object {
        fun newInstance(userInfoViewModel: UserInfoViewModel): ExIcCardEditListFragment {
            return ExIcCardEditListFragment().apply {
                arguments = bundleOf(UserInfoViewModel::class.java.simpleName to userInfoViewModel)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement the interface are allowed, and every listener call below
        // uses ?., so the call is then skipped.
        if (context is OnIcCardEditListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExIcCardEditListBinding.inflate(inflater, container, false)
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
        // The non-null cast needs the Bundle entry that newInstance writes under the class simple
        // name, so a fragment built without newInstance throws here.
        userInfoViewModel = arguments?.getSerializable(
            UserInfoViewModel::class.java.simpleName
        ) as UserInfoViewModel
        icCards = userInfoViewModel.getIcCards(requireContext())
        binding.icCardList.setHasFixedSize(true)
        binding.icCardList.layoutManager = LinearLayoutManager(activity)
        adapter = ExIcCardEditListAdapter(icCards)
        adapter?.setOnItemClickListener {
            enableEditMode()
        }
        binding.icCardList.adapter = adapter
        binding.icCardInputButton.setOnClickListener {
            onCompleteClick()
        }
        // Called last so the host gets the fragment only after the list and button are wired.
        listener?.onFragmentReady(this)
    }

    private fun onCompleteClick() {
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_IC_CARD_COMPLETE.value)
        )
        listener?.onEditFinished()
    }

    private fun enableEditMode() {
        userInfoViewModel.isSavedToAccount = true
    }
}
