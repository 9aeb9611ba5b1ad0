package jp.co.jalrelin.exreserve.fragment.rideic

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.RideICActivity.ToolbarItemType
import jp.co.jalrelin.exreserve.databinding.FragmentRideIcSelectBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.rideic.ICSpecifiedInfo
import jp.co.jalrelin.exreserve.view.adapter.RideICSelectAdapter
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICSelectViewModel

/**
 * 乗車ICカード選択画面
 * One ticket's IC cards: a card is chosen in SINGLE mode, and the history cards are renamed,
 * reordered and deleted in EDIT mode.
 */
class RideICSelectFragment : BaseFragment() {

    /**
     * リストの選択モード
     */
    enum class ChoiceMode {
        // 1件を選択
        SINGLE,

        // 履歴の編集（名称変更・並べ替え・削除）
        EDIT
    }

    interface RideICSelectListener {

        /**
         * 選択中のICカードが変わったことを通知します
         */
        fun onSpecifiedInfoUpdated()

        /**
         * ICカードの選択を終えたことを通知します
         */
        fun onSelectionUpdated()

        /**
         * 履歴の編集を確定します
         *
         * @param before 編集前の履歴
         * @param after 編集後の履歴
         */
        fun onSelectionCompleted(before: List<ICSpecifiedInfo>, after: List<ICSpecifiedInfo>)

        /**
         * ICカードの追加を要求します
         */
        fun onAddSpecifiedInfo()

        /**
         * ツールバーの項目の変更を要求します
         */
        fun onToolbarItemChanged(type: ToolbarItemType)
    }

    private var listener: RideICSelectListener? = null

    private var _binding: FragmentRideIcSelectBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that span throws.
     */
    private val binding
        get() = _binding!!

    private val viewModel: RideICSelectViewModel by lazy {
        createViewModel()
    }

    private val adapter = RideICSelectAdapter()

    /**
     * 編集開始時の履歴。編集の確定時に編集後の履歴と一緒に通知する
     */
    private var historyBeforeEdit: List<ICSpecifiedInfo> = listOf()

    /**
     * Rows are swapped one step at a time while dragging, which is what moveItem expects.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Only card rows move; separators and the footer stay where they are.
            if (!adapter.isItemChecked(target.bindingAdapterPosition)) {
                return false
            }
            adapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            adapter.notifyItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        // Dragging starts only from the edit handle.
        override fun isLongPressDragEnabled(): Boolean = false
    })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RideICSelectListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRideIcSelectBinding.inflate(inflater, container, false)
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
        setupToolbarTitle(getString(R.string.specify_boarding_ic_title), true)

        binding.seatText.text = viewModel.ticket.seatDisplayText(requireContext())

        // A read-only ticket cannot take another card.
        adapter.setIcCardItems(viewModel.ticket.icSpecifiedInfoItems, viewModel.ticket.isReadOnly)
        adapter.setOnItemClickListener(::onItemClick)
        adapter.setOnAddClickListener(::onAddClick)
        adapter.setOnDragStartListener(itemTouchHelper::startDrag)

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@RideICSelectFragment.adapter
        }
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        binding.completeButton.setOnClickListener(::onCompleteClick)

        // The host shows its edit label while this screen is on top.
        listener?.onToolbarItemChanged(ToolbarItemType.SELECT)
    }

    /**
     * ツールバーの項目を反映します。EDITの場合のみ完了ボタンを表示し、それ以外は1件選択に戻します
     */
    fun applyToolbarItem(type: ToolbarItemType) {
        binding.completeButton.isVisible = type == ToolbarItemType.EDIT
        if (type != ToolbarItemType.EDIT) {
            adapter.setChoiceMode(ChoiceMode.SINGLE)
        }
    }

    /**
     * 編集ラベル押下時の項目種別を受けて編集を開始します。
     *
     * @param type 編集ラベル押下時の項目種別。編集中（EDIT）の場合は何もしない
     */
    fun applyEditMode(type: ToolbarItemType) {
        if (type == ToolbarItemType.EDIT) {
            return
        }
        // Copies, so renaming in the edit rows does not change the list sent as "before".
        historyBeforeEdit = adapter.getCheckedInfos().map { it.copy() }
        adapter.setChoiceMode(ChoiceMode.EDIT)
    }

    /**
     * Only a change of card clears the highlights; the selection ends either way.
     */
    private fun onItemClick(current: ICSpecifiedInfo, after: ICSpecifiedInfo) {
        if (current !== after) {
            current.isSelected = false
            after.isSelected = true
            listener?.onSpecifiedInfoUpdated()
        }
        listener?.onSelectionUpdated()
    }

    private fun onAddClick() {
        listener?.onAddSpecifiedInfo()
    }

    private fun onCompleteClick(view: View) {
        listener?.onSelectionCompleted(historyBeforeEdit, adapter.getCheckedInfos())
    }

    private fun createViewModel(): RideICSelectViewModel {
        // KEY_VIEW_MODEL must match the key newInstance writes, or the view model cannot be read.
        return arguments?.getSerializable(KEY_VIEW_MODEL) as RideICSelectViewModel
    }

    companion object {
        private const val KEY_VIEW_MODEL = "ride_ic_select_view_model"

        /**
         * インスタンスを生成します。
         *
         * @param viewModel [RideICSelectViewModel] 画面に渡す値
         * @return [RideICSelectFragment]
         */
        fun newInstance(viewModel: RideICSelectViewModel): RideICSelectFragment {
            val fragment = RideICSelectFragment()
            fragment.arguments = bundleOf(KEY_VIEW_MODEL to viewModel)
            return fragment
        }
    }
}
