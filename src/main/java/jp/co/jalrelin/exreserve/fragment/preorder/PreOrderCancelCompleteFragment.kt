/*
 * Shows the screen after a pre-order cancellation is done, built from a
 * PreOrderCancelCompleteViewModel that newInstance stores in the arguments and the lazy viewModel
 * property reads back in onViewCreated. The screen binds the optional card item and the product
 * list in CANCELCOMPLETE mode, and forwards the single button tap to the host through
 * OnPreOrderCancelCompleteListener.
 */
package jp.co.jalrelin.exreserve.fragment.preorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView
import jp.co.jalrelin.exreserve.view.preorder.PreOrderConfirmContentListView
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderCancelCompleteViewModel

class PreOrderCancelCompleteFragment : BaseFragment() {

    /**
     * Set only when the host context implements the interface; otherwise it stays null and button
     * taps do nothing through the safe call.
     */
    private var listener: OnPreOrderCancelCompleteListener? = null

    /**
     * Read on first access; the cast throws if the fragment was built without newInstance, because
     * the argument would be null.
     */
    private val viewModel by lazy { arguments?.getSerializable(ARG_VIEW_MODEL) as PreOrderCancelCompleteViewModel }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_preorder_cancel_complete, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnPreOrderCancelCompleteListener) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.preorder_cancel_complete_button).setOnClickListener {
            listener?.onCompleteClicked()
        }

        // クレジットカード情報
        val item = requireView().findViewById<CreditCardInfoItemView>(R.id.preorder_cancel_complete_credit_item)
        // The card item is hidden when the card company is null or empty. Otherwise the company is
        // bound first and the number second.
        if (viewModel.creditCompany.isNullOrEmpty()) {
            item.visibility = View.GONE
        } else {
            item.showCardText(viewModel.creditCompany, viewModel.creditNo)
        }

        // 商品情報
        requireView().findViewById<PreOrderConfirmContentListView>(R.id.preorder_cancel_complete_content_list).populate(
            viewModel.details,
            viewModel.wishDetails,
            viewModel.cancelledWishDetails,
            viewModel.hasCancelledWishes,
            PreOrderConfirmContentListView.PreOrderDispState.CANCELCOMPLETE
        )

    }

    override fun onResume() {
        super.onResume()
        // Set in onResume so the title and the hidden back button are applied again each time this
        // fragment returns to the foreground.
        setupToolbarTitle(getString(R.string.completion), displayBackButton = false)
    }

    interface OnPreOrderCancelCompleteListener {
        fun onCompleteClicked()
    }

    companion object {
        private const val ARG_VIEW_MODEL = "ARG_VIEW_MODEL"

        fun newInstance(viewModel: PreOrderCancelCompleteViewModel): PreOrderCancelCompleteFragment {
            return PreOrderCancelCompleteFragment().apply {
                // The same key is read back by viewModel, so both must stay in step.
                arguments = bundleOf(ARG_VIEW_MODEL to viewModel)
            }
        }
    }

}
