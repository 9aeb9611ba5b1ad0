/*
 * Shows an existing pre-order and lets the user start cancelling it, binding the card item, the
 * product list in DETAIL mode and the total price from a PreOrderDetailViewModel passed through
 * newInstance. The cancel button is shown only when the view model is refundable. Cancel taps and
 * the caption menu action go to the host through OnPreOrderDetailListener, and the caption action
 * exists only because onCreate enables the options menu.
 */
package jp.co.jalrelin.exreserve.fragment.preorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView
import jp.co.jalrelin.exreserve.view.WithCaptionScreen
import jp.co.jalrelin.exreserve.view.preorder.PreOrderConfirmContentListView
import jp.co.jalrelin.exreserve.view.preorder.PreOrderInfoItemView
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderDetailViewModel

class PreOrderDetailFragment : BaseFragment() {

    private var listener: OnPreOrderDetailListener? = null

    /**
     * Throws on first access when arguments lack the view model, so create this fragment only
     * through newInstance.
     */
    private val viewModel by lazy { arguments?.getSerializable(ARG_VIEW_MODEL) as PreOrderDetailViewModel }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_preorder_detail, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnPreOrderDetailListener) {
            listener = context
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_caption, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_caption) {
            // The host receives the caption text; a host that does not implement the listener
            // leaves this tap without effect.
            listener?.showCaption(viewModel.caption)
        }
        return true
    }

    /**
     * Unlike the cancel screens, the product list and the price row take editable as their flag
     * instead of hasCancelledWishes, and requireContext here throws if the fragment is detached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cancelButton = view.findViewById<Button>(R.id.preorder_detail_cancel_button)
        // GONE removes the button from the layout, so it leaves no gap, and a gone view cannot be
        // tapped even though the listener is attached.
        cancelButton.visibility = if (viewModel.refundable) View.VISIBLE else View.GONE
        cancelButton.setOnClickListener {
            listener?.onCancelClicked()
        }

        // クレジットカード情報
        val item = view.findViewById<CreditCardInfoItemView>(R.id.preorder_detail_credit_item)
        if (viewModel.timeText.isNullOrEmpty()) {
            item.visibility = View.GONE
        } else {
            item.showCardText(viewModel.timeText, viewModel.dateText)
        }

        // 商品情報
        view.findViewById<PreOrderConfirmContentListView>(R.id.preorder_detail_confirm_content_list).populate(
            viewModel.details,
            viewModel.wishDetails,
            viewModel.cancelledWishDetails,
            viewModel.editable,
            PreOrderConfirmContentListView.PreOrderDispState.DETAIL
        )

        // 合計金額
        view.findViewById<PreOrderInfoItemView>(R.id.preorder_detail_price).bindText(
            viewModel.formatTotalPrice(requireContext()),
            viewModel.editable,
            !viewModel.isSingleWish()
        )

    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.preorder_detail_title), displayBackButton = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called at all.
        setHasOptionsMenu(true)
    }

    /**
     * The host implements this; onCancelClicked fires on each tap of the refundable-only cancel
     * button.
     */
    interface OnPreOrderDetailListener : WithCaptionScreen {
        fun onCancelClicked()
    }

    companion object {
        private const val ARG_VIEW_MODEL = "ARG_VIEW_MODEL"

        fun newInstance(viewModel: PreOrderDetailViewModel): PreOrderDetailFragment {
            return PreOrderDetailFragment().apply {
                // The view model is stored under ARG_VIEW_MODEL, the key the lazy viewModel
                // property reads.
                arguments = bundleOf(ARG_VIEW_MODEL to viewModel)
            }
        }
    }
}
