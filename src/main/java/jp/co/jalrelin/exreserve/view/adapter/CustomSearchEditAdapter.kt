/*
 * Shows an editable, reorderable list of custom searches, working on the same mutable list the
 * caller passed in, so removals and swaps change the caller's list too. Each row shows the search
 * title, a trash icon that removes the row, and a drag handle. A touch on the handle passes the
 * row's holder to the listener set through setOnDragStartListener. Reordering is driven from
 * outside through swapItems, and getCustomSearchEdits returns that same list with every removal
 * and swap applied.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.databinding.ListCustomSearchEditItemBinding
import jp.co.jalrelin.exreserve.model.CustomSearchEdit
import java.util.Collections

class CustomSearchEditAdapter(
    customSearchEditList: MutableList<CustomSearchEdit>
) : RecyclerView.Adapter<CustomSearchEditAdapter.ViewHolder>() {
    private val customSearchEdits = customSearchEditList
    private var dragStartListener: ((viewHolder: RecyclerView.ViewHolder) -> Unit)? = null

    // OnCreate
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListCustomSearchEditItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    // OnBind
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setName(this.customSearchEdits[position].customSearch.title)

        // Returns false so the touch is not consumed; the listener runs for every touch event that
        // reaches the handle, not only the first press.
        holder.handleView.setOnTouchListener { _, _ ->
            dragStartListener?.invoke(holder)
            return@setOnTouchListener false
        }
        holder.trashView.setOnClickListener {
            // The position is read when the click happens, because earlier removals shift rows
            // without rebinding them; NO_POSITION means the holder is detached or waiting for
            // layout, so the click is ignored.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            this.customSearchEdits.removeAt(position)
            this.notifyItemRemoved(position)
        }
    }

    override fun getItemCount(): Int {
        return this.customSearchEdits.size
    }

    /**
     * Ids come from each entry's id, so with stable ids enabled they must be unique within the
     * list.
     */
    override fun getItemId(position: Int): Long = customSearchEdits[position].id

    init {
        // Stable ids can only be switched on while no observer is registered, which holds during
        // construction.
        this.setHasStableIds(true)
    }

    class ViewHolder(binding: ListCustomSearchEditItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val nameTextView: TextView = binding.customSearchEditName
        val trashView: ImageView = binding.customSearchEditTrash
        val handleView: ImageView = binding.customSearchEditHandle

        fun setName(name: String) {
            this.nameTextView.text = name
        }
    }

    fun getCustomSearchEdits(): List<CustomSearchEdit> {
        return customSearchEdits
    }

    fun setOnDragStartListener(onDragStartListener: (viewHolder: RecyclerView.ViewHolder) -> Unit) {
        this.dragStartListener = onDragStartListener
    }

    /**
     * Only swaps the two entries of the backing list; both positions must lie in 0 until size, or
     * Collections.swap throws IndexOutOfBoundsException.
     */
    fun swapItems(oldPosition: Int, newPosition: Int) {
        Collections.swap(this.customSearchEdits, oldPosition, newPosition)
    }
}
