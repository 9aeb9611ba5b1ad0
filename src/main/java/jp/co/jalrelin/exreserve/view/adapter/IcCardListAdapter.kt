/*
 * Lists IC cards supplied at construction, showing each card's name and its number formatted with
 * spaces. No method replaces the list, so the rows follow whatever list object the caller passed
 * in.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.util.StringUtil

/**
 * IcCardListのRecyclerAdapter
 *
 * @param icCardList ICカードに関するリスト
 */
class IcCardListAdapter(icCardList: List<IcCard>) : RecyclerView.Adapter<IcCardListAdapter.ItemViewHolder>() {
    /**
     * Holds the caller's list reference, and item count and binding both read from it directly.
     */
    private val icCards = icCardList

    /**
     * ViewHolderのイベント反映
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val icCard = icCards[position]
        holder.getTextView().text = icCard.getCardName()
        // The raw card number goes through StringUtil.formatIdiWithSpaces before display. The
        // holder only exposes its views, so the adapter does all the text setting.
        holder.getNumberView().text = StringUtil.formatIdiWithSpaces(icCard.getCardNumber())
    }

    /**
     * ViewHolderの生成
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.list_ic_card_item, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * リストのサイズ
     */
    override fun getItemCount(): Int = icCards.size

    /**
     * 各ViewHolderのパラメータ設定
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder, and the layout must contain both IDs.
         */
        private val textView: TextView = itemView.findViewById(R.id.ic_card_text)
        private val numberView: TextView = itemView.findViewById(R.id.ic_card_number)

        //テキストViewの設定
        fun getTextView() = textView

        //数字View(カード番号)の設定
        fun getNumberView() = numberView
    }
}
