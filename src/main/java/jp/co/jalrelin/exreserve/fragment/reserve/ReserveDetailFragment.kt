/*
 * Renders the detail screen for one reservation from a ReserveDetailViewModel passed in the
 * fragment arguments. It builds sections for the forward leg and, for round trips, the backward
 * leg, along with guide messages, totals, the card used, external links and the change, refund and
 * QR buttons. Most clicks log an analytics event and are then forwarded to the host activity
 * through OnReserveDetailListener; the traffic-info, pick-up and portal links open URLs directly.
 * newInstance must be used so that onCreate can read both arguments, and binding is only valid
 * between onCreateView and onDestroyView. Once the views are bound, checkViewAttached chains
 * one-time tutorial balloons: the refund balloon comes first, and the QR balloon follows when it
 * is dismissed.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf

import com.skydoves.balloon.OnBalloonDismissListener

import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentReservationDetailBinding
import jp.co.jalrelin.exreserve.databinding.ViewReservationDetailWayInfoBinding
import jp.co.jalrelin.exreserve.databinding.ViewReserveDetailGuideMessagesBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.openExternalUrl
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.manager.UpdateManager
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.ExternalLink
import jp.co.jalrelin.exreserve.model.Subtotal
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.reservation.ReserveIndividualTicket
import jp.co.jalrelin.exreserve.model.schedule.Schedule
import jp.co.jalrelin.exreserve.util.BalloonUtils
import jp.co.jalrelin.exreserve.view.IconButton
import jp.co.jalrelin.exreserve.view.reservation.ProductInfoDelayTrainView
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoView
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductInfo
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainInfo

/**
 * Also implements the delay-train view listener, so help-icon clicks inside the product info view
 * reach onHelpIconClick.
 */
class ReserveDetailFragment : BaseFragment(), ProductInfoDelayTrainView.OnProductInfoDelayTrainViewListener {

    /**
     * Assigned in onCreate from the arguments, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ReserveDetailViewModel
    /**
     * Chooses which analytics item id is attached in the AGT contact, MaaS link and portal link
     * click handlers.
     */
    private lateinit var credentialType: CredentialType
    private lateinit var buttonLayout: LinearLayout
    private var subtitleView: SubTitleView? = null
    private lateinit var changeButton: Button
    private lateinit var refundButton: Button
    private lateinit var showQrButton: IconButton

    /**
     * Set only when the attaching context implements the interface, so with any other host every
     * listener-based action silently does nothing.
     */
    private var listener: OnReserveDetailListener? = null
    /**
     * Backing field for binding; it is non-null only while the fragment's view exists.
     */
    private var _binding: FragmentReservationDetailBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding: FragmentReservationDetailBinding
        get() = _binding!!

    /**
     * String resource holding the URL opened by the pick-up link item in each leg.
     */
    private var pickUpUrlResId: Int = R.string.pick_up_url

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnReserveDetailListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both casts are non-null casts, so a fragment created without newInstance (missing keys)
        // fails here rather than later.
        viewModel = arguments?.getSerializable("reservation_detail_view_model") as ReserveDetailViewModel
        credentialType = arguments?.getSerializable("credential_type") as CredentialType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentReservationDetailBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Released so the destroyed view hierarchy is not held while the fragment instance lives
        // on, for example on the back stack.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onResume() {
        super.onResume()

        // Replaces the empty title set in onViewCreated, and re-sends the schedules to the host on
        // every resume, not just the first.
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.reservation_list_detail), false)
        listener?.onSchedulesLoaded(viewModel.getSchedules())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the title while the view is built; onResume runs afterwards and sets the real
        // title.
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.empty), false)

        buttonLayout = binding.buttonLayout
        // Visibility is set here, before checkViewAttached reads it to decide whether the QR
        // tutorial may be shown.
        showQrButton = binding.reservationDetailShowQrButton.apply {
            setOnClickListener { onShowQrRequested() }
            visibility = if (viewModel.isShowQrVisible()) View.VISIBLE else View.GONE
        }
        changeButton = binding.reservationDetailChangeButton.apply {
            setOnClickListener { onChangeClicked() }
        }
        refundButton = binding.reservationDetailRefundButton.apply {
            // The label changes only in the all-or-part mode; onRefundClicked and the refund
            // tutorial check the same flag.
            if (viewModel.isRefundAllOrPart()) {
                text = getString(R.string.refund_all_or_part)
            }
            setOnClickListener { onRefundClicked() }
        }

        changeButton.visibility = if (viewModel.isChangeable()) View.VISIBLE else View.GONE
        refundButton.visibility = if (viewModel.isRefundable()) View.VISIBLE else View.GONE

        // The whole button strip collapses when none of its three buttons is shown, e.g. not
        // changeable, not refundable and no QR gives GONE.
        buttonLayout.visibility = if (changeButton.visibility == View.VISIBLE ||
            refundButton.visibility == View.VISIBLE ||
            showQrButton.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }

        subtitleView = binding.reservationDetailSubtitleView.apply {
            // When the subtitle was changed, the changed text is shown instead of the normal one,
            // and setChange receives the same flag.
            bind(if (viewModel.isSubtitleChanged()) viewModel.getSubtitleChangedText() else viewModel.getSubtitle())
            setChange(viewModel.isSubtitleChanged())
        }

        // onCaptionChanged is not declared in OnReserveDetailListener itself, so it comes from
        // ToolbarSetItemListener.
        listener?.onCaptionChanged(viewModel.getCaption())

        binding.linkLayout.let { linkLayout ->
            linkLayout.linkTopDividerView.visibility =
                if (viewModel.isMaasLinkVisible() || viewModel.getPortalSiteLink().isVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            val maasLinkBinding = linkLayout.maasLink
            maasLinkBinding.root.visibility = if (viewModel.isMaasLinkVisible()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The click listener is attached only when the link is shown; its descriptive content
            // is further limited to the Japanese language setting.
            if (maasLinkBinding.root.visibility == View.VISIBLE) {
                maasLinkBinding.maasLinkContent.visibility =
                    if (LocalizeLanguageManager.detectLanguage() == LocalizeLanguage.JAPANESE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                maasLinkBinding.root.setOnClickListener {
                    onMaasLinkClicked()
                }
            }

            val portalSiteLinkBinding = linkLayout.portalSiteLink
            portalSiteLinkBinding.root.visibility = if (viewModel.getPortalSiteLink().isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The portal link opens its URL from the fragment itself (onPortalLinkClicked), unlike
            // the MaaS link, which is handed to the host.
            if (portalSiteLinkBinding.root.visibility == View.VISIBLE) {
                portalSiteLinkBinding.root.setOnClickListener {
                    onPortalLinkClicked()
                }
            }
        }

        // The forward leg is always bound; the backward leg is bound only for round trips, with
        // isBackward true.
        binding.forwardWayInfo.apply {
            bindWayInfo(this,
                        viewModel.getForwardProductInfo(),
                        viewModel.getForwardTrainInfos(),
                        viewModel.getForwardSubtotal(),
                        viewModel.getForwardTickets(),
                        viewModel.getForwardIsSpecified(),
                        false)
        }
        if (viewModel.isRoundTrip()) {
            binding.backwardWayInfo.apply {
                bindWayInfo(this,
                            viewModel.getBackwardProductInfo(),
                            viewModel.getBackwardTrainInfos(),
                            viewModel.getBackwardSubtotal(),
                            viewModel.getBackwardTickets(),
                            viewModel.getBackwardIsSpecified(),
                            true)
            }
        } else {
            // For one-way trips, the guide messages use the layout outside the leg sections and
            // the one-way getters (isBackward false); round trips bind them per leg inside
            // bindWayInfo instead.
            binding.backwardWayInfo.root.visibility = View.GONE
            bindGuideMessages(binding.guideMessagesOneWayLayout, false)
        }

        // The total price view reads the view model itself and is hidden when there is no subtotal
        // at all.
        if (viewModel.getSubtotal() != null) {
            binding.reservationDetailTotalPrice.setViewModel(viewModel)
        } else {
            binding.reservationDetailTotalPrice.visibility = View.GONE
        }

        binding.reservationDetailCreditCard.apply {
            setCreditCard(viewModel.getCreditCard())
        }

        // Tutorial setup runs only while a context is available; without one the method simply
        // ends.
        context?.let {
            checkViewAttached(it)
        } ?: return
    }

    /**
     * Fills one leg's section. If either productInfo or trainInfos is null, the leg details are
     * hidden and only the already-used message is shown.
     */
    private fun bindWayInfo(
        binding: ViewReservationDetailWayInfoBinding,
        productInfo: ProductInfo?,
        trainInfos: List<TrainInfo>?,
        subtotal: Subtotal.Reserve?,
        tickets: List<ReserveIndividualTicket>?,
        isSpecified: Boolean,
        isBackward: Boolean
    ) {
        binding.let {
            // The itinerary header is shown only for round trips, labelled first or second
            // according to isBackward.
            it.roundTripHeader.visibility = if (viewModel.isRoundTrip()) View.VISIBLE else View.GONE
            binding.roundTripHeader.setText(if (isBackward) R.string.second_itinerary else R.string.first_itinerary)


            if (productInfo != null && trainInfos != null) {
                if (viewModel.isRoundTrip()) {
                    // In a round trip the forward leg passes isBackward false, so it shows the
                    // same one-way message getters used for a one-way trip.
                    bindGuideMessages(binding.guideMessagesRoundTripLayout, isBackward)
                }

                val productInfoView = binding.reservationDetailProductInfo
                val trainInfoListView = binding.reservationDetailTrainInfoList
                binding.reservationDetailLinkItem.apply {
                    // The pick-up link item is shown only when Binary.isForeign is set, but its
                    // click handler is attached in every case.
                    visibility = if (Binary.isForeign) View.VISIBLE else View.GONE
                    setOnClickListener { openPickUpUrl() }
                    setDescriptionVisibility(false)
                }
                binding.trafficInfoView.apply {
                    setOnClickListener { showTrafficInfoDialog() }
                    // The delay alert is raised only when the view model reports a delay notice
                    // for this leg's trains.
                    if (viewModel.isDelayNotice(trainInfos)) {
                        showDelayAlert()
                    }
                }
                binding.delayTrainInfoLayout.root.let {
                    it.visibility = if (viewModel.isWayInfoVisible(trainInfos)) View.VISIBLE else View.GONE
                }
                // Passing the fragment as the listener routes help-icon URLs to onHelpIconClick.
                productInfoView.bind(productInfo, this)
                // At most one contact item is shown: the AGT inquiry item if the reservation has
                // one, otherwise the business number item, but only for BusinessNumber.Available;
                // with neither, both stay hidden.
                if (viewModel.hasAgtInquiryNumber()) {
                    binding.agtInquiryNumberItemView.apply {
                        setBusinessNumber(productInfo.businessNumber)
                        setOnClickListener { onAgtContactClicked() }
                    }
                } else {
                    binding.businessNumberInfoItemView.setBusinessNumber(productInfo.businessNumber)
                }
                binding.agtInquiryNumberItemView.visibility = if (viewModel.hasAgtInquiryNumber()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.businessNumberInfoItemView.visibility = if (!viewModel.hasAgtInquiryNumber() &&
                    productInfo.businessNumber is BusinessNumber.Available) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // The view model decides between the single-train layout and the list layout for
                // the same TrainInfo list.
                if (viewModel.isSingleTrainInfo(trainInfos)) {
                    trainInfoListView.showSingleTrainInfo(trainInfos, TrainInfoView.UsedBy.RESERVE_DETAIL)
                } else {
                    trainInfoListView.showTrainInfoList(trainInfos, TrainInfoView.UsedBy.RESERVE_DETAIL)
                }
                if (subtotal != null) {
                    binding.subtotalView.setSubtotal(subtotal)
                } else {
                    binding.subtotalView.visibility = View.GONE
                    binding.subtotalPriceHeader.visibility = View.GONE
                    binding.subtotalPriceLayout.root.visibility = View.GONE
                }

                binding.rideIcSpecified.apply {
                    visibility = if (isSpecified) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // The unregistered "specify" action and the registered chip log different
                    // analytics events but call the same callback, with isBackward telling the
                    // host which leg.
                    setOnClickSpecifiedListener {
                        logAnalyticsEvent("select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_IC_SPECIFY_NOT_REGISTERED.value))
                        listener?.onIcSpecifyRequested(isBackward)
                    }

                    icCardSpecifiedChip.setOnClickListener {
                        logAnalyticsEvent("select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_RIDE_IC_SPECIFY_REGISTERED.value))
                        listener?.onIcSpecifyRequested(isBackward)
                    }

                    // Both the list visibility and the unspecified tickets are computed from this
                    // leg's tickets, which may be null.
                    setListVisible(viewModel.hasIcCardTickets(tickets))
                    setUnspecifiedTickets(viewModel.getUnspecifiedTickets(tickets))
                }
            } else {
                binding.wayInfoLayout.visibility = View.GONE
                binding.alreadyUsedMessage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows each of three guide messages only when its text is non-empty, and hides the container
     * when all three are hidden; e.g. only a staff-relief message gives a visible container with
     * one line.
     */
    private fun bindGuideMessages(
        binding: ViewReserveDetailGuideMessagesBinding,
        isBackward: Boolean
    ) {
        binding.let { guideMessagesBinding ->
            guideMessagesBinding.unregisteredIcCardAttentionGuideMessage.let { unregisteredIcCardAttentionMessage ->
                val message = if (isBackward) viewModel.getUnregisteredIcCardAttentionMessage() else viewModel.getUnregisteredIcCardAttentionMessageOneWay()
                unregisteredIcCardAttentionMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (unregisteredIcCardAttentionMessage.visibility == View.VISIBLE) {
                    unregisteredIcCardAttentionMessage.text = message
                    // A resource id of 0 clears a drawable slot, so the attention icon appears on
                    // the left only when isIcCardAttention is true.
                    unregisteredIcCardAttentionMessage.setCompoundDrawablesWithIntrinsicBounds(
                        if (viewModel.isIcCardAttention()) R.drawable.icon_general_attention else 0, 0, 0, 0)
                }
            }

            guideMessagesBinding.reservationGuideMessage.let { reservationGuideMessage ->
                val message = if (isBackward) viewModel.getReservationGuideMessage() else viewModel.getReservationGuideMessageOneWay()
                reservationGuideMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (reservationGuideMessage.visibility == View.VISIBLE) {
                    reservationGuideMessage.text = message
                }
            }

            guideMessagesBinding.staffReliefGuideMessage.let { staffReliefGuideMessage ->
                val message = if (isBackward) viewModel.getStaffReliefGuideMessage() else viewModel.getStaffReliefGuideMessageOneWay()
                staffReliefGuideMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (staffReliefGuideMessage.visibility == View.VISIBLE) {
                    staffReliefGuideMessage.text = message
                }
            }

            // The container's visibility is derived from the three children that were just set, so
            // it must come after them.
            guideMessagesBinding.root.visibility =
                if (guideMessagesBinding.unregisteredIcCardAttentionGuideMessage.visibility == View.VISIBLE ||
                    guideMessagesBinding.reservationGuideMessage.visibility == View.VISIBLE ||
                    guideMessagesBinding.staffReliefGuideMessage.visibility == View.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * Nothing is logged or forwarded without a listener. The status picks the analytics event:
     * DELAYED and SUSPENDED have their own events, and any other status, including DONE, logs the
     * plain one.
     */
    private fun onChangeClicked() {
        listener?.let {
            when (viewModel.getReservedInfoStatus()) {
                ReservedInfoStatus.DELAYED -> {
                    logAnalyticsEvent("select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_MODIFY_RESERVE_DETAIL_DELAY.value))
                }
                ReservedInfoStatus.SUSPENDED -> {
                    logAnalyticsEvent("select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_MODIFY_RESERVE_DETAIL_SUSPENSION.value))
                }
                else -> {
                    logAnalyticsEvent("select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_MODIFY_RESERVE_DETAIL.value))
                }
            }
            it.onChangeRequested()

        }
    }

    /**
     * The refund mode and the status give six possible events, and the callback receives the same
     * isRefundAllOrPart flag that chose the button label.
     */
    private fun onRefundClicked() {
        listener?.let {
            if (viewModel.isRefundAllOrPart()) {
                when (viewModel.getReservedInfoStatus()) {
                    ReservedInfoStatus.DELAYED -> {
                        logAnalyticsEvent("select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_REFUND_ALL_OR_PART_DELAY.value))
                    }
                    ReservedInfoStatus.SUSPENDED -> {
                        logAnalyticsEvent("select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_REFUND_ALL_OR_PART_SUSPENSION.value))
                    }
                    else -> {
                        logAnalyticsEvent("select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_REFUND_ALL_OR_PART.value))
                    }
                }
            } else {
                when (viewModel.getReservedInfoStatus()) {
                    ReservedInfoStatus.DELAYED -> {
                        logAnalyticsEvent("select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_REFUND_DELAY.value))
                    }
                    ReservedInfoStatus.SUSPENDED -> {
                        logAnalyticsEvent("select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_REFUND_SUSPENSION.value))
                    }
                    else -> {
                        logAnalyticsEvent("select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_REFUND.value))
                    }
                }
            }
            it.onRefundRequested(viewModel.isRefundAllOrPart())
        }
    }

    private fun onShowQrRequested() {
        listener?.let {
            it.onShowQrRequested()
        }
    }

    /**
     * Called from the product info view's help icon; the URL, possibly null, is passed to the host
     * unchanged.
     */
    override fun onHelpIconClick(url: String?) {
        listener?.onUrlSelected(url)
    }

    private fun openPickUpUrl() {
        // Opens the pick-up URL with an implicit ACTION_VIEW intent, letting the system pick the
        // handling app.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(pickUpUrlResId))))
    }

    private fun showTrafficInfoDialog() {
        // Item order matters: the click handler maps index 1 to the second entry and every other
        // index to the first.
        val items = arrayOf(
            getString(R.string.service_status_jalrelin_and_jr_west),
            getString(R.string.service_status_jr_kyushu),
        )

        activity?.let { activity ->
            AlertDialog.Builder(activity).apply {
                setItems(items){ _, index ->
                    val url = if (index == 1) {
                        logAnalyticsEvent("select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_TRAFFIC_INFO_KYUSYU.value))
                        // The URL is chosen for the device's default locale, not for the app's
                        // language setting.
                        ExternalLink.TrafficInfoKyushu.getUrl(Locale.getDefault())
                    } else {
                        logAnalyticsEvent("select_content",
                            bundleOf("content_type" to AnalyticsConstants.TOUCH_TRAFFIC_INFO_CENTRAL_AND_WEST.value))
                        ExternalLink.TrafficInfoCentralAndWest.getUrl(Locale.getDefault())
                    }

                    openExternalUrl(url)
                }

                // The empty handler is enough because the dialog dismisses itself when one of its
                // buttons is pressed.
                setNegativeButton(R.string.cancel) { _, _ ->
                }
            }.show()
        }
    }

    private fun onAgtContactClicked() {
        // EXPRESS_RESERVE and J_WEST share one item id, while SMART_EX splits by Binary.isForeign;
        // the itemId!! requires that this analytics constant carries item ids.
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE,
            CredentialType.J_WEST -> {
                logAnalyticsEvent("select_content",
                    bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_AGT_CONTACT_NUMBER.value,
                             "item_id" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_AGT_CONTACT_NUMBER.itemId!!.expressReserveId))
            }
            CredentialType.SMART_EX -> {
                if (Binary.isForeign) {
                    logAnalyticsEvent("select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_AGT_CONTACT_NUMBER.value,
                                 "item_id" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_AGT_CONTACT_NUMBER.itemId!!.foreignId))
                } else {
                    logAnalyticsEvent("select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_AGT_CONTACT_NUMBER.value,
                                 "item_id" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_AGT_CONTACT_NUMBER.itemId!!.smartExId))
                }
            }
        }
        listener?.let {
            it.onAgtContactRequested()
        }
    }

    /**
     * Same credential-based logging as the AGT contact, but opening the MaaS link is left entirely
     * to the host.
     */
    private fun onMaasLinkClicked() {
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE,
            CredentialType.J_WEST -> {
                logAnalyticsEvent("select_content",
                    bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_MAAS_LINK.value,
                             "item_id" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_MAAS_LINK.itemId!!.expressReserveId))
            }
            CredentialType.SMART_EX -> {
                if (Binary.isForeign) {
                    logAnalyticsEvent("select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_MAAS_LINK.value,
                                 "item_id" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_MAAS_LINK.itemId!!.foreignId))
                } else {
                    logAnalyticsEvent("select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_MAAS_LINK.value,
                                 "item_id" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_MAAS_LINK.itemId!!.smartExId))
                }
            }
        }
        listener?.onMaasLinkRequested()
    }

    private fun onPortalLinkClicked() {
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE,
            CredentialType.J_WEST -> {
                logAnalyticsEvent("select_content",
                    bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_PORTAL_LINK.value,
                             "item_id" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_PORTAL_LINK.itemId!!.expressReserveId))
            }
            CredentialType.SMART_EX -> {
                if (Binary.isForeign) {
                    logAnalyticsEvent("select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_PORTAL_LINK.value,
                                 "item_id" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_PORTAL_LINK.itemId!!.foreignId))
                } else {
                    logAnalyticsEvent("select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_PORTAL_LINK.value,
                                 "item_id" to AnalyticsConstants.TOUCH_RESERVE_DETAIL_PORTAL_LINK.itemId!!.smartExId))
                }
            }
        }

        // Nothing is opened when the portal link has no URL, though the analytics event is still
        // logged.
        viewModel.getPortalSiteLink().url()?.let {
            openExternalUrl(it)
        }
    }

    /**
     * Anchors the balloon above the refund button. Dismissing it shows the QR tutorial, so the two
     * balloons never appear at once, and the flag is cleared right away so the balloon is shown
     * only once.
     */
    private fun showRefundBalloon(context: Context, isShowQr: Boolean) {
        val message = context.getString(R.string.r7_update_contents_focus_individual_cancel)
        BalloonUtils.createBalloon(
            context,
            message,
            object : OnBalloonDismissListener {
                override fun onBalloonDismiss() {
                    // Forwards the isShowQr value captured in checkViewAttached, so the QR
                    // tutorial still respects the QR button's visibility.
                    showQrTicketTutorial(context, isShowQr)
                }
            },
            viewLifecycleOwner
        ).showAlignTop(refundButton)
        UpdateManager.setIndividualCancelTutorialDisplayed(context, false)
    }

    private fun showQrTicketTutorial(context: Context, isShowQr: Boolean) {
        // A false flag covers both an already-seen QR tutorial and a hidden QR button, as computed
        // in checkViewAttached.
        if (!isShowQr) return
        val message = context.getString(R.string.r7_update_contents_focus_qr_ticket)
        BalloonUtils.createBalloon(
            context,
            message,
            object : OnBalloonDismissListener {
                // Nothing follows the QR tutorial, so its dismissal needs no action.
                override fun onBalloonDismiss() {
                }
            },
            viewLifecycleOwner
        ).showAlignTop(showQrButton)
        // Clearing the flag stops later calls to checkViewAttached from showing this tutorial
        // again.
        UpdateManager.setQRTicketTutorialDisplayed(context, false)
    }

    /**
     * Both flags are computed once, when the views are bound, and the balloons wait until their
     * anchor buttons are attached to a window. Example: with both flags true, the refund balloon
     * appears first, the QR listener returns, and the QR balloon follows on dismissal; with only
     * isShowQr true, the QR listener shows it directly.
     */
    private fun checkViewAttached(context: Context) {
        val isShowRefund = UpdateManager.isIndividualCancelTutorialDisplayed(context)
            && viewModel.isRefundAllOrPart()
        val isShowQr = UpdateManager.isQRTicketTutorialDisplayed(context) &&
            showQrButton.visibility == View.VISIBLE
        refundButton.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (isShowRefund) showRefundBalloon(context, isShowQr)
            }
            override fun onViewDetachedFromWindow(v: View) {}
        })
        showQrButton.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The refund balloon shows the QR tutorial itself once it is dismissed
                if (isShowRefund) return
                showQrTicketTutorial(context, isShowQr)
            }
            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    /**
     * Must be implemented by the host activity for the change, refund, QR, AGT contact, MaaS, help
     * URL, schedule and IC-specify actions to have any effect.
     */
    interface OnReserveDetailListener : ToolbarSetItemListener {
        fun onChangeRequested()
        fun onAgtContactRequested()
        fun onRefundRequested(isAllOrPart: Boolean)
        fun onShowQrRequested()
        fun onUrlSelected(url: String?)
        fun onMaasLinkRequested()
        fun onSchedulesLoaded(schedules: List<Schedule>)
        fun onIcSpecifyRequested(isBackward: Boolean)
    }

    /**
     * The value comes from viewModel.getReservedInfoStatus and only selects analytics variants;
     * DONE uses the default event.
     */
    enum class ReservedInfoStatus {
        DONE,           // 完了
        SUSPENDED,      // 電車運休
        DELAYED     // 電車遅延
    }

    companion object {
        /**
         * The bundle keys must match those read in onCreate, and both values are stored in the
         * arguments as Serializable.
         */
        fun newInstance(viewModel: ReserveDetailViewModel, credentialType: CredentialType): ReserveDetailFragment {
            val fragment = ReserveDetailFragment()
            val args = bundleOf("reservation_detail_view_model" to viewModel,
                                "credential_type" to credentialType)
            fragment.arguments = args
            return fragment
        }
    }

}
