/*
 * Fills an edit screen for user info from the inherited UserInfoViewModel, shows or hides each
 * section according to view-model flags, overseas mode and membership status, and writes edited
 * values back into the same view model. onCreateView creates the binding. initViews and
 * initListeners both read it, so they need a live view. The ride IC spinner's entries are built
 * from icCardTypes, and both its click handler and getSelectedIcCardType index that list by
 * spinner position, so the two must stay in the same order. Save and IC-change requests go to the
 * host activity through EditUserInfoExpressListener, passing the shared view model.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentEditUserInfoExpressBinding
import jp.co.jalrelin.exreserve.drawable.setStampDrawable
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.enums.Prefectures
import jp.co.jalrelin.exreserve.model.retrofit.code.ConfirmNumberNoticeType
import jp.co.jalrelin.exreserve.model.retrofit.code.DefaultIcSelectedType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.util.CustomerModelUtil
import jp.co.jalrelin.exreserve.view.FirstHideSpinnerView
import jp.co.jalrelin.exreserve.view.info.ICInfoView
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class EditUserInfoExpressFragment : BaseEditUserInfoFragment() {
    /**
     * Set only when the host context implements EditUserInfoExpressListener; otherwise the safe
     * calls in onSaveInputs and onIcCardChange do nothing.
     */
    private var expressListener: EditUserInfoExpressListener? = null
    private var _binding: FragmentEditUserInfoExpressBinding? = null
    /**
     * Non-null view only between onCreateView and onDestroyView; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var oneTimePassButton: Button
    private lateinit var exIcCardInfo: ICInfoView
    private lateinit var transportationIcCardInfo: ICInfoView
    private lateinit var rideIcInfoView: FirstHideSpinnerView

    /**
     * Choices behind the ride IC spinner, index-aligned with its entries; filled only when
     * viewModel.isConfirmed.
     */
    private val icCardTypes = mutableListOf<DefaultIcSelectedType>()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EditUserInfoExpressListener) {
            expressListener = context
        }
    }

    /**
     * Points the view fields declared in BaseEditUserInfoFragment at this layout's views, then
     * fills them from the view model.
     */
    override fun initViews() {
        userInfoListView = binding.userInfoLayout.userInfoList
        phoneNumberText = binding.phoneNumberLayout.phoneText
        genderSpinnerView = binding.genderLayout.genderSpinner
        postCodeTextView = binding.addressLayout.editUserInfoPostCodeText
        addressStateSpinnerView = binding.addressLayout.editUserInfoAddressStateSpinner
        addressCityTextView = binding.addressLayout.editUserInfoAddressCityText
        addressLineTextView = binding.addressLayout.editUserInfoAddressLineText
        nearestStationSpinnerView = binding.addressLayout.editUserInfoNearestStationSpinner
        mailInputBoxView = binding.mailLayout.mailInputIncreasingView
        confirmationSwitchTextView = binding.mailServiceLayout.confirmationMailSwitchText
        informationSwitchTextView = binding.mailServiceLayout.informationMailSwitchText
        tokaiInformationSwitchTextView = binding.mailServiceLayout.tokaiInformationMailSwitchText
        sanyoInformationSwitchTextView = binding.mailServiceLayout.sanyoInformationMailSwitchText
        kyushuInformationSwitchTextView = binding.mailServiceLayout.kyushuInformationMailSwitchText
        recommendInfoSwitchTextView = binding.recommendInfoLayout.recommendInfoSwitch
        infoTextView = binding.infoText
        // The register button triggers the inherited saveUserInfo and is also kept as
        // actionButton.
        binding.registerButtonLayout.editUserInfoRegisterButton.apply {
            setOnClickListener { saveUserInfo() }
            actionButton = this
        }

        userInfoListView.setUserName(viewModel.userId)
        userInfoListView.setUserID(viewModel.accessCode)
        userInfoListView.setContract(viewModel.cardLabel)
        userInfoListView.setBirthDay(viewModel.getBirthDayString(userInfoListView.context))
        phoneNumberText.setText(viewModel.icCardIssuer)
        postCodeTextView.setText(viewModel.street)

        // The postcode, prefecture, city, line, gender and address-description views all share one
        // rule: shown only outside overseas mode and while viewModel.isVisible.
        binding.addressLayout.editUserInfoPostCodeInputLayout.visibility =
            if (!isOverseasMode() && viewModel.isVisible) View.VISIBLE else View.GONE

        prefectureNames = Prefectures.values().map { getString(it.stringResId) }
        addressStateSpinnerView.setStringList(prefectureNames)
        // If viewModel.municipality matches no prefecture name, indexOf gives -1, which
        // coerceAtLeast(0) turns into the first entry.
        addressStateSpinnerView.selectedPosition =
            prefectureNames.indexOf(viewModel.municipality).coerceAtLeast(0)
        addressStateSpinnerView.visibility =
            if (!isOverseasMode() && viewModel.isVisible) View.VISIBLE else View.GONE

        addressCityTextView.setText(viewModel.city)
        addressLineTextView.setText(viewModel.streetAddress)
        binding.addressLayout.editUserInfoAddressCityInputLayout.visibility =
            if (!isOverseasMode() && viewModel.isVisible) View.VISIBLE else View.GONE
        binding.addressLayout.editUserInfoAddressLineInputLayout.visibility =
            if (!isOverseasMode() && viewModel.isVisible) View.VISIBLE else View.GONE

        genderSpinnerView.setStringList(viewModel.genderTypes.map { getString(it.stringResId) })
        binding.genderLayout.root.visibility =
            if (!isOverseasMode() && viewModel.isVisible) View.VISIBLE else View.GONE
        // Same fallback as the prefecture spinner: an unknown gender selects position 0.
        genderSpinnerView.selectedPosition =
            viewModel.genderTypes.indexOf(viewModel.gender).coerceAtLeast(0)

        binding.addressLayout.editUserInfoAddressDescription.visibility =
            if (!isOverseasMode() && viewModel.isVisible) View.VISIBLE else View.GONE

        // -1 when the station list has no separator
        val separatorIndex = viewModel.passengerCount ?: -1
        nearestStationSpinnerView.populate(
            viewModel.stations.map {
                StationCode.getStationName(nearestStationSpinnerView.context, it)
            },
            separatorIndex
        )
        // Not coerced like the other spinners, so a station missing from stations passes -1.
        nearestStationSpinnerView.selectedPosition =
            viewModel.stations.indexOf(viewModel.station)
        nearestStationSpinnerView.visibility =
            if (viewModel.isShowMailSection) View.VISIBLE else View.GONE

        // The address title stays visible if either the address fields or the station spinner
        // (isShowMailSection) can be shown.
        binding.addressLayout.editUserInfoAddressTitle.root.visibility =
            if ((!isOverseasMode() && viewModel.isVisible) || viewModel.isShowMailSection) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Mail type selectors are shown only outside overseas mode and when
        // CustomerModelUtil.hasListedPrefix is false for birthDayRaw.
        mailInputBoxView.setItemsWithTypeVisibility(
            viewModel.mailInputItems,
            !isOverseasMode() && !CustomerModelUtil.hasListedPrefix(viewModel.birthDayRaw)
        )

        confirmationSwitchTextView.isChecked = viewModel.isMailBounced
        // Read once and reused by the three region switch rules below.
        val foreign = Binary.isForeign
        informationSwitchTextView.isChecked = viewModel.isCardRegistered
        tokaiInformationSwitchTextView.isChecked = viewModel.isEditing
        sanyoInformationSwitchTextView.isChecked = viewModel.isVerified
        kyushuInformationSwitchTextView.isChecked = viewModel.isSmsVerified

        confirmationSwitchTextView.visibility = View.VISIBLE
        // Information appears only when registration is pending and not foreign; Tokai and Sanyo
        // only when neither holds, so the two groups never show together and a foreign user sees
        // none of the three.
        informationSwitchTextView.visibility =
            if (viewModel.isCardRegistrationPending && !foreign) View.VISIBLE else View.GONE
        tokaiInformationSwitchTextView.visibility =
            if (!foreign && !viewModel.isCardRegistrationPending) View.VISIBLE else View.GONE
        sanyoInformationSwitchTextView.visibility =
            if (foreign || viewModel.isCardRegistrationPending) View.GONE else View.VISIBLE
        kyushuInformationSwitchTextView.visibility =
            if (viewModel.isHasCardNumber) View.VISIBLE else View.GONE

        // The Kyushu note is appended only while the Kyushu switch is shown
        val description = getString(R.string.email_service_description)
        // Reads the Kyushu switch visibility assigned just above, so this must stay after that
        // assignment.
        binding.mailServiceLayout.userInfoMailDescriptionText.text =
            if (kyushuInformationSwitchTextView.visibility == View.VISIBLE) {
                description + getString(R.string.email_service_description_kyushu)
            } else {
                description
            }

        recommendInfoSwitchTextView.isChecked = viewModel.isMailSubscribed
        // The recommendation and additional info sections share the isSmsEnabled flag.
        binding.recommendInfoLayout.root.visibility =
            if (viewModel.isSmsEnabled) View.VISIBLE else View.GONE
        binding.additionalInfoLayout.root.visibility =
            if (viewModel.isSmsEnabled) View.VISIBLE else View.GONE

        postCodeTextView.setStampDrawable()
        addressCityTextView.setStampDrawable()
        addressLineTextView.setStampDrawable()
    }

    override fun initListeners() {
        // Returning false leaves the touch unconsumed, so normal touch handling continues after
        // the keyboard is hidden.
        binding.contentLayout.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        // The name field shows viewModel.password and is written back to the same property in
        // saveInputsToViewModel.
        binding.editUserInfoNameText.setText(viewModel.password)
        binding.editUserInfoNameText.setStampDrawable()

        binding.editUserInfoNameLayout.visibility =
            if (viewModel.isVisible) View.VISIBLE else View.GONE
        binding.editUserInfoNameTitle.root.visibility =
            if (viewModel.isVisible) View.VISIBLE else View.GONE


        binding.rideIcCardTypeSpinnerLayout.visibility = if (viewModel.isConfirmed) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // When confirmed, the list is rebuilt from scratch: UNSELECTED first, EX_IC_CARD if an EX
        // card is present, TRANSPORTATION_IC_CARD if icCardNumber is non-null and non-empty.
        // Example: EX card present and icCardNumber "" gives [UNSELECTED, EX_IC_CARD]. Clearing
        // first keeps entries from duplicating if this runs again.
        rideIcInfoView = binding.rideIcCardTypeSpinner.apply {
            if (viewModel.isConfirmed) {
                icCardTypes.clear()
                icCardTypes.add(DefaultIcSelectedType.IC_CARD_UNSELECTED)
                if (viewModel.isExCardPresent) {
                    icCardTypes.add(DefaultIcSelectedType.EX_IC_CARD)
                }
                viewModel.icCardNumber?.let {
                    if (it.isNotEmpty()) {
                        icCardTypes.add(DefaultIcSelectedType.TRANSPORTATION_IC_CARD)
                    }
                }

                setList(icCardTypes.toIcCardTypeNames())
                // Restores the choice kept by onIcCardChange; a value not in the list falls back
                // to position 0, UNSELECTED.
                viewModel.spinnerDefaultIcSelected.let { selectedValue ->
                    selectedPosition = icCardTypes.indexOf(selectedValue).coerceAtLeast(0)
                }
            }

            // Maps the clicked position back through icCardTypes; only the two card choices log a
            // SELECT_CONTENT event.
            setOnSpinnerItemClickListener { _, position ->
                when (icCardTypes[position.toInt()]) {
                    DefaultIcSelectedType.EX_IC_CARD -> logAnalyticsEvent(
                        FirebaseAnalytics.Event.SELECT_CONTENT,
                        bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_RIDE_IC_PICKER_EX_IC.value)
                    )

                    DefaultIcSelectedType.TRANSPORTATION_IC_CARD -> logAnalyticsEvent(
                        FirebaseAnalytics.Event.SELECT_CONTENT,
                        bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_RIDE_IC_PICKER_RIDE_IC.value)
                    )

                    DefaultIcSelectedType.IC_CARD_UNSELECTED -> {
                        // pass
                    }
                }
            }
        }

        // Visible only when an EX card is present; its number line shows getCardHolderName().
        exIcCardInfo = binding.exIcCardInfo.apply {
            visibility = if (viewModel.isExCardPresent) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setTitle(context.getString(R.string.ex_ic_card))
            setNumber(viewModel.getCardHolderName())
        }

        transportationIcCardInfo =
            binding.transportationIcCardInfo.apply {
                val title = context.getString(R.string.ic_card_input_title)
                setTitle(title)
                // With passenger info the formatted IC number is shown, otherwise the unregistered
                // label.
                if (viewModel.hasPassengerInfo()) {
                    val icCardNumber: String? = viewModel.getIcCardNumberFormatted()
                    setNumber(icCardNumber)
                } else {
                    val text = getString(R.string.ic_card_unregistered)
                    setNumber(text)
                }
            }

        oneTimePassButton =
            binding.icCardChangeChip.apply {
                setOnClickListener { onIcCardChange() }
            }

        binding.confirmNumberNoticeLayout.confirmNumberNoticeMessage.setText(R.string.ex_receive_onetime_pass_description)

        // The container is shown whenever at least one of the two cooperation views below is
        // shown, using the same two flags.
        binding.pointCorporationLayout.visibility =
            if (viewModel.isDateParseFailed || viewModel.isCardValidated) {
                View.VISIBLE
            } else {
                View.GONE
            }

        binding.kyupoCooperation.apply {
            visibility = if (viewModel.isDateParseFailed) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setInfo(viewModel.appliedDate)
        }

        binding.jrWestCooperation.apply {
            visibility = if (viewModel.isCardValidated) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setInfo(viewModel.updatedDate)
        }

        // Reads the two visibilities set just above, so the spacer appears only when both
        // cooperation views are visible.
        binding.marginBetweenKyupoAndWest.visibility = if (binding.kyupoCooperation.visibility == View.VISIBLE &&
            binding.jrWestCooperation.visibility == View.VISIBLE
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.confirmNumberNoticeLayout.root.visibility = if (viewModel.isFareNotice) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.confirmNumberNoticeLayout.confirmNumberNoticeSpinner.apply {
            // Items are filled only in the fare-notice case, but selectedPosition is assigned
            // either way.
            if (viewModel.isFareNotice) {
                var displayText = viewModel.confirmNumberNotice.getDisplayText(requireContext())
                val viewModelIsMailSubscribed = viewModel.isMailSubscribed
                val confirmNumberNotices =
                    viewModel.confirmNumberNotices.map {
                        getString(it.stringResId)
                    }
                setItemsWithValue(
                    confirmNumberNotices,
                    displayText,
                    viewModelIsMailSubscribed
                )
            }
            selectedPosition = viewModel.confirmNumberNotices.indexOf(viewModel.confirmNumberNotice)
        }

        // A LEFT member loses these sections. Being last in this method, these GONE values replace
        // the flag-based ones set earlier in it.
        if (membershipStatusType == MembershipStatusType.LEFT) {
            binding.editUserInfoNameLayout.visibility = View.GONE
            binding.editUserInfoNameTitle.root.visibility = View.GONE
            binding.genderLayout.root.visibility = View.GONE
            binding.addressLayout.editUserInfoAddressLayout.visibility = View.GONE
            binding.mailServiceLayout.root.visibility = View.GONE
            binding.additionalInfoLayout.root.visibility = View.GONE
            binding.recommendInfoLayout.root.visibility = View.GONE
            binding.icCardNoticeLayout.root.visibility = View.GONE
            binding.rideIcCardTypeSpinnerLayout.visibility = View.GONE
            binding.icCardInfoLayout.visibility = View.GONE
            binding.pointCorporationLayout.visibility = View.GONE
        }
    }

    /**
     * Hands the shared view model to the host; nothing happens if the host did not implement the
     * listener.
     */
    override fun onSaveInputs() {
        expressListener?.onUserInfoSaveRequested(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment framework adds the returned root to container.
        _binding = FragmentEditUserInfoExpressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept by the fragment.
        _binding = null
    }

    override fun saveInputsToViewModel() {
        // The base class copies its shared fields first; the fields of this layout follow.
        super.saveInputsToViewModel()
        with(viewModel) {
            password = binding.editUserInfoNameText.text.toString()
            // A null selection leaves defaultIcSelected unchanged.
            getSelectedIcCardType()?.let { defaultIcSelected = it }
            // With fare notice on, the spinner position picks from confirmNumberNotices, e.g.
            // position 1 gives confirmNumberNotices[1]; otherwise NONE is stored.
            confirmNumberNotice = if (viewModel.isFareNotice) {
                viewModel.confirmNumberNotices[binding.confirmNumberNoticeLayout.confirmNumberNoticeSpinner.selectedPosition]
            } else {
                ConfirmNumberNoticeType.NONE
            }
        }
    }

    private fun onIcCardChange() {
        logAnalyticsEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT,
            bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_IC_CARD_CHANGE.value)
        )
        // Keeps the current spinner choice in the view model so initListeners can reselect it when
        // the screen is built again.
        getSelectedIcCardType()?.let { viewModel.spinnerDefaultIcSelected = it }
        expressListener?.onIcCardChangeRequested(viewModel)
    }

    private fun hideKeyboard(): Boolean {
        // activity is null once the fragment is detached, and the safe call then skips hiding.
        activity?.hideSoftwareKeyboard()
        return false
    }

    private fun List<DefaultIcSelectedType>.toIcCardTypeNames(): List<String> {
        return map {
            // A null context yields empty strings rather than dropping items, so the names stay
            // index-aligned with icCardTypes.
            context?.getString(it.stringResId).orEmpty()
        }
    }

    /**
     * When confirmed, the spinner position picks from icCardTypes; otherwise the stored
     * spinnerDefaultIcSelected is returned, so saving does not change it.
     */
    private fun getSelectedIcCardType(): DefaultIcSelectedType? =
        if (viewModel.isConfirmed) icCardTypes[rideIcInfoView.selectedPosition] else viewModel.spinnerDefaultIcSelected

    /**
     * Implemented by the host activity. Both calls pass the shared view model after this fragment
     * has updated it.
     */
    interface EditUserInfoExpressListener {
        fun onUserInfoSaveRequested(viewModel: UserInfoViewModel)
        fun onIcCardChangeRequested(viewModel: UserInfoViewModel)
    }

    companion object {
        /**
         * Puts the view model in arguments under its class's simple name, beside the notice flag
         * and membership type under string keys. bundleOf throws IllegalArgumentException unless
         * the view model is Parcelable or Serializable.
         */
        fun newInstance(
            viewModel: UserInfoViewModel,
            isShownNotice: Boolean,
            membershipStatusType: MembershipStatusType?
        ) = EditUserInfoExpressFragment().apply {
            arguments = bundleOf(
                UserInfoViewModel::class.java.simpleName to viewModel,
                "isShownNoticeKey" to isShownNotice,
                "arg_membership_status_type" to membershipStatusType
            )
        }
    }
}
