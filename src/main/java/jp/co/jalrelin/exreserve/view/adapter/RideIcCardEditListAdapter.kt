/*
 * Shows an editable list of IC cards whose rows can be renamed, deleted with a trash button or
 * dragged by a handle, and each edit changes the shared `icCardList` in place. The hosting code
 * registers a change callback with `setOnChangeItemListener` and a drag-start callback with
 * `setOnDragStartListener`, ideally before rows are bound. Rename, delete and move all call the
 * change callback. `changeNotificationEnabled` is the one flag shared between `removeCard` and the
 * row text watchers, and it keeps those watchers silent while a deletion runs.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.IcCard

class RideIcCardEditListAdapter(
    private val icCardList: MutableList<IcCard>
) : RecyclerView.Adapter<RideIcCardEditListAdapter.EditItemViewHolder>() {

    private var onChangeListener: (() -> Unit)? = null
    private var dragStartListener: ((EditItemViewHolder) -> Unit)? = null
    private var changeNotificationEnabled = true // removeCard実行中はfalse、完了後はtrueになる

//--------------------------------------------------------------------------
// RecyclerView.Adapter 実装
//--------------------------------------------------------------------------
    class EditItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val trashButton = view.findViewById<ImageView>(R.id.ic_card_edit_trash)
        val cardText = view.findViewById<TextView>(R.id.ic_card_text)
        val dragHandle = view.findViewById<ImageView>(R.id.ic_card_edit_handle)
        /**
         * Keeps the watcher attached to this row's text so the next bind can remove it, because
         * `TextView` has no way to clear all watchers.
         */
        var textWatcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditItemViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // 自作したレイアウトを読み込みます。
        val view = inflater.inflate(R.layout.list_ic_card_drag_item, parent, false)
        return EditItemViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: EditItemViewHolder, index: Int) {
        val icCard = icCardList[index]
        // Detaches the watcher from the previous binding before `text` is set. Otherwise that
        // watcher, still tied to a different `IcCard`, would fire on the new text, overwrite that
        // card's name, and pile up one more watcher on each rebind.
        holder.textWatcher?.let { holder.cardText.removeTextChangedListener(it) }
        holder.cardText.text = icCard.getCardName()
        holder.trashButton.setOnClickListener {
            // The click captures the `IcCard` object rather than the position, so the card removed
            // is the one shown when the row was bound.
            removeCard(icCard)
        }
        // Consumes every touch on the handle by returning true. Only `ACTION_DOWN` passes the
        // holder to the drag-start callback, so dragging begins as soon as the finger lands.
        holder.dragHandle.setOnTouchListener { _, event ->
            if(event.actionMasked == MotionEvent.ACTION_DOWN) {
                dragStartListener?.invoke(holder)
            }
            true
        }

        // Each edit reports a change and then writes the text back into the bound IcCard, but only
        // while changeNotificationEnabled is true.
        val watcher = object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!changeNotificationEnabled) {
                    return
                }
                onChangeListener?.invoke()
                icCard.setCardName(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        holder.textWatcher = watcher
        // The watcher is added only after `text` has been set, so binding a row does not count as
        // an edit or call the change callback.
        holder.cardText.addTextChangedListener(watcher)

    }

    override fun getItemCount() = icCardList.size

//--------------------------------------------------------------------------
// 固有実装
//--------------------------------------------------------------------------
    private fun removeCard(icCard: IcCard) {
        changeNotificationEnabled = false
        // The change callback runs before the card leaves the list, so the listener still sees the
        // list as it was before the deletion.
        onChangeListener?.invoke()
        icCardList.remove(icCard)
        notifyDataSetChanged()
        changeNotificationEnabled = true
    }

    fun setOnChangeItemListener(onChangeItemListener: () -> Unit) {
        onChangeListener = onChangeItemListener
    }

    fun setOnDragStartListener(onDragStartListener: (EditItemViewHolder) -> Unit) {
        dragStartListener = onDragStartListener
    }

    /**
     * Swaps the two entries instead of shifting the range between them. For neighbouring positions
     * the result is the same, for example (1, 2) on [A, B, C] gives [A, C, B]. The method does not
     * notify the adapter itself.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        Collections.swap(icCardList, fromPosition, toPosition)
        onChangeListener?.invoke()
    }

}
