/*
 * Shows the product (ticket type) choice list for a search result, with a header of train delay
 * info, notices and a smoking filter spinner, and a footer note. The arguments Bundle supplies a
 * serialized ProductSelectViewModel, a GreenProgram and a CredentialType, and every list, notice
 * and label is read from that view model. onViewCreated wires the header, footer, adapter and
 * click handlers in order. Row clicks and the spinner both feed selectedPosition and the ListView
 * check state, which updateContinueButton turns into the continue button or the prompt text. The
 * chosen TicketItem goes to the host activity through OnProductSelectListener.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.evernote.android.state.State

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.databinding.FragmentProductSelectBinding
import jp.co.jalrelin.exreserve.databinding.ViewProductListFooterBinding
import jp.co.jalrelin.exreserve.databinding.ViewProductListHeaderBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.fragment.dialog.DelayPopupDialogFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.SearchParams
import jp.co.jalrelin.exreserve.model.Time
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.form.TicketItem
import jp.co.jalrelin.exreserve.model.formatPoint
import jp.co.jalrelin.exreserve.model.reservation.ReserveReturnBeforeScreen
import jp.co.jalrelin.exreserve.view.adapter.ProductListAdapter
import jp.co.jalrelin.exreserve.view.reservation.SubTitleView
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductSelectViewModel

/**
 * 商品選択画面
 */
class ProductSelectFragment : BaseFragment() {

    /**
     * Callbacks to the host; only a context that implements this is kept by onAttach, so with any
     * other host every call below is silently skipped.
     */
    interface OnProductSelectListener : ToolbarSetItemListener {

        /**
         * isAllSelected carries the current smoking-filter choice, so the receiver knows which
         * filtered list the item came from.
         */
        fun onTicketSelected(viewModel: ProductSelectViewModel, selectedProduct: TicketItem, isAllSelected: Boolean)

        fun onUrlClicked(url: String?)

        fun onCaptionHelp(caption: Caption)
    }

    /**
     * Read straight from the view model, so it is only valid once the arguments Bundle has been
     * set by newInstance.
     */
    val returnBeforeScreen: ReserveReturnBeforeScreen
        get() = viewModel.getReturnBeforeScreen()

    /**
     * The cast is non-null, so reading this without the argument set throws; newInstance always
     * puts it.
     */
    private val viewModel by lazy { arguments?.getSerializable(KEY_PRODUCT_SELECT_VIEW_MODEL) as ProductSelectViewModel }

    /**
     * Same non-null cast as viewModel; both are read lazily on first use, after arguments are
     * attached.
     */
    private val greenProgram by lazy { arguments?.getSerializable(ARG_GREEN_PROGRAM) as GreenProgram }
    private val credentialType by lazy { arguments?.getSerializable(ARG_CREDENTIAL_TYPE) as CredentialType }

    /**
     * Non-null only between onCreateView and onDestroyView; each binding!! below relies on being
     * called inside that window.
     */
    private var binding: FragmentProductSelectBinding? = null
    private lateinit var listView: ListView
    private lateinit var subTitleView: SubTitleView
    private lateinit var continueButton: Button
    private lateinit var doSelectProductText: TextView
    private lateinit var headerViewHolder: HeaderViewHolder
    private lateinit var footerViewHolder: FooterViewHolder
    private var adapter: ProductListAdapter? = null
    private var listener: OnProductSelectListener? = null

    /**
     * True when the spinner's non-first entry is chosen; it picks which list filterProducts
     * returns and is passed on with the chosen ticket.
     */
    private var smokingSelected = false

    @State
    var selectedPosition = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnProductSelectListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null Bundle means first creation, so the delay popup appears once and is not shown
        // again after a rotation or restore.
        if (savedInstanceState == null) showDelayPopup()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // Inflated without attaching; the fragment manager adds the root to container.
        binding = FragmentProductSelectBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the view tree is not held after the view dies while the fragment lives on,
        // for example on the back stack.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Done on every resume so the bar is reset whenever this screen comes back to the front;
        // standby mode gets the change title.
        setupActionBarWithStyle(
                ActionBarStyle.NORMAL,
                getString(if (viewModel.isStandby()) R.string.change_product_select_title else R.string.product_select_title),
                false,
                (activity as? ReserveActivity)?.getDepartureDateAndPassengers()
        )
        listener?.onCaptionChanged(viewModel.getCaption())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = binding!!.productSelectList
        subTitleView = binding!!.productSelectSubTitle
        continueButton = binding!!.productSelectContinueReservationButton.apply {
            setOnClickListener { onContinueClicked() }
        }
        doSelectProductText = binding!!.productSelectDoSelectText

        // Needs binding, so it runs only after onCreateView has set it.
        showNotices()
        // Must be set before the spinner and adapter below are built, since both read it.
        smokingSelected = viewModel.isAllSelected()
        subTitleView.apply {
            isVisible = viewModel.getFlowState().isRoundTrip
            if (viewModel.isStandby()) {
                setChange(true)
            }
            bind(getString(if (viewModel.isAvailable()) R.string.second_itinerary else R.string.first_itinerary))
        }

        val inflater = LayoutInflater.from(context)
        val headerBinding = ViewProductListHeaderBinding.inflate(inflater, listView, false)
        val footerBinding = ViewProductListFooterBinding.inflate(inflater, listView, false)

        listView.apply {
            // Added with isSelectable false, so the header and footer are never checked, and they
            // shift every row's ListView position up by headersCount.
            addHeaderView(headerBinding.root, null, false)
            addFooterView(footerBinding.root, null, false)
            // position includes the header: with the one header added above, tapping ListView
            // position 3 means adapter index 2, which is why headerViewsCount is subtracted before
            // talking to the adapter.
            setOnItemClickListener { _, v, position, _ ->
                // 選択状態が変わるたびに詳細表示をクリアしてから選択行のみ表示する
                if (selectedPosition == -1 || selectedPosition != position) {

                    // 全Viewの詳細表示を一旦クリア
                    for(i: Int in 0 until childCount){
                        getChildAt(i).findViewById<LinearLayout>(R.id.product_detail)?.removeAllViews()
                    }
                }
                val detailView : LinearLayout? = v.findViewById<LinearLayout>(R.id.product_detail)
                detailView?.let {
                    // Fills only the tapped row's detail container; the loop above has already
                    // emptied the visible rows when the selection moved.
                    this@ProductSelectFragment.adapter?.addTrainsDetail(detailView, position - headerViewsCount, true)
                }

                this@ProductSelectFragment.adapter?.setSelectedPosition(position - headerViewsCount)
                // Stored as the ListView position, header included, unlike the adapter index
                // passed on the line before.
                selectedPosition = position
                refreshSelection()
                // Posted so the scroll runs after the current click and layout pass are done.
                Handler(Looper.getMainLooper()).post { listView.smoothScrollToPosition(selectedPosition) }
            }
        }

        // Both holders must exist before updateHeaderAndFooter, which reads their lateinit views.
        footerViewHolder = FooterViewHolder(footerBinding)
        headerViewHolder = HeaderViewHolder(headerBinding)
        headerViewHolder.apply {
            // 遅延情報を設定
            trainInfoList.setTrainInfoByDelayBackgroundWhiteForProductSelect(viewModel.getTrainInfos())

            updateHeaderAndFooter()

            // Direct-route results hide the smoking filter and show a title row whose help icon
            // opens a web page chosen by region and credential type.
            if (viewModel.isDirectRoute()) {
                titleLayout.isVisible = true
                smokingSpinnerLayout.isGone = true
                val url = if (Binary.isForeign) {
                    "https://reserve.example/en/product/"
                } else {
                    when (credentialType) {
                        CredentialType.EXPRESS_RESERVE,
                        CredentialType.J_WEST -> "https://booking.example/product/"
                        CredentialType.SMART_EX -> "https://reserve.example/product/"
                    }
                }
                helpImage.setOnClickListener {
                    context?.let {
                        // Skipped when the fragment is no longer attached, since context is then
                        // null.
                        ContextCompat.startActivity(it, Intent(Intent.ACTION_VIEW, Uri.parse(url)), null)
                    }
                }
            } else {
                titleLayout.isGone = true
                smokingSpinnerLayout.isVisible = true
                setSmokingOptions(viewModel.getTimeLimit(), viewModel.getSelectedCodes())
                // Index 1 is the smoking-all choice and 0 the default; the click handler below
                // maps any index other than 0 back to true.
                smokingSpinner.selectedPosition = if (smokingSelected) 1 else 0
                smokingSpinner.setOnSpinnerItemClickListener { _, position ->
                    smokingSelected = position != 0
                    viewModel.setAllSelected(smokingSelected)
                    this@ProductSelectFragment.logAnalyticsEvent("select_content", bundleOf(
                            "content_type" to "禁煙の商品一覧"
                    ))
                    // Does nothing before the adapter exists; otherwise refills the list with the
                    // newly filtered products in place.
                    adapter?.let {
                        updateHeaderAndFooter()
                        // Clears the previous check so an old row index does not carry over to the
                        // refiltered list.
                        listView.setItemChecked(-1, true)
                        it.clear()
                        it.addAll(viewModel.filterProducts(smokingSelected))
                        // May check the lone available ticket again; updateContinueButton
                        // afterwards reflects whatever is checked by then.
                        selectInitialTicket(viewModel.filterProducts(smokingSelected))
                        it.notifyDataSetChanged()
                    }
                    updateContinueButton()
                }
            }
            unreservedSeatNotice.helpImageButton.isVisible = viewModel.hasMessage()
            unreservedSeatNotice.setOnClickHelpListener {
                listener?.onCaptionHelp(Caption(viewModel.getMessage()))
            }
            equipmentNotice.helpImageButton.isVisible = viewModel.hasMessage()
            equipmentNotice.setOnClickHelpListener {
                listener?.onCaptionHelp(Caption(viewModel.getMessage()))
            }

            if (viewModel.isStandbyOnly()) {
                unreservedSeatNotice.isVisible = true
                equipmentNoticeGroup.isGone = true
            } else {
                // A null result hides both notices and yields a null pair; a non-null pair
                // supplies the icon and message for the equipment notice.
                val (resId, noticeMessageId) = viewModel.setDepartureTimeNone() ?: run {
                    unreservedSeatNotice.isGone = true
                    equipmentNoticeGroup.isGone = true
                    null to null
                }
                if (resId != null && noticeMessageId != null) {
                    unreservedSeatNotice.isGone = true
                    equipmentNoticeGroup.isVisible = true
                    equipmentNotice.noticeImageView.setImageResource(resId)
                    equipmentNotice.noticeMessageTextView.text = getString(noticeMessageId)
                }
            }

            when (val program = greenProgram) {
                is GreenProgram.HasPoint -> {
                    // Only programs that carry a point get the formatted point text; every other
                    // GreenProgram hides the label.
                    greenpointText.text = String.format(getString(R.string.product_select_greenpoint_format), program.point.formatPoint(requireContext()))
                }
                else -> {
                    greenpointText.isGone = true
                }
            }
            if(viewModel.getOriginName().isNotEmpty()) {
                operationMessage.isVisible = true
                operationMessage.text = viewModel.getOriginName()
            }
        }

        // The adapter is created after the header handlers, so the spinner listener's null check
        // on adapter covers this gap.
        context?.let { context ->
            adapter = ProductListAdapter(context, viewModel.filterProducts(smokingSelected), viewModel.isCrowded(), selectedPosition).apply {
                listView.adapter = this
            }
        }

        // Restores the checked row after recreation and updates the button to match.
        if (selectedPosition != -1) {
            listView.setItemChecked(selectedPosition, true)
            adapter?.notifyDataSetChanged()
            updateContinueButton()
        }

        // With no saved choice, ListView position 1 is the first product row, since one header
        // view sits at position 0.
        if (selectedPosition == -1) listView.setItemChecked(1, true)
        selectInitialTicket(viewModel.filterProducts(smokingSelected))
    }

    /**
     * Auto-selects a ticket only when exactly one item in the list is an available TicketItem;
     * with zero or several, nothing changes.
     */
    private fun selectInitialTicket(tickets: List<Any>) {
        val count = tickets.count { it is TicketItem && it.isAvailable }
        if(count == 1) {
            val position = tickets.indexOfFirst{ it is TicketItem && it.isAvailable }
            if(position > 0) {
                selectedPosition = position
                // Converts the list index into a ListView position by adding the header count, for
                // example index 2 with one header becomes position 3.
                val listPosition = selectedPosition + listView.headerViewsCount
                adapter?.setSelectedPosition(listPosition)
                listView.setItemChecked(listPosition,true)
                updateContinueButton()
            }
        }
    }

    /**
     * Reads the ListView's checked position back into selectedPosition, so the saved state always
     * matches what the list shows.
     */
    private fun updateContinueButton() {
        selectedPosition = listView.checkedItemPosition
        // -1 means no row is checked: the continue button hides and the prompt to choose a product
        // shows instead.
        if (listView.checkedItemPosition == -1) {
            continueButton.visibility = View.GONE
            doSelectProductText.visibility = View.VISIBLE
        } else {
            continueButton.visibility = View.VISIBLE
            doSelectProductText.visibility = View.GONE
            // Subtracts headerViewsCount so the adapter gets its own index, not the ListView
            // position.
            adapter?.setSelectedPosition(listView.checkedItemPosition - listView.headerViewsCount)
        }
    }

    /**
     * Recomputed after each filter change because the footer depends on whether the filtered list
     * is empty.
     */
    private fun updateHeaderAndFooter() {
        val filteredProducts = viewModel.filterProducts(smokingSelected)
        headerViewHolder.noProductsGroup.isVisible = viewModel.hasTrainWithStatusOne()
        // The notice shows when either flag is set; when both are set, the train annotation wins
        // in the when below.
        headerViewHolder.noticeLayout.visibility = if (viewModel.hasSelectedProduct() || viewModel.hasSelectedTrain()) View.VISIBLE else View.GONE
        headerViewHolder.noticeText.text =
                when {
                    viewModel.hasSelectedTrain() -> getString(R.string.exist_framed_train_section_annotation)
                    viewModel.hasSelectedProduct() -> getString(R.string.grade_down_warning)
                    else -> ""
                }
        // Shown only for products that cannot be changed and only when the filtered list has at
        // least one entry.
        footerViewHolder.description.isVisible = !viewModel.isChangeable() && filteredProducts.isNotEmpty()
    }

    private fun onContinueClicked() {
        // Turns the checked ListView position into an adapter index; a header row or nothing
        // checked gives an index that is not a TicketItem here.
        val index = listView.checkedItemPosition - listView.headerViewsCount
        // Stops without notifying when the adapter is missing or the row is not a TicketItem.
        val item = adapter?.getItem(index) as? TicketItem ?: return

        listener?.onTicketSelected(viewModel, item, smokingSelected)
    }

    /**
     * inner so it can reach the fragment's context and credentialType when building the spinner
     * adapter.
     */
    inner class HeaderViewHolder(binding: ViewProductListHeaderBinding) {

        val trainInfoList = binding.productListTrainInfoList
        val titleLayout = binding.productListTitleLayout
        val smokingSpinnerLayout = binding.smokingSpinnerLayout
        val smokingSpinner = binding.productListSmokingSpinner
        val helpImage = binding.productListHelpImage
        val greenpointText = binding.productSelectGreenpointText
        val operationMessage = binding.buttonOperationMessage
        val equipmentNotice = binding.equipmentNoticeView
        val unreservedSeatNotice = binding.unreservedSeatNoticeView
        val equipmentNoticeGroup = binding.equipmentNoticeViewGroup
        val noProductsGroup = binding.noProductsAvailableGroup
        val noticeLayout = binding.noticeLayout
        val noticeText = binding.noticeText

        fun setSmokingOptions(time: Time?, smoking: List<String>) {
            // Leaves the spinner without options when the fragment is not attached.
            context ?: return
            val adapter = SmokingAdapter(context!!, smoking, time, credentialType)
            smokingSpinner.setAdapter(adapter)
        }
    }

    inner class FooterViewHolder(binding: ViewProductListFooterBinding) {
        val description = binding.productSelectDescription
    }

    /**
     * Feeds the smoking spinner: one string per entry for both the closed view and the drop-down,
     * plus an optional time of availability and a help link.
     */
    private class SmokingAdapter(
        context: Context,
        private val smokingList: List<String>,
        private val time: Time?,
        private val credentialType: CredentialType
    ) : ArrayAdapter<Any>(context, android.R.layout.simple_list_item_1, smokingList) {

        /**
         * Picked once per adapter from region and credential type, the same way as the
         * direct-route help link.
         */
        private val url = if (Binary.isForeign) {
            "https://reserve.example/en/product/"
        } else {
            when (credentialType) {
                CredentialType.EXPRESS_RESERVE,
                CredentialType.J_WEST -> "https://booking.example/product/"
                CredentialType.SMART_EX -> "https://reserve.example/product/"
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return (convertView
                    ?: LayoutInflater.from(context).inflate(R.layout.spinner_porduct_smoking_item, parent, false)).apply {
                findViewById<TextView>(R.id.spinner_smoking_title)?.apply {
                    text = smokingList[position]
                }
                findViewById<TextView>(R.id.spinner_smoking_date)?.apply {
                    // With no time the date label is hidden, and the return leaves only this inner
                    // apply block, so the help icon and spacer are still wired.
                    val time = this@SmokingAdapter.time ?: run {
                        visibility = View.GONE
                        return@apply
                    }
                    visibility = View.VISIBLE
                    // Builds the time text from hour and minute first, then wraps it in the outer
                    // format string.
                    val timeStr = String.format(context.getString(R.string.product_select_seat_availability_time_format), time.hour, time.minute)
                    context.apply {
                        text = String.format(getString(R.string.product_select_seat_availability_format), timeStr)
                    }
                }
                findViewById<ImageView>(R.id.help_image).apply {
                    setOnClickListener {
                        ContextCompat.startActivity(this@SmokingAdapter.context, Intent(Intent.ACTION_VIEW, Uri.parse(url)), null)
                    }
                }
                // The empty listener makes the spacer consume taps so they do not reach the row
                // beneath.
                findViewById<View>(R.id.space)?.setOnClickListener { return@setOnClickListener }
            }
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return (convertView
                    ?: LayoutInflater.from(context).inflate(R.layout.spinner_product_smoking_dropdown, parent, false)).apply {
                // Text is set only when the drop-down layout's root is an AppCompatTextView; any
                // other root is returned unchanged.
                if(this is AppCompatTextView) {
                    text = smokingList[position]
                }
            }
        }
    }

    /**
     * Only updates the continue button and prompt after a row click.
     */
    private fun refreshSelection() {
        updateContinueButton()
    }

    /**
     * Header chips are shown only when there are no search params or the search was by train
     * number.
     */
    private fun showNotices() {
        if (viewModel.hasFirstTrainInfo()) {
            binding!!.noticeMessageAttentionOfTime.root.isVisible = true
            binding!!.noticeMessageAttentionOfTime.descriptionText.text = getString(R.string.annotation_description)
        }

        val searchParams = viewModel.getSearchParams()
        if (searchParams == null || searchParams.searchType == SearchParams.SearchType.TRAIN_NUMBER) {
            // The help icon on this chip appears only when remarks exist, and tapping it passes
            // the remarks to onUrlClicked.
            if (viewModel.hasSearchKey()) {
                binding!!.headerHelpIcon.root.isVisible = true
                binding!!.headerHelpIcon.text.text = viewModel.getSearchKey()
                if (viewModel.hasRemarks()) {
                    binding!!.headerHelpIcon.helpIcon.isVisible = true
                    binding!!.headerHelpIcon.helpIcon.setOnClickListener { listener?.onUrlClicked(viewModel.getRemarks()) }
                }
            }
            // Only the first of train type, arrival station or seat class that is present gets a
            // chip.
            if (viewModel.hasTrainType()) {
                binding!!.headerDelayIcon.root.isVisible = true
                binding!!.headerDelayIcon.text.text = viewModel.getTrainType()
                if (viewModel.hasCarType()) {
                    binding!!.headerDelayIcon.helpIcon.isVisible = true
                    binding!!.headerDelayIcon.helpIcon.setOnClickListener {
                        // Car type is joined with the user type, or else with the via station, by
                        // a newline; with neither, car type alone is sent.
                        val content = when {
                            viewModel.hasUserType() -> "${viewModel.getCarType()}\n${viewModel.getUserType()}"
                            viewModel.hasViaStation() -> "${viewModel.getCarType()}\n${viewModel.getViaStation()}"
                            else -> viewModel.getCarType()
                        }
                        listener?.onUrlClicked(content)
                    }
                }
            } else if (viewModel.hasArrivalStation()) {
                binding!!.headerDelayIcon.root.isVisible = true
                binding!!.headerDelayIcon.text.text = viewModel.getArrivalStation()
                if (viewModel.hasViaStation()) {
                    binding!!.headerDelayIcon.helpIcon.isVisible = true
                    binding!!.headerDelayIcon.helpIcon.setOnClickListener { listener?.onUrlClicked(viewModel.getViaStation()) }
                }
            } else if (viewModel.hasSeatClass()) {
                binding!!.headerNormalIcon.root.isVisible = true
                binding!!.headerNormalIcon.text.text = viewModel.getSeatClass()
                if (viewModel.hasUserType()) {
                    binding!!.headerNormalIcon.helpIcon.isVisible = true
                    binding!!.headerNormalIcon.helpIcon.setOnClickListener { listener?.onUrlClicked(viewModel.getUserType()) }
                }
            }
            // The sort-order chip is independent of the chain above and can show alongside it.
            if (viewModel.hasSortOrder()) {
                binding!!.headerAttentionIcon.root.isVisible = true
                binding!!.headerAttentionIcon.text.text = viewModel.getSortOrder()
            }
        }
    }

    /**
     * Same search-type check as showNotices; run from onCreate, before any view exists, so it
     * reads only the view model.
     */
    private fun showDelayPopup() {
        val searchParams = viewModel.getSearchParams()
        if (searchParams == null || searchParams.searchType == SearchParams.SearchType.TRAIN_NUMBER) {
            if(viewModel.hasTicketDetail()) {
                // Picks the popup text by priority: facility type with fare type gives
                // "facility\nfare", facility alone gives just the facility, otherwise fare,
                // drop-off, then departure station.
                val text = when {
                    viewModel.hasFacilityType() -> when {
                        viewModel.hasFareType() -> "${viewModel.getFacilityType()}\n${viewModel.getFareType()}"
                        viewModel.hasDropOffStation() -> "${viewModel.getFacilityType()}\n${viewModel.getDropOffStation()}"
                        else -> viewModel.getFacilityType()
                    }
                    viewModel.hasFareType() -> viewModel.getFareType()
                    viewModel.hasDropOffStation() -> viewModel.getDropOffStation()
                    viewModel.hasDepartureStation() -> viewModel.getDepartureStation()
                    else -> return
                }
                // Shown via childFragmentManager so the dialog is tied to this fragment.
                DelayPopupDialogFragment.newInstance(text).show(childFragmentManager, DelayPopupDialogFragment::class.java.simpleName)
            }
        }
    }

    companion object {

        private const val KEY_PRODUCT_SELECT_VIEW_MODEL = "product_select_view_model"
        private const val ARG_GREEN_PROGRAM = "ARG_GREEN_PROGRAM"
        private const val ARG_CREDENTIAL_TYPE = "arg_credential_type"

        /**
         * The only place the three arguments are set; the lazy properties above depend on all
         * three being present.
         */
        fun newInstance(viewModel: ProductSelectViewModel, greenProgram: GreenProgram, credentialType: CredentialType): ProductSelectFragment = ProductSelectFragment().apply {
            arguments = bundleOf(
                    KEY_PRODUCT_SELECT_VIEW_MODEL to viewModel,
                    ARG_GREEN_PROGRAM to greenProgram,
                    ARG_CREDENTIAL_TYPE to credentialType
            )
        }
    }
}
