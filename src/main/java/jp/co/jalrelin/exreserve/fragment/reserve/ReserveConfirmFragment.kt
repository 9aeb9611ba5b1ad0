/*
 * Shows the reservation confirmation screen for a new or changed booking and passes the user's
 * choice to the hosting activity. A ReserveConfirmViewModel and a CredentialType arrive in the
 * arguments bundle built by newInstance and are read in onCreate. onViewCreated then fills the
 * outward section, and for round trips the return section, from the view model's per-leg map,
 * hiding any section whose leg or subtotal is absent. The restart, back and continue taps log an
 * analytics event and then call the OnReserveConfirmationListener that the activity implements.
 * Continuing may first show a seat-warning dialog, and only its agree button goes on to
 * proceedReservation.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentReserveConfirmationBinding
import jp.co.jalrelin.exreserve.databinding.ViewNoticeMessageAttentionOfTimeBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showAlertDialog
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.BusinessNumber
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.ModifyReserveType
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView
import jp.co.jalrelin.exreserve.view.ReserveLinkItemView
import jp.co.jalrelin.exreserve.view.reservation.ProductInfoDelayTrainView
import jp.co.jalrelin.exreserve.view.reservation.ReserveConfirmPointView
import jp.co.jalrelin.exreserve.view.reservation.ReserveTotalPointView
import jp.co.jalrelin.exreserve.view.reservation.ReserveTotalPriceView
import jp.co.jalrelin.exreserve.view.reservation.SecurityCodeInputView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoListView
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConfirmViewModel

/**
 * 予約確認
 */
class ReserveConfirmFragment : DetectPopBackStackFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; checkNotNull throws IllegalStateException
     * if the view is read outside that window.
     */
    private val binding get() = checkNotNull(_binding)
    /**
     * Backing field that onCreateView sets and onDestroyView clears, so the fragment does not keep
     * views alive after its view is destroyed.
     */
    private var _binding: FragmentReserveConfirmationBinding? = null


    /**
     * Callbacks the hosting activity implements. onAttach stores it only if the activity is an
     * instance of it. It extends ToolbarSetItemListener, which supplies onCaptionChanged.
     */
    interface OnReserveConfirmationListener : ToolbarSetItemListener {
        /**
         * 続けるボタンを押したとき
         * @param securityCode セキュリティーコード
         * @param isChange 変更かどうか
         */
        fun onReserveConfirmed(securityCode: String, isChange: Boolean)

        fun onShowTerms()
        fun onBackToProductSelect()
        fun onSecurityCodeInfo()
        fun onRestartReservation()
    }

    /**
     * Null before onAttach, after onDetach, or when the host does not implement the interface.
     * Every call goes through ?., so taps then do nothing beyond their analytics logging.
     */
    private var listener: OnReserveConfirmationListener? = null
    /**
     * Assigned in onViewCreated. Touching it hides the keyboard.
     */
    lateinit var scrollView: NestedScrollView
    /**
     * Deserialized from the arguments in onCreate. It is the only source of leg data, flags and
     * card info for this screen.
     */
    lateinit var viewModel: ReserveConfirmViewModel
    /**
     * Decides which item id proceedReservation logs with the continue event.
     */
    private lateinit var credentialType: CredentialType

    // region view holder

    // 往路票
    private lateinit var productInfoView: ProductInfoDelayTrainView
    private lateinit var trainInfoListView: TrainInfoListView
    private lateinit var totalPriceView: ReserveTotalPriceView
    private lateinit var totalPointView: ReserveTotalPointView
    private lateinit var totalCreditCardItemView: CreditCardInfoItemView

    private lateinit var outwardHeader: LinearLayout
    private lateinit var creditCardItemView: CreditCardInfoItemView
    private lateinit var pointView: ReserveConfirmPointView
    /**
     * The outward and return agreement links. They share one click handler and are retitled
     * together in foreign mode.
     */
    private lateinit var confirmationAgreements: Array<ReserveLinkItemView>

    // 復路票
    private lateinit var productInfoViewReturn: ProductInfoDelayTrainView
    private lateinit var trainInfoListViewReturn: TrainInfoListView
    private lateinit var returnHeader: LinearLayout
    private lateinit var creditCardItemViewReturn: CreditCardInfoItemView
    private lateinit var pointViewReturn: ReserveConfirmPointView

    /**
     * Hidden by default; onViewCreated shows it when the view model reports that the screen has
     * been open long enough to warrant the notice.
     */
    private lateinit var noticeMessageAttentionOfTime: ViewNoticeMessageAttentionOfTimeBinding
    private lateinit var securityCodeInputView: SecurityCodeInputView
    private lateinit var securityCodeInfoButton: ImageButton
    private lateinit var continueReservationButton: Button

    /**
     * Attached to confirmationRecyclerView in onViewCreated.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()
    //endregion


    private var continueReservationTextRes = R.string.change_reserve_confirmation_charnge

    /**
     * The listener is taken from the host context, so the fragment has to be attached to an
     * activity that implements OnReserveConfirmationListener for any of its buttons to reach the
     * flow.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnReserveConfirmationListener) {
            listener = context
        }
    }

    /**
     * Depends on arguments made by newInstance. Without them, getSerializable yields null and the
     * non-null cast throws, so the fragment cannot be created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = arguments?.getSerializable(KEY_VIEW_MODEL) as ReserveConfirmViewModel
        credentialType = arguments?.getSerializable(KEY_CREDENTIAL_TYPE) as CredentialType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentReserveConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clearing the binding here means any later use of binding fails fast with checkNotNull
     * instead of touching stale views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The action bar and caption are reapplied on every resume, because other screens may have
     * changed them. onPopBackStack does the same when the user navigates back here.
     */
    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(
            actionBarStyle,
            getString(R.string.reserve_confirmation_title),
            false
        )
        listener?.onCaptionChanged(viewModel.getCaption())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scrollView = binding.reserveConfirmationScrollView
        // The lambda returns false from hideKeyboard, so the touch is not consumed and the scroll
        // view still scrolls.
        scrollView.setOnTouchListener { _, _ ->
            hideKeyboard()
        }

        // 往路・復路の同意事項リンク
        confirmationAgreements = arrayOf(
            binding.confirmationAgreement,
            binding.confirmationAgreementReturn
        )

        confirmationAgreements.forEach {
            it.setOnClickListener { showTerms() }
        }

        // In the change flow, the restart button is relabelled to return to the user's trips. The
        // click handler is the same in both flows.
        binding.backToTopButton.apply {
            setOnClickListener { onRestartClick() }
            if (viewModel.isChange()) {
                setText(R.string.back_to_my_trips_button)
            }
        }

        // Shown only when the view model allows a return to product selection.
        binding.backToProductSelectButton.apply {
            isVisible = viewModel.isBackToProductSelectVisible()
            setOnClickListener { onBackToProductSelectClick() }
        }

        totalPointView = binding.reserveConfirmationTotalPointView
        totalCreditCardItemView = binding.reserveConfirmationTotalCreditCardItem
        totalPriceView = binding.reserveConfirmationTotalPriceView
        creditCardItemViewReturn = binding.reserveConfirmationCreditCardItemReturn
        pointViewReturn = binding.reserveConfirmationPointViewReturn
        trainInfoListViewReturn = binding.reserveConfirmationTrainInfoListReturn
        productInfoViewReturn = binding.reserveConfirmationProductInfoReturn
        outwardHeader = binding.reserveConfirmationOutwardHeader
        returnHeader = binding.reserveConfirmationReturnHeader
        securityCodeInputView = binding.reserveConfirmationInputSecurityCode
        creditCardItemView = binding.reserveConfirmationCreditCardItem
        pointView = binding.reserveConfirmationPointView

        // Keeps the button for later text changes while also wiring its click.
        continueReservationButton = binding.reserveConfirmationContinueReservation.apply {
            setOnClickListener { onContinueReservation() }
        }

        // The info button belongs to the security code input view, so it is reached through that
        // view rather than through the binding.
        securityCodeInfoButton = securityCodeInputView.securityCodeInfoButton.apply {
            setOnClickListener { showSecurityCodeInfo() }
        }

        trainInfoListView = binding.reserveConfirmationTrainInfoList
        productInfoView = binding.reserveConfirmationProductInfo
        noticeMessageAttentionOfTime =
            binding.noticeMessageAttentionOfTime

        // A change and a new reservation get different header titles. Only a change overrides the
        // continue button text; a new reservation keeps the layout's own label.
        if (viewModel.isChange()) {
            binding.headerAlertTitle.text = getString(R.string.change_reserve_confirmation_alert_title)
            continueReservationButton.setText(continueReservationTextRes)
        } else {
            binding.headerAlertTitle.text = getString(R.string.reserve_confirmation_alert_title)
        }

        // 予約確認画面に長時間表示されている場合の注意文言表記
        if (viewModel.isAttentionOfTimeVisible()) {
            // Made visible and given its description here; otherwise it stays hidden.
            noticeMessageAttentionOfTime.apply {
                root.visibility = View.VISIBLE
                descriptionText.text = getString(R.string.annotation_description)
            }
        }

        // region 往路の画面情報の更新
        val outReserve = viewModel.getReserveContentsInfoList()[RoundTrip.OUTWARD.code]
        // The leg map is keyed by RoundTrip code. A missing outward entry shows the already-used
        // message and hides every outward detail view, including subtotal, card and points.
        if (outReserve == null) {
            binding.alreadyUsedMessage.visibility = View.VISIBLE
            binding.reserveConfirmationProductInfo.visibility = View.GONE
            binding.businessNumberInfoItemView.visibility = View.GONE
            binding.confirmationAgreement.visibility = View.GONE
            binding.reserveConfirmationTrainInfoList.visibility = View.GONE
            binding.subtotalPriceHeaderDivider.root.visibility = View.GONE
            binding.subtotalPriceHeader.visibility = View.GONE
            binding.subtotalPriceViewDivider.root.visibility = View.GONE
            binding.subtotalPriceView.visibility = View.GONE
            binding.reserveConfirmationCreditCardItem.visibility = View.GONE
            binding.reserveConfirmationPointView.visibility = View.GONE


        } else {
            // Builds the outward product info from the outward leg; the same helper is called
            // again below for the business number and reserved flag.
            productInfoView.setProductInfo(viewModel.createProductInfo(outReserve))
            trainInfoListView.setTrainInfoList(viewModel.createTrainInfoList(outReserve))
            // A null subtotal hides the subtotal header, the view and both dividers, so no empty
            // price block is left.
            outReserve.subtotal?.let { subtotal ->
                binding.subtotalPriceView.setSubtotal(subtotal)
            } ?: run {
                binding.subtotalPriceHeaderDivider.root.visibility = View.GONE
                binding.subtotalPriceHeader.visibility = View.GONE
                binding.subtotalPriceViewDivider.root.visibility = View.GONE
                binding.subtotalPriceView.visibility = View.GONE
            }
            // The change flag is passed so the points view can show points for a modification
            // differently from a new reservation.
            pointView.updatePoints(outReserve.reservePoint, viewModel.isChange())

            val businessNumber = viewModel.createProductInfo(outReserve).businessNumber
            binding.businessNumberInfoItemView.setBusinessNumber(businessNumber)
            // Only in the change flow, with an already reserved product and an Available business
            // number, the plain business-number item is swapped for the inquiry-number item
            // carrying the same number.
            if (viewModel.isChange() && viewModel.createProductInfo(outReserve).reservedFlag && businessNumber is BusinessNumber.Available) {
                binding.businessNumberInfoItemView.visibility = View.GONE
                binding.agtInquiryNumberItemView.apply {
                    visibility = View.VISIBLE
                    setBusinessNumber(businessNumber)
                }
            }
        }
        // endregion

        // region 復路の画面情報の更新（往復の場合のみ）
        if (viewModel.isRoundTrip()) {
            // Leg headers appear only for round trips, so a one-way booking shows a single
            // unlabelled section.
            outwardHeader.visibility = View.VISIBLE
            returnHeader.visibility = View.VISIBLE

            val retReserve = viewModel.getReserveContentsInfoList()[RoundTrip.RETURN.code]
            // Mirrors the outward handling, using the return-specific views for a missing return
            // leg.
            if (retReserve == null) {
                binding.alreadyUsedMessageReturn.visibility = View.VISIBLE
                binding.reserveConfirmationProductInfoReturn.visibility = View.GONE
                binding.returnBusinessNumberInfoItemView.visibility = View.GONE
                binding.confirmationAgreementReturn.visibility = View.GONE
                binding.reserveConfirmationTrainInfoListReturn.visibility = View.GONE
                binding.returnSubtotalPriceHeaderDivider.root.visibility = View.GONE
                binding.returnSubtotalPriceHeader.visibility = View.GONE
                binding.returnSubtotalPriceViewDivider.root.visibility = View.GONE
                binding.returnSubtotalPriceView.visibility = View.GONE
                binding.reserveConfirmationCreditCardItemReturn.visibility = View.GONE
                binding.reserveConfirmationPointViewReturn.visibility = View.GONE
            } else {
                productInfoViewReturn.setProductInfo(viewModel.createProductInfo(retReserve))
                trainInfoListViewReturn.setTrainInfoList(viewModel.createTrainInfoList(retReserve))
                retReserve.subtotal?.let { subtotal ->
                    binding.returnSubtotalPriceView.setSubtotal(subtotal)
                } ?: run {
                    binding.returnSubtotalPriceHeaderDivider.root.visibility = View.GONE
                    binding.returnSubtotalPriceHeader.visibility = View.GONE
                    binding.returnSubtotalPriceViewDivider.root.visibility = View.GONE
                    binding.returnSubtotalPriceView.visibility = View.GONE
                }
                pointViewReturn.updatePoints(retReserve.reservePoint, viewModel.isChange())

                val businessNumber = viewModel.createProductInfo(retReserve).businessNumber
                binding.returnBusinessNumberInfoItemView.setBusinessNumber(businessNumber)
                // Same swap rule as the outward leg, applied to the return business-number views.
                if (viewModel.isChange() && viewModel.createProductInfo(retReserve).reservedFlag && businessNumber is BusinessNumber.Available) {
                    binding.returnBusinessNumberInfoItemView.visibility = View.GONE
                    binding.returnAgtInquiryNumberItemView.apply {
                        visibility = View.VISIBLE
                        setBusinessNumber(businessNumber)
                    }
                }
            }


            // The totals views get the whole view model and are set only for round trips.
            totalPriceView.setViewModel(viewModel)
            totalPointView.setViewModel(viewModel)
        }
        // endregion

        // region Update credit card info
        if (outReserve?.creditCard == null && viewModel.getReserveContentsInfoList()[RoundTrip.RETURN.code]?.creditCard == null) {

            // Reached when neither leg has a card, which includes a missing outward leg since
            // outReserve?.creditCard is then null. All three card items are hidden.
            creditCardItemView.visibility = View.GONE
            creditCardItemViewReturn.visibility = View.GONE
            totalCreditCardItemView.visibility = View.GONE
        } else {
            // For round trips the outward card item is hidden. A change shows previous and current
            // cards per leg, with the return item using REFUND. A new booking shows one combined
            // card item.
            if (viewModel.isRoundTrip()) {
                creditCardItemView.visibility = View.GONE
                if (viewModel.isChange()) {
                    totalCreditCardItemView.visibility = View.GONE
                    creditCardItemView.updateCardInfo(
                        viewModel.getPreviousCreditCards()[RoundTrip.OUTWARD.code],
                        viewModel.getCurrentCreditCards()[RoundTrip.OUTWARD.code],
                        ModifyReserveType.CHANGE
                    )
                    creditCardItemViewReturn.updateCardInfo(
                        viewModel.getPreviousCreditCards()[RoundTrip.RETURN.code],
                        viewModel.getCurrentCreditCards()[RoundTrip.RETURN.code],
                        ModifyReserveType.REFUND
                    )
                } else {
                    creditCardItemViewReturn.visibility = View.GONE
                    totalCreditCardItemView.visibility = View.VISIBLE
                    // The combined item takes its card from the return leg's entry.
                    totalCreditCardItemView.setCreditCard(viewModel.getReserveContentsInfoList()[RoundTrip.RETURN.code]?.creditCard)
                }
            } else {
                // One-way change compares previous and current outward cards as a CHANGE; a new
                // one-way booking shows the outward card directly.
                if (viewModel.isChange()) {
                    creditCardItemView.updateCardInfo(
                        viewModel.getPreviousCreditCards()[RoundTrip.OUTWARD.code],
                        viewModel.getCurrentCreditCards()[RoundTrip.OUTWARD.code],
                        ModifyReserveType.CHANGE
                    )
                } else {
                    creditCardItemView.setCreditCard(viewModel.getReserveContentsInfoList()[RoundTrip.OUTWARD.code]?.creditCard)
                }
            }
        }
        // endregion

        securityCodeInputView.isVisible = viewModel.isSecurityCodeRequired()

        // The list uses a vertical LinearLayoutManager and the fragment's shared GroupAdapter.
        binding.confirmationRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ReserveConfirmFragment.adapter
        }

        // In foreign mode, both agreement links become FAQ links with their own title and
        // description. Their click handler still opens the terms.
        if (Binary.isForeign) {
            confirmationAgreements.forEach {
                it.setTitle(getString(R.string.reserve_confirmation_faq))
                it.setDescription(getString(R.string.reserve_confirmation_faq_description))
            }
        }
    }

    /**
     * Drawer enabled gives NORMAL, otherwise NO_DRAWER; both onResume and onPopBackStack use it.
     */
    private val actionBarStyle: ActionBarStyle
        get() = if (viewModel.isDrawerEnabled()) ActionBarStyle.NORMAL else ActionBarStyle.NO_DRAWER

    /**
     * Fires when navigation returns to this fragment. It restores the same title and caption as
     * onResume.
     */
    override fun onPopBackStack() {
        super.onPopBackStack()
        setupActionBarWithStyle(
            actionBarStyle,
            getString(R.string.reserve_confirmation_title),
            false
        )
        listener?.onCaptionChanged(viewModel.getCaption())
    }

    private fun showSecurityCodeInfo() {
        listener?.onSecurityCodeInfo()
    }

    /**
     * The keyboard is hidden first so it does not cover the dialog or the next screen.
     */
    private fun onContinueReservation() {
        activity?.hideSoftwareKeyboard()

        // With a seat warning, the dialog message is the warning text if there is one, else the
        // notice text, else empty.
        if (viewModel.hasSeatWarning()) {
            val title = getString(R.string.reserve_confirmation_reserve_warning_seat_title)
            val message = when {
                viewModel.hasWarningMessage() -> {
                    viewModel.getWarningMessage().getText()
                }
                viewModel.hasNoticeMessage() -> {
                    viewModel.getNoticeMessage().getText()
                }
                else -> ""
            }
            // The agree label changes with the flow; the disagree button always uses
            // terms_disagree_button.
            val extraAgreed = if (viewModel.isChange()) {
                R.string.reserve_confirmation_reserve_warning_seat_change_agree
            } else {
                R.string.reserve_confirmation_reserve_warning_seat_agree
            }

            // Agree logs the positive event and proceeds. Disagree only logs the negative event
            // and leaves the user on this screen.
            showAlertDialog(
                title = title,
                message = message,
                positiveButtonTextId = extraAgreed,
                positiveAction = { _, _ ->
                    logAnalyticsEvent(
                        "select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_WARNING_SEAT_POSITIVE.value)
                    )
                    proceedReservation()
                },
                negativeButtonTextId = R.string.terms_disagree_button,
                negativeAction = { _, _ ->
                    logAnalyticsEvent(
                        "select_content",
                        bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_WARNING_SEAT_NEGATIVE.value)
                    )
                },
                theme = R.style.AlertDialogCustomThemeThatButtonColorIsDarkCerulean
            )
        } else {
            // With no seat warning, continuing goes straight on without a dialog.
            proceedReservation()
        }
    }

    private fun proceedReservation() {

        // Chooses purchase or change events, in a delayed variant if any leg's product is delayed.
        // For example, a new round trip with an on-time outward leg and a delayed return gives
        // TOUCH_RESERVE_PURCHASE_DELAY. A leg with no product info counts as not delayed.
        val contentTypeAndIdEvent = when {
            !viewModel.isChange() -> {
                val isDelayTrain =
                    viewModel.findProductInfo(RoundTrip.OUTWARD)?.delayTrainFlag?.isDelayed ?: false
                if (!viewModel.isRoundTrip()) {
                    if (isDelayTrain) {
                        AnalyticsConstants.TOUCH_RESERVE_PURCHASE_DELAY
                    } else {
                        AnalyticsConstants.TOUCH_RESERVE_PURCHASE
                    }
                } else {
                    val isReturnTrain = viewModel.findProductInfo(RoundTrip.RETURN)
                        ?.delayTrainFlag?.isDelayed ?: false
                    if (isDelayTrain || isReturnTrain) {
                        AnalyticsConstants.TOUCH_RESERVE_PURCHASE_DELAY
                    } else {
                        AnalyticsConstants.TOUCH_RESERVE_PURCHASE
                    }
                }

            }
            else -> {
                val isDelayTrain =
                    viewModel.findProductInfo(RoundTrip.OUTWARD)?.delayTrainFlag?.isDelayed ?: false
                if (!viewModel.isRoundTrip()) {
                    if (isDelayTrain) {
                        AnalyticsConstants.TOUCH_RESERVE_CHANGE_DELAY
                    } else {
                        AnalyticsConstants.TOUCH_RESERVE_CHANGE
                    }
                } else {
                    val isReturnTrain =
                        viewModel.findProductInfo(RoundTrip.RETURN)?.delayTrainFlag?.isDelayed ?: false
                    if (isDelayTrain || isReturnTrain) {
                        AnalyticsConstants.TOUCH_RESERVE_CHANGE_DELAY
                    } else {
                        AnalyticsConstants.TOUCH_RESERVE_CHANGE
                    }
                }
            }
        }

        // The item_id differs by credential type. The !! requires every constant chosen above to
        // carry an item id. SMART_EX also splits on isOverseasMode, so the same tap can be
        // logged under two different ids.
        when (credentialType) {
            // EXPRESS_RESERVE and J_WEST share the expressReserveId.
            CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> {
                val param = bundleOf("content_type" to contentTypeAndIdEvent.value,
                    "item_id" to contentTypeAndIdEvent.itemId!!.expressReserveId)
                logAnalyticsEvent("select_content", param)
            }
            CredentialType.SMART_EX -> {
                if (this@ReserveConfirmFragment.isOverseasMode()) {
                    val param = bundleOf("content_type" to contentTypeAndIdEvent.value,
                        "item_id" to contentTypeAndIdEvent.itemId!!.foreignId)
                    logAnalyticsEvent("select_content", param)
                } else {
                    val param = bundleOf("content_type" to contentTypeAndIdEvent.value,
                        "item_id" to contentTypeAndIdEvent.itemId!!.smartExId)
                    logAnalyticsEvent("select_content", param)
                }
            }
        }

        // Analytics is logged before the host is told. The host receives the entered security code
        // and the change flag.
        listener?.onReserveConfirmed(
            securityCode = securityCodeInputView.getCode(),
            isChange = viewModel.isChange()
        )
    }

    /**
     * Logs the back tap before handing navigation to the host.
     */
    private fun onBackToProductSelectClick() {
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_BACK_TO_PRODUCT_SELECT.value)
        )
        listener?.onBackToProductSelect()
    }

    /**
     * Hides the keyboard and logs the restart before the host restarts the flow.
     */
    private fun onRestartClick() {
        activity?.hideSoftwareKeyboard()
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_RESTART.value)
        )
        listener?.onRestartReservation()
    }

    private fun showTerms() {
        listener?.onShowTerms()
    }

    /**
     * Returns false so the caller, a touch listener, leaves the event unconsumed.
     */
    private fun hideKeyboard(): Boolean {
        activity?.hideSoftwareKeyboard()
        return false
    }

    companion object {

        /**
         * The only supported way to build the fragment. The view model and credential type go into
         * the arguments, which onCreate reads back with getSerializable, so both have to be
         * Serializable.
         */
        fun newInstance(
            viewModel: ReserveConfirmViewModel,
            credentialType: CredentialType
        ): ReserveConfirmFragment {
            val fragment = ReserveConfirmFragment()
            fragment.arguments = bundleOf(
                KEY_VIEW_MODEL to viewModel,
                KEY_CREDENTIAL_TYPE to credentialType
            )
            return fragment
        }

        /**
         * Bundle keys shared by newInstance and onCreate. Changing one without the other breaks
         * argument reading.
         */
        private const val KEY_VIEW_MODEL = "reserve_confirmation_view_model"
        private const val KEY_CREDENTIAL_TYPE = "credential_type"
    }
}
