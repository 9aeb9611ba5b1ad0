/*
 * Shows the completion screen after a pre-order. The view model arrives serialized in the
 * arguments through newInstance, and onViewCreated binds it to the card, detail, content list,
 * price and point views. If the hosting context implements OnPreOrderCompleteListener, it receives
 * the caption and the points-enabled state on each resume, and a completion callback when the
 * back-to-top button is tapped. The fragment must be created through newInstance, because the lazy
 * view model casts the argument without a null fallback.
 */
package jp.co.jalrelin.exreserve.fragment.new_preorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView
import jp.co.jalrelin.exreserve.view.preorder.PreOrderCompleteDetailView
import jp.co.jalrelin.exreserve.view.preorder.PreOrderConfirmContentListView
import jp.co.jalrelin.exreserve.view.preorder.PreOrderInfoItemView
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderCompleteViewModel

class PreOrderCompleteFragment : BaseFragment() {

    private lateinit var creditCardView: CreditCardInfoItemView
    private lateinit var priceView: PreOrderInfoItemView
    private lateinit var pointView: PreOrderInfoItemView
    /**
     * Set only when the attaching context implements the interface; otherwise every callback below
     * is skipped.
     */
    private var listener : OnPreOrderCompleteListener? = null

    /**
     * Read on first access and then cached. The key is the view model class's simple name, the
     * same key newInstance uses, and a missing argument makes the non-null cast throw.
     */
    private val viewModel: PreOrderCompleteViewModel by lazy {
        arguments?.getSerializable(PreOrderCompleteViewModel::class.java.simpleName) as PreOrderCompleteViewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preorder_complete, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnPreOrderCompleteListener) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All binding is skipped when the fragment has no context; the context is also passed in
        // to format the total price.
        context?.let {
            creditCardView = view.findViewById(R.id.preorder_complete_credit_item)

            priceView = view.findViewById(R.id.preorder_complete_price)
            pointView  = view.findViewById(R.id.preorder_complete_point)

            view.findViewById<Button>(R.id.preorder_complete_back_to_top_button).let { button ->
                button.setOnClickListener {

                    // The content type depends on hasRemainingSeats: true logs the night-reserve
                    // back-to-top value and false logs the pre-reserve one, and the completion
                    // callback follows in both cases.
                    logAnalyticsEvent(
                        FirebaseAnalytics.Event.SELECT_CONTENT,
                        if(viewModel.hasRemainingSeats) {
                            bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_NIGHT_RESERVE_COMPLETE_BACK_TO_TOP.value)
                        } else {
                            bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_PRE_RESERVE_COMPLETE_BACK_TO_TOP.value)
                        })
                    notifyComplete()
                }
            }
            view.findViewById<TextView>(R.id.preorder_complete_caution).let {
                it.text = viewModel.message.getText()
            }

            // A null or empty date text hides the card row; otherwise the date and time texts are
            // shown in it.
            if(viewModel.dateText.isNullOrEmpty()) {
                creditCardView.visibility = View.GONE
            } else {
                creditCardView.showCardText(viewModel.dateText, viewModel.timeText)
            }

            view.findViewById<PreOrderCompleteDetailView>(R.id.preorder_complete_detail)
                .setPreOrderDetail(viewModel = viewModel)

            // Return wishes are shown only for paid orders, and the list renders in its completion
            // state.
            view.findViewById<PreOrderConfirmContentListView>(R.id.preorder_complete_content_list)
                .populate(preOrderDetail = viewModel.details, wishDetails = viewModel.wishDetails, wishDetailsReturn = viewModel.waitingWishDetails
                    , showReturn = viewModel.paid
                    , dispState = PreOrderConfirmContentListView.PreOrderDispState.COMPLETE
                )


            // Price and points show only when paid, so the total title flag passed below is always
            // true here; the second-wish label is set whenever isSingleWish is false.
            if(viewModel.paid) {
                priceView.bindText(viewModel.formatTotalPrice(it),
                    totalPriceTitle = viewModel.paid,
                    totalPriceSecondWishLabel = !viewModel.isSingleWish())
                pointView.bindPrice(viewModel.points,
                    totalPriceTitle = viewModel.paid,
                    totalPriceSecondWishLabel = !viewModel.isSingleWish())
            } else {
                priceView.visibility = View.GONE
                pointView.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.completion))
        // Runs on each resume, so the host receives the caption and the points flag again whenever
        // this screen returns to the foreground.
        listener?.onCaptionSelected(viewModel.caption)
        listener?.onEnabledChanged(viewModel.pointsEnabled)
    }

    /**
     * Host callbacks: onComplete fires from the back-to-top button and onEnabledChanged receives
     * pointsEnabled on resume, alongside the methods inherited from ToolbarSetItemListener.
     */
    interface OnPreOrderCompleteListener: ToolbarSetItemListener{
        fun onComplete()
        fun onEnabledChanged(enabled:Boolean)
    }

    private fun notifyComplete() {
        listener?.onComplete()
    }

    companion object {
        /**
         * Stores the view model in the arguments under the key the lazy property reads back, so
         * the view model has to be serializable for the bundle.
         */
        fun newInstance(viewModel: PreOrderCompleteViewModel): PreOrderCompleteFragment {
            val fragment = PreOrderCompleteFragment()
            fragment.arguments = bundleOf(PreOrderCompleteViewModel::class.java.simpleName to viewModel)
            return fragment
        }
    }
}
