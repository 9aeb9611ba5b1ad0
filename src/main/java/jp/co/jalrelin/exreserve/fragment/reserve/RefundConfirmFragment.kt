/*
 * Shows the refund amount confirmation screen from a RefundConfirmViewModel that newInstance puts
 * into the fragment arguments and that is read lazily on first use. onViewCreated looks up the
 * outward and return entries of viewModel.contentsInfoList by RoundTrip code and fills the outward
 * product, train, refund price and business number views. When there is no outward entry, the
 * return entry takes its place and is shown as a one-way trip. The return views, both headers and
 * the total refund are filled only when a second entry remains. A host context that implements
 * OnRefundConfirmationListener gets the caption on every resume and a continue callback when the
 * button is tapped.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.databinding.FragmentRefundConfirmationBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.RoundTrip
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.view.reservation.ProductInfoView
import jp.co.jalrelin.exreserve.view.reservation.RefundPriceView
import jp.co.jalrelin.exreserve.view.reservation.TotalRefundPriceView
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoListView
import jp.co.jalrelin.exreserve.viewmodel.reserve.RefundConfirmViewModel

/**
 * 払い戻し金額確認画面を表示する Fragment
 */
class RefundConfirmFragment : BaseFragment() {

    /**
     * Set only in onAttach when the context implements the interface; otherwise it stays null and
     * the caption and continue notifications are skipped.
     */
    private var listener: OnRefundConfirmationListener? = null
    /**
     * Non-null only between onCreateView and onDestroyView, which is the window in which
     * getBinding may be used.
     */
    private var binding: FragmentRefundConfirmationBinding? = null

    private lateinit var productInfoView: ProductInfoView
    private lateinit var trainInfoListView: TrainInfoListView
    private lateinit var refundPriceView: RefundPriceView
    private lateinit var refundConfirmationReturnHeader: LinearLayout
    private lateinit var refundConfirmationOutwardHeader: LinearLayout
    private lateinit var productInfoViewReturn: ProductInfoView
    private lateinit var trainInfoListViewReturn: TrainInfoListView
    private lateinit var refundPriceViewReturn: RefundPriceView
    private lateinit var totalRefundPriceView: TotalRefundPriceView

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val getBinding
        get() = binding!!

    /**
     * Lazy, so the argument is read once on first access in onViewCreated, and the same instance
     * serves onResume and later calls.
     */
    private val viewModel by lazy { loadViewModel() }

    /**
     * [OnRefundConfirmationListener] を実装したコンテキストで実行された場合に反映する。
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnRefundConfirmationListener) {
            listener = context
        }
    }

    /**
     * [binding] に値を代入して [getBinding]で参照できるようにする。
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRefundConfirmationBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    /**
     * [binding] に null を代入してメモリリークを防ぐ。
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * [listener] に null を代入してメモリリークを防ぐ。
     */
    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    /**
     * ツールバーを設定する。
     */
    override fun onResume() {
        super.onResume()

        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.refund_confirmation_title),
            false
        )
        listener?.onCaptionChanged(viewModel.caption)
    }

    /**
     * グローバル変数の初期化処理。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copies the binding's child views into the lateinit fields, which must happen before the
        // fill code below reads them.
        with(getBinding) {
            productInfoView = productInfoOutwardView

            trainInfoListView = trainInfoListOutwardView

            refundPriceView = refundPriceOutwardView

            refundConfirmationReturnHeader = returnHeaderLayout

            refundConfirmationOutwardHeader = outwardHeaderLayout

            productInfoViewReturn = productInfoReturnView

            trainInfoListViewReturn = trainInfoListReturnView

            refundPriceViewReturn = refundPriceReturnView

            totalRefundPriceView = refundTotalPriceView

            refundConfirmationButton.setOnClickListener { onContinueClick(it) }
        }

        // getOrNull yields null instead of throwing when the list has no entry at that code's
        // index.
        var refundContentsInfoOutward =
            viewModel.contentsInfoList.getOrNull(RoundTrip.OUTWARD.code)

        var refundContentsInfoReturn =
            viewModel.contentsInfoList.getOrNull(RoundTrip.RETURN.code)

        // 往路がない場合は復路を片道として表示する
        if (refundContentsInfoOutward == null) {
            // Needs at least one of the two entries; if both are null, the !! throws
            // NullPointerException. Clearing the return entry after the swap keeps the same trip
            // from being drawn twice.
            refundContentsInfoOutward = refundContentsInfoReturn!!
            refundContentsInfoReturn = null
        }

        refundPriceView.setRefundPrice(refundContentsInfoOutward)

        productInfoView.setProductInfo(
            viewModel.getProductInfo(refundContentsInfoOutward)
        )

        trainInfoListView.setTrainInfoList(
            viewModel.getTrainInfoList(refundContentsInfoOutward)
        )

        // The business number comes from a second getProductInfo call on the same entry, not from
        // the value passed to productInfoView above.
        val businessNumber = viewModel.getProductInfo(refundContentsInfoOutward).businessNumber

        getBinding.businessNumberOutwardView.setBusinessNumber(businessNumber)

        // Round trip only: the return views are filled, both headers are made visible, and the
        // total is taken from viewModel.refund and viewModel.refundPoint rather than summed from
        // the two entries, so a one-way trip leaves the total view untouched here.
        if (refundContentsInfoReturn != null) {

            productInfoViewReturn.setProductInfo(
                viewModel.getProductInfo(refundContentsInfoReturn)
            )

            trainInfoListViewReturn.setTrainInfoList(
                viewModel.getTrainInfoList(refundContentsInfoReturn)
            )

            refundConfirmationOutwardHeader.visibility = View.VISIBLE

            refundConfirmationReturnHeader.visibility = View.VISIBLE

            refundPriceViewReturn.setRefundPrice(refundContentsInfoReturn)

            totalRefundPriceView.setRefund(viewModel.refund)

            totalRefundPriceView.setRefundPoint(viewModel.refundPoint)

            val businessNumberReturn = viewModel.getProductInfo(refundContentsInfoReturn)
                .businessNumber

            getBinding.businessNumberReturnView.setBusinessNumber(businessNumberReturn)
        }

    }

    /**
     * 払い戻し確認のタップをトラッキングし、リスナーに通知する。
     */
    private fun onContinueClick(view:View) {
        // The event is logged before the listener call, so the tap is tracked even when no
        // listener is attached.
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_REFUND_CONFIRMATION.value)
        )
        listener?.onContinue()
    }

    /**
     * 引数から [RefundConfirmFragment] で使用する [RefundConfirmViewModel] を取得する。
     */
    private fun loadViewModel(): RefundConfirmViewModel {
        // The cast is to a non-null type, so missing arguments or a missing key make it throw; the
        // fragment has to be built through newInstance.
        return arguments?.getSerializable(REFUND_CONFIRMATION_VIEW_MODEL) as RefundConfirmViewModel
    }

    /**
     * FragmentListener
     *
     * [ToolbarSetItemListener] を継承
     */
    interface OnRefundConfirmationListener : ToolbarSetItemListener {

        /**
         * Called when the refund confirmation button is tapped.
         */
        fun onContinue()

    }

    companion object {

        private const val REFUND_CONFIRMATION_VIEW_MODEL = "refund_confirmation_view_model"

        /**
         * [RefundConfirmViewModel] を引数に持つ。
         */
        fun newInstance(viewModel: RefundConfirmViewModel): RefundConfirmFragment {
            return RefundConfirmFragment().apply {
                // Stored under a private key, so only loadViewModel reads it back, and it is kept
                // with the arguments when the fragment is re-created.
                arguments = bundleOf(REFUND_CONFIRMATION_VIEW_MODEL to viewModel)
            }
        }

    }
}
