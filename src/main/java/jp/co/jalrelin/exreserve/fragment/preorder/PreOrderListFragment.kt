/*
 * Shows the pre-orders held by a view model in a vertical RecyclerView and sends taps on the
 * caption menu item to the host activity. newInstance stores the view model in the arguments
 * bundle, the lazy viewModel property reads it back on first use, and onViewCreated hands its
 * orders and the listener to PreOrderListAdapter. The listener is the host context when it
 * implements OnPreOrderListListener; onAttach sets it before onViewCreated runs, and onDetach
 * clears it.
 */
package jp.co.jalrelin.exreserve.fragment.preorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.view.WithCaptionScreen
import jp.co.jalrelin.exreserve.view.adapter.PreOrderListAdapter
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderListViewModel

class PreOrderListFragment : BaseFragment() {
    interface OnPreOrderListListener : WithCaptionScreen {
        fun onPreOrderSelected(preOrderId: String)
    }

    companion object {
        /**
         * Intended way to create the fragment: the view model must be Serializable to travel in
         * the bundle, or the lazy read below fails.
         */
        fun newInstance(viewModel: PreOrderListViewModel) =
            PreOrderListFragment().apply {
                arguments = bundleOf(
                    "ARG_VIEW_MODEL" to viewModel,
                )
            }
    }

    /*****************************************************************
     * property
     *****************************************************************/
    private val viewModel by lazy {
        // Casting a null to this non-null type throws, so a fragment built without these arguments
        // fails on first access.
        arguments?.getSerializable("ARG_VIEW_MODEL") as PreOrderListViewModel
    }
    private var listener: OnPreOrderListListener? = null

    /*****************************************************************
     * override
     *****************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_preorder_list, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PreOrderListFragment.OnPreOrderListListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_caption, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_caption) {
            // Does nothing when the host does not implement the listener.
            listener?.showCaption(viewModel.caption)
        }
        // Every item counts as handled, including items other than action_caption.
        return true
    }

    override fun onResume() {
        super.onResume()

        // Set on each resume so the title returns when coming back to this screen.
        setupToolbarTitle(getString(R.string.preorder_list_title), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.reservation_list_recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            // Passes the listener as onAttach left it, which is null for a host without the
            // interface.
            adapter = PreOrderListAdapter(viewModel.orders, listener)
        }
    }
}
