/*
 * Shows the user-detail step of registration: it fills its widgets from a UserInfoViewModel read
 * from the arguments, and it writes the entered values back into that model once the next button
 * passes validation. The arguments carry the credential type, the model and a fix flag.
 * onViewCreated binds the views and sets visibility from Binary.isForeign and the model's flags,
 * then branches into the EXPRESS_RESERVE/J_WEST setup or the SMART_EX setup. A text watcher runs
 * only between onResume and onPause; it hands a seven-character post code to the host, which
 * answers through onPostCodeFound. On success, the host receives the same model through
 * onUserInfoConfirmed or, in fix mode, through onForFixConfirmed.
 */
package jp.co.jalrelin.exreserve.fragment.userregister

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRegisterInputUserInfoBinding
import jp.co.jalrelin.exreserve.drawable.setStampDrawable
import jp.co.jalrelin.exreserve.extension.formatDate
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showMessageDialog
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.Prefectures
import jp.co.jalrelin.exreserve.model.retrofit.code.ConfirmNumberNoticeType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.response.FindAddressApiResponse
import jp.co.jalrelin.exreserve.util.CustomerModelUtil
import jp.co.jalrelin.exreserve.view.SpinnerView
import jp.co.jalrelin.exreserve.view.info.UserInfoListView
import jp.co.jalrelin.exreserve.view.input.BirthDayInputView
import jp.co.jalrelin.exreserve.view.mail.MailInputIncreasingView
import jp.co.jalrelin.exreserve.view.search.HideDefaultItemSpinnerView
import jp.co.jalrelin.exreserve.view.search.SeparatedSpinnerView
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class RegisterInputUserInfoFragment : DetectPopBackStackFragment() {

    /**
     * The host activity implements this, and onAttach picks it up. onPostCodeEntered asks for an
     * address lookup, whose answer must come back through onPostCodeFound. Both confirm callbacks
     * receive the model only after saveExpressInput or saveSmartExInput has written into it.
     */
    interface OnInputUserInfoListener {
        fun onUserInfoConfirmed(userInfoViewModel: UserInfoViewModel)
        fun onPostCodeEntered(postCode: String)
        fun onForFixConfirmed(userInfoViewModel: UserInfoViewModel)
    }

    /**
     * Non-null only from onCreateView to onDestroyView. The binding getter throws if it is read
     * outside that window, so no handler here may run after the view is gone.
     */
    private var _binding: FragmentRegisterInputUserInfoBinding? = null
    private val binding get() = _binding!!
    /**
     * These are all assigned in onViewCreated. onResume and onPause use postCodeTextView, which
     * works because onViewCreated always comes before onResume in the fragment lifecycle.
     */
    private lateinit var userInfoListView: UserInfoListView
    private lateinit var birthDayInputView: BirthDayInputView
    private lateinit var genderSpinnerView: SpinnerView
    private lateinit var postCodeTextView: TextInputEditText
    private lateinit var addressStateSpinnerView: SpinnerView
    private lateinit var addressCityTextView: TextInputEditText
    private lateinit var addressLineTextView: TextInputEditText
    private lateinit var nearestStationSpinnerView: SeparatedSpinnerView
    private var phoneLayout: LinearLayout? = null
    private lateinit var phoneInputView: TextInputEditText
    private lateinit var inputNextButton: Button
    private lateinit var scrollView: ScrollView
    private lateinit var mailInputBoxView: MailInputIncreasingView
    private lateinit var onetimePasswordInputTypeSpinner: HideDefaultItemSpinnerView

    /**
     * Holds the prefecture labels in Prefectures.entries order, so one spinner position maps to
     * both a label and an entry. The save methods and onPostCodeFound read it, so it must be
     * filled before any of them runs.
     */
    private var stateNames: List<String> = emptyList()
    /**
     * Lines up with the one-time password spinner and may hold NOT_SELECTED at index 0 as a
     * placeholder. Spinner positions must therefore be read through this list, not through
     * viewModel.confirmNumberNotices.
     */
    private var noticeTypes = mutableListOf<ConfirmNumberNoticeType>()

    private var listener: OnInputUserInfoListener? = null
    /**
     * Kept so that onPause removes exactly the watcher instance that onResume added, which stops a
     * second watcher from stacking up after each pause and resume.
     */
    private var postCodeTextWatcher: TextWatcher? = null

    /**
     * Read once, on first use, from the arguments written by newInstance. Casting to a non-null
     * type throws if the key or the arguments are missing, so the fragment must be created through
     * newInstance.
     */
    private val credentialTypeLazy = lazy {
        arguments?.getSerializable(CredentialType::class.java.simpleName) as CredentialType
    }
    private val credentialType by credentialTypeLazy

    /**
     * The lazy caches the deserialized instance. Every later access in this fragment therefore
     * sees the same object, and that object is edited in place by the save methods and then handed
     * to the listener.
     */
    private val viewModelLazy = lazy {
        arguments?.getSerializable(UserInfoViewModel::class.java.simpleName) as UserInfoViewModel
    }
    private val viewModel by viewModelLazy

    /**
     * Gives false both when the arguments are null (through the elvis) and when the key is absent
     * (getBoolean's default).
     */
    private val forFixLazy = lazy {
        arguments?.getBoolean("ARG_FOR_FIX") ?: false
    }
    private val isForFix by forFixLazy

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host implements the interface. Otherwise each listener
        // call below is skipped by the safe call, and the next button does nothing after saving.
        if (context is OnInputUserInfoListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegisterInputUserInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed, while the fragment itself may live
        // on in the back stack.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onPause() {
        super.onPause()
        // With the watcher detached while paused, text changes that arrive during pause cannot
        // start a lookup.
        postCodeTextWatcher?.also { postCodeTextView.removeTextChangedListener(it) }
        postCodeTextWatcher = null
    }

    override fun onResume() {
        super.onResume()
        // The watcher is attached here, after onViewCreated. So the post code restored with
        // setText in fix mode does not trigger a lookup, and only edits made by the user can.
        postCodeTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Fires on every change that leaves exactly seven characters. Typing the seventh
                // character fires, typing an eighth does not, and deleting back to seven fires
                // again with that text.
                if (s != null && s.length == 7) {
                    listener?.onPostCodeEntered(s.toString())
                }
            }
        }.also { postCodeTextView.addTextChangedListener(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requestFocus()

        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.register_input_user_info_title))

        // These are shortcuts into nested bindings. They must be set before any handler, lifecycle
        // callback or setup method below touches them.
        userInfoListView = binding.registerUserInfo.userInfoList
        birthDayInputView = binding.registerInputBirthDay
        genderSpinnerView = binding.registerInputGender.genderSpinner
        postCodeTextView = binding.registerInputAddress.editUserInfoPostCodeText
        addressStateSpinnerView = binding.registerInputAddress.editUserInfoAddressStateSpinner
        addressCityTextView = binding.registerInputAddress.editUserInfoAddressCityText
        addressLineTextView = binding.registerInputAddress.editUserInfoAddressLineText
        nearestStationSpinnerView = binding.registerInputAddress.editUserInfoNearestStationSpinner
        phoneLayout = binding.registerInputPhoneLayout
        phoneInputView = binding.registerInputPhoneText
        mailInputBoxView = binding.registerInputMail.mailInputIncreasingView

        // Copied into a new mutable list, so inserting the placeholder does not change the model's
        // own list.
        noticeTypes = viewModel.confirmNumberNotices.toMutableList()
        // Example: with notices [A, B] and a current value of NONE, noticeTypes becomes
        // [NOT_SELECTED, A, B] and position 0 shows the onetime_password label. With a current
        // value of B, nothing is inserted and the position is 1.
        val hideDefaultItem = when (viewModel.confirmNumberNotice) {
            ConfirmNumberNoticeType.NONE, ConfirmNumberNoticeType.NOT_SELECTED -> true
            else -> false
        }
        if (hideDefaultItem) {
            noticeTypes.add(0, ConfirmNumberNoticeType.NOT_SELECTED)
        }
        onetimePasswordInputTypeSpinner = binding.registerInputOnetimePassword.onetimePasswordInputTypeSpinner.apply {
            val items = noticeTypes.map {
                when (it) {
                    ConfirmNumberNoticeType.NOT_SELECTED -> getString(R.string.onetime_password)
                    else -> getString(it.stringResId)
                }
            }
            setItemsHidingDefault(items, hideDefaultItem)
            selectedPosition = if (hideDefaultItem) 0 else noticeTypes.indexOf(viewModel.confirmNumberNotice)
        }

        inputNextButton = binding.registerInputNextButton.apply {
            setOnClickListener(this@RegisterInputUserInfoFragment::onNextButtonClick)
        }

        scrollView = binding.registerInputScrollView.apply {
            setOnTouchListener(this@RegisterInputUserInfoFragment::onScrollTouch)
        }

        // The list rows show the model's userId, accessCode and cardLabel as given. They are
        // display only and are never saved back.
        userInfoListView.setUserName(viewModel.userId)
        userInfoListView.setUserID(viewModel.accessCode)
        userInfoListView.setContract(viewModel.cardLabel)

        userInfoListView.setBirthDay(viewModel.getBirthDayString(userInfoListView.context))

        genderSpinnerView.setStringList(viewModel.genderTypes.map {
            getString(it.stringResId)
        })
        // If the model's gender is not in genderTypes, indexOf gives -1 and the spinner falls back
        // to position 0.
        genderSpinnerView.selectedPosition =
            viewModel.genderTypes.indexOf(viewModel.gender).takeIf { it >= 0 } ?: 0

        stateNames = Prefectures.entries.map { getString(it.stringResId) }
        addressStateSpinnerView.setStringList(stateNames)
        // The state spinner always starts on NOT_SELECTED. Fix mode and onPostCodeFound may move
        // it later.
        addressStateSpinnerView.selectedPosition = Prefectures.entries.indexOf(
            Prefectures.NOT_SELECTED
        )

        // Receives station names in viewModel.stations order, plus passengerCount, or -1 when that
        // is null. saveExpressInput and saveSmartExInput index stations by the selected position,
        // so the two lists must stay aligned.
        nearestStationSpinnerView.populate(
            viewModel.stations.map {
                StationCode.getStationName(nearestStationSpinnerView.context, it)
            },
            viewModel.passengerCount ?: -1
        )
        nearestStationSpinnerView.selectedPosition = viewModel.stations.indexOf(viewModel.station)

        // These visibilities must be set before setupExpressLayout or setupSmartExLayout runs,
        // because both read registerInputNameLayout.isVisible. The name row is hidden only when
        // Binary.isForeign is false and viewModel.isVisible is false. The gender and address rows
        // below show only when isForeign is false and isVisible is true.
        binding.registerInputNameLayout.let { it.visibility = if (!Binary.isForeign && !viewModel.isVisible) View.GONE else View.VISIBLE }
        binding.registerInputGender.root.let { it.visibility = if (!Binary.isForeign && viewModel.isVisible) View.VISIBLE else View.GONE }
        binding.registerInputAddress.editUserInfoPostCodeInputLayout.let { it.visibility = if (!Binary.isForeign && viewModel.isVisible) View.VISIBLE else View.GONE }
        addressStateSpinnerView.let { it.visibility = if (!Binary.isForeign && viewModel.isVisible) View.VISIBLE else View.GONE }
        binding.registerInputAddress.editUserInfoAddressCityInputLayout.let { it.visibility = if (!Binary.isForeign && viewModel.isVisible) View.VISIBLE else View.GONE }
        binding.registerInputAddress.editUserInfoAddressLineInputLayout.let { it.visibility = if (!Binary.isForeign && viewModel.isVisible) View.VISIBLE else View.GONE }
        binding.registerInputAddress.editUserInfoAddressDescription.let { it.visibility = if (!Binary.isForeign && viewModel.isVisible) View.VISIBLE else View.GONE }
        nearestStationSpinnerView.visibility = if (viewModel.isShowMailSection) View.VISIBLE else View.GONE
        // The address title shows if either the address rows or the station spinner shows.
        // Example: isForeign true with isShowMailSection true keeps the title above the station
        // spinner alone.
        binding.registerInputAddress.editUserInfoAddressTitle.root.let { it.visibility = if ((!Binary.isForeign && viewModel.isVisible) || viewModel.isShowMailSection) View.VISIBLE else View.GONE }

        // The information switch shows only when isForeign is false and card registration is
        // pending. The tokai and sanyo switches show only when isForeign is false and it is not
        // pending. The kyushu switch depends only on isHasCardNumber.
        binding.registerInputMailSetting.informationMailSwitchText.let {it.visibility = if (Binary.isForeign || !viewModel.isCardRegistrationPending) View.GONE else View.VISIBLE }
        binding.registerInputMailSetting.tokaiInformationMailSwitchText.let {it.visibility = if (Binary.isForeign || viewModel.isCardRegistrationPending) View.GONE else View.VISIBLE }
        binding.registerInputMailSetting.sanyoInformationMailSwitchText.let {it.visibility = if (Binary.isForeign || viewModel.isCardRegistrationPending) View.GONE else View.VISIBLE }
        binding.registerInputMailSetting.kyushuInformationMailSwitchText.let {it.visibility = if (viewModel.isHasCardNumber.not()) View.GONE else View.VISIBLE }

        // All four switches start checked, hidden ones included. A hidden switch therefore still
        // saves true, unless the fix-mode block below overrides it from the model.
        binding.registerInputMailSetting.informationMailSwitchText.isChecked = (true)
        binding.registerInputMailSetting.tokaiInformationMailSwitchText.isChecked = (true)
        binding.registerInputMailSetting.sanyoInformationMailSwitchText.isChecked = (true)
        binding.registerInputMailSetting.kyushuInformationMailSwitchText.isChecked = (true)

        binding.registerInputOptionSetting.optionSwitchText.isChecked = viewModel.isMailSubscribed

        // Each setup adjusts the rows set above, picks the one-time password description and sets
        // the confirmation mail switch.
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> setupExpressLayout()
            CredentialType.SMART_EX -> setupSmartExLayout()
        }

        postCodeTextView.setStampDrawable()
        addressCityTextView.setStampDrawable()
        addressLineTextView.setStampDrawable()

        // Runs last, so the restored values win over the defaults above. Fields are refilled with
        // the same pairing the save methods write: name from password, kana from userId, post code
        // from street, state from municipality and phone from icCardIssuer. A round trip therefore
        // puts each value back in its own field. The button label changes to completion.
        if (isForFix) {
            binding.registerInputNameText.setText(viewModel.password)
            binding.registerInputNameKanaText.setText(viewModel.userId)
            postCodeTextView.setText(viewModel.street)
            addressStateSpinnerView.selectedPosition =
                stateNames.indexOf(viewModel.municipality)
            addressCityTextView.setText(viewModel.city)
            addressLineTextView.setText(viewModel.streetAddress)
            birthDayInputView.setBirthDay(viewModel.birthYear, viewModel.birthMonth, viewModel.birthDay)
            phoneInputView.setText(viewModel.icCardIssuer)
            mailInputBoxView.setItems(viewModel.mailInputItems)
            inputNextButton.setText(R.string.completion)
            binding.registerInputMailSetting.confirmationMailSwitchText.isChecked = viewModel.isMailBounced
            binding.registerInputMailSetting.tokaiInformationMailSwitchText.isChecked = viewModel.isEditing
            binding.registerInputMailSetting.sanyoInformationMailSwitchText.isChecked = viewModel.isVerified
            binding.registerInputMailSetting.kyushuInformationMailSwitchText.isChecked = viewModel.isSmsVerified
            binding.registerInputMailSetting.informationMailSwitchText.isChecked = viewModel.isCardRegistered
        }
    }

    override fun onPopBackStack() {
        super.onPopBackStack()
        // Reapplies the same title and style that onViewCreated sets, so the action bar matches
        // this screen again.
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.register_input_user_info_title))
    }

    /**
     * If the user typed a code, the lookup started, and the user then changed the text, the stale
     * reply no longer equals the field text and is dropped. Only the reply for the code now shown
     * fills the address.
     */
    fun onPostCodeFound(postCode: String, address: FindAddressApiResponse) {
        // 前の検索結果であれば無視
        if (postCode != postCodeTextView.text.toString()) return
        // indexOf gives -1 for an unknown name, and the takeIf also rejects 0. Both cases fall
        // back to the NOT_SELECTED position.
        addressStateSpinnerView.selectedPosition = stateNames.indexOf(address.prefecture).takeIf { it > 0 }
            ?: Prefectures.entries.indexOf(Prefectures.NOT_SELECTED)
        // City and town are joined with no separator, and a null part adds nothing. The line field
        // is cleared so that an older street line does not stay with the new area.
        addressCityTextView.setText("${address.city ?: ""}${address.town ?: ""}")
        addressLineTextView.setText("")
    }

    private fun onScrollTouch(v: View, event: MotionEvent): Boolean {
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls while the
        // keyboard closes.
        activity?.hideSoftwareKeyboard()
        return false
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a dialog: required
     * text, the one-time password choice, matching mail addresses, then the birthday. Only after
     * all of them pass are the inputs saved into the model and the listener told.
     */
    private fun validateAndProceed() {

        activity?.hideSoftwareKeyboard()

        //必須項目の入力チェック
        val numberValues = mutableListOf<String?>()
        // EXPRESS_RESERVE and J_WEST need the first mail address and the phone. SMART_EX needs the
        // mail address, the name and kana text when their rows are visible, and the phone unless
        // in overseas mode.
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> {
                // With no mail items, firstOrNull gives null. The check below treats that as
                // empty, just like a blank field.
                numberValues.add(mailInputBoxView.getMailInputItems().firstOrNull()?.address)
                numberValues.add(phoneInputView.text.toString())
            }
            CredentialType.SMART_EX -> {
                if (binding.registerInputNameLayout.isVisible) {
                    numberValues.add(binding.registerInputNameText.text.toString())
                }
                numberValues.add(mailInputBoxView.getMailInputItems().firstOrNull()?.address)
                if (binding.registerInputNameKanaLayout.isVisible) {
                    numberValues.add(binding.registerInputNameKanaText.text.toString())
                }
                if (isOverseasMode().not()) {
                    numberValues.add(phoneInputView.text.toString())
                }
            }
        }
        // A single null or empty value is enough to stop. Example: the mail is filled but the
        // phone is "", so the required-message dialog shows and nothing is saved.
        if (numberValues.isNotEmpty() && numberValues.any { it.isNullOrEmpty() }) {
            val message = getString(R.string.register_input_user_info_required_message)
            showMessageDialog(message)
            return
        }

        //ワンタイムパスワードが表示されている時
        if (onetimePasswordInputTypeSpinner.isVisible &&
            noticeTypes[onetimePasswordInputTypeSpinner.selectedPosition] == ConfirmNumberNoticeType.NOT_SELECTED) {
            // Reached when the spinner is shown and still sits on the NOT_SELECTED placeholder
            // inserted in onViewCreated. When the spinner is hidden, as in the foreign SMART_EX
            // layout, any position passes.
            val message = getString(R.string.register_input_user_info_required_message)
            showMessageDialog(message)
            return
        }

        //メールアドレスが一致しない時
        if (!mailInputBoxView.isAddressMatching()) {
            val message = getString(R.string.register_input_user_info_not_match_address_message)
            showMessageDialog(message)
            return
        }

        //生年月日チェック
        if (birthDayInputView.isVisible && birthDayInputView.date == null) {
            // Checked only while the birthday input is visible. setupExpressLayout hides it, so
            // EXPRESS_RESERVE and J_WEST never stop here.
            val message = getString(R.string.register_input_user_info_empty_birthday_message)
            showMessageDialog(message)
            return
        }

        // The save runs before either callback, so the listener always receives the model already
        // holding the new input.
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> saveExpressInput()
            CredentialType.SMART_EX -> saveSmartExInput()
        }

        // Fix mode reports through onForFixConfirmed and logs nothing. A first registration logs a
        // select_content event whose item_id depends on the credential type and, for SMART_EX, on
        // isOverseasMode.
        if (isForFix) {
            listener?.onForFixConfirmed(viewModel)
        } else {
            when (credentialType) {
                CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> {
                    logAnalyticsEvent(
                        "select_content",
                        bundleOf(
                            "content_type" to AnalyticsConstants.TOUCH_NEXT_REGISTER_INPUT_USER_DETAIL.value,
                            "item_id" to AnalyticsConstants.TOUCH_NEXT_REGISTER_INPUT_USER_DETAIL.itemId!!.expressReserveId
                        )
                    )
                }
                CredentialType.SMART_EX -> {
                    if (isOverseasMode()) {
                        logAnalyticsEvent(
                            "select_content",
                            bundleOf(
                                "content_type" to AnalyticsConstants.TOUCH_NEXT_REGISTER_INPUT_USER_DETAIL.value,
                                "item_id" to AnalyticsConstants.TOUCH_NEXT_REGISTER_INPUT_USER_DETAIL.itemId!!.foreignId
                            )
                        )
                    } else {
                        logAnalyticsEvent(
                            "select_content",
                            bundleOf(
                                "content_type" to AnalyticsConstants.TOUCH_NEXT_REGISTER_INPUT_USER_DETAIL.value,
                                "item_id" to AnalyticsConstants.TOUCH_NEXT_REGISTER_INPUT_USER_DETAIL.itemId!!.smartExId
                            )
                        )
                    }
                }
            }
            listener?.onUserInfoConfirmed(viewModel)
        }
    }

    /**
     * Stores the EXPRESS_RESERVE and J_WEST input. userId and the birth fields are not written,
     * since this layout hides the birthday input, so the model keeps whatever values it already
     * had for them.
     */
    private fun saveExpressInput() {
        viewModel.apply {
            password = binding.registerInputNameText.text.toString()
            icCardIssuer = phoneInputView.text.toString()
            // Each position indexes straight into genderTypes, stateNames, stations or
            // noticeTypes. This relies on each spinner having been filled from that same list in
            // onViewCreated.
            gender = genderTypes[genderSpinnerView.selectedPosition]
            street = postCodeTextView.text.toString()
            municipality = stateNames[addressStateSpinnerView.selectedPosition]
            city = addressCityTextView.text.toString()
            streetAddress = addressLineTextView.text.toString()
            station = stations[nearestStationSpinnerView.selectedPosition]
            mailInputItems = mailInputBoxView.getMailInputItems()
            isMailBounced = binding.registerInputMailSetting.confirmationMailSwitchText.isChecked
            isCardRegistered = binding.registerInputMailSetting.informationMailSwitchText.isChecked
            isEditing = binding.registerInputMailSetting.tokaiInformationMailSwitchText.isChecked
            isVerified = binding.registerInputMailSetting.sanyoInformationMailSwitchText.isChecked
            isSmsVerified = binding.registerInputMailSetting.kyushuInformationMailSwitchText.isChecked
            confirmNumberNotice = noticeTypes[onetimePasswordInputTypeSpinner.selectedPosition]
            isMailSubscribed = binding.registerInputOptionSetting.optionSwitchText.isChecked
        }
    }

    /**
     * Stores the SMART_EX input. The overseas branch writes the single name text into both
     * password and userId and clears icCardIssuer. It leaves the four information-mail flags and
     * confirmNumberNotice untouched. The other branch writes all of these.
     */
    private fun saveSmartExInput() {
        viewModel.apply {

            if (isOverseasMode()) {
                password = binding.registerInputNameText.text.toString()
                userId = binding.registerInputNameText.text.toString()
                icCardIssuer= ""
                // A null date leaves all three parts null. Otherwise the three patterns split the
                // one date into separate year, month and day strings.
                birthYear = birthDayInputView.date?.formatDate("yyyy")
                birthMonth = birthDayInputView.date?.formatDate("MM")
                birthDay = birthDayInputView.date?.formatDate("dd")
                gender = genderTypes[genderSpinnerView.selectedPosition]
                street = postCodeTextView.text.toString()
                municipality = stateNames[addressStateSpinnerView.selectedPosition]
                city = addressCityTextView.text.toString()
                streetAddress = addressLineTextView.text.toString()
                station = stations[nearestStationSpinnerView.selectedPosition]
                mailInputItems = mailInputBoxView.getMailInputItems()
                isMailBounced = binding.registerInputMailSetting.confirmationMailSwitchText.isChecked
                isMailSubscribed = binding.registerInputOptionSetting.optionSwitchText.isChecked
            } else {
                password = binding.registerInputNameText.text.toString()
                userId = binding.registerInputNameKanaText.text.toString()
                icCardIssuer = phoneInputView.text.toString()
                birthYear = birthDayInputView.date?.formatDate("yyyy")
                birthMonth = birthDayInputView.date?.formatDate("MM")
                birthDay = birthDayInputView.date?.formatDate("dd")
                gender = genderTypes[genderSpinnerView.selectedPosition]
                street = postCodeTextView.text.toString()
                municipality = stateNames[addressStateSpinnerView.selectedPosition]
                city = addressCityTextView.text.toString()
                streetAddress = addressLineTextView.text.toString()
                station = stations[nearestStationSpinnerView.selectedPosition]
                mailInputItems = mailInputBoxView.getMailInputItems()
                isMailBounced = binding.registerInputMailSetting.confirmationMailSwitchText.isChecked
                isCardRegistered = binding.registerInputMailSetting.informationMailSwitchText.isChecked
                isEditing = binding.registerInputMailSetting.tokaiInformationMailSwitchText.isChecked
                isVerified = binding.registerInputMailSetting.sanyoInformationMailSwitchText.isChecked
                isSmsVerified = binding.registerInputMailSetting.kyushuInformationMailSwitchText.isChecked
                confirmNumberNotice = noticeTypes[onetimePasswordInputTypeSpinner.selectedPosition]
                isMailSubscribed = binding.registerInputOptionSetting.optionSwitchText.isChecked
            }
        }
    }

    private fun onNextButtonClick(v: View) {
        // The only path from the button to validation. Validation also handles saving and the
        // callbacks.
        validateAndProceed()
    }

    /**
     * Hides the kana row and the birthday input, so the name description and note depend only on
     * the name row set in onViewCreated. The confirmation switch starts checked. The option row
     * and the mail-setting note follow isSmsEnabled.
     */
    private fun setupExpressLayout() {
        binding.registerInputNameText.setStampDrawable()
        binding.registerInputNameKanaLayout.let { it.visibility = View.GONE }
        binding.registerUserNameDescription.let { it.visibility = if (binding.registerInputNameLayout.isVisible || binding.registerInputNameKanaLayout.isVisible) View.VISIBLE else View.GONE }
        binding.registerUserNameNote.root.let { it.visibility = if (binding.registerInputNameLayout.isVisible || binding.registerInputNameKanaLayout.isVisible) View.VISIBLE else View.GONE }
        birthDayInputView.let { it.visibility = View.GONE }
        binding.registerInputBirthDayTitle.root.let { it.visibility = View.GONE }
        // Shows the mail type selector only when CustomerModelUtil.hasListedPrefix returns false
        // for viewModel.birthDayRaw.
        mailInputBoxView.setMailTypeVisibility(!CustomerModelUtil.hasListedPrefix(viewModel.birthDayRaw))
        binding.registerInputOnetimePassword.onetimePasswordDescription.setText(R.string.ex_receive_onetime_pass_description)
        binding.registerInputMailSetting.confirmationMailSwitchText.isChecked = true
        binding.registerInputOptionSetting.root.let { it.visibility = if (viewModel.isSmsEnabled) View.VISIBLE else View.GONE }
        binding.registerInputMailSettingNote.root.let { it.visibility = if (viewModel.isSmsEnabled) View.VISIBLE else View.GONE }
    }

    /**
     * Always hides the user info list and its title. When Binary.isForeign is true, it also hides
     * the phone rows, the one-time password rows and the name description, and unchecks the
     * confirmation switch. The kana visibility is set first because the description and note lines
     * read it.
     */
    private fun setupSmartExLayout() {

        binding.registerInputNameKanaLayout.let { it.visibility = if (Binary.isForeign || viewModel.isVisible.not()) View.GONE else View.VISIBLE }
        binding.registerInputPhoneLayout.let { it.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE }
        binding.registerInputPhoneTitle.root.let { it.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE }
        binding.registerUserNameDescription.let { it.visibility = if (!Binary.isForeign && (binding.registerInputNameLayout.isVisible || binding.registerInputNameKanaLayout.isVisible)) View.VISIBLE else View.GONE }
        binding.registerUserNameNote.root.let { it.visibility = if (binding.registerInputNameLayout.isVisible || binding.registerInputNameKanaLayout.isVisible) View.VISIBLE else View.GONE }
        // Hiding this spinner is what makes the NOT_SELECTED check in validateAndProceed pass in
        // the foreign binary.
        binding.registerInputOnetimePassword.onetimePasswordInputTypeSpinner.let { it.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE }
        binding.registerInputOnetimePassword.onetimePasswordDescription.let { it.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE }
        binding.registerInputOnetimePassword.onetimePasswordNote.root.let { it.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE }
        binding.registerInputOnetimePassword.onetimePasswordDescription.setText(R.string.receive_onetime_pass_description)

        mailInputBoxView.setMailTypeVisibility(!Binary.isForeign)
        userInfoListView.visibility = View.GONE
        binding.registerUserInfoTitle.root.let { it.visibility = View.GONE }
        binding.registerInputMailSetting.confirmationMailSwitchText.isChecked = !Binary.isForeign
        binding.registerInputOptionSetting.root.let { it.visibility = if (viewModel.isSmsEnabled) View.VISIBLE else View.GONE }
        binding.registerInputMailSettingNote.root.let { it.visibility = if (viewModel.isSmsEnabled) View.VISIBLE else View.GONE }
    }

    companion object {
        /**
         * The bundle keys must match the lazy readers above: the two class simple names and
         * ARG_FOR_FIX. isForFix defaults to false, which gives the first-registration flow.
         */
        fun newInstance(credentialType: CredentialType, viewModel: UserInfoViewModel, isForFix: Boolean = false) =
            RegisterInputUserInfoFragment().apply {
                arguments = bundleOf(
                    CredentialType::class.java.simpleName to credentialType,
                    UserInfoViewModel::class.java.simpleName to viewModel,
                    "ARG_FOR_FIX" to isForFix
                )
            }
    }
}
