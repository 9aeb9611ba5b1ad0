/*
 * Shows a notice screen that asks whether to act on the round trip or one way, and passes the
 * user's choice to the host activity through RoundTripConfirmationListener. newInstance stores a
 * serializable RoundTripConfirmViewModel in the arguments, and onCreate reads it back.
 * onViewCreated then uses the model's leg-visibility, changeable and refundable flags to hide
 * buttons and set button texts. The derived roundTrip flag decides whether a tap goes to the
 * change callbacks or the refund callbacks. The binding exists only between onCreateView and
 * onDestroyView, and the listener only between onAttach and onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentChangeRoundtripConfirmationBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.viewmodel.reserve.RoundTripConfirmViewModel

class RoundTripConfirmFragment : BaseFragment() {
    /**
     * The host activity must implement this, because onAttach only picks the listener up from the
     * context and every tap is ignored otherwise.
     */
    interface RoundTripConfirmationListener : ToolbarSetItemListener {
        fun onChangeRoundTripRequested()

        fun onChangeRoundTripNextRequested()

        fun onRefundRoundTripRequested()

        fun onRefundRoundTripNextRequested()
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so getBinding throws if it is called
     * outside that window.
     */
    private var binding: FragmentChangeRoundtripConfirmationBinding? = null

    private lateinit var viewModel: RoundTripConfirmViewModel

    private lateinit var roundTripButtonLayout: LinearLayout

    private lateinit var roundTripOneWayButton: Button

    private lateinit var roundTripButton: Button

    /**
     * True when either leg is visible in the view model; set in onViewCreated and read by both
     * navigation methods to choose the change callbacks over the refund ones.
     */
    private var roundTrip = false

    private lateinit var warningMessageTextView: TextView

    private lateinit var roundTripDetailText: TextView

    private var listener: RoundTripConfirmationListener? = null

    private fun getBinding() = binding!!

    /**
     * With roundTrip true, a visible return leg leads to the "next" change step and a hidden one
     * to the plain change request; with roundTrip false, a refundable model gives the plain refund
     * request and a non-refundable one the "next" refund step. Example: only outbound visible
     * gives roundTrip true and returnVisible false, so onChangeRoundTripRequested fires.
     */
    private fun navigateRoundTrip() {
        if (roundTrip) {
            if (!viewModel.returnVisible) {
                listener?.onChangeRoundTripRequested()
            } else {
                listener?.onChangeRoundTripNextRequested()
            }
        } else {
            if (!viewModel.refundable) {
                listener?.onRefundRoundTripNextRequested()
            } else {
                listener?.onRefundRoundTripRequested()
            }
        }
    }

    /**
     * Looks only at roundTrip: the "next" refund step when no leg is visible, the plain change
     * request otherwise.
     */
    private fun navigateOneWay() {
        if (!roundTrip) {
            listener?.onRefundRoundTripNextRequested()
        } else {
            listener?.onChangeRoundTripRequested()
        }
    }

    private fun onOneWayClick(view: View) {
        navigateOneWay()
    }

    private fun onRoundTripClick(view: View) {
        navigateRoundTrip()
    }

    /**
     * The first matching case wins. When both legs are visible, only the detail text is shown and
     * the button keeps its layout label. The changeable and else cases are reached only when no
     * leg is visible. Example: returnVisible true and outboundVisible false skip the first two
     * cases and set change_roundtrip_button.
     */
    private fun updateViewTexts() {
        val message = viewModel.localizedMessage.getText()

        when {
            !viewModel.returnVisible && viewModel.outboundVisible -> {
                roundTripButton.text = getString(R.string.change_roundtrip_next_button)
            }
            viewModel.returnVisible && viewModel.outboundVisible -> {
                roundTripDetailText.visibility = View.VISIBLE
            }

            viewModel.returnVisible -> {
                roundTripButton.text = getString(R.string.change_roundtrip_button)
            }

            viewModel.changeable -> {
                roundTripButton.text = requireContext().getString(R.string.refund_roundtrip_next_button)
            }

            else -> {
                roundTripButton.text = requireContext().getString(R.string.refund_roundtrip_button)
            }
        }

        // The warning text is set on every path, whichever label case matched.
        warningMessageTextView.text = message
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // When the host does not implement the interface, listener stays null and all button taps
        // do nothing.
        if (context is RoundTripConfirmationListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires creation through newInstance; if the arguments or this entry are missing,
        // casting null to the non-null type throws.
        viewModel = arguments?.getSerializable(PARAM_VIEW_MODEL) as RoundTripConfirmViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentChangeRoundtripConfirmationBinding.inflate(inflater, container, false)

        return getBinding()
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null;
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the toolbar is reset to the normal style with the notice title
        // each time the screen comes back.
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.notice), false)
        listener?.onRefresh()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        roundTripButtonLayout = (getBinding()
            .roundtripButtonLayout)

        roundTripOneWayButton = (getBinding()
            .roundtripOnewayButton)
            .apply { setOnClickListener { onOneWayClick(it) } }

        roundTripButton = (getBinding().roundtripButton)
            .apply {
                setOnClickListener {
                    onRoundTripClick(it)
                }
            }

        warningMessageTextView = getBinding().warningMessageText

        roundTripDetailText = getBinding().roundtripDetailText

        // Must be set before the button rules below and before any tap, since both navigation
        // methods read it.
        roundTrip = viewModel.outboundVisible || viewModel.returnVisible

        // 表示条件に応じてボタンを隠す
        when {
            // Only the first matching case applies. With no leg visible and neither changeable nor
            // refundable, the whole button row is removed.
            !roundTrip && !viewModel.changeable && !viewModel.refundable -> {
                roundTripButtonLayout.visibility = View.GONE
            }
            // Return hidden and not changeable, e.g. outbound only, or no leg visible but
            // refundable: the one-way button is removed.
            !viewModel.returnVisible && !viewModel.changeable -> {
                roundTripOneWayButton.visibility = View.GONE
            }
            // Changeable with the return leg visible: one-way stays only if outbound is visible
            // too, so a return-only model hides it.
            viewModel.changeable -> {
                if (!viewModel.outboundVisible) {
                    roundTripOneWayButton.visibility = View.GONE
                }
            }
        }

        updateViewTexts()
    }

    companion object {
        private const val PARAM_VIEW_MODEL = "roundtrip_confirmation_view_model"

        fun newInstance(viewModel: RoundTripConfirmViewModel) =
            RoundTripConfirmFragment()
                .apply {
                    // The key must match the one read in onCreate; the view model travels as a
                    // Serializable.
                    arguments = bundleOf(PARAM_VIEW_MODEL to viewModel)
                }
    }
}
