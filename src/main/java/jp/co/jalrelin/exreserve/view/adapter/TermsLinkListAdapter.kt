/*
 * Turns a `TermsLinkList` into one flat row list: a header, one clickable row per terms entry and,
 * when present, a guide message at the end. The view type of each row follows the class of its
 * entry in `items`. `onCreateViewHolder` uses that type to choose a layout, and `onBindViewHolder`
 * fills the row.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.TermsInfo
import jp.co.jalrelin.exreserve.model.TermsLinkList

import timber.log.Timber

class TermsLinkListAdapter(
    terms: TermsLinkList,
    private val termsLinkClickListener: (TermsInfo) -> Unit
) : RecyclerView.Adapter<TermsLinkListAdapter.ItemViewHolder>() {
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        private const val TYPE_UNKNOWN = -1
        private const val TYPE_HEADER = 1
        private const val TYPE_CONTENT = 2
        private const val TYPE_MESSAGE = 3
    }

    private class HeaderItem

    private class TermsLinkItem(val termsInfo: TermsInfo)

    private class GuideMessageItem(val termsGuideMessage: String)

    /**
     * Built once in `init` and never changed afterwards. For example, three terms entries plus a
     * non-empty message give five rows: position 0 is the header, 1 to 3 are terms links and 4 is
     * the message.
     */
    private val items: MutableList<Any>

    init {
        val list = mutableListOf<Any>()
        list.add(HeaderItem())
        terms.termsInfoList.forEach {
            list.add(TermsLinkItem(it))
        }
        val message = terms.guideMessage?.getText()
        /**
         * A null message and an empty message both leave out the message row, so the list can end
         * with the last terms link.
         */
        if (!message.isNullOrEmpty()) {
            list.add(GuideMessageItem(message))
        }
        items = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Chooses the row layout from the type set in `getItemViewType`. Any other type is logged
        // through Timber.
        val layout = when (viewType) {
            TYPE_HEADER -> R.layout.list_terms_header_item
            TYPE_MESSAGE -> R.layout.list_terms_guide_message_item
            TYPE_CONTENT -> R.layout.list_terms_link_item
            else -> {
                Timber.d("Unexpected. Contains unknown viewType. $viewType")
                -1
            }
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items.getOrNull(position)
        when(item) {
            is HeaderItem -> {
                // do nothing
            }
            is TermsLinkItem -> {
                val textView = holder.itemView.findViewById<AppCompatTextView>(R.id.terms_link_title)
                textView.text = item.termsInfo.agreementTitle
                // The click listener is set again on each bind, so a recycled row always opens the
                // terms entry it currently shows.
                holder.itemView.setOnClickListener {
                    termsLinkClickListener.invoke(item.termsInfo)
                }
            }
            is GuideMessageItem -> {
                val textView = holder.itemView.findViewById<AppCompatTextView>(R.id.terms_guide_message)
                textView.text = item.termsGuideMessage
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // `getOrNull` returns null for a position outside the list, and that case falls through to
        // `TYPE_UNKNOWN` instead of throwing.
        return when(items.getOrNull(position)) {
            is HeaderItem -> TYPE_HEADER
            is TermsLinkItem -> TYPE_CONTENT
            is GuideMessageItem -> TYPE_MESSAGE
            else -> TYPE_UNKNOWN
        }
    }

    override fun getItemCount(): Int = items.size

}
