/*
 * Lets the user reorder the saved custom searches by dragging rows, then stores the new order.
 * onViewCreated reads the entries from DatabaseManager.findAllSorted, wraps each one with its
 * position in a CustomSearchEdit, and hands the mutable list to CustomSearchEditAdapter. An
 * ItemTouchHelper swaps adapter items as a dragged row passes over other rows. The complete button
 * writes the adapter's current order through DatabaseManager.saveSearchOrder and then calls
 * onSaveRequested; onEditReady is sent once the list is wired up.
 */
package jp.co.jalrelin.exreserve.fragment.custom_search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentCustomSearchEditBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.CustomSearchEdit
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.view.adapter.CustomSearchEditAdapter

/**
 * カスタム順の編集画面
 */
class CustomSearchEditFragment : BaseFragment() {

    /* 変数 ----------------------------------------------------------------------- */

    /** データバインディング */
    private var _binding: FragmentCustomSearchEditBinding? = null

    /** データバインディング */
    private val binding get() = _binding!!

    /** Adapter */
    private lateinit var customSearchEditAdapter: CustomSearchEditAdapter

    /** イベントリスナー */
    private var listener: OnCustomSearchEditListener? = null

    /* メソッド(ライフサイクル) -------------------------------------------------------- */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, so onEditReady and
        // onSaveRequested are silently skipped.
        if (context is OnCustomSearchEditListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCustomSearchEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding getter throws through _binding!! once this is cleared, so the view must not
        // be touched after onDestroyView.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // VIEWのセットアップ
        val title = getString(R.string.custom_search_list_title)
        setupToolbarTitle(title = title, displayBackButton = true)

        super.onViewCreated(view, savedInstanceState)

        // 編集リスト
        val recyclerView = binding.customSearchList
        val customSearches = DatabaseManager.findAllSorted()
        // Every entry must be non-null, because !! throws otherwise; the first entry gets index 0,
        // the second 1, and so on, as a Long.
        val customSearchEdits = customSearches.mapIndexed { index, customSearch ->
            CustomSearchEdit(index.toLong(), customSearch!!)
        }.toMutableList()

        customSearchEditAdapter = CustomSearchEditAdapter(customSearchEdits)

        // Drags move only up and down, and the swipe directions are 0, so onSwiped is never
        // reached and rows cannot be swiped away.
        val simpleCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val positionA = viewHolder.adapterPosition
                val positionB = target.adapterPosition
                // The data swap runs before notifyItemMoved so that the adapter's list matches
                // what is drawn; dragging the row at 2 over the row at 1 swaps those two items,
                // then animates row 2 to position 1.
                customSearchEditAdapter.swapItems(positionA, positionB)
                customSearchEditAdapter.notifyItemMoved(positionA, positionB)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            // A long press does not start a drag; drags begin only when the adapter reports one
            // through setOnDragStartListener below.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
        }

        val touchHelper = ItemTouchHelper(simpleCallback)
        customSearchEditAdapter.setOnDragStartListener { holder ->
            touchHelper.startDrag(holder)
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = customSearchEditAdapter
        touchHelper.attachToRecyclerView(recyclerView)

        // 保存ボタン
        binding.completeButton.setOnClickListener {
            // Saving runs before onSaveRequested, so the host is notified only after
            // saveSearchOrder has returned.
            saveCustomSearches()
            listener?.onSaveRequested()
        }

        // イベントを通知
        listener?.onEditReady()
    }

    /* メソッド -------------------------------------------------------------- */

    private fun saveCustomSearches() {
        // Takes the adapter's list in its current, possibly reordered, order and strips the index
        // wrappers before writing.
        val customSearchEdits = customSearchEditAdapter.getCustomSearchEdits().map { it.customSearch }
        DatabaseManager.saveSearchOrder(customSearchEdits)
    }

    /* クラス ---------------------------------------------------------------- */
    interface OnCustomSearchEditListener {
        fun onEditReady()
        fun onSaveRequested()
    }

    companion object {
        fun newInstance(): CustomSearchEditFragment {
            return CustomSearchEditFragment()
        }
    }
}
