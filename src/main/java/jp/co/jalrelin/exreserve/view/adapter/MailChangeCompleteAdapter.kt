/*
 * Backs a ListView on the mail address registration or change complete screen, with one row per
 * MailAddressInfo. Each row shows a title numbered by the item's index and the address. When
 * showMailType is true, it also shows whether the simple mail type is enabled. getView reuses a
 * recycled row view when given one but builds a new ViewHolder on every call.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.mail.MailType

/**
 * マイページメールアドレス登録・変更完了画面リストアダプター
 *
 * @param context             コンテキスト
 * @param apiMailAddresses    変更前後のメールアドレス情報
 * @param showMailType        表示するメールタイプあり/なし
 */
internal class MailChangeCompleteAdapter(
        context: Context,
        apiMailAddresses: MutableList<MailAddressInfo>,
        val showMailType: Boolean)
    : ArrayAdapter<MailAddressInfo>(context, R.layout.list_mail_complete_item, apiMailAddresses) {

    /**
     * [ViewHolder]
     *
     * @param view リストViewの配置
     */
    private inner class ViewHolder(view: View) {
        /**
         * Most views are used through ?. so that a missing one is skipped. mailTypeTitle has a
         * non-null type, so the layout must contain it.
         */
        private val title = view.findViewById<TextView>(R.id.mail_complete_item_title)
        private val mailAddress = view.findViewById<TextView>(R.id.mail_complete_item_mail_address)
        private val typeLayout = view.findViewById<LinearLayout>(R.id.mail_complete_item_type_layout)
        private val mailTypeTitle: TextView = view.findViewById(R.id.mail_complete_item_mail_title)
        private val mailType= view.findViewById<TextView>(R.id.mail_complete_item_mail_type)

        internal fun bind(item: MailAddressInfo?) {
            // Locale.ENGLISH fixes how the index is formatted regardless of the device locale. The
            // item may be null, in which case a null index is passed to the format.
            title?.text = String.format(Locale.ENGLISH, context.getString(R.string.unreach_mail_input_mail_address_format), item?.index)
            mailAddress?.text = item?.address
            if (showMailType) {
                typeLayout?.visibility = View.VISIBLE
                mailTypeTitle.text = String.format(Locale.ENGLISH, context.getString(R.string.mail_type_title_format), item?.index)
                // Only MailType.SIMPLE shows the enabled text, and any other type or a null item
                // shows the disabled text.
                mailType?.setText(if (item?.mailType == MailType.SIMPLE) R.string.mail_type_simple_enable else R.string.mail_type_simple_disable)
            } else {
                // The whole type section collapses when showMailType is false.
                typeLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * [ViewHolder]を生成し、メールアドレス情報で初期化する。
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A layout is inflated only when there is no recycled view, and no parent is passed to the
        // inflater.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_mail_complete_item, null)
        }

        // A new holder is made on each call, so the view lookups run every time, and nothing is
        // cached on the view.
        val holder = ViewHolder(convertView!!)
        // getItem reads from the list given to the ArrayAdapter constructor, and bind accepts a
        // nullable item.
        holder.bind(getItem(position))
        return convertView
    }
}
