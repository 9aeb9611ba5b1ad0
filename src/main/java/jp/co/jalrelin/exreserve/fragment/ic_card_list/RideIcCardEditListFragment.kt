/*
 * Lets the user reorder ride IC cards by vertical drag and edit them, then hands the resulting
 * list to the host. onViewCreated reads the RideIcCardViewModel from the arguments Bundle, resets
 * its checked flag, and fills a local cards list from the view model's cards through
 * withoutNewFlag(). The adapter receives that local list. Drags started by the adapter go through
 * itemTouchHelper, whose onMove asks the adapter to move the item, and any item change sets
 * checked to true. The complete button hides the keyboard and passes the local list to
 * onCardsChanged on the host.
 */
package jp.co.jalrelin.exreserve.fragment.ic_card_list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRideIcCardEditListBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.view.adapter.RideIcCardEditListAdapter
import jp.co.jalrelin.exreserve.viewmodel.ride_ic_card.RideIcCardViewModel

class RideIcCardEditListFragment : BaseFragment() {

    private lateinit var rideIcCardViewModel: RideIcCardViewModel
    private var listener: OnIcCardEditListener? = null
    private var _binding: FragmentRideIcCardEditListBinding? = null
    private val binding get() = _binding!!
    private lateinit var icCardEditAdapter: RideIcCardEditListAdapter
    /**
     * List given to the adapter and later passed to onCardsChanged; onViewCreated refills it from
     * the view model each time the view is created.
     */
    private val cards = mutableListOf<IcCard>()

    // drag and drop
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        0
    ) {
        // Runs only after attachToRecyclerView in onViewCreated, by which time the lateinit
        // adapter has been assigned.
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPos = viewHolder.bindingAdapterPosition
            val toPos = target.bindingAdapterPosition
            // moveItem is asked to reorder the adapter's data before notifyItemMoved animates the
            // row. Returning true tells ItemTouchHelper the move was accepted, so it keeps
            // tracking the drag from the new position.
            icCardEditAdapter.moveItem(fromPos, toPos)
            icCardEditAdapter.notifyItemMoved(fromPos, toPos)
            return true
        }

        // スワイプは使わない
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    })

    interface OnIcCardEditListener {
        fun onFragmentReady(fragment: Fragment) // コールバックメソッド宣言
        fun onCardsChanged(cards: MutableList<IcCard>)
    }

    companion object {
        fun newInstance(model: RideIcCardViewModel): RideIcCardEditListFragment {
            return RideIcCardEditListFragment().apply {
                arguments = bundleOf(model::class.java.simpleName to model)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnIcCardEditListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRideIcCardEditListBinding.inflate(inflater, container, false)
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

    /**
     * Set in onResume so the title is restored whenever this fragment becomes visible again.
     */
    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.ic_card_list), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rideIcCardViewModel = arguments?.getSerializable(
            RideIcCardViewModel::class.java.simpleName
        ) as RideIcCardViewModel
        // Reset on each view creation; setEditMode sets it to true when the adapter reports an
        // item change.
        rideIcCardViewModel.checked = false

        // Cleared first because the fragment instance, and this list with it, survive view
        // recreation, which would otherwise duplicate every card.
        cards.clear()
        rideIcCardViewModel.cards.forEach {
            cards.add(it.withoutNewFlag())
        }

        binding.icCardList.setHasFixedSize(true)
        binding.icCardList.layoutManager = LinearLayoutManager(activity)
        icCardEditAdapter = RideIcCardEditListAdapter(cards)

        icCardEditAdapter.apply {
            setOnDragStartListener {
                itemTouchHelper.startDrag(it)
            }
            setOnChangeItemListener {
                setEditMode()
            }
        }

        binding.icCardList.adapter = icCardEditAdapter
        // Attached after the adapter is set, so drags act on a populated list.
        itemTouchHelper.attachToRecyclerView(binding.icCardList)

        // Returning false leaves the touch unconsumed, so scrolling and dragging still work while
        // the keyboard is hidden and focus moves to contentLayout.
        binding.icCardList.setOnTouchListener { _, _ ->
            hideKeyboardAndFocus()
            false
        }

        binding.completeButton.setOnClickListener {
            onDoneClick()
        }

        binding.contentLayout.setOnTouchListener { _, _ ->
            hideKeyboardAndFocus()
            false
        }

        binding.noticeLayout.visibility = if (rideIcCardViewModel.hasFewCards) View.VISIBLE else View.GONE

        listener?.onFragmentReady(this)
    }

    private fun onDoneClick() {
        activity?.hideSoftwareKeyboard()
        listener?.onCardsChanged(cards)
    }

    private fun setEditMode() {
        rideIcCardViewModel.checked = true
    }

    private fun hideKeyboardAndFocus(): Boolean {
        activity?.hideSoftwareKeyboard()
        binding.contentLayout.requestFocus()
        return false
    }
}
