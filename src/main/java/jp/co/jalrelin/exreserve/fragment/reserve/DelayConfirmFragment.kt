/*
 * Shows an agreement screen that must be accepted before continuing with a selected product. The
 * continue button stays disabled until the agree checkbox is checked. Pressing it logs an
 * analytics event and passes the view model, ticket item and smoking flag from the arguments to
 * the host's OnDelayConfirmListener. Two link items log their own events and open locale-specific
 * traffic information pages. The binding exists only between onCreateView and onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentDelayConfirmBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.openExternalUrl
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.ExternalLink
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.form.TicketItem
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductSelectViewModel
import java.util.Locale

class DelayConfirmFragment : BaseFragment() {

    companion object {
        /**
         * The keys here must match the keys read by the three read functions below.
         */
        fun newInstance(
            viewModel: ProductSelectViewModel,
            selectProduct: TicketItem,
            isSmoking: Boolean
        ): DelayConfirmFragment {
            val fragment = DelayConfirmFragment()
            fragment.arguments = bundleOf(
                "product_select_view_model" to viewModel,
                "ticket_item" to selectProduct,
                "is_smoking" to isSmoking
            )
            return fragment
        }
    }

    /**
     * The host Context implements this listener. If it does not, listener stays null, and both the
     * continue click and the refresh in onResume do nothing.
     */
    interface OnDelayConfirmListener : ToolbarSetItemListener {
        fun onDelayConfirmed(viewModel: ProductSelectViewModel, ticketItem: TicketItem, isSmoking: Boolean)
    }

    private var binding: FragmentDelayConfirmBinding? = null

    /**
     * The lazy properties read the arguments on first access. The non-null casts fail if the
     * arguments or their values are missing.
     */
    private val viewModel: ProductSelectViewModel by lazy { readViewModelArgument() }
    private val ticketItem: TicketItem by lazy { readTicketItemArgument() }
    private val isSmoking: Boolean by lazy { readSmokingArgument() }

    private var listener: OnDelayConfirmListener? = null

    private fun readViewModelArgument() = arguments
        ?.getSerializable("product_select_view_model") as ProductSelectViewModel

    private fun readTicketItemArgument() = arguments
        ?.getSerializable("ticket_item") as TicketItem

    private fun readSmokingArgument() = arguments
        ?.getBoolean("is_smoking") as Boolean

    /**
     * Valid only while a view exists, because the non-null assertion fails before onCreateView and
     * after onDestroyView.
     */
    private fun getBinding(): FragmentDelayConfirmBinding {
        return binding!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnDelayConfirmListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDelayConfirmBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding on to the destroyed view
        // hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val continueButton = getBinding().confirmButton
        // Forces the disabled look before the checkbox listener is attached, so the screen always
        // opens with continue off.
        updateContinueButton(false)
        continueButton.setOnClickListener { onContinueClick(it) }

        getBinding().confirmAgreeCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeCheckedChanged(buttonView, isChecked)
        }

        getBinding().jrCentralAndJrWestLinkItem.setOnClickListener {
            openTrafficInfoCentralAndWest(it)
        }

        getBinding().jrKyushuLinkItem.setOnClickListener {
            openTrafficInfoKyushu(it)
        }
        // Shows the text from the view model's message, or null text when there is no message.
        getBinding().unregisterPhoneMessage.text = viewModel.getMessage()?.getText()
    }

    private fun onContinueClick(view: View) {
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_DELAY_CONFIRM_CONTINUE.value)
        )
        listener?.onDelayConfirmed(viewModel, ticketItem, isSmoking)
    }

    private fun onAgreeCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        updateContinueButton(isChecked)
    }

    private fun updateContinueButton(isChecked: Boolean) {
        val continueButton = getBinding().confirmButton
        continueButton.isEnabled = isChecked
        // Enabled shows white text and disabled shows pastel_gray, so the color always follows
        // isEnabled.
        continueButton.setTextColor(ContextCompat.getColor(continueButton.context, if (isChecked) R.color.white else R.color.pastel_gray))
    }

    private fun openTrafficInfoKyushu(view: View) {
        logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_TRAFFIC_INFO_KYUSYU.value))
        // The URL is chosen from Locale.getDefault(), so the page follows the device language at
        // click time.
        openExternalUrl(
            ExternalLink.TrafficInfoKyushu.getUrl(Locale.getDefault())
        )
    }

    private fun openTrafficInfoCentralAndWest(view: View) {
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_TRAFFIC_INFO_CENTRAL_AND_WEST.value)
        )
        openExternalUrl(
            ExternalLink.TrafficInfoCentralAndWest.getUrl(Locale.getDefault())
        )
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the action bar shows the agreement title again after
        // returning from another screen.
        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.agreement),
            false
        )
        listener?.onRefresh()
    }
}
