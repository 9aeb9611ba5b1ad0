/*
 * Lists ride QR reservations, one row per `RideQrInfo`. Each row shows the seat text, the issue
 * status label and, for child tickets, a child icon. Tapping a row passes its position to the
 * fragment's `OnRideQrListListener`. When no listener is given, taps do nothing. The seat text
 * comes from one of two `StringUtil` formatters, chosen per entry.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.co.jalrelin.exreserve.databinding.ListRideQrItemBinding
import jp.co.jalrelin.exreserve.fragment.ride_qr.RideQrListFragment
import jp.co.jalrelin.exreserve.model.RideQrInfo
import jp.co.jalrelin.exreserve.util.StringUtil

/**
 * QR一覧画面の予約情報リスト用RecyclerViewAdapter
 * @param rideQrInfoList QR乗車情報リスト
 * @param listener QR表示用コールバックインターフェース
 */
class RideQrListAdapter(
    private val rideQrInfoList: List<RideQrInfo>,
    private val listener: RideQrListFragment.OnRideQrListListener?
) : RecyclerView.Adapter<RideQrListAdapter.ItemViewHolder>() {


    // 座席種別、番号のテキストを返す
    private fun getSeatInfoText(context: Context, rideQrInfo: RideQrInfo): String {
        // `isAltSeatFormat` picks the formatter. True uses `formatSeatWithOther` and false uses
        // `formatSeatOrNonReserved`. Both receive the same `seatInfo` and a context for resources.
        return if (rideQrInfo.isAltSeatFormat) {
            StringUtil.formatSeatWithOther(context, rideQrInfo.seatInfo)
        } else {
            StringUtil.formatSeatOrNonReserved(context, rideQrInfo.seatInfo)
        }
    }

//--------------------------------------------------------------------------------
// ViewHolder
//--------------------------------------------------------------------------------

    /**
     * RecyclerView.ViewHolderを継承し、RecyclerViewに表示するItemの情報を保持するクラス。
     * @param listRideQrItemBinding リストアイテム表示用バインディング
     */
    class ItemViewHolder(listRideQrItemBinding: ListRideQrItemBinding) :
        RecyclerView.ViewHolder(listRideQrItemBinding.root) {
        val layout = listRideQrItemBinding.listRideQrItemLayout
        val childImage = listRideQrItemBinding.childImage
        val seatCodeText = listRideQrItemBinding.seatCodeText
        val kosatsuIssueText = listRideQrItemBinding.kosatsuIssueText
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
        val binding = ListRideQrItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    /**
     * Viewにデータをセットします。
     * @param holder ItemViewHolder
     * @param position Int
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The click listener captures the position as it was at bind time, and the listener must
        // map that index back into the same list. The safe call skips the callback when the
        // listener is null.
        holder.layout.setOnClickListener { listener?.onRideQrListItemSelected(position) }
        val info = rideQrInfoList[position]
        // The issue status is shown through its string resource (labelResource), looked up in the
        // row's context.
        holder.kosatsuIssueText.text =
            holder.itemView.context.getString(info.kosatsuIssueStatus.labelResource)
        holder.seatCodeText.text =
            getSeatInfoText(holder.seatCodeText.context, info)
        // The visibility is set both ways on every bind, so a recycled row from a child entry does
        // not keep the icon for an adult entry. `GONE` also frees the icon's space.
        holder.childImage.visibility = if (info.isChild) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int = rideQrInfoList.size

}
