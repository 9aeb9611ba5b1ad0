/*
 * Read-only list of IC cards where each row shows the card name and the card number formatted by
 * `StringUtil.formatIdiWithSpaces`. `onCreateViewHolder` inflates the row through view binding and
 * hides its divider on every row. `onBindViewHolder` then fills the two text fields from the entry
 * at that position. The adapter only reads the list it is given, so a change to that list shows up
 * only after the caller notifies the adapter.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.co.jalrelin.exreserve.databinding.ListIcCardItemBinding
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.util.StringUtil

/**
 * ICカード用RecyclerViewAdapter
 * @param icCardList ICカードリスト
 */
class RideIcCardListAdapter(
    private val icCardList: List<IcCard>
) : RecyclerView.Adapter<RideIcCardListAdapter.ItemViewHolder>() {

//--------------------------------------------------------------------------
// ViewHolder
//--------------------------------------------------------------------------

    /**
     * RecyclerView.ViewHolderを継承し、RecyclerViewに表示するItemの情報を保持するクラス。
     * @param listIcCardItemBinding リストアイテム表示用バインディング
     */
    class ItemViewHolder(listIcCardItemBinding: ListIcCardItemBinding) :
        RecyclerView.ViewHolder(listIcCardItemBinding.root) {
        val cardText: TextView = listIcCardItemBinding.icCardText
        val cardNumber: TextView = listIcCardItemBinding.icCardNumber
    }


//--------------------------------------------------------------------------------
// RecyclerView.Adapter 実装
//--------------------------------------------------------------------------------

    /**
     * Viewを生成し、ViewHolderを作成します。
     * @param parent ビューグループ
     * @param viewType  ビュータイプ
     * @return ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ListIcCardItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        // The divider is hidden once, when the view is created. Recycled rows keep it hidden and
        // binding never needs to reset it.
        binding.divider.visibility = View.GONE
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val icCard = icCardList[position]
        holder.cardText.text = icCard.getCardName()

        // The raw card number goes through `StringUtil.formatIdiWithSpaces` before display, so the
        // number shown can differ from the stored value.
        holder.cardNumber.text =
            StringUtil.formatIdiWithSpaces(icCard.getCardNumber())
    }

    override fun getItemCount(): Int = icCardList.size

}
