/*
 * Shows a reservation conflict confirmation screen driven by a serialized view model read from the
 * fragment arguments. onViewCreated fills the caption, shows the product info when present, and
 * inflates one text row per message into the normal and round-trip conflict containers. The
 * confirm button hands the view model's next step and equipment type to the host listener. That
 * listener is bound in onAttach and cleared in onDetach, and onResume resets the action bar and
 * asks the listener to refresh.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentReserveConflictConfirmationBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConflictViewModel

/**
 * 予約矛盾確認 Fragment
 */
class ReserveConflictFragment : BaseFragment() {
    private var binding: FragmentReserveConflictConfirmationBinding? = null
    private var listener: OnReserveConflictConfirmationListener? = null
    /**
     * These four views are assigned from the binding in onViewCreated, so they point at the
     * current view only after that call.
     */
    private lateinit var conflictLayout: LinearLayout
    private lateinit var roundTripConflictLayout: LinearLayout
    private lateinit var conflictContentsContainer: LinearLayout
    private lateinit var roundTripConflictContentsContainer: LinearLayout

    /**
     * Valid only between onCreateView setting binding and onDestroyView clearing it; access outside that span throws.
     */
    private val _binding: FragmentReserveConflictConfirmationBinding get() = binding!!
    /**
     * Read lazily on first use, either in onViewCreated or on confirm. The non-null cast fails if
     * the fragment was not built through newInstance.
     */
    private val viewModel: ReserveConflictViewModel by lazy {
        arguments?.getSerializable(KEY_CONFLICT_CONFIRMATION_VIEW_MODEL) as ReserveConflictViewModel
    }

    /**
     * Falls back to false when either the arguments or the key are absent.
     */
    private val isNonReservedSeat: Boolean by lazy {
        arguments?.getBoolean(
            KEY_CONFLICT_CONFIRMATION_IS_NON_RESERVED_SEAT,
            false
        ) ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnReserveConflictConfirmationListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReserveConflictConfirmationBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Because every call goes through listener?., taps arriving after detach reach no host.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the normal style and notice title are applied again after
        // returning from another screen.
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.notice), false)
        listener?.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        conflictContentsContainer = _binding.conflictContentsContainer
        conflictLayout = _binding.conflictLayout
        roundTripConflictLayout = _binding.roundTripConflictLayout
        roundTripConflictContentsContainer = _binding.roundTripConflictContentsContainer
        _binding.confirmButton.setOnClickListener { notifyConfirmed() }
        //予約確認の項目をセットする
        _binding.noticeMessageView.apply {
            text = getString(R.string.reserve_conflict_caption_title)
            detailText = getString(R.string.reserve_conflict_caption_message)
        }
        //矛盾内容の表示
        LayoutInflater.from(context).run {
            if (viewModel.hasConflict) {
                // With no product info, the product view is hidden instead of being left with
                // stale content.
                viewModel.productInfo?.let {
                    _binding.reserveConflictProductInfo.visibility = View.VISIBLE
                    (_binding.reserveConflictProductInfo.setProductInfo(it))
                } ?: run { _binding.reserveConflictProductInfo.visibility = View.GONE }
                //予約矛盾用の文言を当てる
                for (message in viewModel.conflictMessages) {
                    val textView =
                        inflate(
                            R.layout.view_conflict_content_text,
                            conflictContentsContainer,
                            false
                        ) as TextView
                    // A null message yields a null text, so the row is still added but shows
                    // nothing.
                    textView.text = message?.getText()
                    conflictContentsContainer.addView(textView)
                }
            }

            // ticketIndex is zero-based in this check. For example, ticketIndex 2 formats the
            // title with 3, while 0 or no conflict gives the plain section title.
            _binding.reservationSectionTitle.text =
                if (viewModel.hasConflict && viewModel.ticketIndex != 0) {
                    getString(
                        R.string.reserve_conflict_reservation_section_title_some_ticket,
                        viewModel.ticketIndex + 1
                    )
                } else {
                    getString(R.string.reserve_conflict_reservation_section_title)
                }
            if (viewModel.hasRoundTripConflict) {
                roundTripConflictLayout.visibility = View.VISIBLE
                // conflictLayout is hidden only here, when there is a round-trip conflict but no
                // normal one. Otherwise it keeps the visibility set in the layout.
                if (!viewModel.hasConflict) conflictLayout.visibility = View.GONE
                viewModel.roundTripConflictMessages.forEach {
                    val textView =
                        inflate(
                            R.layout.view_conflict_content_text,
                            roundTripConflictContentsContainer,
                            false
                        ) as TextView
                    textView.text = it?.getText()
                    roundTripConflictContentsContainer.addView(textView)
                }
            } else {
                roundTripConflictLayout.visibility = View.GONE
            }
        }
    }

    private fun notifyConfirmed() {
        // Both values come from the view model unchanged; the fragment adds no choice of its own.
        listener?.onReserveConflictConfirmed(viewModel.nextType, viewModel.selectEquipmentType)
    }

    interface OnReserveConflictConfirmationListener : ToolbarSetItemListener {
        /**
         * [notifyConfirmed] から呼ばれるコールバック
         * @param nextType コールバック後、次の処理
         * @param selectEquipmentType 設備種別
         */
        fun onReserveConflictConfirmed(
            nextType: ReserveConflictViewModel.NextType,
            selectEquipmentType: SelectEquipmentType
        )
    }

    companion object {
        private const val KEY_CONFLICT_CONFIRMATION_VIEW_MODEL =
            "reserve_conflict_confirmation_view_model"
        private const val KEY_CONFLICT_CONFIRMATION_IS_NON_RESERVED_SEAT =
            "reserve_conflict_confirmation_is_non_reserved_seat"

        /**
         * [ReserveConflictFragment] のインスタンスを生成します。
         * @param viewModel [ReserveConflictFragment] の ViewModel
         * @param isNonReservedSeat 自由席ならtrue
         * @return [ReserveConflictFragment]
         */
        fun newInstance(
            viewModel: ReserveConflictViewModel,
            isNonReservedSeat: Boolean
        ): ReserveConflictFragment =
            ReserveConflictFragment().apply {
                // The keys written here must match the ones read by viewModel and
                // isNonReservedSeat.
                setArguments(
                    bundleOf(
                        KEY_CONFLICT_CONFIRMATION_VIEW_MODEL to viewModel,
                        KEY_CONFLICT_CONFIRMATION_IS_NON_RESERVED_SEAT to isNonReservedSeat
                    )
                )
            }
    }
}
