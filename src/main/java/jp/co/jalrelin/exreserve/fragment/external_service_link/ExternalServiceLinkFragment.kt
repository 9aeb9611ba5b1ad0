/*
 * Lists an ExternalServiceLinkViewModel's pending items and forwards each user action to a host
 * activity implementing ExternalServiceLinkingListener. The view model arrives as a Serializable
 * argument and is read lazily on first use. In onViewCreated the fragment registers itself as a
 * MenuProvider bound to the view lifecycle and builds the adapter with three click callbacks. The
 * info menu item, shown only when the caption is displayable, sends the caption to the listener.
 * The listener is set in onAttach and cleared in onDetach, so callbacks after detachment do
 * nothing.
 */
package jp.co.jalrelin.exreserve.fragment.external_service_link

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentExternalServiceLinkBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.external_service_link.ExternalServiceLinkItem
import jp.co.jalrelin.exreserve.view.adapter.ExternalServiceLinkAdapter
import jp.co.jalrelin.exreserve.viewmodel.external_id_link.ExternalServiceLinkViewModel

class ExternalServiceLinkFragment : DetectPopBackStackFragment(), MenuProvider {

    private var binding: FragmentExternalServiceLinkBinding? = null
    // listener
    private var listener: ExternalServiceLinkingListener? = null
    // view model
    private val viewModel: ExternalServiceLinkViewModel by lazy { readViewModelArg(this) }

    private val _binding: FragmentExternalServiceLinkBinding get() = binding!!

    /**
     * Callbacks the host implements; each adapter callback and the info menu item is routed to one
     * of these.
     */
    interface ExternalServiceLinkingListener {
        fun onServiceLinkRequested(item: ExternalServiceLinkItem)
        fun onCaptionInfoRequested(caption: Caption)
        fun onItemTapped(item: ExternalServiceLinkItem)
        fun onLinkAllConfirmed(viewModel: ExternalServiceLinkViewModel)
    }

    companion object {

        /**
         * Uses the fully qualified class name as the key, matching readViewModelArg.
         */
        fun newInstance(viewModel: ExternalServiceLinkViewModel): ExternalServiceLinkFragment {
            val fragment = ExternalServiceLinkFragment()
            val args = bundleOf().apply {
                putSerializable(ExternalServiceLinkViewModel::class.java.name, viewModel)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Throws if the arguments or the key are missing, since a null result is cast to a
         * non-null type.
         */
        private fun readViewModelArg(fragment: ExternalServiceLinkFragment): ExternalServiceLinkViewModel {
            val viewModel: ExternalServiceLinkViewModel =
                fragment.arguments?.getSerializable(ExternalServiceLinkViewModel::class.java.name)
                        as ExternalServiceLinkViewModel
            return viewModel
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ExternalServiceLinkingListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentExternalServiceLinkBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Clearing the listener makes the safe calls in the click callbacks skip any event that
     * arrives after detachment.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.external_service_link_title), displayBackButton = true)
    }

    /**
     * Inflates the info menu only when the caption is displayable; otherwise this provider adds no
     * items.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        if (viewModel.caption.isDisplayable) {
            menuInflater.inflate(R.menu.menu_info, menu)
        }
    }

    /**
     * Returns true only for action_info, marking it consumed; false leaves other items to other
     * providers or the activity.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_info -> {
                listener?.onCaptionInfoRequested(viewModel.caption)
                true
            }
            else -> false
        }
    }

    /**
     * The menu provider is bound to viewLifecycleOwner at STARTED, so its menu is present while
     * the view is at least started and it is removed when the view is destroyed, with no manual
     * unregister needed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // menu
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.STARTED)
        // recyclerView
        val recyclerView = _binding.externalServicesRecyclerView
        recyclerView.apply {
            this.layoutManager = LinearLayoutManager(recyclerView.context)
            // Note the pairing as written: linkClickListener calls onItemTapped,
            // unlinkClickListener calls onServiceLinkRequested, and the third callback hands the
            // whole view model to onLinkAllConfirmed.
            this.adapter = ExternalServiceLinkAdapter(viewModel.pendingItems, viewModel.linkingEnabled,
                linkClickListener = { item -> listener?.onItemTapped(item) },
                unlinkClickListener = { item -> listener?.onServiceLinkRequested(item) },
                exidUsingServiceClickListener = { listener?.onLinkAllConfirmed(viewModel) },
            )
        }
    }


    /**
     * Reapplies the title from onResume through the base class hook.
     */
    override fun onPopBackStack() {
        super.onPopBackStack()
        setupToolbarTitle(getString(R.string.external_service_link_title), displayBackButton = true)
    }
}
