/*
 * Shows the seat options of an already chosen product as a list, lets the user pick one, and hands
 * the pick back to the host activity. The create factory packs the view model, product value and
 * smoking flag into the arguments, and onViewCreated builds one Groupie section of option rows
 * plus a footer from that view model. Row clicks and the footer checkbox write into the shared
 * view model, and both submit buttons read the selected option and smoking flag from it before
 * calling the listener.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.evernote.android.state.State
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.databinding.FragmentProductSelectOptionBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.view.item.seat.option.SeatOptionFooterItem
import jp.co.jalrelin.exreserve.view.item.seat.option.SeatOptionItem
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductSelectViewModel

class ProductSelectOptionFragment : BaseFragment() {

    /**
     * Set in onAttach only if the host implements the interface, and cleared in onDetach; while it
     * is null, selections and caption updates are silently dropped.
     */
    private var listener: OnProductSelectOptionListener? = null
    private var _binding: FragmentProductSelectOptionBinding? = null
    private val binding get() = _binding!!

    @State
    lateinit var viewModel: ProductSelectViewModel

    private val adapter = GroupAdapter<GroupieViewHolder>()

    /**
     * Read lazily from the arguments; the cast fails if the key is missing, so the fragment must
     * be built through create.
     */
    private val productValue: String by lazy {
        arguments?.getString("product_select_product_value") as String
    }

    private val isSmoking: Boolean by lazy {
        arguments?.getBoolean("product_select_is_smoking") ?: false
    }

    private var continueButton: Button? = null

    private var subTitleView: SubTitleView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model put in by create is read back here; from then on the list, the footer and
        // the buttons all work on this object.
        viewModel = arguments?.getSerializable("product_select_view_model") as ProductSelectViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnProductSelectOptionListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentProductSelectOptionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.product_select_option_title),
            false,
            (activity as? ReserveActivity)?.getDepartureDateAndPassengers()
        )
        // Pushes the view model's caption to the host every time the screen resumes, not just on
        // first display.
        listener?.onCaptionChanged(viewModel.getCaption())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.seatOptionList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ProductSelectOptionFragment.adapter
        }

        adapter.run {
            // The adapter lives as long as the fragment, so clearing first keeps a re-created view
            // from stacking a second section.
            clear()
            add(createSection(viewModel))

            setOnItemClickListener { item, _ ->
                when (item) {
                    is SeatOptionItem -> {
                        // Clicking the row that is already selected does nothing, so no redraw
                        // happens.
                        if (item.getSeatOption().isSelected) return@setOnItemClickListener

                        viewModel.getSeatOptions().selectOption(item.getSeatOption())
                        // The whole list is redrawn because selecting one option may change the
                        // state of other rows as well.
                        adapter.notifyDataSetChanged()
                    }
                    else -> Unit
                }
            }
        }

        binding.seatOptionContinueButton.run {
            setOnClickListener { submitOption() }
            continueButton = this
        }

        binding.productOptionSubtitleView.apply {
            // Shown only on round trips; the text below uses the second-itinerary label when
            // isAvailable() is true and the first-itinerary label otherwise.
            isVisible = viewModel.getFlowState().isRoundTrip

            if (viewModel.isStandby()) {
                setChange(true)
            }

            // サブタイトル部分の文言をセット
            bind(getString(if (viewModel.isAvailable()) R.string.second_itinerary else R.string.first_itinerary))
            subTitleView = this
        }
    }

    /**
     * Builds one row per seat option in view-model order, plus a footer whose checkbox and
     * seat-map button follow isRoundTrip() and isSortAscending(); the checkbox starts from and
     * writes back to viewModel.isSmoking, which both submit methods read.
     */
    private fun createSection(viewModel: ProductSelectViewModel) = Section().apply {
        viewModel.getSeatOptions().value.forEach {
            add(SeatOptionItem(it))
        }
        setFooter(
            SeatOptionFooterItem(
                showCheckBox = viewModel.isRoundTrip(),
                checked = viewModel.isSmoking,
                showSeatMapButton = viewModel.isSortAscending(),
                onClickShowSeatMapButton = { submitOptionWithEquipment() },
                onCheckedChanged = { viewModel.isSmoking = it }
            )
        )
    }

    private fun submitOption() {
        // Nothing happens when no option is selected; otherwise the product value, the option's
        // value and the current smoking flag go to the host.
        val seatOption = viewModel.getSeatOptions().getSelectedOption() ?: return

        listener?.onOptionSelected(productValue, seatOption.value, viewModel.isSmoking)
    }

    private fun submitOptionWithEquipment() {
        val seatOption = viewModel.getSeatOptions().getSelectedOption() ?: return
        listener?.onOptionSelectedWithEquipment(
            productValue = productValue,
            optionValue = seatOption.value,
            isSmoking = viewModel.isSmoking,
            selectEquipmentType = viewModel.getEquipmentType()
        )
        // Logged only when an option was selected, and after the host has been notified.
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_SEAT_SELECT_BUTTON.value)
        )
    }

    /**
     * Implemented by the host activity; it extends ToolbarSetItemListener, which supplies the
     * onCaptionChanged called in onResume.
     */
    interface OnProductSelectOptionListener : ToolbarSetItemListener {
        fun onOptionSelected(
            productValue: String,
            optionValue: String,
            isSmoking: Boolean = false
        )

        fun onOptionSelectedWithEquipment(
            productValue: String,
            optionValue: String,
            isSmoking: Boolean,
            selectEquipmentType: SelectEquipmentType
        )
    }

    companion object {
        /**
         * The only supported way to build the fragment, since productValue and the view model are
         * read back from these argument keys.
         */
        fun create(
            viewModel: ProductSelectViewModel,
            selectedProductValue: String,
            isSmoking: Boolean
        ) = ProductSelectOptionFragment().apply {
            arguments = bundleOf(
                "product_select_view_model" to viewModel,
                "product_select_product_value" to selectedProductValue,
                "product_select_is_smoking" to isSmoking
            )
        }
    }
}
