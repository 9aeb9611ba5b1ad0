/*
 * Provides the shared behavior of a train search page that sits as a child of TrainSearchFragment
 * and edits that parent's common search parameter. Three dialogs (persons, seat type, conditions)
 * are opened from here, and each one is shown at most once, keyed by its class name. A dialog's
 * callback writes the chosen values into trainSearchParameter.searchParameter and then calls an
 * abstract update hook so the subclass can redraw. Subclasses supply the view setup and the update
 * hooks, and refreshAll runs them in a fixed order. The target request code is carried across
 * state saving under this class's simple name.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.fragment.dialog.TrainSearchConditionDialogFragment
import jp.co.jalrelin.exreserve.fragment.dialog.TrainSearchPersonDialogFragment
import jp.co.jalrelin.exreserve.fragment.dialog.TrainSearchSeatTypesDialogFragment
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.view.ConditionsSpinnerView
import jp.co.jalrelin.exreserve.view.PersonSpinnerView
import jp.co.jalrelin.exreserve.view.SeatTypesSpinnerView

/**
 * This abstract class contains the common process for Outward and Return Train Search Page.
 */
abstract class TrainSearchPageBaseFragment : BaseFragment() {

    /** a enum use to ensure seat count (outward or return) does not have other value other than Outward and Return */
    enum class SelectSeatCounType(val count: Int) {
        /** Outward */
        OUTWARD(7),
        /** Return */
        RETURN(1),
        /** Unknown */
        UNKNOWN(0);

        /**
         * isOtherThanOutwardOrReturn accepts a raw count that may be null.
         */
        companion object {
            fun isOtherThanOutwardOrReturn(value: Int?): Boolean {
                return when (value) {
                    // Only null, 7 and 1 give false; for example, 0 (UNKNOWN's count) or 3 gives
                    // true.
                    null, OUTWARD.count, RETURN.count -> false
                    else -> true
                }
            }
        }
    }

    /** Trip ID Group */
    protected lateinit var tripIDLayout: LinearLayout
    /** Trip ID Text Input Layout */
    protected lateinit var tripIDTextInputLayout: TextInputLayout
    /** Trip ID Edit Text */
    protected lateinit var tripIDEditText: TextInputEditText

    /** Seat Types Spinner */
    protected lateinit var selectSeatTypesSpinner: SeatTypesSpinnerView
    /** Search Condition(対象列車の条件) Spinner */
    protected lateinit var searchConditionSpinner: ConditionsSpinnerView
    /** Person Spinner */
    protected lateinit var searchPersonSpinner: PersonSpinnerView

    /** Common used parameter */
    protected val trainSearchParameter: TrainSearchFragment.TrainSearchCommonParameter
        get() = (parentFragment as TrainSearchFragment).trainSearchCommonParameter

    /** Person dialog and callback */
    open fun showPersonDialog(
        adultCount: Int,
        childCount: Int,
        adultMaxCount: Int,
        childMaxCount: Int,
        maxTotalCount: Int
    ) {
        // The dialog's class simple name is the tag it is shown with, so finding it means one is
        // already open, for example after a quick double tap.
        if (childFragmentManager.findFragmentByTag(TrainSearchPersonDialogFragment::class.java.simpleName) != null)
            return

        // Hiding the keyboard and moving focus to the parent layout before the dialog appears
        // keeps a focused edit field from holding the keyboard open behind it.
        hideKeyboardAndFocus()

        // The selection callback is attached before show, so the chosen counts flow back through
        // applyPersonCounts.
        TrainSearchPersonDialogFragment.newInstance(
            TrainSearchPersonDialogFragment.TrainSearchPersonDialogInfo(
                adultCount,
                childCount,
                adultMaxCount,
                childMaxCount,
                maxTotalCount
            )
        )
            .also { fragment ->
                fragment.setOnCountSelectedListener { adultCount, childCount ->
                    applyPersonCounts(
                        adultCount,
                        childCount
                    )
                }
            }
            .show(childFragmentManager, TrainSearchPersonDialogFragment::class.java.simpleName)
    }

    /** Seat Type dialog and callback */
    open fun showSeatTypesDialog(
        equipmentTypeList: List<SelectEquipmentType>
    ) {
        if (childFragmentManager.findFragmentByTag(TrainSearchSeatTypesDialogFragment::class.java.simpleName) != null)
            return

        hideKeyboardAndFocus()

        // The dialog is preselected with the type whose code is currently stored in the search
        // parameter.
        TrainSearchSeatTypesDialogFragment.newInstance(
            TrainSearchSeatTypesDialogFragment.TrainSearchSeatTypeDialogInfo(
                equipmentTypeList
            ),
            SelectEquipmentType.fromCode(trainSearchParameter.searchParameter.selectedEquipmentTypeCode)
        )
            .also { dialog ->
                dialog.setOnSeatTypeSelectedListener { selectedEquipmentType ->
                    applySeatType(
                        equipmentTypeList,
                        selectedEquipmentType
                    )
                }
            }
            .show(childFragmentManager, TrainSearchSeatTypesDialogFragment::class.java.simpleName)
    }

    /** Disables the person spinner */
    protected fun disablePersonSpinner() {
        searchPersonSpinner.setEnable(false)
    }

    /**
     * Called from onViewCreated; the lateinit view fields used throughout this class have to be
     * set before the methods that read them run.
     */
    abstract fun initViews()

    /** Apply conditions changed from dialog to parameters and views. */
    private fun applyConditions(
        isSmokingCheckDisplay: Boolean, isKodamaTsubameCheckDisplay: Boolean, isNoTransitCheckDisplay: Boolean,
        isEtokuCheckDisplay: Boolean, isSmoking: Boolean, isKodamaTubameFree: Boolean, isNoTransit: Boolean,
        isEExpressTicket: Boolean
    ) {
        // Each value is copied only when its checkbox was displayed, so hidden options keep their
        // stored value. Note the field pairing: isSmoking goes to isSeatClass, isKodamaTubameFree
        // to isUnreserved, isNoTransit to isSmoking and isEExpressTicket to isWheelchair.
        // showConditionDialog reads the same fields back, so keep both sides in step.
        if (isSmokingCheckDisplay)
            trainSearchParameter.searchParameter.isSeatClass = isSmoking
        if (isKodamaTsubameCheckDisplay)
            trainSearchParameter.searchParameter.isUnreserved = isKodamaTubameFree
        if (isNoTransitCheckDisplay)
            trainSearchParameter.searchParameter.isSmoking = isNoTransit
        if (isEtokuCheckDisplay)
            trainSearchParameter.searchParameter.isWheelchair = isEExpressTicket
        // Runs after the parameters are stored, so the subclass redraws from the new values.
        updateSearchConditions()
    }

    abstract fun updateSearchConditions()

    /** Apply counts changed from dialog to parameters and views. */
    private fun applyPersonCounts(adultCount: Int, childCount: Int) {
        // The parameter is written first and the spinner second, then updatePersonViews gives the
        // subclass its chance to react.
        trainSearchParameter.searchParameter.adultCount = adultCount
        trainSearchParameter.searchParameter.childCount = childCount

        searchPersonSpinner.setCounts(adultCount.toString(), childCount.toString())
        updatePersonViews()
    }

    /** Apply seat type changed from dialog to parameters and views. */
    private fun applySeatType(
        equipmentTypeList: List<SelectEquipmentType>,
        selectedEquipmentType: SelectEquipmentType
    ) {
        // The selected type must be an element of equipmentTypeList, because its index is used to
        // pick the element whose code is stored.
        val listIndex = equipmentTypeList.indexOf(selectedEquipmentType)
        trainSearchParameter.searchParameter.selectedEquipmentTypeCode =
            equipmentTypeList[listIndex].code
        // Only the code is stored; the subclass maps it back to views in updateEquipmentViews.
        updateEquipmentViews()
    }

    /** Update Person Spinner Text from the search parameters */
    protected fun refreshPersonSpinnerText() {
        // Rebuilds the spinner text from the stored counts rather than from dialog input, for use
        // when parameters change elsewhere.
        searchPersonSpinner.setCounts(
            trainSearchParameter.searchParameter.adultCount.toString(),
            trainSearchParameter.searchParameter.childCount.toString()
        )
    }

    /** Update Conditions Spinner Text */
    open fun updateConditionsSpinner(
        isSmokingCheckDisplay: Boolean,
        isKodamaTsubameCheckDisplay: Boolean,
        isNoTransitCheckDisplay: Boolean,
        isEtokuCheckDisplay: Boolean
    ) {
        // The flags decide which condition labels appear, not whether they are on.
        searchConditionSpinner.setSpinnerText(
            buildConditionsText(
                isSmokingCheckDisplay,
                isKodamaTsubameCheckDisplay,
                isNoTransitCheckDisplay,
                isEtokuCheckDisplay
            )
        )
    }

    protected abstract fun updatePersonViews()

    protected abstract fun updateEquipmentViews()

    protected abstract fun updateTripIDViews()

    protected abstract fun updateDateViews()

    /** Returns Text of the Conditions Spinner */
    protected fun buildConditionsText(
        isSmokingCheckDisplay: Boolean,
        isKodamaTsubameCheckDisplay: Boolean,
        isNoTransitCheckDisplay: Boolean,
        isEtokuCheckDisplay: Boolean
    ): String {
        // Each displayed condition label is appended followed by a newline, in a fixed order:
        // smoking, non-reserved seat, no transit, e-express ticket.
        val buffer = StringBuffer()

        if (isSmokingCheckDisplay) {
            buffer.append(getString(R.string.smoking) + "\n")
        }

        if (isKodamaTsubameCheckDisplay) {
            buffer.append(getString(R.string.search_condition_use_non_reserved_seat) + "\n")
        }

        if (isNoTransitCheckDisplay) {
            buffer.append(getString(R.string.search_condition_no_transit) + "\n")
        }

        if (isEtokuCheckDisplay) {
            buffer.append(getString(R.string.search_detail_title_use_e_express_ticket) + "\n")
        }

        // The trailing newline is cut off. For example, with two flags set the text "A\nB\n" has
        // length 6, newLineIndex is 5, and the result is "A\nB".
        return if (buffer.isNotEmpty()) {
            val newLineIndex = buffer.toString().length - "\n".length
            buffer.toString().substring(
                startIndex = 0,
                endIndex = newLineIndex
            )
        } else {
            // When no flag is set the text falls back to the "unspecified" string instead of being
            // empty.
            getString(R.string.unspecified)
        }
    }

    /** Set Select Seat Type Button Text */
    open fun setSelectedSeatType(selectEquipmentType: SelectEquipmentType) {
        // The button shows the title resource of the given type.
        selectSeatTypesSpinner.setButtonText(
            getString(selectEquipmentType.titleResId)
        )
    }

    protected abstract fun updateStationViews()

    protected abstract fun updateSeatTypeViews()

    /** Disable Trip ID Groups UI */
    protected fun disableTripIDField() {
        // Helper text is turned off along with the layout, so the disabled field shows no hint
        // below it.
        tripIDTextInputLayout.apply {
            isHelperTextEnabled = false
            isEnabled = false
        }
        tripIDEditText.apply {
            isEnabled = false
            // Making the edit text unfocusable as well as disabled keeps it from taking focus or
            // opening the keyboard.
            isFocusable = false
            // The grey text color is applied only while the fragment has a context; when it is
            // detached, the color is left as it was.
            this@TrainSearchPageBaseFragment.context?.let {
                setTextColor(ContextCompat.getColor(it, R.color.hex_000000_opacity_58))
            }
        }
    }

    protected abstract fun resetViews()

    open fun refreshAll() {
        // resetViews runs first so that every update hook starts from a cleared state. Equipment
        // and person views are refreshed last, after stations, date, trip ID and seat type.
        resetViews()
        updateStationViews()
        updateDateViews()
        updateTripIDViews()
        updateSeatTypeViews()
        updateEquipmentViews()
        updatePersonViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is present only if onSaveInstanceState stored it, and then the saved request
        // code is restored with no target fragment.
        savedInstanceState?.let {
            if (it.containsKey(javaClass.simpleName)) {
                val savedRequestCode = it.getInt(javaClass.simpleName)
                setTargetFragment(null, savedRequestCode)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The request code is kept under this class's simple name. The target is cleared before
        // super saves state, so the saved state holds only the code, and onCreate restores it.
        outState.putInt(javaClass.simpleName, targetRequestCode)
        setTargetFragment(null, -1)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /** HideKeyboard and Request Fragment Layout */
    protected fun hideKeyboardAndFocus() {
        // The keyboard is hidden only while an activity is attached. The cast requires this
        // fragment to be a child of TrainSearchFragment, which trainSearchParameter also relies
        // on.
        activity?.let { fragmentActivity -> fragmentActivity.hideSoftwareKeyboard() }
        (parentFragment as TrainSearchFragment).trainSearchLayout.requestFocus()
    }

    /** Condition dialog and callback */
    open fun showConditionDialog(
        isSmokingCheckDisplay: Boolean,
        isKodamaTsubameCheckDisplay: Boolean,
        isNoTransitCheckDisplay: Boolean,
        isEtokuCheckDisplay: Boolean
    ) {
        if (childFragmentManager.findFragmentByTag(TrainSearchConditionDialogFragment::class.java.simpleName) != null)
            return

        hideKeyboardAndFocus()

        // The dialog's current values are read from the same parameter fields that applyConditions
        // writes, so reopening it shows the last choices.
        TrainSearchConditionDialogFragment.newInstance(
            TrainSearchConditionDialogFragment.TrainSearchConditionDialogInfo(
                isSmokingCheckDisplay = isSmokingCheckDisplay,
                isKodamaTsubameCheckDisplay = isKodamaTsubameCheckDisplay,
                isNoTransitCheckDisplay = isNoTransitCheckDisplay,
                isEtokuCheckDisplay = isEtokuCheckDisplay,
                isSmoking = trainSearchParameter.searchParameter.isSeatClass,
                isKodamaTubameFree = trainSearchParameter.searchParameter.isUnreserved,
                isNoTransit = trainSearchParameter.searchParameter.isSmoking,
                isEExpressTicket = trainSearchParameter.searchParameter.isWheelchair
            )
        )
            .also { dialog ->
                dialog.setOnConditionSelectedListener { isSmokingCheckDisplay, isKodamaTsubameCheckDisplay, isNoTransitCheckDisplay, isEtokuCheckDisplay, isSmoking, isKodamaTubameFree, isNoTransit, isEExpressTicket ->
                    applyConditions(
                        isSmokingCheckDisplay, isKodamaTsubameCheckDisplay, isNoTransitCheckDisplay,
                        isEtokuCheckDisplay, isSmoking, isKodamaTubameFree, isNoTransit, isEExpressTicket
                    )
                }
            }
            .show(childFragmentManager, TrainSearchConditionDialogFragment::class.java.simpleName)
    }
}
