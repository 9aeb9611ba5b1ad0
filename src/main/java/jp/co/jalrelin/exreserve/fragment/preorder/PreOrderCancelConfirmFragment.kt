/*
 * Shows the step before a pre-order is cancelled, binding the card item, the product list in
 * CANCELCONFIRM mode, the total price and the points from a PreOrderCancelConfirmViewModel passed
 * through newInstance. The confirm tap and the caption menu action go to the host through
 * OnPreOrderCancelConfirmationListener, which also carries the WithCaptionScreen callback.
 * onCreate must enable the options menu for onCreateOptionsMenu to add the caption action, and
 * onResume sets the step title with a back button.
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
import jp.co.jalrelin.exreserve.viewmodel.preorder.PreOrderCancelConfirmViewModel

class PreOrderCancelConfirmFragment : BaseFragment() {

    private var listener: OnPreOrderCancelConfirmationListener? = null

    /**
     * The cast throws on first access if the fragment was not created through newInstance, since
     * the argument is then null.
     */
    private val viewModel by lazy { arguments?.getSerializable(ARG_VIEW_MODEL) as PreOrderCancelConfirmViewModel }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_preorder_cancel_confirmation, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnPreOrderCancelConfirmationListener) {
            listener = context
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // This action only appears because onCreate calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_caption, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_caption) {
            // The view model's caption text is handed to the host to display; with no listener the
            // tap is ignored.
            listener?.showCaption(viewModel.caption)
        }
        return true
    }

    /**
     * The price and point rows both receive hasCancelledWishes and the inverse of isSingleWish as
     * their two flags, so both rows follow the same two conditions.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops before any binding if the fragment is not attached, because formatPriceText below
        // needs this Context.
        val context = context ?: return
        view.findViewById<Button>(R.id.preorder_cancel_confirm_button).setOnClickListener {
            listener?.onConfirmClicked()
        }

        // クレジットカード情報
        val item = view.findViewById<CreditCardInfoItemView>(R.id.preorder_cancel_confirm_credit_item)
        if (viewModel.timeText.isNullOrEmpty()) {
            item.visibility = View.GONE
        } else {
            item.showCardText(viewModel.timeText, viewModel.dateText)
        }

        // 商品情報
        view.findViewById<PreOrderConfirmContentListView>(R.id.preorder_cancel_confirm_content_list).populate(
            viewModel.details,
            viewModel.wishDetails,
            viewModel.cancelledWishDetails,
            viewModel.hasCancelledWishes,
            PreOrderConfirmContentListView.PreOrderDispState.CANCELCONFIRM
        )

        // 合計金額
        view.findViewById<PreOrderInfoItemView>(R.id.preorder_cancel_confirm_price).bindText(
            viewModel.formatPriceText(context),
            viewModel.hasCancelledWishes,
            !viewModel.isSingleWish()
        )

        // ポイント数
        view.findViewById<PreOrderInfoItemView>(R.id.preorder_cancel_confirm_point).bindPrice(viewModel.point,
            viewModel.hasCancelledWishes,
            !viewModel.isSingleWish()
        )

    }

    override fun onResume() {
        super.onResume()
        // Keeps the back button, unlike the completion screen, which hides it.
        setupToolbarTitle(getString(R.string.reserve_confirmation_step), displayBackButton = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the menu callbacks above are never invoked and the caption action
        // stays hidden.
        setHasOptionsMenu(true)
    }

    /**
     * Inherits showCaption from WithCaptionScreen, which onOptionsItemSelected calls.
     */
    interface OnPreOrderCancelConfirmationListener : WithCaptionScreen {
        fun onConfirmClicked()
    }

    companion object {
        private const val ARG_VIEW_MODEL = "ARG_VIEW_MODEL"

        fun newInstance(viewModel: PreOrderCancelConfirmViewModel): PreOrderCancelConfirmFragment {
            return PreOrderCancelConfirmFragment().apply {
                arguments = bundleOf(ARG_VIEW_MODEL to viewModel)
            }
        }
    }

}
