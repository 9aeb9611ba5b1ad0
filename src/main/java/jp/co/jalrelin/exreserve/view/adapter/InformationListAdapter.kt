/*
 * Renders Information items using a layout chosen by the caller. Each row shows the date formatted
 * with information_date_format, the title, and an external-link icon only for Questionnaire items.
 * A click listener registered through setOnItemClickListener receives the bound position and item.
 * A divider is hidden on the last row when showLastDivider is true.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.formatDate
import jp.co.jalrelin.exreserve.model.Information

/**
 * お知らせリスト用Adapter
 *
 * @param informationList 通常のお知らせリスト
 * @param layoutResId  表示するレイアウト
 * @param showLastDivider リスト最下部の区切り線を非表示にするかどうか
 */
class InformationListAdapter(
    informationList: List<Information>,
    private val layoutResId: Int,
    private val showLastDivider: Boolean = false
) : RecyclerView.Adapter<InformationListAdapter.ViewHolder>() {
    private val informations = informationList

    /**
     * Stays null until setOnItemClickListener is called, and taps before then do nothing. It is
     * read at tap time, so setting it later also affects rows that are already bound.
     */
    private var onItemClickListener: ((position: Int, information: Information) -> Unit)? = null

    //ViewHolderのイベント反映
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val information = informations[position]
        holder.bind(information)
        // The argument means hidden. With five items and showLastDivider true, only position 4
        // hides its divider. With showLastDivider false, every divider stays visible.
        holder.setDividerVisible(showLastDivider && position == itemCount-1)
        // The position is captured when the row is bound, not looked up when it is tapped.
        holder.getItemLayout().setOnClickListener { onItemClickListener?.invoke(position, information) }
    }

    //ViewHolderの生成
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The same layoutResId is inflated for every row, and viewType is ignored.
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        return ViewHolder(view)
    }

    //リストのサイズ
    override fun getItemCount(): Int = informations.size

    /**
     * リスト項目のクリック時イベント
     *
     * 引数1:選択されたお知らせリスト項目のpos
     * 引数2:選択されたお知らせリストのインスタンス
     */
    fun setOnItemClickListener(onItemClickListener: (position: Int, information: Information) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 各ViewHolderのパラメータ設定
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * These properties have non-null types, so whichever layout is passed must contain every
         * one of these IDs, or building the holder throws a NullPointerException.
         */
        private val itemLayout: ConstraintLayout = view.findViewById(R.id.information_item_layout)

        private val dateText: TextView = view.findViewById(R.id.information_date_text)
        private val titleText: TextView = view.findViewById(R.id.information_title_text)
        private val externalLinkIcon: ImageView = view.findViewById(R.id.external_link_icon)
        private val divider: View = view.findViewById(R.id.item_divider)

        private val dateFormat : String = view.context.getString(R.string.information_date_format)

        fun getItemLayout() = itemLayout

        /**
         * True sets the divider to GONE, and false sets it to VISIBLE.
         */
        fun setDividerVisible(hidden: Boolean) {
            divider.visibility = if (hidden) View.GONE else View.VISIBLE
        }

        fun bind(information: Information) {
            dateText.text = information.getDate().formatDate(dateFormat)
            titleText.text = information.getTitle()
            externalLinkIcon.visibility = if (information is Information.Questionnaire) View.VISIBLE else View.GONE
        }
    }
}
