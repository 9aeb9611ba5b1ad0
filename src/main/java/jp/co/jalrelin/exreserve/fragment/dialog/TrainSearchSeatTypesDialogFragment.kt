/*
 * Shows a dialog in which the user picks one equipment seat type from the types passed in through
 * the fragment arguments. newInstance packs the type list and the first selection into the
 * arguments, and onCreate reads them back. onCreateDialog then inflates the layout, reveals the
 * header of each group that has at least one listed type, and reveals and binds one radio row per
 * listed type. A tap on a row stores that type and rechecks all rows, so only the tapped row stays
 * checked. OK hands the stored type to the listener given through setOnSeatTypeSelectedListener,
 * and Cancel closes the dialog without calling it.
 */
package jp.co.jalrelin.exreserve.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import java.io.Serializable
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DetailActivity
import jp.co.jalrelin.exreserve.databinding.FragmentDialogTrainSeatTypesBinding
import jp.co.jalrelin.exreserve.databinding.ItemTitleTrainSeatTypesDialogBinding
import jp.co.jalrelin.exreserve.databinding.ItemTrainSeatTypesDialogBinding
import jp.co.jalrelin.exreserve.model.DetailScreenType
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType

/**
 * 座席タイプ選択ダイアログ
 */
internal class TrainSearchSeatTypesDialogFragment : DialogFragment() {
    /**
     * Serializable so it can go into the argument Bundle through bundleOf and come back through
     * getSerializable in onCreate. Each type maps to a fixed view in the layout, so the list order
     * sets the order of binding, not the place where a row appears.
     */
    data class TrainSearchSeatTypeDialogInfo(
        val equipmentTypeInfoList: List<SelectEquipmentType>
    ) : Serializable

    /**
     * Assigned only in onCreate from the arguments, so the fragment must be built through
     * newInstance before onCreateDialog reads these.
     */
    private lateinit var equipmentTypeInfo: TrainSearchSeatTypeDialogInfo
    /**
     * Holds the current choice. It starts as the type passed to newInstance, is replaced in
     * onSeatTypeClicked on each tap, and is the value the OK button reports.
     */
    private lateinit var selectedEquipmentType: SelectEquipmentType

    /**
     * Kept only in this field and not in the arguments, so the caller must set it after creating
     * the fragment. When it is null, OK just closes the dialog.
     */
    private var onSeatTypeSelectedListener: ((SelectEquipmentType) -> Unit)? = null

    companion object {
        private const val ARG_EQUIPMENT_TYPE_INFO = "arg_equipment_type_info"
        private const val ARG_SELECTED_EQUIPMENT = "arg_selected_equipment"

        /**
         * The caller must show the dialog through this factory, because onCreate expects both
         * argument keys to be present in the Bundle.
         */
        fun newInstance(
            equipmentTypeInfo: TrainSearchSeatTypeDialogInfo,
            selectedEquipmentType: SelectEquipmentType
        ): TrainSearchSeatTypesDialogFragment {

            return TrainSearchSeatTypesDialogFragment().apply {
                arguments = bundleOf(
                    ARG_EQUIPMENT_TYPE_INFO to equipmentTypeInfo,
                    ARG_SELECTED_EQUIPMENT to selectedEquipmentType
                )
            }
        }
    }

    private var dialogBinding: FragmentDialogTrainSeatTypesBinding? = null
    /**
     * Valid only between onCreateDialog and onDestroyView. Outside that window dialogBinding is
     * null and this getter throws.
     */
    private val binding get() = dialogBinding!!

    /**
     * Every row binding is kept in a field so that onSeatTypeClicked can reset all the radio
     * buttons, including those of rows that were never revealed.
     */
    private lateinit var unspecified: ItemTrainSeatTypesDialogBinding

    private lateinit var largeLuggageLayout: LinearLayoutCompat
    private lateinit var largeLuggageSpace: ItemTrainSeatTypesDialogBinding
    private lateinit var largeLuggageCorner: ItemTrainSeatTypesDialogBinding

    private lateinit var sWorkLayout: LinearLayoutCompat
    private lateinit var sWork: ItemTrainSeatTypesDialogBinding
    private lateinit var sWorkPSeat: ItemTrainSeatTypesDialogBinding

    private lateinit var familyVehicleLayout: LinearLayoutCompat
    private lateinit var familyVehicle: ItemTrainSeatTypesDialogBinding

    private lateinit var wheelchairLayout: LinearLayoutCompat
    private lateinit var wheelchairAccessible: ItemTrainSeatTypesDialogBinding
    private lateinit var wheelchairAttendant: ItemTrainSeatTypesDialogBinding
    private lateinit var wheelchairSpaceNoTransfer: ItemTrainSeatTypesDialogBinding

    fun setOnSeatTypeSelectedListener(onSeatTypeSelectedListener: ((SelectEquipmentType) -> Unit)) {
        this.onSeatTypeSelectedListener = onSeatTypeSelectedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // The casts assume the values were stored under these keys by newInstance with these
            // exact types.
            equipmentTypeInfo = this.getSerializable(ARG_EQUIPMENT_TYPE_INFO) as TrainSearchSeatTypeDialogInfo
            selectedEquipmentType = this.getSerializable(ARG_SELECTED_EQUIPMENT) as SelectEquipmentType
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialogBinding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Inflated with the activity's inflater because a dialog has no parent container. The root
        // is later handed to the AlertDialog through setView.
        dialogBinding = FragmentDialogTrainSeatTypesBinding.inflate(requireActivity().layoutInflater)

        // 未選択選択肢設定
        unspecified = binding.unspecifiedView

        // 荷物置き場と荷物置き場隅
        largeLuggageLayout = binding.largeLuggageLayout
        val largeLuggageSpaceTitleItem = binding.largeLuggageTitleView
        largeLuggageSpace = binding.largeLuggageSpaceView
        largeLuggageCorner = binding.largeLuggageCornerView

        // S WorkとS Work Pシート
        sWorkLayout = binding.sWorkLayout
        val sWorkPSeatTitleItem = binding.sWorkTitleView
        sWork = binding.sWorkView
        sWorkPSeat = binding.sWorkPSeatView

        // 特定車種
        familyVehicleLayout = binding.familyVehicleLayout
        val familyVehicleTitleItem = binding.familyVehicleTitleView
        familyVehicle = binding.familyVehicleView

        // 車いす対応席
        wheelchairLayout = binding.wheelchairLayout
        val wheelChairTitleItem = binding.wheelchairTitleView
        wheelchairAccessible = binding.wheelchairAccessibleView
        wheelchairAttendant = binding.wheelchairAttendantView
        wheelchairSpaceNoTransfer = binding.wheelchairSpaceNoTransferView

        // 荷物置き場・荷物置き場隅
        for (equipmentType in equipmentTypeInfo.equipmentTypeInfoList) {
            if (equipmentType == SelectEquipmentType.SELECT_LARGE_LUGGAGE_SPACE ||
                equipmentType == SelectEquipmentType.SELECT_LARGE_LUGGAGE_CORNER
            ) {
                bindSectionTitle(largeLuggageLayout, largeLuggageSpaceTitleItem)
                break
            }
        }

        // S Work・S Work Pシート
        for (equipmentType in equipmentTypeInfo.equipmentTypeInfoList) {
            if (equipmentType == SelectEquipmentType.SELECT_S_WORK_P_SEAT ||
                equipmentType == SelectEquipmentType.SELECT_S_WORK_SEAT
            ) {
                bindSectionTitle(sWorkLayout, sWorkPSeatTitleItem)
                break
            }
        }

        // 特定車種
        if (equipmentTypeInfo.equipmentTypeInfoList.contains(SelectEquipmentType.SELECT_FAMILY_VEHICLE)) {
            bindSectionTitle(familyVehicleLayout, familyVehicleTitleItem)
        }

        // 車いす対応
        for (equipmentType in equipmentTypeInfo.equipmentTypeInfoList) {
            if (equipmentType == SelectEquipmentType.SELECT_WHEELCHAIR_ACCESSIBLE ||
                equipmentType == SelectEquipmentType.SELECT_WHEELCHAIR_ATTENDANT ||
                equipmentType == SelectEquipmentType.SELECT_WHEELCHAIR_SPACE_NO_TRANSFER
            ) {
                bindSectionTitle(wheelchairLayout, wheelChairTitleItem)
                break
            }
        }

        // ラジオボタンタイプ表示
        for (equipmentType in equipmentTypeInfo.equipmentTypeInfoList) {
            // Each type resolves to its own fixed row binding. A type listed twice therefore binds
            // the same row twice, with the same result.
            val targetBinding =
                when (equipmentType) {
                    SelectEquipmentType.SELECT_UNSPECIFIED -> unspecified

                    SelectEquipmentType.SELECT_LARGE_LUGGAGE_SPACE -> largeLuggageSpace
                    SelectEquipmentType.SELECT_LARGE_LUGGAGE_CORNER -> largeLuggageCorner

                    SelectEquipmentType.SELECT_WHEELCHAIR_ACCESSIBLE -> wheelchairAccessible
                    SelectEquipmentType.SELECT_WHEELCHAIR_ATTENDANT -> wheelchairAttendant
                    SelectEquipmentType.SELECT_WHEELCHAIR_SPACE_NO_TRANSFER -> wheelchairSpaceNoTransfer

                    SelectEquipmentType.SELECT_FAMILY_VEHICLE -> familyVehicle

                    SelectEquipmentType.SELECT_S_WORK_P_SEAT -> sWorkPSeat
                    SelectEquipmentType.SELECT_S_WORK_SEAT -> sWork
                }

            bindSeatType(
                binding = targetBinding,
                type = equipmentType
            )
        }

        // OK reports selectedEquipmentType even if the user never tapped a row, which then gives
        // back the type passed to newInstance. The null listener on Cancel just dismisses the
        // dialog.
        return AlertDialog.Builder(requireActivity(), R.style.SeatTypeDialog)
            .setPositiveButton(R.string.ok) { _, _ ->
                onSeatTypeSelectedListener?.invoke(selectedEquipmentType)
            }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(true)
            .setView(binding.root)
            .create()
    }

    /**
     * セクションタイトル設定
     */
    private fun bindSectionTitle(
        layout: LinearLayoutCompat,
        sectionTitleBinding: ItemTitleTrainSeatTypesDialogBinding
    ) {

        // タイトル文字・説明文言ID
        val sectionTitleId: String
        // The description is kept as a resource id and not as text, because openDescription passes
        // the id on to the detail screen.
        val sectionDescriptionId: Int

        // The layout passed in is compared with the cached group layouts to pick the title and
        // description. A layout that matches none of them returns here, so nothing is set or shown
        // for it.
        if (layout == largeLuggageLayout) {
            sectionTitleId = getString(R.string.large_baggage)

            sectionDescriptionId = R.string.large_baggage_seat_information_message
        } else if (layout == sWorkLayout) {
            sectionTitleId = getString(R.string.swork_title)
            sectionDescriptionId = R.string.swork_seat_information_message
        } else if (layout == familyVehicleLayout) {
            sectionTitleId = getString(R.string.specific_vehicle)
            sectionDescriptionId = R.string.specific_vehicle_information_message
        } else if (layout == wheelchairLayout) {
            sectionTitleId = getString(R.string.wheelchair_seat)
            sectionDescriptionId = R.string.wheelchair_seat_information_message
        } else {
            return
        }

        // テキスト設定
        sectionTitleBinding.titleText.text = sectionTitleId

        // 説明表示設定
        sectionTitleBinding.helpIcon.setOnClickListener { view ->
            openDescription(sectionDescriptionId, view)
        }

        // レイアウト表示
        layout.visibility = View.VISIBLE
    }

    /**
     * ビュー設定
     */
    private fun bindSeatType(
        binding: ItemTrainSeatTypesDialogBinding,
        type: SelectEquipmentType
    ) {
        // The row is revealed, and its radio button starts checked only when its type equals
        // selectedEquipmentType. If the first selection is not in the list, no row starts checked.
        binding.root.visibility = View.VISIBLE

        // ラジオボタンの状態設定
        binding.radioButton.isChecked = (type == selectedEquipmentType)

        // タイトル設定
        binding.radioButtonText.text = getString(type.titleResId)

        // サブタイトル設定
        if (type == SelectEquipmentType.SELECT_S_WORK_P_SEAT) {
            // The sub text is shown only for the S Work P seat row. Every other row hides it with
            // GONE, so the row takes no space for it.
            binding.radioButtonSubText.visibility = View.VISIBLE
        } else {
            binding.radioButtonSubText.visibility = View.GONE
        }

        // アイコン設定
        type.iconResId?.let { resId ->
            binding.equipmentIcon.setImageResource(resId)
        }

        // クリックリスナー設定
        binding.tapAreaView.setOnClickListener {
            // The row binding is passed along with the type so that onSeatTypeClicked can tell, by
            // comparing bindings, which radio button to keep checked.
            onSeatTypeClicked(
                type,
                binding
            )
        }
    }

    /**
     * 説明画面表示
     */
    private fun openDescription(
        descriptionId: Int,
        view: View
    ) {
        // Opens DetailActivity with a Description screen for the given string resource. The view
        // argument is not used to build the intent.
        val nextIntent = DetailActivity.createIntent(
            requireContext(),
            DetailScreenType.Description(descriptionId)
        )

        startActivity(nextIntent)
    }

    /**
     * ラジオボタン選択時
     */
    private fun onSeatTypeClicked(type: SelectEquipmentType, currentBinding: ItemTrainSeatTypesDialogBinding) {

        // 選択した座席タイプ保存
        selectedEquipmentType = type

        // ラジオボタン状態更新
        unspecified.radioButton.isChecked = currentBinding == unspecified

        // Every row is set from the same comparison, so exactly one button ends up checked
        // whatever was checked before. For example, a tap on the wheelchair attendant row sets
        // only wheelchairAttendant to true, and the other eight rows, including
        // SELECT_UNSPECIFIED, become false.
        largeLuggageSpace.radioButton.isChecked = currentBinding == largeLuggageSpace
        largeLuggageCorner.radioButton.isChecked = currentBinding == largeLuggageCorner

        wheelchairAccessible.radioButton.isChecked = currentBinding == wheelchairAccessible
        wheelchairAttendant.radioButton.isChecked = currentBinding == wheelchairAttendant
        wheelchairSpaceNoTransfer.radioButton.isChecked = currentBinding == wheelchairSpaceNoTransfer

        familyVehicle.radioButton.isChecked = currentBinding == familyVehicle

        sWorkPSeat.radioButton.isChecked = currentBinding == sWorkPSeat
        sWork.radioButton.isChecked = currentBinding == sWork
    }
}
