/*
 * Fills the SmartEX member edit form from a UserInfoViewModel and writes the user's edits back
 * into it. initViews, an override of a base-class hook, points the base class's shared view fields
 * at this layout's views, fills them from the view model and wires the register button;
 * initListeners wires keyboard hiding and the credit card and IC card buttons, and hides sections
 * for members who have left. saveInputsToViewModel copies the base inputs first and then this
 * screen's fields. The credit card and IC card buttons save before handing the same view model to
 * the host, and onSaveInputs hands it over for registration.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentEditUserInfoSmartExBinding
import jp.co.jalrelin.exreserve.drawable.setStampDrawable
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.enums.Prefectures
import jp.co.jalrelin.exreserve.model.retrofit.code.ConfirmNumberNoticeType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

/**
 * SmartEX会員の会員情報変更画面. Besides the common items it holds the name, the credit card and
 * the transportation IC card.
 */
open class EditUserInfoSmartEXFragment : BaseEditUserInfoFragment() {
    /**
     * Set in onAttach only when the host implements EditUserInfoSmartEXListener; every call
     * through it is skipped while it is null.
     */
    private var smartEXListener: EditUserInfoSmartEXListener? = null
    private var _binding: FragmentEditUserInfoSmartExBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    protected val binding get() = _binding!!

    /** 電話番号の入力欄 */
    protected lateinit var phoneLayout: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EditUserInfoSmartEXListener) {
            smartEXListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditUserInfoSmartExBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The shared view fields are assigned first because the filling code below reads them, so this
     * order must be kept.
     */
    override fun initViews() {
        userInfoListView = binding.userInfoLayout.userInfoList
        phoneLayout = binding.phoneNumberLayout.root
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
        // The register button runs the inherited saveUserInfo.
        actionButton = binding.registerButtonLayout.editUserInfoRegisterButton.apply {
            setOnClickListener { saveUserInfo() }
        }

        userInfoListView.setUserID(viewModel.accessCode)
        userInfoListView.setContract(viewModel.cardLabel)
        userInfoListView.setBirthDay(viewModel.getBirthDayString(userInfoListView.context))

        binding.nameEditText.setText(viewModel.password)
        binding.userIdEditText.setText(viewModel.userId)
        phoneNumberText.setText(viewModel.icCardIssuer)

        genderSpinnerView.setStringList(viewModel.genderTypes.map { getString(it.stringResId) })
        // indexOf gives -1 when the saved value is not in the list, and coerceAtLeast(0) then
        // selects the first entry; e.g. a gender missing from genderTypes selects position 0.
        genderSpinnerView.selectedPosition = viewModel.genderTypes.indexOf(viewModel.gender).coerceAtLeast(0)

        postCodeTextView.setText(viewModel.street)
        // Prefectures are listed in enum order and matched by their localized names, so only a
        // value equal to one of these names is selected; any other value selects position 0.
        prefectureNames = Prefectures.values().map { getString(it.stringResId) }
        addressStateSpinnerView.setStringList(prefectureNames)
        addressStateSpinnerView.selectedPosition = prefectureNames.indexOf(viewModel.municipality).coerceAtLeast(0)
        addressCityTextView.setText(viewModel.city)
        addressLineTextView.setText(viewModel.streetAddress)

        nearestStationSpinnerView.populate(
            viewModel.stations.map { StationCode.getStationName(nearestStationSpinnerView.context, it) },
            viewModel.passengerCount ?: -1
        )
        nearestStationSpinnerView.selectedPosition = viewModel.stations.indexOf(viewModel.station)
        nearestStationSpinnerView.visibility = if (viewModel.isShowMailSection) View.VISIBLE else View.GONE

        mailInputBoxView.setItems(viewModel.mailInputItems)

        confirmationSwitchTextView.isChecked = viewModel.isMailBounced
        informationSwitchTextView.isChecked = viewModel.isCardRegistered
        tokaiInformationSwitchTextView.isChecked = viewModel.isEditing
        sanyoInformationSwitchTextView.isChecked = viewModel.isVerified
        kyushuInformationSwitchTextView.isChecked = viewModel.isSmsVerified
        recommendInfoSwitchTextView.isChecked = viewModel.isMailSubscribed

        binding.creditCardInfoLayout.apply {
            company.setInfo(viewModel.cardNumberFirst)
            cardNumber.setInfo(viewModel.cardNumberSecond)
            cardholderName.setInfo(viewModel.cardSerialNumber)
            date.setInfo(viewModel.expirationDate)
            authenticateText.visibility = if (viewModel.isCardValid) View.VISIBLE else View.GONE
        }

        binding.transportationIcCardInfo.apply {
            setTitle(context.getString(R.string.ic_card_input_title))
            // Shows the formatted IC card number only when passenger info exists, and the
            // unregistered label otherwise.
            setNumber(
                if (viewModel.hasPassengerInfo()) viewModel.getIcCardNumberFormatted()
                else getString(R.string.ic_card_unregistered)
            )
        }

        binding.confirmNumberNoticeLayout.confirmNumberNoticeSpinner.apply {
            setStringList(viewModel.confirmNumberNotices.map { getString(it.stringResId) })
            // Same fallback as the other spinners: a notice type missing from the list selects the
            // first entry.
            selectedPosition = viewModel.confirmNumberNotices.indexOf(viewModel.confirmNumberNotice).coerceAtLeast(0)
        }

        postCodeTextView.setStampDrawable()
        addressCityTextView.setStampDrawable()
        addressLineTextView.setStampDrawable()
    }

    override fun initListeners() {
        // Returning false lets the touch continue to child views after the keyboard is hidden.
        binding.contentLayout.setOnTouchListener { _, _ ->
            activity?.hideSoftwareKeyboard()
            false
        }

        // Inputs are saved first so the listener gets the view model with the user's current
        // edits.
        binding.creditCardChangeButton.setOnClickListener {
            saveInputsToViewModel()
            smartEXListener?.onCreditCardChangeRequested(viewModel)
        }

        // Same save-then-notify order as the credit card button.
        binding.icCardRegisterButton.setOnClickListener {
            saveInputsToViewModel()
            smartEXListener?.onUserInfoUpdateRequested(viewModel)
        }

        // A member who has left sees only the items still in use.
        if (membershipStatusType == MembershipStatusType.LEFT) {
            // Five sections are hidden; the name, user ID, phone, mail and credit card areas stay
            // visible.
            binding.genderLayout.root.visibility = View.GONE
            binding.addressLayout.editUserInfoAddressLayout.visibility = View.GONE
            binding.mailServiceLayout.root.visibility = View.GONE
            binding.recommendInfoLayout.root.visibility = View.GONE
            binding.transportationIcCardLayout.visibility = View.GONE
        }
    }

    override fun saveInputsToViewModel() {
        // Base fields are saved first, then the SmartEX ones.
        super.saveInputsToViewModel()
        with(viewModel) {
            password = binding.nameEditText.text.toString()
            userId = binding.userIdEditText.text.toString()
            // getOrNull returns null for a position outside the list, such as -1, which falls back
            // to NONE instead of throwing.
            confirmNumberNotice = confirmNumberNotices.getOrNull(
                binding.confirmNumberNoticeLayout.confirmNumberNoticeSpinner.selectedPosition
            ) ?: ConfirmNumberNoticeType.NONE
        }
    }

    /**
     * Does nothing when no listener is attached.
     */
    override fun onSaveInputs() {
        smartEXListener?.onRegisterUserInfoSmartEX(viewModel)
    }

    /**
     * Each callback receives this fragment's viewModel; the credit card and IC card callbacks come
     * only after saveInputsToViewModel.
     */
    interface EditUserInfoSmartEXListener {
        fun onRegisterUserInfoSmartEX(userInfoViewModel: UserInfoViewModel)
        fun onCreditCardChangeRequested(viewModel: UserInfoViewModel)
        fun onUserInfoUpdateRequested(userInfoViewModel: UserInfoViewModel)
    }

    companion object {
        fun newInstance(
            viewModel: UserInfoViewModel,
            isShownNotice: Boolean,
            membershipStatusType: MembershipStatusType?
        ) = EditUserInfoSmartEXFragment().apply {
            // The view model is stored under its class's simple name and the notice flag under a
            // literal key, so whatever reads these arguments must use the same strings.
            arguments = bundleOf(
                UserInfoViewModel::class.java.simpleName to viewModel,
                "isShownNoticeKey" to isShownNotice,
                ARG_MEMBERSHIP_STATUS_TYPE to membershipStatusType
            )
        }
    }
}
