/*
 * Lists the history details linked to one reserved number and forwards a tapped row to the host. A
 * PurchaseHistoryDetailViewModel passed as an argument is read in onCreate and supplies the
 * subtitle, the rows and the cancel flag. It reuses the purchase history layout, showing the
 * reserved number subtitle and hiding the period selector. The adapter is filled once in
 * onViewCreated, and row taps return through onHistoryDetailClick.
 */
package jp.co.jalrelin.exreserve.fragment.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentHistoryListBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.history.HistoryDetail
import jp.co.jalrelin.exreserve.view.HistoryPeriodView
import jp.co.jalrelin.exreserve.view.adapter.HistoryRelativeListAdapter
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView
import jp.co.jalrelin.exreserve.viewmodel.history.PurchaseHistoryDetailViewModel

class PurchaseHistoryRelativeListFragment : BaseFragment(),
    HistoryRelativeListAdapter.OnHistoryListListener {

    companion object {
        fun newInstance(
            viewModel: PurchaseHistoryDetailViewModel
        ): PurchaseHistoryRelativeListFragment {
            val fragment = PurchaseHistoryRelativeListFragment()
            // The model is stored under key and read back with getSerializable in onCreate.
            fragment.arguments = bundleOf(key to viewModel)
            return fragment
        }

        private const val key = "history_view_model"
    }

    interface OnPurchaseRelativeHistoryListListener {
        fun onRelativeHistoryClick(historyDetail: HistoryDetail, isCancelable: Boolean)
    }

    /*  Variable
    ---------------------------------------------*/
    private var _binding: FragmentHistoryListBinding? = null
    private val binding get() = _binding!!

    private var subtitleView: SubTitleView? = null
    private var historyPeriodView: HistoryPeriodView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Set in onCreate; everything after onCreate relies on it being present.
     */
    lateinit var viewModel: PurchaseHistoryDetailViewModel

    private var historyListAdapter: HistoryRelativeListAdapter? = null

    private var listener: OnPurchaseRelativeHistoryListListener? = null

    /*  Lifecycle
    ---------------------------------------------*/
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without this interface on the host, row taps are ignored.
        if (context is OnPurchaseRelativeHistoryListListener) {
            this.listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment has to be built through newInstance; a missing argument makes this non-null
        // cast throw.
        viewModel = arguments?.getSerializable(key) as PurchaseHistoryDetailViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistoryListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(title = getString(R.string.history_relative_list_title), displayBackButton = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The subtitle shows the reserved number these rows belong to.
        subtitleView = binding.reservedNumberSubtitleView.apply {
            visibility = View.VISIBLE
            bind(viewModel.reservedNumber)
        }

        // This screen has no period filter, so the shared layout's selector is hidden.
        historyPeriodView = binding.historyPeriodView.apply {
            visibility = View.GONE
        }

        recyclerView = binding.historyList.apply {
            // Tells RecyclerView that adapter changes do not change the list's own size.
            setHasFixedSize(true)

            layoutManager = LinearLayoutManager(this@PurchaseHistoryRelativeListFragment.context)

            // Rows are set once from viewModel.details; nothing here updates them later.
            historyListAdapter = HistoryRelativeListAdapter(this@PurchaseHistoryRelativeListFragment)
            historyListAdapter!!.setHistoryDetailList(viewModel.details)
            adapter = historyListAdapter
        }
    }

    /*  Override
    ---------------------------------------------*/
    override fun onHistoryDetailClick(historyDetail: HistoryDetail) {
        // isCancelable comes from the view model, so every row passes the same value.
        listener?.onRelativeHistoryClick(
            historyDetail = historyDetail,
            isCancelable = viewModel.isCancelable
        )
    }
}
