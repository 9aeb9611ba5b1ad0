/*
 * Shows a confirmation screen for a pre-order, built from a PreOrderConfirmViewModel passed in the
 * arguments bundle, and passes the user's choices on to the host activity. newInstance stores the
 * view model under its class's simple name, and the lazy viewModel property reads it back, so the
 * fragment must be created through newInstance or given an equivalent bundle. onAttach keeps the
 * host as the listener if it implements OnPreOrderConfirmationListener. onViewCreated then binds
 * the views and fills them from the view model. Each click handler hides the keyboard, logs an
 * analytics event and calls the listener; if the host does not implement the interface, every
 * callback is skipped.
 */
package jp.co.jalrelin.exreserve.fragment.new_preorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ScrollView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.LocalizeMessage
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView
import jp.co.jalrelin.exreserve.view.preorder.PreOrderConfirmContentListView
import jp.co.jalrelin.exreserve.view.preorder.PreOrderInfoItemView
import jp.co.jalrelin.exreserve.view.reservation.SecurityCodeInputView
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderConfirmViewModel

class PreOrderConfirmFragment : BaseFragment(), PreOrderConfirmContentListView.OnClickPreOrderContentListItem {

    /**
     * Callbacks the host activity implements to receive this screen's actions; through
     * ToolbarSetItemListener it also supplies onCaptionSelected, used in onResume.
     */
    interface OnPreOrderConfirmationListener : ToolbarSetItemListener {
        fun onContentItemClick()
        fun onReserve(code: String, message: LocalizeMessage, allowsCancel: Boolean)
        fun onPreOrderContinue(code: String)
        fun onRestartReservation()
        fun onSecurityCodeInfoClick()
    }

    private lateinit var contentListView: PreOrderConfirmContentListView

    private lateinit var creditCardView: CreditCardInfoItemView

    private lateinit var priceView: PreOrderInfoItemView

    private lateinit var pointView: PreOrderInfoItemView

    private lateinit var securityCodeInputView: SecurityCodeInputView

    private lateinit var continueReservationButton: Button

    private var listener: OnPreOrderConfirmationListener? = null

    /**
     * 予約情報
     */
    private val viewModel: PreOrderConfirmViewModel by lazy {
        // The cast throws on first access, which happens in onViewCreated, if the arguments are
        // missing or hold no view model under this key.
        arguments?.getSerializable(PreOrderConfirmViewModel::class.java.simpleName) as PreOrderConfirmViewModel
    }

    /**
     * Picks the callback by expressAvailable, while the analytics content type is picked
     * separately by allowsCancel.
     */
    private fun continueReservation() {
        activity?.hideSoftwareKeyboard()
        if (viewModel.expressAvailable) {
            // With a safe call the arguments are evaluated only when a listener exists, so a null
            // message throws only in that case, before onReserve runs.
            listener?.onReserve(
                securityCodeInputView.getCode(),
                viewModel.message ?: throw IllegalArgumentException("Required value was null."),
                viewModel.allowsCancel
            )
        } else {
            listener?.onPreOrderContinue(securityCodeInputView.getCode())
        }
        // For example, allowsCancel true logs TOUCH_RESERVE_NIGHT and false logs
        // TOUCH_RESERVE_PRE_ORDER, whichever of the two callbacks ran above.
        logAnalyticsEvent(
            "select_content",
            bundleOf(
                "content_type" to
                    if (viewModel.allowsCancel) {
                        AnalyticsConstants.TOUCH_RESERVE_NIGHT
                    } else {
                        AnalyticsConstants.TOUCH_RESERVE_PRE_ORDER
                    }
                        .value
            )
        )
    }

    private fun restartReservation() {
        activity?.hideSoftwareKeyboard()
        // Here the event is logged before the listener is told, unlike continueReservation where
        // logging comes after the callback.
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_RESERVE_RESTART.value)
        )
        listener?.onRestartReservation()
    }

    /**
     * Returning false leaves the touch unconsumed, so the ScrollView still scrolls; the touch only
     * dismisses the keyboard.
     */
    private fun onScrollTouch(): Boolean {
        activity?.hideSoftwareKeyboard()
        return false
    }

    // region Life Cycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_preorder_confirmation, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnPreOrderConfirmationListener) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the method returns before any view is looked up or any click listener
        // is set, leaving the lateinit view fields unset.
        val ctx = context ?: return
        contentListView = view.findViewById(R.id.preorder_confirmation_content_list)
        creditCardView = view.findViewById(R.id.preorder_confirmation_credit_item)
        priceView = view.findViewById(R.id.preorder_confirmation_price)
        pointView = view.findViewById(R.id.preorder_confirmation_point)
        securityCodeInputView = view.findViewById(R.id.preorder_confirmation_input_security_code)
        view.findViewById<ScrollView>(R.id.preorder_confirmation_scroll).apply {
            setOnTouchListener { _, _ -> onScrollTouch() }
        }
        continueReservationButton = view.findViewById<Button>(R.id.preorder_confirmation_continue_reservation).apply {
            setOnClickListener { continueReservation() }
        }
        view.findViewById<Button>(R.id.preorder_confirmation_restart).setOnClickListener { restartReservation() }
        view.findViewById<ImageButton>(R.id.security_code_info).apply {
            setOnClickListener {
                listener?.onSecurityCodeInfoClick()
            }
        }
        // A null or empty timeText hides the card view; otherwise timeText and dateText are both
        // handed to showCardText.
        if (viewModel.timeText.isNullOrEmpty()) {
            creditCardView.visibility = View.GONE
        } else {
            creditCardView.showCardText(viewModel.timeText, viewModel.dateText)
        }
        contentListView.populate(
            viewModel.details,
            viewModel.wishDetails,
            viewModel.waitingWishDetails,
            viewModel.allowsChange,
            PreOrderConfirmContentListView.PreOrderDispState.CONFIRM
        )
        contentListView.setListener(this)
        // Price and point rows appear only when allowsChange is true; the last argument is true
        // when the view model reports more than a single wish.
        if (viewModel.allowsChange) {
            priceView.bindText(
                viewModel.formatTotalPrice(ctx),
                viewModel.allowsChange,
                !viewModel.isSingleWish()
            )
            pointView.bindPrice(viewModel.points, viewModel.allowsChange, !viewModel.isSingleWish())
        } else {
            priceView.visibility = View.GONE
            pointView.visibility = View.GONE
        }
        // The security code field is hidden unless pointsUsable, but continueReservation still
        // reads getCode from it either way.
        securityCodeInputView.visibility =
            if (viewModel.pointsUsable) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // When allowsCancel is false the button keeps the text set in the layout.
        if (viewModel.allowsCancel) {
            continueReservationButton.setText(R.string.preorder_confirmation_action_reserve_night)
        }
    }

    override fun onResume() {
        super.onResume()
        val title = getString(R.string.reserve_confirmation_step)
        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, title)
        // Runs on every resume, so the caption is sent again each time the screen comes back to
        // the front.
        listener?.onCaptionSelected(viewModel.caption)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // endregion

    // region OnClickPreOrderContentListItem

    override fun onItemClick() {
        // Reached because onViewCreated registers this fragment with the content list via
        // setListener(this).
        listener?.onContentItemClick()
    }

    // endregion

    companion object {
        fun newInstance(viewModel: PreOrderConfirmViewModel): PreOrderConfirmFragment {
            return PreOrderConfirmFragment().apply {
                // The key must match the one the lazy viewModel property reads, or that lookup
                // fails.
                arguments = bundleOf(PreOrderConfirmViewModel::class.java.simpleName to viewModel)
            }
        }
    }
}
