/*
 * Shows a discount notice screen built from a serialized view model that newInstance puts in the
 * fragment arguments and onAttach reads back, together with the host as listener. onViewCreated
 * sets the toolbar title and message, and onViewStateRestored shows each of the four action
 * buttons only when its matching view model flag is true. Each tap is forwarded to the listener.
 * The seat-only button first filters and ranks the view model's equipment types, and opens a
 * single-choice dialog when more than one remains. onResume asks the listener to refresh on every
 * resume.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentReservationDiscountGuidanceBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.listener.ToolbarSetItemListener
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReservationDiscountGuidanceViewModel

/**
 * 割引のご案内画面 Fragment
 */
class ReservationDiscountGuidanceFragment : BaseFragment() {
    /**
     * Assigned in onAttach by casting the argument to a non-null type, so a fragment created
     * without the newInstance arguments fails there.
     */
    private lateinit var viewModel: ReservationDiscountGuidanceViewModel
    private var binding: FragmentReservationDiscountGuidanceBinding? = null
    /**
     * Throws once binding is null, so it is valid only after onCreateView sets binding and before onDestroyView clears
     * it.
     */
    private val _binding get() = binding!!
    /**
     * Stays null unless the context passed to onAttach implements the listener; in that case every
     * button tap is silently dropped.
     */
    private var listener: ReservationDiscountGuidanceListener? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToParent leaves adding the root to the container to the fragment
        // manager.
        binding = FragmentReservationDiscountGuidanceBinding.inflate(inflater, container, false)
        return _binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the view hierarchy isn't held after onDestroyView; any later _binding access
        // throws.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen. onRefresh is not declared
        // in the nested listener, so it comes from ToolbarSetItemListener.
        listener?.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarTitle(getString(R.string.notice), true)
        //Message
        _binding.messageText.text = viewModel.message.getText()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onViewCreated and onViewStateRestored, which both read viewModel; the key must match the one written
        // by newInstance.
        viewModel = arguments?.getSerializable(KEY_VIEW_MODEL) as jp.co.jalrelin.exreserve.viewmodel.reserve.ReservationDiscountGuidanceViewModel
        if (context is ReservationDiscountGuidanceListener) {
            listener = context
        }
    }

    /**
     * Runs after onViewCreated for each new view, so visibility and click handlers are set again
     * on every recreated view. The mapping is discountApplied to take over, ticketFee to seats
     * only, passCard to train only and coupon to normal change. The flags are independent, so any
     * number of buttons, including none, can be shown.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        //割引引継ぎボタン
        _binding.discountTakeOverButton.visibility=if (viewModel.discountApplied) View.VISIBLE else View.GONE
        // 割引引継ぎ
        _binding.discountTakeOverButton.setOnClickListener {handleTakeOverClick()}
        //座席のみ変更するボタン
        _binding.changeSeatsOnlyButton.visibility=if (viewModel.ticketFee) View.VISIBLE else View.GONE
        // 座席のみ変更
        _binding.changeSeatsOnlyButton.setOnClickListener {handleSeatsOnlyClick()}
        //列車のみ変更するボタン
        _binding.changeTrainOnlyButton.visibility=if (viewModel.passCard) View.VISIBLE else View.GONE
        // 列車のみ変更する
        _binding.changeTrainOnlyButton.setOnClickListener {handleTrainOnlyClick()}
        //通常変更ボタン
        _binding.normalChangeButton.visibility=if (viewModel.coupon) View.VISIBLE else View.GONE
        // 通常変更する
        _binding.normalChangeButton.setOnClickListener {handleNormalChangeClick() }
    }

    /**
     * 座席タイプを選択するダイアログ処理
     */
    private fun handleSeatsOnlyClick() {
        // The list holds only types that have a label, ranked by mapEquipmentToCode. If it has
        // zero or one entry, the listener gets null rather than the single type. For example, a
        // view model with only SELECT_UNSPECIFIED skips the dialog and sends null.
        val selectableEquipments = getSelectableEquipments()
        if (selectableEquipments.size > 1) {
            showEquipmentDialog(selectableEquipments)
        } else {
            listener?.onSeatEquipmentChosen(null)
        }
    }

    /**
     * 列車のみ変更する
     */
    private fun handleTrainOnlyClick() {
        listener?.onTrainOnlyRequested()
    }

    /**
     * 通常変更する
     */
    private fun handleNormalChangeClick() {
        listener?.onNormalChangeRequested()
    }

    /**
     * 割引引継ぎボタン
     */
    private fun handleTakeOverClick() {
        listener?.onTakeOverRequested()
    }
    /**
     * 選択可能な設備種別を優先順に取得
     */
    private fun getSelectableEquipments() = viewModel.equipmentTypes.filter { getEquipmentLabel(it) != null }.sortedBy { mapEquipmentToCode(it)?:Int.MAX_VALUE }
    /**
     * 設備要求設定モーダル表示
     */
    private fun showEquipmentDialog(list: List<SelectEquipmentType>) {
        // Labels keep the list order, so the index the dialog reports maps straight back into
        // list. None are null, because the list was filtered on getEquipmentLabel.
        val labels = list.map { getEquipmentLabel(it) }.toTypedArray()
        // Matches the preselected index 0, so pressing OK without touching a row sends the first
        // ranked type.
        var service = list.firstOrNull()
        AlertDialog.Builder(
            requireContext(),
            R.style.ServiceSelectDialog
        )
           .setSingleChoiceItems(labels, 0) { _, which ->
                service = list.getOrNull(which)
            }.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                listener?.onSeatEquipmentChosen(service)
                // The callback fires before dismissal. Cancel has no handler, so it closes the
                // dialog without notifying the listener.
                dialog.dismiss()
            }.setNegativeButton(getString(R.string.cancel),null).show()

    }
    /**
     * 区分判定処理
     */
    private fun getEquipmentLabel(type:SelectEquipmentType): String? {
        //設備種別に応じて表示するラベルを判定
        return when (type) {
            //指定なし
            SelectEquipmentType.SELECT_UNSPECIFIED -> getString(R.string.change_general_seat)
            //大型荷物スペースあり
            SelectEquipmentType.SELECT_LARGE_LUGGAGE_SPACE -> getString(R.string.change_with_large_baggage_space)
            //大型荷物コーナーあり
            SelectEquipmentType.SELECT_LARGE_LUGGAGE_CORNER -> getString(R.string.change_with_large_baggage_corner)
            // 車椅子でいける場所
            SelectEquipmentType.SELECT_WHEELCHAIR_ACCESSIBLE -> getString(R.string.change_wheelchair_accessible_seat)
            // 車いす対応スペースあり（介助システム）
            SelectEquipmentType.SELECT_WHEELCHAIR_ATTENDANT -> getString(R.string.change_wheelchair_attendant_seat)
            // 車いすスペース（乗継なし）にある
            SelectEquipmentType.SELECT_WHEELCHAIR_SPACE_NO_TRANSFER ->getString(R.string.change_wheelchair_space_no_transfer_seat)
            // ファミリーカーあり
            SelectEquipmentType.SELECT_FAMILY_VEHICLE -> getString(R.string.change_family_vehicle)
            //フリーSワークシートあり
            SelectEquipmentType.SELECT_S_WORK_SEAT -> getString(R.string.change_free_swork)
            else -> null
        }
    }
    /**
     * 区分に応じて優先順位をつける
     * @param t 区分
     */
    private fun mapEquipmentToCode(t: SelectEquipmentType): Int? = when (t) {
        // Ranks by a different order than getEquipmentLabel declares. For example,
        // [WHEELCHAIR_ACCESSIBLE, S_WORK_SEAT, UNSPECIFIED] sorts to UNSPECIFIED(1),
        // S_WORK_SEAT(4), WHEELCHAIR_ACCESSIBLE(6). All eight labelled types have a code here, so
        // after filtering the Int.MAX_VALUE fallback is not reached.
        SelectEquipmentType.SELECT_UNSPECIFIED -> 1
        SelectEquipmentType.SELECT_LARGE_LUGGAGE_SPACE -> 2
        SelectEquipmentType.SELECT_LARGE_LUGGAGE_CORNER -> 3
        SelectEquipmentType.SELECT_S_WORK_SEAT -> 4
        SelectEquipmentType.SELECT_FAMILY_VEHICLE -> 5
        SelectEquipmentType.SELECT_WHEELCHAIR_ACCESSIBLE -> 6
        SelectEquipmentType.SELECT_WHEELCHAIR_ATTENDANT -> 7
        SelectEquipmentType.SELECT_WHEELCHAIR_SPACE_NO_TRANSFER -> 8
        else -> null
    }

    /**
     * Implemented by the host context. onSeatEquipmentChosen can receive null when no dialog was
     * shown, so implementations must handle it.
     */
    interface ReservationDiscountGuidanceListener : ToolbarSetItemListener {
        /**
         * 座席区分が変更された時に呼ばれるコールバック
         * @param type 座席区分
         */
        fun onSeatEquipmentChosen(type: SelectEquipmentType?)
        /**
         * 割引引継ぎボタンを押したときに呼ばれるコールバック
         */
        fun onTakeOverRequested()
        //通常変更
        fun onNormalChangeRequested()
        //列車のみ変更
        fun onTrainOnlyRequested()

    }

    companion object {
        /**
         * Written by newInstance and read back in onAttach; both sides must use this same key.
         */
        private const val KEY_VIEW_MODEL = "reservation_discount_guidance_view_model"
        fun newInstance(viewModel: ReservationDiscountGuidanceViewModel): ReservationDiscountGuidanceFragment =
            ReservationDiscountGuidanceFragment().apply {
                // bundleOf stores the view model as a Serializable, which is why onAttach reads it
                // with getSerializable.
                setArguments(bundleOf(KEY_VIEW_MODEL to viewModel))
            }
    }
}
