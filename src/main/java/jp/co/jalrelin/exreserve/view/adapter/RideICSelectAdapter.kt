/*
 * Flattens a list of IC card infos into one list of rows grouped by category, with separator lines
 * and an optional add footer, and tracks one selected row by its index. setIcCardItems builds that
 * list and takes the starting selection from the first info flagged isSelected. onCreateViewHolder
 * and onBindViewHolder then map each entry's ViewType code to one of three holders. In SINGLE mode
 * a row click moves selectedIndex, refreshes the old and new rows and reports both infos to the
 * click listener; in EDIT mode history rows show a trash button, a drag handle and a name editor
 * that writes back into historyName. moveItem and the trash handler keep selectedIndex on the same
 * entry as the list changes.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText

import java.util.Collections

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ContentHorizontalSeparatorBinding
import jp.co.jalrelin.exreserve.databinding.ListAddIcCardItemBinding
import jp.co.jalrelin.exreserve.databinding.ListRideIcSelectItemBinding
import jp.co.jalrelin.exreserve.fragment.rideic.RideICSelectFragment.ChoiceMode
import jp.co.jalrelin.exreserve.model.rideic.ICCardCategory
import jp.co.jalrelin.exreserve.model.rideic.ICSpecifiedInfo
import jp.co.jalrelin.exreserve.view.adapter.RideICSelectAdapter.SpecifiedItem.ViewType

class RideICSelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One entry of the flat list. Both category and data are null for the trailing separator and
     * the footer; a category header separator has a category but null data.
     */
    data class SpecifiedItem (
        val type: ViewType,
        val category: ICCardCategory?,
        val data: ICSpecifiedInfo?
    ) {
        /**
         * code is the Int that getItemViewType returns and that RecyclerView passes back to
         * onCreateViewHolder.
         */
        enum class ViewType(val code: Int) {
            SECTION_LINE(0),
            ROW(1),
            FOOTER(2);

            companion object {
               /**
                * Reverses code; first throws NoSuchElementException if no constant has the given
                * code.
                */
               fun fromCode(code: Int): ViewType {
                   return values().first { it.code == code }
               }
            }

        }
    }

    // コールバック引数
    // 第１引数Ａ： 現在選択された配区
    // 第２引数Ｂ： 新たに選択された配区
    private var items: MutableList<SpecifiedItem> = mutableListOf()
    /**
     * Position in items of the selected row, or -1 when none is selected (indexOfFirst finds no
     * match, or the selected row was trashed). It is 0 until setIcCardItems first runs.
     */
    private var selectedIndex = 0
    private var choiceMode : ChoiceMode = ChoiceMode.SINGLE
    /**
     * Receives the previously selected info and the clicked info; it is not called when no row was
     * selected before the click.
     */
    private var itemClickListener: ((current: ICSpecifiedInfo, after: ICSpecifiedInfo) -> Unit)? = null
    private var dragStartListener: ((RecyclerView.ViewHolder) -> Unit)? = null
    private var addClickListener: (() -> Unit)? = null

    /**
     * Collects the data of every entry whose isHistory is true, in current list order, so moves
     * from moveItem show up in the result; separators and the footer are skipped because their
     * data is null.
     */
    fun getCheckedInfos(): List<ICSpecifiedInfo> {
        val checked = mutableListOf<ICSpecifiedInfo>()
        for (item in items) {
            val info = item.data
            if (info != null && info.isHistory) {
                checked += info
            }
        }
        return checked
    }

    /**
     * Same isHistory test for a single position; a position outside items throws
     * IndexOutOfBoundsException.
     */
    fun isItemChecked(position: Int): Boolean {
        return items[position].data?.isHistory == true
    }

    /**
     * The full rebind is needed because row visibility, radio state and footer enablement are all
     * computed at bind time from choiceMode.
     */
    fun setChoiceMode(mode: ChoiceMode) {
        if (choiceMode != mode) {
            choiceMode = mode
            notifyDataSetChanged()
        }
    }
    fun setOnAddClickListener(onClickAddICCardListener: () -> Unit) {
        addClickListener = onClickAddICCardListener
    }

    fun setOnDragStartListener(onDragStartListener: (RecyclerView.ViewHolder) -> Unit) {
        dragStartListener = onDragStartListener
    }

    fun setOnItemClickListener(
        onItemClickListener: (current: ICSpecifiedInfo, after: ICSpecifiedInfo) -> Unit
    ) {
        itemClickListener = onItemClickListener
    }

    /**
     * Walks the categories in enum declaration order, so the output follows ICCardCategory order
     * rather than input order, while input order is kept within a category. For example, with two
     * infos in category X and one in NO_SPECIFIED, and X declared first, items becomes
     * [SECTION_LINE X, ROW, ROW, ROW, SECTION_LINE, FOOTER]. The footer is added only when
     * isAddButtonHide is false. No notify method is called here.
     */
    fun setIcCardItems(icCardItems: List<ICSpecifiedInfo>, isAddButtonHide: Boolean) {
        val specifiedItems: MutableList<SpecifiedItem> = mutableListOf()

        val categories = ICCardCategory.values()
        for (category in categories) {
            val groupedItems = icCardItems
                .filter { it.category == category }

            if (groupedItems.isEmpty()) {
                continue
            }

            val hasItemHeader = specifiedItems
                .any { it.category == category }

            // カテゴリーのヘッダーの追加(NO_SPECIFIED は除く）
            if (category != ICCardCategory.NO_SPECIFIED && !hasItemHeader) {
                specifiedItems += SpecifiedItem(ViewType.SECTION_LINE, category, null)
            }

            val rows = groupedItems.map {
                SpecifiedItem(ViewType.ROW, category, it)
            }
            specifiedItems += rows
        }

        // リストの最後尾にセクションラインを追加
        specifiedItems += SpecifiedItem(ViewType.SECTION_LINE, null, null)

        if (isAddButtonHide.not()) {
            // ＋ボタン＝Footerの追加
            specifiedItems += SpecifiedItem(ViewType.FOOTER, null, null)
        }

        items = specifiedItems

        // Yields -1 when no row info is flagged isSelected. The smart cast on it.data works
        // because data is a val.
        selectedIndex = items.indexOfFirst { it.data != null && it.data.isSelected }
    }

    /**
     * Swaps the two entries rather than removing and reinserting, and calls no notify method.
     * Example: with selectedIndex 3, moveItem(3, 4) sets it to 4, and moveItem(4, 3) sets it back
     * to 3.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        Collections.swap(items, fromPosition, toPosition)
        if (selectedIndex == fromPosition) {
            selectedIndex = toPosition
        } else if (selectedIndex == toPosition) {
            selectedIndex = fromPosition
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.code
    }

    /**
     * Rows bind only when they carry data, the footer only refreshes its enabled state, and
     * separator lines need no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info: ICSpecifiedInfo? = items[position].data
        when {
            holder is ItemViewHolder && info != null -> {
                holder.bind(info)
            }
            holder is FooterViewHolder -> {
                holder.updateEnabled()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each ViewType constant has its own branch, so no else branch is needed.
        return when (SpecifiedItem.ViewType.fromCode(viewType)) {
            ViewType.SECTION_LINE -> {
                val binding = ContentHorizontalSeparatorBinding.inflate(inflater, parent, false)
                SectionLineViewHolder(binding)
            }
            ViewType.ROW -> {
                val binding = ListRideIcSelectItemBinding.inflate(inflater, parent, false)
                ItemViewHolder(binding)
            }
            ViewType.FOOTER -> {
                val binding = ListAddIcCardItemBinding.inflate(inflater, parent, false)
                FooterViewHolder(binding)
            }
        }
    }

    /**
     * Declared inner so its handlers can read and change the adapter's items, selectedIndex and
     * choiceMode.
     */
    inner class ItemViewHolder(binding: ListRideIcSelectItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        private val choiceLayout: FrameLayout = binding.choiceLayout
        private val icRadio: RadioButton = binding.icRadio
        private val icTrash: ImageView = binding.icTrash
        private val cardDetailLayout: LinearLayout = binding.cardDetailLayout
        private val icCardName: TextView = binding.icCardName
        private val icCardNameEdit: TextInputEditText = binding.icCardNameEdit
        private val icCardIdText: TextView = binding.icCardIdi
        private val icImage: ImageView = binding.icImage
        private val icCardUnspecifiedText: TextView = binding.icCardUnspecified
        private val icCardEditHandle: ImageView = binding.icCardEditHandle

        init {
            binding.root.setOnClickListener(::onItemClicked)
            icTrash.setOnClickListener(::onTrashClicked)
            icCardEditHandle.setOnTouchListener(::onEditHandleTouch)
            // getOrNull skips the write when the holder has no adapter position, since NO_POSITION
            // is -1. setText in bindEditName also fires this watcher, so binding writes the
            // displayed name into historyName.
            icCardNameEdit.doAfterTextChanged { text ->
                items.getOrNull(bindingAdapterPosition)?.data?.historyName = text?.toString().orEmpty()
            }
        }

        /**
         * Old info is read before selectThisItem changes selectedIndex. Clicking the row that is
         * already selected changes nothing, but the listener still gets the same info as both
         * arguments.
         */
        private fun onItemClicked(view: View) {
            if (choiceMode != ChoiceMode.SINGLE) {
                return
            }

            val newInfo = items[bindingAdapterPosition].data ?: return
            val oldInfo = items.getOrNull(selectedIndex)?.data
            selectThisItem()
            if (oldInfo != null) {
                itemClickListener?.invoke(oldInfo, newInfo)
            }
        }

        /**
         * The guard also rejects NO_POSITION (-1). Index fix-up example: with selectedIndex 5,
         * removing position 2 makes it 4, and removing position 5 makes it -1.
         */
        private fun onTrashClicked(view: View) {
            // 先頭の項目は削除できない
            if (bindingAdapterPosition <= items.indices.first) {
                return
            }
            items.removeAt(bindingAdapterPosition)
            if (selectedIndex > bindingAdapterPosition) {
                selectedIndex--
            } else if (selectedIndex == bindingAdapterPosition) {
                selectedIndex = -1
            }
            notifyItemRemoved(bindingAdapterPosition)
        }

        /**
         * Outside EDIT mode it returns true, consuming the touch. In EDIT mode every touch event,
         * not just the down event, fires dragStartListener.
         */
        private fun onEditHandleTouch(view: View, event: MotionEvent): Boolean {
            if (choiceMode != ChoiceMode.EDIT) {
                return true
            }
            dragStartListener?.invoke(this)
            // 編集モード時はドラッグ開始リスナー実行のみ
            return false
        }

        /**
         * Through the text watcher set up in init, this setText also stores the displayed name
         * into info.historyName.
         */
        private fun bindEditName(info: ICSpecifiedInfo) {
            val context = itemView.context
            icCardNameEdit.setText(info.displayName(context), TextView.BufferType.NORMAL)
        }

        /**
         * Writes the radio state back into info.isSelected, so the model flag follows the
         * on-screen selection once the row is bound.
         */
        private fun bindSingleMode(info: ICSpecifiedInfo) {
            icRadio.isChecked = (selectedIndex == bindingAdapterPosition)
            info.isSelected = icRadio.isChecked
        }

        /**
         * isEditEnable is false only in EDIT mode for rows that are not history; those rows are
         * greyed out and not clickable.
         */
        private fun bindInfo(info: ICSpecifiedInfo) {
            val isEditEnable = (info.isHistory || choiceMode != ChoiceMode.EDIT)

            icCardUnspecifiedText.isEnabled = isEditEnable
            icCardUnspecifiedText.visibility = if (info.isNoSpecified) View.VISIBLE else View.GONE

            icImage.visibility = if (info.isNoSpecified.not()) View.VISIBLE else View.GONE
            cardDetailLayout.visibility = if (info.isNoSpecified.not()) View.VISIBLE else View.GONE

            itemView.isClickable = isEditEnable
            icImage.isEnabled = isEditEnable
            icImage.setImageResource(
                if(info.isPerson) {
                    R.drawable.selector_icon_menu_user
                } else {
                    R.drawable.selector_icon_general_iccard
                }
            )

            icCardIdText.isEnabled = isEditEnable
            icCardIdText.text = info.iDiNumber

            icCardName.isEnabled = isEditEnable

            val context = itemView.context
            icCardName.text = info.displayName(context)

            when (choiceMode) {
                ChoiceMode.SINGLE -> bindSingleMode(info)
                ChoiceMode.EDIT -> bindEditName(info)
            }

            // Relies on icRadio.isChecked having just been set by bindSingleMode; in EDIT mode no
            // row is marked selected.
            itemView.isSelected = (choiceMode == ChoiceMode.SINGLE && icRadio.isChecked)

        }

        /**
         * Example: EDIT mode with isHistory true hides the radio and the plain id and name, and
         * shows trash, handle, editor and choiceLayout. EDIT mode with isHistory false shows only
         * the plain id and name and hides choiceLayout.
         */
        private fun applyModeVisibility(mode: ChoiceMode, info: ICSpecifiedInfo) {
            val isSingle = (mode == ChoiceMode.SINGLE)
            icRadio.visibility = if (isSingle) View.VISIBLE else View.GONE

            icCardIdText.visibility =
                if (isSingle || info.isHistory.not()) View.VISIBLE else View.GONE
            icCardName.visibility =
                if (isSingle || info.isHistory.not()) View.VISIBLE else View.GONE

            val isEdit = mode == ChoiceMode.EDIT && info.isHistory
            icTrash.visibility = if (isEdit) View.VISIBLE else View.GONE
            icCardEditHandle.visibility = if (isEdit) View.VISIBLE else View.GONE
            icCardNameEdit.visibility = if (isEdit) View.VISIBLE else View.GONE

            choiceLayout.visibility = if (isEdit || isSingle) View.VISIBLE else View.GONE
        }

        /**
         * The old row is notified only when selectedIndex is at least 0. Both rows then rebind,
         * and bindSingleMode updates their radios and isSelected flags.
         */
        private fun selectThisItem() {
            if (selectedIndex != bindingAdapterPosition) {
                if (selectedIndex >= 0) {
                    notifyItemChanged(selectedIndex)
                }
                selectedIndex = bindingAdapterPosition
                notifyItemChanged(selectedIndex)
            }
        }

        /**
         * Visibility is applied before content; bindInfo then fills text, images and mode-specific
         * state.
         */
        fun bind(data: ICSpecifiedInfo) {

            applyModeVisibility(choiceMode, data)

            bindInfo(data)
        }
    }

    inner class FooterViewHolder(
        binding: ListAddIcCardItemBinding )
        : RecyclerView.ViewHolder(binding.root) {

        private val icAddImage: ImageView = binding.icAddImage
        private  val addIcCardText: TextView = binding.addIcCard
        private val addLayout: RelativeLayout = binding.icAddLayout

        init {
            addLayout.setOnClickListener(this::onAddClicked)
        }

        private fun onAddClicked(v: View) {
            addClickListener?.invoke()
        }

        /**
         * The footer is enabled only in SINGLE mode; it is refreshed when setChoiceMode triggers a
         * full rebind.
         */
        fun updateEnabled() {
            val enabled = (choiceMode == ChoiceMode.SINGLE)

            addLayout.isEnabled = enabled
            icAddImage.isEnabled = enabled
            addIcCardText.isEnabled = enabled
        }
    }

    /**
     * Used both for category header separators and for the trailing separator line; it has no
     * binding logic.
     */
    inner class SectionLineViewHolder(binding: ContentHorizontalSeparatorBinding)
        : RecyclerView.ViewHolder(binding.root)
}
