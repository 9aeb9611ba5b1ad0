/*
 * Lists the change histories held by a ChangeHistoryViewModel in a vertical RecyclerView and
 * reports the chosen entry to the host activity. The view model arrives through the arguments set
 * by newInstance. It is read in onCreate, which runs before the menu and view callbacks that use
 * it. A row selection travels from the adapter's callback through notifyHistorySelected to the
 * listener captured in onAttach, and the info menu item hands the caption to the same listener.
 */
package jp.co.jalrelin.exreserve.fragment.history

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
import jp.co.jalrelin.exreserve.databinding.FragmentHistoryListBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.history.ChangeHistory
import jp.co.jalrelin.exreserve.view.HistoryPeriodView
import jp.co.jalrelin.exreserve.view.adapter.UsageHistoryListAdapter
import jp.co.jalrelin.exreserve.viewmodel.history.ChangeHistoryViewModel

/** 予約変更履歴一覧画面フラグメント */
class ChangeHistoryListFragment : BaseFragment() {

    /**
     * Host-side callbacks; if the host does not implement this, both row taps and info taps go
     * nowhere.
     */
    interface OnChangeHistoryListListener {
        fun onChangeHistorySelected(history: ChangeHistory)
        fun onInfoSelected(caption: Caption)
    }

    companion object {
        fun newInstance(viewModel: ChangeHistoryViewModel): ChangeHistoryListFragment {
            return ChangeHistoryListFragment().apply {
                arguments = bundleOf("history_view_model" to viewModel)
            }
        }
    }

    // binding
    private var binding: FragmentHistoryListBinding? = null
    /**
     * Non-null access to binding, valid only between onCreateView and onDestroyView.
     */
    private val _binding get() = binding!!

    // view model
    lateinit var viewModel: ChangeHistoryViewModel

    // views
    private lateinit var historyPeriodView: HistoryPeriodView
    private lateinit var historyList: RecyclerView

    // listener
    private var listener: OnChangeHistoryListListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnChangeHistoryListListener) listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the view model here, before onCreateOptionsMenu and onViewCreated, ensures the
        // lateinit property is set when those use it; a missing argument makes the cast fail.
        viewModel = arguments?.getSerializable("history_view_model") as ChangeHistoryViewModel
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the info item
        // could never appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentHistoryListBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The info item exists only when the caption is displayable.
        if (viewModel.caption.isDisplayable) {
            inflater.inflate(R.menu.menu_info, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_info) {
            listener?.onInfoSelected(viewModel.caption)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume, so returning from another screen restores this title.
        val title = getString(R.string.usage_history_toolbar_title)
        setupToolbarTitle(title, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (_binding) {
            // Qualified because the bare name inside with resolves to the binding's property; the
            // next line hides the view through that same reference.
            this@ChangeHistoryListFragment.historyPeriodView = historyPeriodView
            // The period view in this layout is always hidden for this list.
            historyPeriodView.visibility = View.GONE

            this@ChangeHistoryListFragment.historyList = historyList
            historyList.apply {
                // Declares that the RecyclerView's own size does not depend on its adapter
                // contents, so data changes need not trigger a relayout of the list itself.
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@ChangeHistoryListFragment.context)
                // The click lambda receives the selected ChangeHistory and forwards it through
                // notifyHistorySelected.
                adapter = UsageHistoryListAdapter(
                    viewModel.histories,
                    { notifyHistorySelected(it) }
                )
            }
        }
    }

    /**
     * Hands the selection to the host; it does nothing when onAttach captured no listener.
     */
    private fun notifyHistorySelected(history: ChangeHistory) {
        listener?.onChangeHistorySelected(history)
    }
}
