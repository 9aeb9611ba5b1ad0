/*
 * Shows the saved custom searches from DatabaseManager.findAllSorted as a tappable list and
 * reports the tapped entry to the host. The list is loaded in onCreateView, so it is read again
 * whenever the view is rebuilt. onViewCreated builds a CustomSearchListAdapter over that list and
 * calls onListReady. A tap forwards the entry's sortIndex through onCustomSearchSelected, and only
 * a host that implements OnCustomSearchListListener receives these calls.
 */
package jp.co.jalrelin.exreserve.fragment.custom_search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentCustomSearchListBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.realm.model.CustomSearch
import jp.co.jalrelin.exreserve.view.adapter.CustomSearchListAdapter

/**
 * カスタム順確認
 */
class CustomSearchListFragment : BaseFragment() {

    /* 変数 ----------------------------------------------------------------------- */

    /** データバインディング */
    private var _binding: FragmentCustomSearchListBinding? = null

    /** データバインディング */
    private val binding get() = _binding!!

    /** カスタム順リスト */
    private lateinit var customSearches: List<CustomSearch>

    /** Adapter */
    private var adapter: CustomSearchListAdapter? = null

    /** イベントリスナー */
    private var listener: OnCustomSearchListListener? = null

    /* メソッド(ライフサイクル) -------------------------------------------------------- */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host lacks the interface, listener stays null and every callback is dropped.
        if (context is OnCustomSearchListListener) {
            listener = context
        }
    }

    /**
     * customSearches is filled here, before inflating, because onViewCreated reads it; map { it }
     * copies the returned elements into a plain List.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // データのセットアップ
        customSearches = DatabaseManager.findAllSorted().map { it }
        _binding = FragmentCustomSearchListBinding.inflate(inflater, container, false)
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

    override fun onResume() {
        super.onResume()
        val title = getString(R.string.custom_search_list_title)
        // The title is set in onResume rather than onViewCreated, so it is applied again each time
        // this fragment resumes, including on return from another screen.
        setupToolbarTitle(title = title, displayBackButton = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // RecyclerView のセットアップ
        val recyclerView = binding.customSearchList
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // クリックイベントのセットアップ
        val adapter = CustomSearchListAdapter(customSearches)
        adapter.setOnItemClickListener { customSearch ->
            onCustomSearchClicked(customSearch)
        }
        this.adapter = adapter
        recyclerView.adapter = adapter

        // 準備完了を通知
        listener?.onListReady()
    }

    /* メソッド ------------------------------------------------------------------- */
    private fun onCustomSearchClicked(customSearch: CustomSearch) {
        // Sends the sortIndex stored on the CustomSearch rather than the tapped row's position.
        listener?.onCustomSearchSelected(customSearch.sortIndex)
    }

    /* インナークラス ------------------------------------------------------------- */
    interface OnCustomSearchListListener {
        fun onListReady()
        fun onCustomSearchSelected(index: Int)
    }

    companion object {
        fun newInstance(): CustomSearchListFragment =
            CustomSearchListFragment()
    }
}
