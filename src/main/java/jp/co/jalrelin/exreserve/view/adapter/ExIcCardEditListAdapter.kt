/*
 * Lists IC cards where only transportation IC cards can be deleted, working directly on the
 * caller's mutable list. Each position is its own view type. onCreateViewHolder therefore looks up
 * the card at that index and inflates a plain layout for an ExIcCard, or an edit layout with a
 * trash icon for a TransportationIcCard. onBindViewHolder fills in the name and formatted number
 * for both. For edit holders it also wires the trash icon to removeCard, which deletes the card,
 * calls the optional listener and redraws the whole list.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.util.StringUtil

class ExIcCardEditListAdapter(
    icCardList: MutableList<IcCard>
) : RecyclerView.Adapter<ExIcCardEditListAdapter.ViewItemViewHolder>() {

    private val icCards = icCardList
    private var itemClickListener: (() -> Unit)? = null

    /**
     * Open so the edit holder can reuse the name and number views; both layouts must contain
     * ic_card_text and ic_card_number, or building the holder fails.
     */
    open class ViewItemViewHolder(customSearchItemView: View) : RecyclerView.ViewHolder(customSearchItemView) {
        private val textView: TextView = customSearchItemView.findViewById(R.id.ic_card_text)
        private val numberView: TextView = customSearchItemView.findViewById(R.id.ic_card_number)

        fun getTextView():  TextView {
            return this.textView
        }
        fun getNumberView(): TextView {
            return this.numberView
        }
    }

    class EditItemViewHolder(editItemView: View) : ViewItemViewHolder(editItemView) {
        private val trashView: ImageView = editItemView.findViewById(R.id.ic_card_edit_trash)

        fun getTrashView():  ImageView {
            return this.trashView
        }
    }

    // OnCreate
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewItemViewHolder {
        val mView: View
        // viewType equals the position (see getItemViewType), so indexing the list with it gives
        // the card of the row being created; an IcCard of any other subtype throws.
        val icCard = this@ExIcCardEditListAdapter.icCards[viewType]
        return when (icCard) {
            is IcCard.ExIcCard -> {
                mView = LayoutInflater.from(parent.context).inflate(R.layout.list_ic_card_item, parent, false)
                ViewItemViewHolder(mView)
            }
            is IcCard.TransportationIcCard -> {
                mView = LayoutInflater.from(parent.context).inflate(R.layout.list_ic_card_edit_item, parent, false)
                EditItemViewHolder(mView)
            }
            else -> {
                throw IllegalArgumentException("failed ic card type")
            }
        }
    }

    override fun onBindViewHolder(holder: ViewItemViewHolder, position: Int) {
        val icCard = this@ExIcCardEditListAdapter.icCards[position]
        // The holder's class decides whether deletion is offered, and that class was chosen from
        // the card's type when the holder was created.
        if (holder is EditItemViewHolder) {
            // ExIc以外の場合、削除ボタン追加
            holder.getTextView().text = icCard.getCardName()
            holder.getNumberView().text = StringUtil.formatIdiWithSpaces(icCard.getCardNumber())
            holder.getTrashView().setOnClickListener {
                // Captures the card object, not its position, so the row is found by equality when
                // it is removed.
                this.removeCard(icCard)
            }
        } else {
            // ExIcの場合、削除しない
            holder.getTextView().text = icCard.getCardName()
            holder.getNumberView().text = StringUtil.formatIdiWithSpaces(icCard.getCardNumber())
        }
    }

    /**
     * Each row gets its own type, so a holder is only reused for the same position index; for
     * example, three cards give types 0, 1 and 2.
     */
    override fun getItemViewType(position: Int) = position

    override fun getItemCount(): Int {
        return this@ExIcCardEditListAdapter.icCards.size
    }

    /**
     * The listener fires only from removeCard, after a card has been deleted; nothing else in this
     * adapter calls it.
     */
    fun setOnItemClickListener(onItemClickListener: () -> Unit) {
        this.itemClickListener = onItemClickListener
    }

    private fun removeCard(icCard: IcCard) {
        // remove drops the first element equal to icCard; the listener runs after that, so it
        // already sees the shorter list, and notifyDataSetChanged then rebinds every row and
        // refreshes the trash handlers.
        this.icCards.remove(icCard)
        this.itemClickListener?.invoke()
        this.notifyDataSetChanged()
    }

}
