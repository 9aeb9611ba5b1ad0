/*
 * Shows the screen that confirms a finished reservation or change, for the outward leg and, on
 * round trips, the return leg. The data comes from a serialized ReserveCompleteViewModel and a
 * CredentialType placed in the arguments. newInstance stores both, onCreate reads them back,
 * onCreateView inflates the binding, and onViewCreated sets every section's text and visibility
 * and wires click handlers that log analytics and then call the host listener or open a URL.
 * onViewCreated ends in checkIcCardGuide, which may show a balloon and then calls
 * showUpdateNotice. onResume pushes the caption, schedules and back-button state to the host each
 * time the screen comes back, and the host must implement OnReserveCompleteListener for any of
 * these callbacks to arrive.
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
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentReserveCompleteBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.openExternalUrl
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.manager.RecentlyUsedStationManager
import jp.co.jalrelin.exreserve.manager.UpdateManager
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.ExternalLink
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.model.schedule.Schedule
import jp.co.jalrelin.exreserve.util.BalloonUtils
import jp.co.jalrelin.exreserve.view.ChangeCompleteDetail
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView
import jp.co.jalrelin.exreserve.view.IconButton
import jp.co.jalrelin.exreserve.view.ReserveLinkItemView
import jp.co.jalrelin.exreserve.view.reservation.ProductInfoView
import jp.co.jalrelin.exreserve.view.reservation.ReserveCompleteDetailView
import jp.co.jalrelin.exreserve.view.reservation.ReserveConfirmPointView
import jp.co.jalrelin.exreserve.view.reservation.ReserveDelayTrainLinkView
import jp.co.jalrelin.exreserve.view.reservation.ReserveDelayTrainMessageView
import jp.co.jalrelin.exreserve.view.reservation.ReserveTotalPointView
import jp.co.jalrelin.exreserve.view.reservation.ReserveTotalPriceView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoListView
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveCompleteViewModel
import java.util.Locale

class ReserveCompleteFragment : BaseFragment() {

    companion object {
        /**
         * Bundle key shared by newInstance (writer) and onCreate (reader), so the two sides always
         * use the same key.
         */
        private const val ARG_REVIEW = "reserve_complete_view_model"
        private const val ARG_CREDENTIAL_TYPE = "credential_type"
        /**
         * Single event name used for every tap logged in this fragment. The events differ only in
         * the content_type value, and sometimes item_id, in their bundle.
         */
        private const val EVENT_ACTION_SELECT_CONTENT = "select_content"
        /**
         * Puts both values into the arguments Bundle. onCreate reads them back with
         * getSerializable, so both must be Serializable for bundleOf to accept them and for the
         * read to succeed.
         */
        fun newInstance(viewModel: ReserveCompleteViewModel, credentialType: CredentialType) =
            ReserveCompleteFragment().apply {
                arguments =
                    bundleOf(
                        ARG_REVIEW to viewModel,
                        ARG_CREDENTIAL_TYPE to credentialType,
                    )
            }
    }

    /**
     * Callbacks the hosting activity implements. onCaptionChanged, which onResume calls, is not
     * declared here and comes from ToolbarSetItemListener.
     */
    interface OnReserveCompleteListener : ToolbarSetItemListener {
        fun setBackVisible(visible: Boolean)
        fun onReserveListRequested(isReservePurchase: Boolean)
        fun onChangeReserveRequested()
        fun onReturnReserveRequested()
        fun onUpdateRequested()
        fun onSchedulesUpdated(scheduleList: List<Schedule>)
        fun onRideIcSpecifyRequested()
        fun onMaasLinkRequested()
    }

    /**
     * Set in onAttach and cleared in onDetach. While it is null, every listener?. call below does
     * nothing.
     */
    private var listener: OnReserveCompleteListener? = null

    /**
     * Non-null only from onCreateView until onDestroyView. The binding getter's !! throws outside
     * that window, so binding must only be read while the view exists.
     */
    private var _binding: FragmentReserveCompleteBinding? = null

    /**
     * Both lateinit values are assigned in onCreate from the arguments. Reading either before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ReserveCompleteViewModel
    private lateinit var credentialType: CredentialType

    private val binding get() = _binding!!
    private val pickUpUrlResId = R.string.pick_up_url

    /**
     * These are references copied out of the current binding in onViewCreated. They are reassigned
     * whenever the view is created again, so they always point at the latest hierarchy.
     */
    private lateinit var reserveCompleteDetailView: ReserveCompleteDetailView
    private lateinit var productInfoView: ProductInfoView
    private lateinit var trainInfoListView: TrainInfoListView
    private lateinit var outwardHeader: LinearLayout
    private lateinit var returnHeader: LinearLayout
    private lateinit var reserveCompleteDetailViewReturn: ReserveCompleteDetailView
    private lateinit var productInfoViewReturn: ProductInfoView
    private lateinit var trainInfoListViewReturn: TrainInfoListView
    private lateinit var creditCardItemView: CreditCardInfoItemView
    private lateinit var creditCardItemViewReturn: CreditCardInfoItemView
    private lateinit var changeCompleteDetail: ChangeCompleteDetail
    private lateinit var pointView: ReserveConfirmPointView
    private lateinit var pointViewReturn: ReserveConfirmPointView
    private lateinit var totalPriceView: ReserveTotalPriceView
    private lateinit var totalPointView: ReserveTotalPointView
    private lateinit var totalCreditCardItemView: CreditCardInfoItemView
    private lateinit var viewPickUp: ReserveLinkItemView
    private lateinit var viewPickUpReturn: ReserveLinkItemView
    /**
     * Assigned inside the context block of onViewCreated. checkIcCardGuide reads its visibility,
     * so this assignment has to come first.
     */
    private lateinit var selectICCardButton: IconButton
    private lateinit var backToTopButton: Button
    private lateinit var reserveDelayTrainMessageView: ReserveDelayTrainMessageView
    private lateinit var reserveDelayTrainMessageViewReturn: ReserveDelayTrainMessageView
    private lateinit var reserveDelayTrainLinkView: ReserveDelayTrainLinkView
    private lateinit var reserveDelayTrainLinkViewReturn: ReserveDelayTrainLinkView

    /**
     * Passes viewModel.isDiscounted to the host, the same flag that chose this button's label in
     * onViewCreated.
     */
    private fun onBackToReserveList() {
        listener?.onReserveListRequested(viewModel.isDiscounted)
    }

    /**
     * The outward and return pick-up rows both end in openPickUpUrl, so they open the same URL.
     * The two handlers differ only in which view is wired to them.
     */
    private fun onPickUpClick() {
        openPickUpUrl()
    }

    private fun onPickUpReturnClick() {
        openPickUpUrl()
    }

    /**
     * Shared by the swap-stations and reserve-another buttons, so the request depends on
     * isRoundTrip and not on which button was tapped. When isRoundTrip is true, it requests
     * onChangeReserveRequested and logs TOUCH_COMPLETE_ACTION_RESERVE. Otherwise it requests
     * onReturnReserveRequested and logs TOUCH_COMPLETE_ACTION_RETURN_RESERVE. In both cases the
     * host call comes before the log.
     */
    private fun onContentSelected() {
        if (viewModel.isRoundTrip) {
            listener?.onChangeReserveRequested()
            val contentType = AnalyticsConstants.TOUCH_COMPLETE_ACTION_RESERVE
            logAnalyticsEvent(EVENT_ACTION_SELECT_CONTENT, bundleOf("content_type" to contentType.value))
        } else {
            listener?.onReturnReserveRequested()
            val contentType = AnalyticsConstants.TOUCH_COMPLETE_ACTION_RETURN_RESERVE
            logAnalyticsEvent(EVENT_ACTION_SELECT_CONTENT, bundleOf("content_type" to contentType.value))
        }
    }
    /**
     * Logs which leg's traffic info was tapped, then offers a two-item chooser whose choice opens
     * an external URL for the default locale. If the fragment has no activity, it returns at once
     * without logging or showing anything.
     */
    private fun showTrafficInfoDialog(trip: RoundTrip) {
        val activity = activity ?: return
        // Two flags pick the content type. isDiscounted chooses the plain RESERVE family or the
        // CHANGE_RESERVE family, and hasTransitDetail(trip) chooses the _DELAY variant. For
        // example, isDiscounted false with a transit detail on the trip gives
        // TOUCH_RESERVE_SERVICE_STATUS_DELAY, while isDiscounted true without one gives
        // TOUCH_CHANGE_RESERVE_SERVICE_STATUS.
        val contentType =
            when {
                !viewModel.isDiscounted -> {
                    if (!viewModel.hasTransitDetail(trip)) {
                        AnalyticsConstants.TOUCH_RESERVE_SERVICE_STATUS
                    } else {
                        AnalyticsConstants.TOUCH_RESERVE_SERVICE_STATUS_DELAY
                    }
                }
                else -> {
                    if (!viewModel.hasTransitDetail(trip)) {
                        AnalyticsConstants.TOUCH_CHANGE_RESERVE_SERVICE_STATUS
                    } else {
                        AnalyticsConstants.TOUCH_CHANGE_RESERVE_SERVICE_STATUS_DELAY
                    }
                }
            }
        logAnalyticsEvent(EVENT_ACTION_SELECT_CONTENT, bundleOf("content_type" to contentType.value))
        // Item order matters because the click handler maps positions to links. Position 1 must
        // stay the entry that opens TrafficInfoKyushu.
        val items = arrayOf<CharSequence>(
            getString(R.string.service_status_jalrelin_and_jr_west),
            getString(R.string.service_status_jr_kyushu)
        )
        AlertDialog.Builder(activity).apply {
            setItems(items) { _, which ->
                val url = when (which) {
                    1 -> ExternalLink.TrafficInfoKyushu.getUrl(Locale.getDefault())
                    else -> ExternalLink.TrafficInfoCentralAndWest.getUrl(Locale.getDefault())
                }
                this@ReserveCompleteFragment.openExternalUrl(url)
            }
            // The empty handler only lets the cancel button dismiss the dialog.
            setNegativeButton(R.string.cancel) { _, _ -> }
            show()
        }
    }

    /**
     * First records the departure and arrival station codes of the first non-null contents entry.
     * Nothing is recorded when every entry is null or the first one has no reservationDetail.
     * Then, if the IC button is visible and the IC tutorial flag is set, it anchors a balloon
     * above that button and runs showUpdateNotice when the balloon is dismissed. Otherwise it
     * calls showUpdateNotice straight away, so the update notice never opens while the balloon is
     * still showing.
     */
    private fun checkIcCardGuide(context: Context) {
        // Read before the flag is rewritten below, so this value decides whether the balloon shows
        // on this call.
        val showChecker = UpdateManager.isICCardTutorialDisplayed(context)
        viewModel.contentsInfoList
            .filterNotNull()
            .firstOrNull()?.reservationDetail?.let { detail ->
                RecentlyUsedStationManager.recordStationPair(
                    context,
                    detail.departureStation.code,
                    detail.arrivalStation.code,
                )
            }

        if (selectICCardButton.visibility == View.VISIBLE && showChecker) {
            val balloonContent = context.getString(R.string.r7_update_contents_focus_ic_card)
            val balloon = BalloonUtils.createBalloon(
                context,
                balloonContent,
                OnBalloonDismissListener { showUpdateNotice(context) },
                viewLifecycleOwner,
            )
            balloon.showAlignTop(selectICCardButton)
            // Writes false to the same flag read above. That flag is what the next call of this
            // method checks before showing the balloon.
            UpdateManager.setICCardTutorialDisplayed(context, false)
        } else {
            showUpdateNotice(context)
        }
    }

    /**
     * Asks the host for the update notice only when the toolbar tutorial flag is set, isDiscounted
     * is false and the ticket is issued. The last two conditions are the same ones that make the
     * back button visible in onResume. Nothing in this method changes the toolbar flag.
     */
    private fun showUpdateNotice(context: Context) {
        val showChecker = UpdateManager.isToolbarTutorialDisplayed(context)
        if (showChecker) {
            if (!viewModel.isDiscounted && viewModel.isTicketIssued) {
                listener?.onUpdateRequested()
            }
        }
    }

    /**
     * Opens the URL from the pick_up_url string resource with a plain ACTION_VIEW intent.
     * startActivity throws ActivityNotFoundException if no installed app handles the URI.
     */
    private fun openPickUpUrl() {
        val uri = Uri.parse(getString(pickUpUrlResId))
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    // region Life Cycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface is ignored, and listener stays null.
        if (context is OnReserveCompleteListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a cast to a non-null type, so a missing Bundle or missing key throws here. The
        // fragment therefore has to be created through newInstance.
        viewModel = arguments?.getSerializable(ARG_REVIEW) as ReserveCompleteViewModel
        credentialType = arguments?.getSerializable(ARG_CREDENTIAL_TYPE) as CredentialType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes attachToParent false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentReserveCompleteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment
        // instance itself stays alive.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that no callback reaches an activity after the fragment has detached from it.
        listener = null
    }

    override fun onResume() {
        super.onResume()

        // Re-applied on every resume rather than once, so the action bar title, caption, schedules
        // and back-button state are pushed to the host each time the screen returns to the
        // foreground.
        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.completion), false)
        listener?.onCaptionChanged(viewModel.caption)
        listener?.onSchedulesUpdated(viewModel.scheduleList)
        // Back is shown only when isDiscounted is false and a ticket is issued. For example,
        // isDiscounted true hides it whatever isTicketIssued is.
        listener?.setBackVisible(!viewModel.isDiscounted && viewModel.isTicketIssued)
    }
    // endregion

    // region View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copies binding children into the lateinit fields that the rest of this method and the
        // helpers read.
        reserveCompleteDetailView = binding.reserveCompleteDetail
        productInfoView = binding.reserveCompleteProductInfo
        trainInfoListView = binding.reserveCompleteTrainInfoList
        outwardHeader = binding.reserveCompleteOutwardHeader
        returnHeader = binding.reserveCompleteReturnHeader
        reserveCompleteDetailViewReturn = binding.reserveCompleteDetailReturn
        productInfoViewReturn = binding.reserveCompleteProductInfoReturn
        trainInfoListViewReturn = binding.reserveCompleteTrainInfoListReturn
        creditCardItemView = binding.reserveCompleteCreditCardItem
        creditCardItemViewReturn = binding.reserveCompleteCreditCardItemReturn
        changeCompleteDetail = binding.changeCompleteDetail
        pointView = binding.reserveCompletePointView
        pointViewReturn = binding.reserveCompletePointViewReturn
        totalPriceView = binding.reserveCompleteTotalPriceView
        totalPointView = binding.reserveCompleteTotalPointView
        totalCreditCardItemView = binding.reserveCompleteTotalCreditCardItem

        // Only click handlers are attached here. The pick-up rows get their visibility later, in
        // the Binary.isForeign block.
        viewPickUp =
            binding.viewPickUp.apply {
                setOnClickListener { onPickUpClick() }
            }

        viewPickUpReturn =
            binding.viewPickUpReturn.apply {
                setOnClickListener { onPickUpReturnClick() }
            }

        backToTopButton =
            binding.reserveCompleteBackToTopButton.apply {
                // The label follows isDiscounted: the reserve-list text when true, the top text
                // otherwise. The click handler is the same in both cases.
                setText(
                    if (viewModel.isDiscounted) {
                        R.string.reserve_complete_action_back_to_reserve_list
                    } else {
                        R.string.to_top
                    },
                )
                setOnClickListener { onBackToReserveList() }
            }

        // Everything up to the end of onViewCreated runs only with a non-null context. Without
        // one, selectICCardButton and the delay-view fields stay unassigned and checkIcCardGuide
        // does not run.
        context?.let { context ->
            reserveCompleteDetailView.bindReservation(viewModel, context, RoundTrip.OUTWARD)
            // isDiscounted picks the change-complete title. The change-complete detail is shown
            // only when the trip is also a round trip.
            if (viewModel.isDiscounted) {
                binding.messageView.text = getString(R.string.change_reserve_complete_alert_title)
                if (viewModel.isRoundTrip) {
                    changeCompleteDetail.visibility = View.VISIBLE
                    changeCompleteDetail.setViewModel(viewModel)
                }
            } else {
                binding.messageView.text = getString(R.string.reserve_complete_alert_title)
            }
            // detail info
            viewModel.contentsInfoList[RoundTrip.OUTWARD.code].let { reservationUsage ->
                if (reservationUsage == null) {
                    // A null outward entry shows the already-used message and hides that leg's
                    // guidance, pick-up, delay, product, business-number, inquiry-number, train,
                    // subtotal, card and point views.
                    binding.alreadyUsedMessage.visibility = View.VISIBLE
                    binding.preorderGuidanceOutwardLayout.visibility = View.GONE
                    binding.viewPickUp.visibility = View.GONE
                    binding.delayMessageSeparator.root.visibility = View.GONE
                    binding.delayMessage.visibility = View.GONE
                    binding.reserveCompleteProductInfo.visibility = View.GONE
                    binding.delayLink.visibility = View.GONE
                    binding.businessNumberInfoItemView.visibility = View.GONE
                    binding.agtInquiryNumberItemView.visibility = View.GONE
                    binding.reserveCompleteTrainInfoList.visibility = View.GONE
                    binding.subtotalPriceHeaderSeparator.root.visibility = View.GONE
                    binding.subtotalPriceHeader.visibility = View.GONE
                    binding.subtotalPriceViewSeparator.root.visibility = View.GONE
                    binding.subtotalPriceView.visibility = View.GONE
                    binding.reserveCompleteCreditCardItem.visibility = View.GONE
                    binding.reserveCompletePointView.visibility = View.GONE
                } else {
                    // getProductInfo is called again below for the business number and for
                    // reservedFlag, so it runs up to three times for this leg.
                    productInfoView.setProductInfo(
                        viewModel.getProductInfo(reservationUsage),
                    )
                    trainInfoListView.setTrainInfoList(
                        viewModel.getTrainInfoList(reservationUsage),
                        true,
                    )
                    // A null subtotal hides the header, both separators and the price view
                    // together, so no empty subtotal block is left behind.
                    val subtotal = reservationUsage.subtotal
                    if (subtotal != null) {
                        binding.subtotalPriceView.setSubtotal(subtotal)
                    } else {
                        binding.subtotalPriceHeaderSeparator.root.visibility = View.GONE
                        binding.subtotalPriceHeader.visibility = View.GONE
                        binding.subtotalPriceViewSeparator.root.visibility = View.GONE
                        binding.subtotalPriceView.visibility = View.GONE
                    }
                    pointView.updatePoints(
                        reservationUsage.reservePoint,
                        viewModel.isDiscounted,
                    )

                    val businessNumber = viewModel.getProductInfo(reservationUsage).businessNumber
                    binding.businessNumberInfoItemView.setBusinessNumber(businessNumber)

                    // When isDiscounted, reservedFlag and an Available business number all hold,
                    // the number moves from the business-number row to the inquiry-number row. In
                    // every other case the business-number row keeps it, and the inquiry row keeps
                    // whatever visibility the layout gave it.
                    if (viewModel.isDiscounted
                        && viewModel.getProductInfo(reservationUsage).reservedFlag
                        && businessNumber is BusinessNumber.Available
                    ) {
                        binding.businessNumberInfoItemView.visibility = View.GONE
                        binding.agtInquiryNumberItemView.apply {
                            visibility = View.VISIBLE
                            this.setBusinessNumber(businessNumber)
                        }
                    }
                }
                // detail info return ride
                if (viewModel.isRoundTrip) {
                    // On a round trip, both leg headers and the return detail view are shown, and
                    // the return detail is bound with RoundTrip.RETURN.
                    outwardHeader.visibility = View.VISIBLE
                    returnHeader.visibility = View.VISIBLE
                    reserveCompleteDetailViewReturn.visibility = View.VISIBLE
                    reserveCompleteDetailViewReturn.bindReservation(viewModel, context, RoundTrip.RETURN)

                    viewModel.contentsInfoList[RoundTrip.RETURN.code].let { returnReservation ->
                        if (returnReservation == null) {
                            // Mirrors the outward null branch for the return leg, using the
                            // Return-named views. It has no delay separator to hide.
                            binding.alreadyUsedMessageReturn.visibility = View.VISIBLE
                            binding.preorderGuidanceReturnLayout.visibility = View.GONE
                            binding.viewPickUpReturn.visibility = View.GONE
                            binding.delayMessageReturn.visibility = View.GONE
                            binding.reserveCompleteProductInfoReturn.visibility = View.GONE
                            binding.delayLinkReturn.visibility = View.GONE
                            binding.returnBusinessNumberInfoItemView.visibility = View.GONE
                            binding.returnAgtInquiryNumberItemView.visibility = View.GONE
                            binding.reserveCompleteTrainInfoListReturn.visibility = View.GONE
                            binding.returnSubtotalPriceHeaderSeparator.root.visibility = View.GONE
                            binding.returnSubtotalPriceHeader.visibility = View.GONE
                            binding.returnSubtotalPriceViewSeparator.root.visibility = View.GONE
                            binding.returnSubtotalPriceView.visibility = View.GONE
                            binding.reserveCompleteCreditCardItemReturn.visibility = View.GONE
                            binding.reserveCompletePointViewReturn.visibility = View.GONE
                        } else {
                            productInfoViewReturn.setProductInfo(
                                viewModel.getProductInfo(returnReservation),
                            )
                            // Unlike the outward call, no second argument is passed, so the
                            // parameter's default value applies.
                            trainInfoListViewReturn.setTrainInfoList(
                                viewModel.getTrainInfoList(returnReservation),
                            )
                            val returnSubtotal = returnReservation.subtotal
                            if (returnSubtotal != null) {
                                binding.returnSubtotalPriceView.setSubtotal(returnSubtotal)
                            } else {
                                binding.returnSubtotalPriceHeaderSeparator.root.visibility = View.GONE
                                binding.returnSubtotalPriceHeader.visibility = View.GONE
                                binding.returnSubtotalPriceViewSeparator.root.visibility = View.GONE
                                binding.returnSubtotalPriceView.visibility = View.GONE
                            }

                            pointViewReturn.updatePoints(
                                returnReservation.reservePoint,
                                viewModel.isDiscounted,
                            )

                            val returnBusinessNumber =
                                viewModel.getProductInfo(returnReservation).businessNumber
                            binding.returnBusinessNumberInfoItemView.setBusinessNumber(returnBusinessNumber)
                            if (viewModel.isDiscounted
                                && viewModel.getProductInfo(returnReservation).reservedFlag
                                && returnBusinessNumber is BusinessNumber.Available
                            ) {
                                binding.returnBusinessNumberInfoItemView.visibility = View.GONE
                                binding.returnAgtInquiryNumberItemView.apply {
                                    visibility = View.VISIBLE
                                    this.setBusinessNumber(returnBusinessNumber)
                                }
                            }
                        }
                    }
                    // The totals are bound only for round trips. In the one-way branch they keep
                    // their layout state.
                    totalPriceView.setViewModel(viewModel)
                    totalPointView.setViewModel(viewModel)

                    // Each leg's guidance layout is shown only when getTripDetailText returns
                    // non-empty text. Null or empty text hides it. The text is set inside the
                    // branch that also returns VISIBLE.
                    binding.preorderGuidanceOutwardLayout.visibility =
                        viewModel.getTripDetailText(RoundTrip.OUTWARD).let { text ->
                            when {
                                !text.isNullOrEmpty() -> {
                                    binding.preorderGuidanceOutward.text = text
                                    View.VISIBLE
                                }

                                else -> View.GONE
                            }
                        }
                    binding.preorderGuidanceReturnLayout.visibility =
                        viewModel.getTripDetailText(RoundTrip.RETURN).let { text ->
                            when {
                                !text.isNullOrEmpty() -> {
                                    binding.preorderGuidanceReturn.text = text
                                    View.VISIBLE
                                }

                                else -> View.GONE
                            }
                        }
                } else {
                    // detail info no return ride
                    reserveCompleteDetailViewReturn.visibility = View.GONE
                    // One-way trips show the outward text in preorderGuidanceOneWay instead of the
                    // two per-leg layouts. This is the only place that view's visibility is
                    // assigned, and the header check below reads it.
                    binding.preorderGuidanceOneWay.visibility =
                        viewModel.getTripDetailText(RoundTrip.OUTWARD).let { text ->
                            when {
                                !text.isNullOrEmpty() -> {
                                    binding.preorderGuidanceOneWay.text = text
                                    View.VISIBLE
                                }

                                else -> View.GONE
                            }
                        }
                }
                // 列車乗車IC 削除・キャンセル メッセージ hidden message
                binding.rideIcCanceledMessage.apply {
                    // Visibility follows whether noticeMessage is non-null. orEmpty turns a
                    // missing text into an empty string, so the view is never given null.
                    visibility = if (viewModel.noticeMessage != null) View.VISIBLE else View.GONE
                    text = viewModel.noticeMessage?.getText().orEmpty()
                }

                // telegram err message
                binding.telegramErrMessage.apply {
                    // Same pattern as the notice message above, driven by footerMessage.
                    visibility = if (viewModel.footerMessage != null) View.VISIBLE else View.GONE
                    text = viewModel.footerMessage?.getText().orEmpty()
                }

                // Must run after the two message views above have their visibility set, because it
                // reads those values. The header shows when any of the three views is visible. On
                // a round trip, preorderGuidanceOneWay is never assigned in this method, so its
                // layout visibility is what counts here.
                binding.reserveCompleteHeaderLayout.visibility =
                    when {
                        binding.rideIcCanceledMessage.visibility == View.VISIBLE ||
                                binding.telegramErrMessage.visibility == View.VISIBLE ||
                                binding.preorderGuidanceOneWay.visibility == View.VISIBLE -> {
                            View.VISIBLE
                        }

                        else -> {
                            View.GONE
                        }
                    }

                binding.reserveCompleteReserveSwapStationsButton.apply {
                    // The swap-stations button is shown only when isCancelFeeApplied is true.
                    visibility =
                        if (viewModel.isCancelFeeApplied) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    // Tapping this button, like the reserve-another button below, goes to
                    // onContentSelected.
                    setOnClickListener {
                        onContentSelected()
                    }
                }

                binding.reserveCompleteReserveAnotherButton.apply {
                    // Shown only for a round trip where isDiscounted is false.
                    visibility = if (viewModel.isRoundTrip && !viewModel.isDiscounted) View.VISIBLE else View.GONE
                    setOnClickListener {
                        onContentSelected()
                    }
                }

                // Card cases: if neither leg has a card, all three card views are hidden.
                // Otherwise the outward view gets the outward card, which may be null. A round
                // trip with isDiscounted shows both per-leg cards and hides the total. A round
                // trip without it hides both per-leg views and shows the total with the return
                // leg's card. A one-way trip sets only the outward view. For example, a round trip
                // that is not isDiscounted, with outward card A and return card B, shows only the
                // total view, holding B.
                viewModel.contentsInfoList[RoundTrip.OUTWARD.code].let { outwardReservation ->
                    // Credit Card Item
                    if (outwardReservation?.creditCard == null && viewModel.contentsInfoList[RoundTrip.RETURN.code]?.creditCard == null) {
                        creditCardItemView.visibility = View.GONE
                        creditCardItemViewReturn.visibility = View.GONE
                        totalCreditCardItemView.visibility = View.GONE
                    } else {
                        creditCardItemView.setCreditCard(
                            viewModel.contentsInfoList[RoundTrip.OUTWARD.code]?.creditCard,
                        )
                        if (viewModel.isRoundTrip && viewModel.isDiscounted) {
                            creditCardItemViewReturn.setCreditCard(
                                viewModel.contentsInfoList[RoundTrip.RETURN.code]?.creditCard,
                            )
                            totalCreditCardItemView.visibility = View.GONE
                        } else if (viewModel.isRoundTrip) {
                            creditCardItemView.visibility = View.GONE
                            creditCardItemViewReturn.visibility = View.GONE
                            totalCreditCardItemView.visibility = View.VISIBLE
                            totalCreditCardItemView.setCreditCard(
                                viewModel.contentsInfoList[RoundTrip.RETURN.code]?.creditCard,
                            )
                        }
                    }
                }

                // Pick-up rows appear only when Binary.isForeign is true; otherwise both are
                // hidden. The outward row shows whenever the outward entry exists, and its ticket
                // type is set only if that entry has a ticket.
                if (Binary.isForeign) {
                    if (reservationUsage != null) {
                        viewPickUp.visibility = View.VISIBLE
                        reservationUsage.reservationDetail.ticket?.let {
                            viewPickUp.setTicketType(it.ticketType)
                        }
                    }

                    // The return row is made visible only when the return entry has a ticket.
                    // Without one it keeps its current visibility, which the return null branch
                    // may already have set to GONE.
                    if (viewModel.isRoundTrip) {
                        viewModel
                            .contentsInfoList[RoundTrip.RETURN.code]
                            ?.reservationDetail
                            ?.ticket
                            ?.let {
                                viewPickUpReturn.visibility = View.VISIBLE
                                viewPickUpReturn.setTicketType(it.ticketType)
                            }
                    } else {
                        viewPickUpReturn.visibility = View.GONE
                    }
                } else {
                    viewPickUp.visibility = View.GONE
                    viewPickUpReturn.visibility = View.GONE
                }
            }

            // MaaS Link
            binding.viewMaasLinkAndPortalSiteLink.linkTopDividerView.visibility =
                when (viewModel.isPaymentDue || viewModel.toursLink.isDisplayable) {
                    // The divider shows when at least one of the two links below will be visible,
                    // using the same two conditions, isPaymentDue or toursLink.isDisplayable.
                    true -> View.VISIBLE
                    false -> View.GONE
                }

            binding.viewMaasLinkAndPortalSiteLink.maasLink.root.apply {
                visibility = if (viewModel.isPaymentDue) View.VISIBLE else View.GONE
                // The content text and the click handler are set only when the link is visible, so
                // a hidden link gets no handler. The content text is further limited to Japanese,
                // while the link itself shows in any language.
                if (visibility == View.VISIBLE) {
                    binding.viewMaasLinkAndPortalSiteLink.maasLink.maasLinkContent.visibility =
                        if (LocalizeLanguageManager.detectLanguage() == LocalizeLanguage.JAPANESE) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    setOnClickListener {
                        // item_id follows the credential type. EXPRESS_RESERVE and J_WEST use
                        // expressReserveId. SMART_EX uses foreignId when Binary.isForeign is true
                        // and smartExId otherwise. The !! on itemId throws if this constant has no
                        // itemId.
                        when (credentialType) {
                            CredentialType.EXPRESS_RESERVE,
                            CredentialType.J_WEST,
                            -> {
                                val contentType = AnalyticsConstants.TOUCH_RESERVE_COMPLETE_MAAS_LINK
                                this@ReserveCompleteFragment.logAnalyticsEvent(
                                    EVENT_ACTION_SELECT_CONTENT,
                                    bundleOf(
                                        "content_type" to contentType.value,
                                        "item_id" to contentType.itemId!!.expressReserveId,
                                    ),
                                )
                            }

                            CredentialType.SMART_EX -> {
                                val contentType = AnalyticsConstants.TOUCH_RESERVE_COMPLETE_MAAS_LINK
                                when {
                                    Binary.isForeign -> {
                                        this@ReserveCompleteFragment.logAnalyticsEvent(
                                            EVENT_ACTION_SELECT_CONTENT,
                                            bundleOf(
                                                "content_type" to contentType.value,
                                                "item_id" to contentType.itemId!!.foreignId,
                                            ),
                                        )
                                    }

                                    else -> {
                                        this@ReserveCompleteFragment.logAnalyticsEvent(
                                            EVENT_ACTION_SELECT_CONTENT,
                                            bundleOf(
                                                "content_type" to contentType.value,
                                                "item_id" to contentType.itemId!!.smartExId,
                                            ),
                                        )
                                    }
                                }
                            }
                        }
                        // The host is asked for the MaaS link only after the event has been
                        // logged.
                        listener?.onMaasLinkRequested()
                    }
                }
            }
            // Smart-EX Portal Site Link
            binding.viewMaasLinkAndPortalSiteLink.portalSiteLink.root.apply {
                visibility = if (viewModel.toursLink.isDisplayable) View.VISIBLE else View.GONE
                // As with the MaaS link, a hidden portal link gets no click handler.
                if (visibility == View.VISIBLE) {
                    setOnClickListener {
                        // Uses the same item_id selection as the MaaS link, with the portal-link
                        // content type.
                        when (credentialType) {
                            CredentialType.EXPRESS_RESERVE,
                            CredentialType.J_WEST,
                            -> {
                                val contentType = AnalyticsConstants.TOUCH_RESERVE_COMPLETE_PORTAL_LINK
                                this@ReserveCompleteFragment.logAnalyticsEvent(
                                    EVENT_ACTION_SELECT_CONTENT,
                                    bundleOf(
                                        "content_type" to contentType.value,
                                        "item_id" to contentType.itemId!!.expressReserveId,
                                    ),
                                )
                            }

                            CredentialType.SMART_EX -> {
                                val contentType = AnalyticsConstants.TOUCH_RESERVE_COMPLETE_PORTAL_LINK
                                when {
                                    Binary.isForeign -> {
                                        this@ReserveCompleteFragment.logAnalyticsEvent(
                                            EVENT_ACTION_SELECT_CONTENT,
                                            bundleOf(
                                                "content_type" to contentType.value,
                                                "item_id" to contentType.itemId!!.foreignId,
                                            ),
                                        )
                                    }

                                    else -> {
                                        this@ReserveCompleteFragment.logAnalyticsEvent(
                                            EVENT_ACTION_SELECT_CONTENT,
                                            bundleOf(
                                                "content_type" to contentType.value,
                                                "item_id" to contentType.itemId!!.smartExId,
                                            ),
                                        )
                                    }
                                }
                            }
                        }
                        // The event is logged even when urlString is null; only opening the URL is
                        // skipped in that case.
                        val uriString = viewModel.toursLink.urlString
                        if (uriString != null) {
                            this@ReserveCompleteFragment.openExternalUrl(uriString)
                        }
                    }
                }
            }

            // RIDE IC card
            selectICCardButton =
                binding.reserveCompleteReserveSelectIcButton.apply {
                    // Shown only when isSeatChangeable is true. checkIcCardGuide reads this
                    // visibility to decide whether to show the balloon.
                    visibility = if (viewModel.isSeatChangeable) View.VISIBLE else View.GONE
                    setOnClickListener {
                        val contentType = AnalyticsConstants.TOUCH_RIDE_IC_SPECIFY
                        this@ReserveCompleteFragment.logAnalyticsEvent(
                            EVENT_ACTION_SELECT_CONTENT,
                            bundleOf("content_type" to contentType.value),
                        )
                        listener?.onRideIcSpecifyRequested()
                    }
                }

            reserveDelayTrainMessageView = binding.delayMessage
            reserveDelayTrainMessageViewReturn = binding.delayMessageReturn
            // Each leg's link opens the traffic chooser with its own RoundTrip. That changes which
            // content type gets logged, because hasTransitDetail is checked per leg.
            reserveDelayTrainLinkView =
                binding.delayLink.apply {
                    setOnClickListener { showTrafficInfoDialog(RoundTrip.OUTWARD) }
                }
            reserveDelayTrainLinkViewReturn =
                binding.delayLinkReturn.apply {
                    setOnClickListener { showTrafficInfoDialog(RoundTrip.RETURN) }
                }

            // A leg with a transit detail gets the delay message, a highlighted product view and
            // the delay alert on its link. Both legs take their text from viewModel.titleMessage,
            // so the message is the same for each.
            if (viewModel.hasTransitDetail(RoundTrip.OUTWARD)) {
                reserveDelayTrainMessageView.setMessage(viewModel.titleMessage.getText())
                productInfoView.setHighlighted()
                reserveDelayTrainLinkView.showDelayAlert()
            }

            // The return leg's delay state is checked only on round trips.
            if (viewModel.isRoundTrip) {
                if (viewModel.hasTransitDetail(RoundTrip.RETURN)) {
                    reserveDelayTrainMessageViewReturn.setMessage(viewModel.titleMessage.getText())
                    productInfoViewReturn.setHighlighted()
                    reserveDelayTrainLinkViewReturn.showDelayAlert()
                }
            }
            // Called last, once selectICCardButton has its visibility, because checkIcCardGuide
            // reads it to choose between the balloon and the update notice.
            checkIcCardGuide(context)
        }
    }
    // endregion
}
