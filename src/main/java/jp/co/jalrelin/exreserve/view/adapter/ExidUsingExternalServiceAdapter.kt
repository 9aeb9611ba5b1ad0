/*
 * Shows one supplement text row followed by one row per external service link. Each service row
 * gives the service's name, whether it is registered or cancelled, and the matching registration
 * or cancellation date. The viewTypes list is built once in init and maps each position to a row
 * kind. getItemViewType passes that kind's ordinal to onCreateViewHolder, which inflates the
 * matching binding. onBindViewHolder fills in only service rows, mapping a position back into
 * externalServices by subtracting the index of the first service row. The row count is fixed when
 * the adapter is constructed.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ListExidUsingExternalServiceItemBinding
import jp.co.jalrelin.exreserve.databinding.ListExidUsingExternalServiceSupplementTextItemBinding
import jp.co.jalrelin.exreserve.model.external_service_link.ExternalServiceLinkItem
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.view.info.InfoItemView

class ExidUsingExternalServiceAdapter(private val externalServices: List<ExternalServiceLinkItem>) : RecyclerView.Adapter<ExidUsingExternalServiceAdapter.ViewBidingHolder>() {
    enum class ViewType {
        ExternalService,
        SupplementText
    }

    /**
     * Holds whichever binding was inflated; onBindViewHolder tells the row kinds apart by checking
     * the binding's class.
     */
    class ViewBidingHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    private val viewTypes = mutableListOf<ViewType>()

    /**
     * The supplement row comes first: two services give [SupplementText, ExternalService,
     * ExternalService] and an item count of 3, and no services leave only the supplement row.
     */
    init {
        this.viewTypes.add(ViewType.SupplementText)
        for (i in this.externalServices) {
            this.viewTypes.add(ViewType.ExternalService)
        }
    }

    /**
     * 各行のデータを埋める
     * And
     * ViewHolder に　UI　と　Data　を一緒に bind する
     */
    override fun onBindViewHolder(holder: ViewBidingHolder, position: Int) {
        val binding = holder.binding
        // A supplement row fails this check, so nothing in it is filled in here.
        if (binding is ListExidUsingExternalServiceItemBinding) {
            // The offset is 1 because the supplement row comes first, so position 1 maps to
            // externalServices[0]; a service binding only exists where viewTypes holds
            // ExternalService, so indexOfFirst does not return -1 in this branch.
            val offset = this.viewTypes.indexOfFirst { item -> item == ViewType.ExternalService }
            val externalService = this.externalServices[position - offset]
            // A null type sets null text, which leaves the name empty.
            binding.externalServiceName.text = externalService.type?.let { binding.externalServiceName.context.getString(it.stringResId) }
            binding.status.setInfo(
                    if (externalService.fullyAgreed) binding.status.context.getString(R.string.agree_status_registered)
                    else binding.status.context.getString(R.string.agree_status_cancelled)
            )
            binding.linkUnlinkDate.apply {
                // fullyAgreed chooses both the title and the timestamp: provideDatetimeFrom is
                // shown as the registration date, provideDatetimeTo as the cancellation date, and
                // a null timestamp passes null to setInfo.
                if (externalService.fullyAgreed) {
                    this.setTitle(this.context.getString(R.string.registration_date))
                    this.setInfo(externalService.provideDatetimeFrom?.let {
                        DateUtil.formatDate(this.context.getString(R.string.format_with_year_and_month_and_day), it)
                    })
                } else {
                    this.setTitle(this.context.getString(R.string.cancellation_date))
                    this.setInfo(externalService.provideDatetimeTo?.let {
                        DateUtil.formatDate(this.context.getString(R.string.format_with_year_and_month_and_day), it)
                    })
                }
            }
        }
    }

    /**
     * ViewHolder　を新規作成
     * And
     * ViewBinding　を　ViewHolder　の constructor へ渡す
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBidingHolder {
        // viewType arrives as an enum ordinal from getItemViewType and is mapped back the same
        // way; a number that matches no entry reaches else and throws.
        val viewBinding = when (ViewType.entries.find { v -> v.ordinal == viewType }) {
            ViewType.ExternalService -> ListExidUsingExternalServiceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewType.SupplementText -> ListExidUsingExternalServiceSupplementTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            else -> throw IllegalArgumentException("unknown viewType: $viewType")
        }
        return ViewBidingHolder(viewBinding)
    }

    /**
     * RecyclerView　が持っているアイテム（補足テキスト＋@param externalServices）の数
     */
    override fun getItemCount(): Int {
        return this.viewTypes.count()
    }

    override fun getItemViewType(position: Int): Int {
        // Sends the ordinal, which onCreateViewHolder decodes by ordinal, so reordering the enum
        // entries keeps the two methods consistent.
        return this.viewTypes[position].ordinal
    }
}
