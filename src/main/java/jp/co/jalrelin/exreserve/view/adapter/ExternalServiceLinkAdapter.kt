/*
 * Builds a fixed list of rows for external service links: one supplement text row first, one row
 * per link, and, when showExidUsingService is set, one trailing menu row. The row order is
 * computed once in init into viewTypes. getItemViewType, onCreateViewHolder and onBindViewHolder
 * all read that order, passing enum ordinals as the RecyclerView view type and mapping them back.
 * Each link row shows either an unlink chip or a register chip depending on its connect status,
 * and routes taps to the matching constructor callback.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListExidUsingExternalServiceMenuItemBinding
import jp.co.jalrelin.exreserve.databinding.ListExternalServiceLinkItemBinding
import jp.co.jalrelin.exreserve.databinding.ListExternalServiceLinkSupplementTextItemBinding
import jp.co.jalrelin.exreserve.model.external_service_link.ExternalServiceLinkItem
import jp.co.jalrelin.exreserve.util.DateUtil

class ExternalServiceLinkAdapter(
    private val externalServiceLinks: List<ExternalServiceLinkItem>,
    private val showExidUsingService: Boolean,
    private val linkClickListener: (externalServiceLink: ExternalServiceLinkItem) -> Unit,
    private val unlinkClickListener: (externalServiceLink: ExternalServiceLinkItem) -> Unit,
    private val exidUsingServiceClickListener: () -> Unit
) : RecyclerView.Adapter<ExternalServiceLinkAdapter.ViewBidingHolder>() {
    enum class ViewType {
        ExternalServiceLink,
        LinkSupplementText,
        ExidUsingExternalService
    }

    /**
     * Row kinds in display order; its size is the item count. With two links and
     * showExidUsingService true it holds [LinkSupplementText, ExternalServiceLink,
     * ExternalServiceLink, ExidUsingExternalService].
     */
    private val viewTypes = mutableListOf<ViewType>()

    init {
        viewTypes.add(ViewType.LinkSupplementText)
        externalServiceLinks.forEach {_ ->
            viewTypes.add(ViewType.ExternalServiceLink)
        }

        if(showExidUsingService) {
            viewTypes.add(ViewType.ExidUsingExternalService)
        }
    }

    /**
     * Holds any generated binding; onBindViewHolder tells the row kinds apart by checking the
     * binding's concrete class, and the supplement row matches neither check so it is left as
     * inflated.
     */
    class ViewBidingHolder(val binding: ViewBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBidingHolder {
        /**
         * Reverses getItemViewType, which returns the enum ordinal; an int that matches no ordinal
         * yields null and reaches the else branch.
         */
        val type = ViewType.entries.find { it.ordinal == viewType }

        val binding = when(type) {
            ViewType.ExternalServiceLink ->
                ListExternalServiceLinkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewType.LinkSupplementText ->
                ListExternalServiceLinkSupplementTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewType.ExidUsingExternalService ->
                ListExidUsingExternalServiceMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            else ->
                throw IllegalArgumentException("unknown viewType: $viewType")
        }

        return ViewBidingHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewBidingHolder, position: Int) {
        val item = holder.binding
        if(item is ListExternalServiceLinkItemBinding) {
            // Link rows start right after the supplement row, so subtracting the first link row's
            // index gives the list index: position 2 with the first link at index 1 selects
            // externalServiceLinks[1].
            val linkItemPosition = position - viewTypes.indexOf(ViewType.ExternalServiceLink)
            val externalServiceLink = externalServiceLinks[linkItemPosition]

            val button = item.linkOrUnlinkButton

            // A null connectStatus counts as not linked and falls to the register branch.
            if(externalServiceLink.connectStatus == true) {
                // 解除
                button.setText(R.string.cancellation)
                button.setTextColor(
                    ContextCompat.getColor(
                        button.context,
                        R.color.rosso_corsa
                    )
                )
                button.setChipBackgroundColorResource(R.color.linen)

                // The lambda captures this row's item, so rebinding a recycled holder replaces the
                // target of the tap.
                button.setOnClickListener {
                    unlinkClickListener(externalServiceLink)
                }
            } else {
                // 登録
                button.setText(R.string.registration)
                button.setTextColor(
                    ContextCompat.getColor(
                        button.context,
                        R.color.dark_cerulean
                    )
                )
                button.setChipBackgroundColorResource(R.color.snti_flash_white)

                button.setOnClickListener {
                    linkClickListener(externalServiceLink)
                }
            }

            item.externalServiceName.text = externalServiceLink.type?.let { item.externalServiceName.context.getString(it.stringResId) }

            // Member ID and link date sit in a container shown only for linked services; a missing
            // connect date gives an empty string.
            item.detailsContainer.isVisible = externalServiceLink.connectStatus == true
            item.memberId.setInfo(externalServiceLink.externalServiceId)
            item.linkedDate.setInfo(externalServiceLink.connectDatetimeFrom?.let {
                DateUtil.formatDate(item.linkedDate.context.getString(R.string.format_with_year_and_month_and_day),
                    it
                )
            } ?: "")

        } else if(item is ListExidUsingExternalServiceMenuItemBinding) {
            item.exidUsingServiceMenu.setOnClickListener {
                exidUsingServiceClickListener()
            }
        }
    }

    override fun getItemCount(): Int
        = viewTypes.size

    override fun getItemViewType(position: Int) =
        viewTypes[position].ordinal

}
