/*
 * Shows the tickets from a serialized view model together with their IC designation options, and
 * lets the user confirm the designation or return to the top without designating. newInstance
 * stores the view model in the arguments, and it is read lazily. Each ticket becomes one
 * RideICSpecifiedItem in a single Section of a Groupie adapter, and that adapter is kept when the
 * view is recreated. Item clicks report only the adapter position to the host through
 * RideICSpecifiedListener, and onResume recomputes the message visibility and redraws every row
 * from the current view model. Confirming first checks whether any ticket has its no-specification
 * option selected, and if so it asks for confirmation in a dialog before notifying the host.
 */
package jp.co.jalrelin.exreserve.fragment.rideic

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import com.xwray.groupie.Section
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRideIcSpecifiedBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.extension.showAlertDialog
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.view.item.rideic.RideICSpecifiedItem
import jp.co.jalrelin.exreserve.viewmodel.rideic.RideICSpecifiedViewModel

/**
 * 乗車ICカード指定画面
 */
class RideICSpecifiedFragment : BaseFragment() {

    /**
     * Implemented by the host; without an implementation, the buttons still log analytics events
     * but item clicks and confirmations go nowhere.
     */
    interface RideICSpecifiedListener {

        /**
         * 一覧の項目が選択されたことを通知します
         *
         * @param itemIndex リストアイテムインデックス
         */
        fun onItemSelected(itemIndex: Int)

        /**
         * 指定内容を確定します
         */
        fun onSpecifyConfirmed()

        /**
         * トップに戻ります
         */
        fun onNotSpecifiedTop()
    }

    /**
     * Non-null only between onAttach and onDetach, so all calls through it use safe calls.
     */
    private var listener: RideICSpecifiedListener? = null

    private var _binding: FragmentRideIcSpecifiedBinding? = null

    private val binding
        get() = _binding!!

    /**
     * Built on first access from the arguments bundle that newInstance sets; the first read
     * happens in onViewCreated.
     */
    private val viewModel: RideICSpecifiedViewModel by lazy {
        createViewModel()
    }

    /**
     * Created in the first onViewCreated and reused when the view is recreated. It is not cleared
     * in onDestroyView, so the rows keep the same item objects.
     */
    private var adapter: GroupAdapter<GroupieViewHolder>? = null

    /**
     * Builds one item per ticket, in ticket order, and every item shares the view model's message;
     * an empty ticket list gives an empty section. Because the adapter holds only this section, an
     * adapter position equals the ticket's index.
     */
    private fun createSection(): Section {
        return Section().apply {
            addAll(
                viewModel.tickets.map { ticket ->
                    RideICSpecifiedItem(
                        ticket = ticket,
                        localizeMessage = viewModel.message,
                    )
                },
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RideICSpecifiedListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRideIcSpecifiedBinding.inflate(inflater, container, false)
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

        // ハイライト対象のチケットがある場合のみメッセージを表示する
        binding.messageView.isVisible = viewModel.tickets.any { it.isHighlighted }

        // Redraws every row because the items hold ticket objects whose state can change, and no
        // diffing is done.
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarTitle(getString(R.string.specify_boarding_ic_title))

        binding.decideButton.setOnClickListener(::onSpecifyDecideClick)
        // The enabled state is read once when the view is created and is not refreshed in
        // onResume.
        binding.decideButton.isEnabled = viewModel.enabled

        // 指定せずにトップへ戻るボタン
        binding.notSpecifiedTopButton.setOnClickListener(::onNotSpecifiedTopClick)

        // This guard keeps the existing adapter and its section across view recreation, so
        // createSection runs once per fragment instance.
        if (adapter == null) {
            adapter = GroupAdapter<GroupieViewHolder>().apply {
                // チケット一覧を一つの Section にまとめて追加する
                add(createSection())
            }
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this refers to the fragment's adapter field; inside with, the bare
            // name would resolve to RecyclerView.adapter.
            adapter = this@RideICSpecifiedFragment.adapter
        }

        // Registered again on every view creation, because the adapter outlives the view.
        adapter?.setOnItemClickListener(::onItemClick)
    }

    /**
     * 指定内容の確定を試みます。
     * 未指定が選択された項目がある場合、確認ダイアログを表示します。
     */
    private fun confirmSpecify() {
        // True when any ticket has an option that is both the no-specification choice and
        // selected. For example, with two tickets where only the second has its no-specification
        // option selected, the result is still true.
        val hasNoSpecifiedItem = viewModel.tickets
            .any {
                it.icSpecifiedInfoItems.any { i -> i.isNoSpecified && i.isSelected }
            }
        if (hasNoSpecifiedItem) {

            val title = getString(R.string.specify_boarding_ic_dialog_title)
            val message = getString(R.string.specify_boarding_ic_dialog_message)
            showAlertDialog(
                title,
                message,
                R.string.ok,
                positiveAction = ::onNoSpecifiedDialogOk,
                negativeButtonTextId = R.string.cancel,
                negativeAction = ::onNoSpecifiedDialogCancel,
            )
            // Returning here hands the decision to the dialog: OK confirms, and cancel only logs.
            return
        }
        // Reached only when no ticket has a selected no-specification option, which includes an
        // empty ticket list.
        listener?.onSpecifyConfirmed()
    }

    /**
     * The dialog's OK path confirms even though at least one ticket is left undesignated.
     */
    private fun onNoSpecifiedDialogOk(dialog: DialogInterface, which: Int) {
        logAnalyticsEvent(
            event = FirebaseAnalytics.Event.SELECT_CONTENT,
            params = bundleOf(
                FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_RIDE_IC_NO_SPECIFIED_DIALOG_OK.value,
            ),
        )
        listener?.onSpecifyConfirmed()
    }

    /**
     * Cancel only logs, so the user stays on this screen with the selections unchanged.
     */
    private fun onNoSpecifiedDialogCancel(dialog: DialogInterface, which: Int) {
        logAnalyticsEvent(
            event = FirebaseAnalytics.Event.SELECT_CONTENT,
            params = bundleOf(
                FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_RIDE_IC_NO_SPECIFIED_DIALOG_CANCEL.value,
            ),
        )
    }

    /**
     * 確定ボタン押下時に指定内容の確定を試みます。
     *
     * @param view ユーザが操作した View
     */
    private fun onSpecifyDecideClick(view: View) {
        // 確定ボタン Analyticsイベント送信
        logAnalyticsEvent(
            event = FirebaseAnalytics.Event.SELECT_CONTENT,
            params = bundleOf(
                FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_RIDE_IC_SPECIFY_DECIDE.value,
            ),
        )
        // The decide event is logged before this check, so it is sent even when the dialog then
        // appears instead of confirming.
        confirmSpecify()
    }

    /**
     * 指定せずにトップへ戻ります。
     *
     * @param view ユーザが操作した View
     */
    private fun onNotSpecifiedTopClick(view: View) {
        // トップボタン押下 Analyticsイベント送信
        logAnalyticsEvent(
            event = FirebaseAnalytics.Event.SELECT_CONTENT,
            params = bundleOf(
                FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_RIDE_IC_NOT_SPECIFIED_TOP.value,
            ),
        )

        listener?.onNotSpecifiedTop()
    }

    /**
     * クリックされた項目の位置をリスナーへ通知します。
     *
     * @param item クリックされたアイテム
     * @param view ユーザが操作した View
     */
    private fun onItemClick(item: Item<*>, view: View) {
        // With the single section built by createSection, the position passed to the listener is
        // the index of the clicked ticket in viewModel.tickets.
        adapter?.getAdapterPosition(item)?.let { position ->
            listener?.onItemSelected(position)
        }
    }

    private fun createViewModel(): RideICSpecifiedViewModel {
        // The non-null cast needs newInstance to have stored the view model under KEY_VIEW_MODEL.
        return arguments?.getSerializable(KEY_VIEW_MODEL) as RideICSpecifiedViewModel
    }

    companion object {
        private const val KEY_VIEW_MODEL = "ride_ic_specified_view_model"

        /**
         * インスタンスを生成します。
         *
         * @param viewModel [RideICSpecifiedViewModel] 画面に渡す値
         * @return [RideICSpecifiedFragment]
         */
        fun newInstance(viewModel: RideICSpecifiedViewModel): RideICSpecifiedFragment {
            val fragment = RideICSpecifiedFragment()
            // Stored as a Serializable in the arguments, so the view model survives fragment
            // recreation and is read lazily again.
            fragment.arguments = bundleOf(KEY_VIEW_MODEL to viewModel)
            return fragment
        }
    }
}
