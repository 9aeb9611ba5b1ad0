/*
 * Shows a list of reservation tickets taken from a view model in the fragment arguments, or an
 * animated empty state when there are none. On view creation it shows an operation information
 * block only if the view model reports a ticket on the date, then picks the tickets to show. When
 * opened through a push notification, it first asks the host for a saved account for each ticket
 * and keeps only the tickets that get one. The host, if it implements OnReserveListListener, is
 * held from onAttach to onDetach and passed to the list adapter. onResume sets the action bar and
 * plays the empty-state animation.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentReservationListBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.SaveAccount
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.reservationlist.ReserveTicket
import jp.co.jalrelin.exreserve.view.adapter.ReserveListAdapter
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

class ReserveListFragment : BaseFragment() {

    /**
     * Every callback has a default body, so a host overrides only what it needs; a host that
     * leaves findSaveAccount alone attaches no accounts on the push-notification path.
     */
    interface OnReserveListListener {
        fun onAccountSelected(position: Int, account: SaveAccount) {}
        fun onItemClicked(position: Int) {}
        fun findSaveAccount(userId: String): SaveAccount? {
            return null
        }
    }

    companion object {
        private const val ARG_RESERVATION_LIST_VM = "arg_reservation_list_view_model"
        private const val ARG_TRANSITIONS_VIA_PUSH_NOTIFICATION = "arg_transitions_via_push_notification"

        /**
         * Only the view model goes in the arguments, so transitionsViaPushNotification reads false
         * for this entry.
         */
        fun newInstance(viewModel: ReserveListViewModel) = ReserveListFragment().apply {
            arguments = bundleOf(
                ARG_RESERVATION_LIST_VM to viewModel
            )
        }

        /**
         * Also sets the flag that turns on account filtering and the no-drawer action bar.
         */
        fun newInstanceViaPushNotification(viewModel: ReserveListViewModel) =
            ReserveListFragment().apply {
                arguments = bundleOf(
                    ARG_RESERVATION_LIST_VM to viewModel,
                    ARG_TRANSITIONS_VIA_PUSH_NOTIFICATION to true
                )
            }
    }

    /**
     * Read once on first use; the cast expects the arguments written by one of the two factories
     * above.
     */
    private val viewModel: ReserveListViewModel by lazy {
        arguments?.getSerializable(ARG_RESERVATION_LIST_VM) as ReserveListViewModel
    }

    /**
     * getBoolean gives false for a missing key, and the elvis covers a null arguments bundle.
     */
    private val transitionsViaPushNotification: Boolean by lazy {
        arguments?.getBoolean(ARG_TRANSITIONS_VIA_PUSH_NOTIFICATION) ?: false
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on being
     * called inside that window.
     */
    private var binding: FragmentReservationListBinding? = null
    private var listener: OnReserveListListener? = null

    // view
    private lateinit var recyclerView: RecyclerView
    private lateinit var listEmptyView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, so every listener?.
        // call is skipped.
        if (context is OnReserveListListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReservationListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Visibility is set first and then read back through isVisible, so the time text is only
        // filled in when the block is shown.
        binding!!.operationInformation.let { operationInformation ->
            operationInformation.visibility =
                if (viewModel.hasTicketOnDate()) View.VISIBLE else View.GONE

            if (operationInformation.isVisible) {
                // An empty reserveNo shows the not-reflected text; otherwise the !! expects
                // Time.parse to accept reserveNo.
                if (viewModel.reserveNo.isNotEmpty()) {
                    binding!!.operationTime.text = getString(
                        R.string.operation_information_time,
                        Time.parse(viewModel.reserveNo)!!.format2()
                    )
                } else {
                    binding!!.operationTime.text =
                        getString(R.string.operation_information_not_reflected)
                }
            }
        }

        recyclerView = binding!!.recyclerView
        listEmptyView = binding!!.emptyState.listEmptyView

        // This choice uses the same tickets the list would show, so on the push-notification path
        // the empty state is shown when the account filter leaves none.
        val shownTickets = if (transitionsViaPushNotification) {
            getTicketsWithAccounts()
        } else {
            viewModel.tickets
        }
        if (shownTickets.isNotEmpty()) {
            showReserveList(shownTickets)
        } else {
            showEmptyState()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and rebuilt in
        // onCreateView.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(
            if (transitionsViaPushNotification) {
                ActionBarStyle.NO_DRAWER
            } else {
                ActionBarStyle.NORMAL
            },
            getString(R.string.reservation_list_title),
            false
        )

        // Runs on every resume, including when the list is shown and the empty view is hidden.
        binding!!.emptyState.emptyAnimation.playAnimation()
    }

    // Attaches the saved account of each ticket's user and keeps only tickets that have one
    private fun getTicketsWithAccounts(): List<ReserveTicket> {
        // This sets saveAccount on the view model's own ticket objects, so attached accounts stay
        // on them. A null or empty userId skips the lookup and keeps whatever account the ticket
        // already had.
        viewModel.tickets.forEach { ticket ->
            if (!ticket.userId.isNullOrEmpty()) {
                listener?.findSaveAccount(ticket.userId!!)
            } else {
                null
            }?.let { saveAccount -> ticket.saveAccount = saveAccount }
        }

        // For example, with three tickets and accounts found for two, two tickets are returned;
        // with no listener, only tickets that already carried an account remain.
        return viewModel.tickets.filter { ticket -> ticket.saveAccount != null }
    }

    private fun showEmptyState() {
        recyclerView.visibility = View.GONE
        listEmptyView.visibility = View.VISIBLE

        binding!!.emptyState.emptyAnimation.setAnimation("ani_train_01.json")
    }

    /**
     * Each call builds a new layout manager and adapter and hands the host listener to the
     * adapter.
     */
    private fun showReserveList(tickets: List<ReserveTicket>) {
        recyclerView.apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context)
            adapter = ReserveListAdapter(
                objects = tickets,
                listener = listener
            )
        }

        listEmptyView.visibility = View.GONE
    }
}
