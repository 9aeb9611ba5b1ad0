/*
 * Shows the user's registration details as a read-only confirmation screen before they are
 * submitted. The create factory puts a CredentialType and a UserInfoViewModel into the arguments,
 * and the fragment reads them back lazily or in onCreate. onViewCreated caches the info views,
 * wires the buttons and calls bindRegisterInfo, which picks one fill routine for the credential
 * type. Edit clicks and the submit click go to a listener that the host Context supplies. The
 * binding exists only from onCreateView to onDestroyView, and the listener only from onAttach to
 * onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.userregister

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRegisterConfirmBinding
import jp.co.jalrelin.exreserve.extension.*
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.model.NotificationTrainDelay
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.util.CustomerModelUtil
import jp.co.jalrelin.exreserve.view.info.CreditCardInfoView
import jp.co.jalrelin.exreserve.view.info.ICInfoView
import jp.co.jalrelin.exreserve.view.info.PasswordInfoView
import jp.co.jalrelin.exreserve.view.info.TrainDelayNoticeInfoView
import jp.co.jalrelin.exreserve.view.info.UserInfoView
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

/**
 * Overrides onPopBackStack from the base fragment so the confirmation title is restored when the
 * back stack returns to this screen.
 */
class RegisterConfirmFragment : DetectPopBackStackFragment() {
    /**
     * The host implements these callbacks. The edit callbacks carry no data. onSubmit receives the
     * same model that was passed in the arguments, or null if onCreate found no arguments.
     */
    interface OnRegisterConfirmListener {
        fun onEditUserInfo()
        fun onEditTrainDelayNotice()
        fun onEditPassword()
        fun onEditCreditCard()
        fun onEditIcCard()
        fun onSubmit(viewModel: UserInfoViewModel?)
    }

    /**
     * Nullable so it can be released in onDestroyView. Every binding!! use assumes the call
     * happens while the view exists.
     */
    private var binding: FragmentRegisterConfirmBinding? = null
    /**
     * Stays null when the host Context does not implement the interface. All calls go through ?.
     * so the buttons then do nothing.
     */
    private var listener: OnRegisterConfirmListener? = null

    /**
     * These views are assigned in onViewCreated before bindRegisterInfo runs. Reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var userInfoView: UserInfoView
    private lateinit var trainDelayInfoView: TrainDelayNoticeInfoView
    private lateinit var passwordInfoView: PasswordInfoView
    private lateinit var creditCardInfoView: CreditCardInfoView
    private lateinit var icInfoView: ICInfoView

    /**
     * When this is null, both bind routines return before touching any view, so the screen keeps
     * its layout defaults.
     */
    private var userInfoViewModel: UserInfoViewModel? = null
    /**
     * Evaluated on first use, either by bindRegisterInfo or by the submit click. The key is the
     * class simple name, which matches create. The non-null cast throws if the arguments or the
     * entry are missing.
     */
    private val credentialType: CredentialType by lazy {
        val bundle = arguments
        bundle?.getSerializable(CredentialType::class.java.simpleName) as CredentialType
    }

    /**
     * The listener is taken from the Context rather than passed in, so it is picked up again
     * whenever the fragment is re-attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnRegisterConfirmListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Reads the model stored by create under the same simple-name key. The non-null cast
            // throws if arguments exist but hold no such entry.
            userInfoViewModel = it.getSerializable(UserInfoViewModel::class.java.simpleName) as UserInfoViewModel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentRegisterConfirmBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding means the destroyed view hierarchy is not kept alive while the
        // fragment instance sits on the back stack.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()

        // Cleared so that clicks arriving after detach cannot reach the old host.
        listener = null
    }

    /**
     * The suppression covers the root touch listener below, which never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.requestFocus()
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.register_info_confirm_title))

        // These views must be cached before bindRegisterInfo at the end of this method, because
        // the bind routines use the cached fields.
        userInfoView = binding!!.userInfo
        trainDelayInfoView = binding!!.trainDelayInfo
        passwordInfoView = binding!!.passwordInfo
        creditCardInfoView = binding!!.creditCardInfo
        icInfoView = binding!!.icInfo

        // hideKeyboard returns false, so the touch is not consumed and the root view's normal
        // touch handling still runs.
        binding!!.rootView.setOnTouchListener { _, _ -> hideKeyboard() }
        binding!!.passwordEditButton.setOnClickListener { notifyEditPassword() }
        binding!!.creditCardEditButton.setOnClickListener { notifyEditCreditCard() }
        binding!!.icEditButton.setOnClickListener { notifyEditIcCard() }
        binding!!.userInfoEditButton.setOnClickListener { notifyEditUserInfo() }
        binding!!.trainDelayEditButton.setOnClickListener { notifyEditTrainDelay() }
        // Logs the analytics event first and only then notifies the listener, so the event is
        // recorded even when no listener is attached.
        binding!!.submitButton.setOnClickListener {
            // This when is an expression, so it must cover every CredentialType. Each branch
            // builds content_type and item_id pairs from the same analytics constant.
            val parameters = when (credentialType) {
                CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> {
                    val content =
                        AnalyticsConstants.TOUCH_REGISTER_FIX_BUTTON
                    // The itemId!! throws if TOUCH_REGISTER_FIX_BUTTON has no itemId.
                    // EXPRESS_RESERVE and J_WEST share the expressReserveId.
                    listOf("content_type" to content.value, "item_id" to content.itemId!!.expressReserveId)
                }
                CredentialType.SMART_EX -> {
                    val content = AnalyticsConstants.TOUCH_REGISTER_FIX_BUTTON
                    // For SMART_EX the item id depends on overseas mode. For example, SMART_EX in
                    // overseas mode logs foreignId, and the same type in domestic mode logs
                    // smartExId.
                    if (!isOverseasMode()) {
                        listOf(
                            "content_type" to content.value,
                            "item_id" to content.itemId!!.smartExId
                        )
                    } else {
                        listOf("content_type" to content.value, "item_id" to content.itemId!!.foreignId)
                    }
                }
            }
            // The list of pairs is spread into bundleOf as vararg arguments, giving a two-entry
            // bundle.
            logAnalyticsEvent("select_content", bundleOf(*parameters.toTypedArray()))
            listener?.onSubmit(userInfoViewModel)
        }

        bindRegisterInfo()
    }

    /**
     * Only the action bar is reset here. The info views are not rebound on return, so they still
     * show the values bound when the view was created.
     */
    override fun onPopBackStack() {
        setupActionBarWithStyle(ActionBarStyle.NORMAL, getString(R.string.register_info_confirm_title))
    }

    private fun notifyEditUserInfo() {
        listener?.onEditUserInfo()
    }

    private fun notifyEditTrainDelay() {
        listener?.onEditTrainDelayNotice()
    }

    private fun notifyEditPassword() {
        listener?.onEditPassword()
    }

    private fun notifyEditCreditCard() {
        listener?.onEditCreditCard()
    }

    private fun notifyEditIcCard() {
        listener?.onEditIcCard()
    }

    /**
     * Returning false lets the touch listener above pass the event on instead of consuming it.
     */
    private fun hideKeyboard(): Boolean {
        activity?.hideSoftwareKeyboard()
        return false
    }

    private fun bindRegisterInfo() {
        // Dispatches on the same credential type that chooses the analytics item id on submit.
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> bindExpressInfo()
            CredentialType.SMART_EX -> bindSmartExInfo()
        }
    }

    /**
     * Fills the EXPRESS_RESERVE and J_WEST screen. User ID and birthday are always blank in this
     * path, and the credit card and IC sections are hidden at the end.
     */
    private fun bindExpressInfo() {
        val model = userInfoViewModel ?: return

        // When this is true, the three mail-type labels are blanked but the addresses themselves
        // are still shown.
        val isGuest = CustomerModelUtil.hasListedPrefix(model.birthDayRaw)
        // isVisible controls the password here and the gender and address fields below. When it is
        // false, each of these is set to an empty string.
        if (model.isVisible) {
            userInfoView.setPassword(model.password, false)
        } else {
            userInfoView.setPassword("")
        }
        userInfoView.setUserID("")
        userInfoView.setBirthDay("")
        if (model.isVisible) {
            userInfoView.setGender(getString(model.gender.stringResId), false)
            userInfoView.setHouse(model.street, false)
            userInfoView.setCity(model.municipality, false)
            userInfoView.setTown(model.city, false)
            userInfoView.setPostalCode(model.streetAddress, false)
        } else {
            userInfoView.setGender("")
            userInfoView.setHouse("")
            userInfoView.setCity("")
            userInfoView.setTown("")
            userInfoView.setPostalCode("")
        }
        // The station name is resolved to its kanji form only when the mail section is shown.
        // Otherwise it is blank.
        if (model.isShowMailSection) {
            val stationName = StationCode.getKanjiStationName(userInfoView.context, model.station)
            userInfoView.setStationName(stationName, false)
        } else {
            userInfoView.setStationName("")
        }
        userInfoView.setCardType(model.icCardIssuer, false)

        // The code indexes mailInputItems at 0, 1 and 2 directly, so the model must hold at least
        // three items or this throws IndexOutOfBoundsException.
        val mail0 = model.mailInputItems[0].address
        val mailType0 =
            if (isGuest) "" else getString(model.mailInputItems[0].mailType.labelRes)
        userInfoView.setEmail01(mail0, mailType0)
        val mail1 = model.mailInputItems[1].address
        val mailType1 =
            if (isGuest) "" else getString(model.mailInputItems[1].mailType.labelRes)
        userInfoView.setEmail02(mail1, mailType1)
        val mail2 = model.mailInputItems[2].address
        val mailType2 =
            if (isGuest) "" else getString(model.mailInputItems[2].mailType.labelRes)
        userInfoView.setEmail03(mail2, mailType2)

        val noticeMethod = model.confirmNumberNotice.getDisplayText(requireContext())
        userInfoView.setConfirmMail(noticeMethod)
        userInfoView.setBadEmailList(if (model.isMailBounced)
            getString(R.string.confirm_mail_enable) else getString(R.string.confirm_mail_disable))

        // Exactly one of two groups is filled. When registration is pending, only the consent
        // field shows, taken from isCardRegistered. Otherwise, only security code and authorize
        // show, taken from isEditing and isVerified.
        if (model.isCardRegistrationPending) {
            userInfoView.setSecurityCode("")
            userInfoView.setAuthorize("")
            userInfoView.setSecurityCodeConsent(if (model.isCardRegistered)
                getString(R.string.confirm_mail_enable) else getString(R.string.confirm_mail_disable))
        } else {
            userInfoView.setSecurityCode(if (model.isEditing)
                getString(R.string.confirm_mail_enable) else getString(R.string.confirm_mail_disable))
            userInfoView.setAuthorize(if (model.isVerified)
                getString(R.string.confirm_mail_enable) else getString(R.string.confirm_mail_disable))
            userInfoView.setSecurityCodeConsent("")
        }

        // The password-auth line appears only when the model has a card number, and then reflects
        // isSmsVerified.
        if (model.isHasCardNumber) {
            userInfoView.setPasswordAuth(if (model.isSmsVerified)
                getString(R.string.confirm_mail_enable) else getString(R.string.confirm_mail_disable))
        } else {
            userInfoView.setPasswordAuth("")
        }

        // Blank when SMS is disabled. Otherwise it shows do_display or do_not_display depending on
        // isMailSubscribed.
        userInfoView.setCardInfoSent(if (model.isSmsEnabled)
            getString(if (model.isMailSubscribed) R.string.do_display else R.string.do_not_display) else "")

        trainDelayInfoView.setNotificationDeliveries(if (model.isNewsletter)
            getString(R.string.confirm_mail_enable) else getString(R.string.confirm_mail_disable))
        trainDelayInfoView.setPromotionalMail(if (model.isPromotionMail)
            getString(R.string.confirm_mail_enable) else getString(R.string.confirm_mail_disable))
        // Phone numbers are shown when at least one of the two notices is on. For example,
        // newsletter off with promotion on still shows both numbers.
        if (!model.isNewsletter && !model.isPromotionMail) {
            trainDelayInfoView.setTrainPhoneNumber("")
            trainDelayInfoView.setTrainMobileNumber("")
        } else {
            val phoneNumberDisplayText = NotificationTrainDelay.getPhoneNumberDisplayText(
                trainDelayInfoView.context, model.phoneNumber
            )
            trainDelayInfoView.setTrainPhoneNumber(phoneNumberDisplayText)
            val mobileNumberDisplayText = NotificationTrainDelay.getMobileNumberDisplayText(
                trainDelayInfoView.context, model.mobileNumber
            )
            trainDelayInfoView.setTrainMobileNumber(mobileNumberDisplayText)
        }
        passwordInfoView.setPassword(model.lastName)

        // This path never fills creditCardInfoView or icInfoView. It hides their layouts and
        // confirm headers instead.
        binding!!.confirmCreditCardInfoLayout.visibility = View.GONE
        binding!!.creditCardInfoLayout.root.visibility = View.GONE
        binding!!.confirmIcInfoLayout.visibility = View.GONE
        binding!!.icInfoLayout.root.visibility = View.GONE
    }

    /**
     * Fills the SMART_EX screen. It returns early when there is no model or the fragment has no
     * Context, which happens when it is detached.
     */
    private fun bindSmartExInfo() {
        val model = userInfoViewModel ?: return
        val context = context ?: return

        // The password is hidden only when the app is domestic and isVisible is false. Overseas
        // mode always shows it, even when isVisible is false.
        if (!isOverseasMode() && !model.isVisible) {
            userInfoView.setPassword("")
        } else {
            userInfoView.setPassword(model.password, false)
        }
        // Unlike the express path, the birthday is always shown here.
        userInfoView.setBirthDay(model.getBirthDayString(context))

        // This condition differs from the password one. An overseas user with isVisible true sees
        // the password, but user ID, gender and address are all blank.
        if (isOverseasMode() || !model.isVisible) {
            userInfoView.setUserID("")
            userInfoView.setGender("")
            userInfoView.setHouse("")
            userInfoView.setCity("")
            userInfoView.setTown("")
            userInfoView.setPostalCode("")
        } else {
            userInfoView.setUserID(model.userId)
            userInfoView.setGender(getString(model.gender.stringResId), false)
            userInfoView.setHouse(model.street, false)
            userInfoView.setCity(model.municipality, false)
            userInfoView.setTown(model.city, false)
            userInfoView.setPostalCode(model.streetAddress, false)
        }
        if (model.isShowMailSection) {
            userInfoView.setStationName(
                StationCode.getKanjiStationName(context, model.station),
                false
            )
        } else {
            userInfoView.setStationName("")
        }
        userInfoView.setCardInfoSent(
            if (model.isSmsEnabled) {
                getString(if (model.isMailSubscribed) R.string.do_display else R.string.do_not_display)
            } else {
                ""
            }
        )
        // Overseas mode blanks the card type, confirm mail and all card and security fields, and
        // shows addresses without type labels. The bounced-mail line is still shown.
        if (isOverseasMode()) {
            userInfoView.setCardType("")
            userInfoView.setEmail01(model.mailInputItems[0].address)
            userInfoView.setEmail02(model.mailInputItems[1].address)
            userInfoView.setEmail03(model.mailInputItems[2].address)
            userInfoView.setConfirmMail("")
            userInfoView.setBadEmailList(
                if (model.isMailBounced) {
                    getString(R.string.confirm_mail_enable)
                } else {
                    getString(R.string.confirm_mail_disable)
                }
            )
            userInfoView.setSecurityCode("")
            userInfoView.setAuthorize("")
            userInfoView.setPasswordAuth("")
            userInfoView.setSecurityCodeConsent("")
        } else {
            // The domestic branch matches the express path, except that mail-type labels are
            // always shown because there is no guest check.
            userInfoView.setCardType(model.icCardIssuer)
            userInfoView.setEmail01(
                model.mailInputItems[0].address,
                getString(model.mailInputItems[0].mailType.labelRes)
            )
            userInfoView.setEmail02(
                model.mailInputItems[1].address,
                getString(model.mailInputItems[1].mailType.labelRes)
            )
            userInfoView.setEmail03(
                model.mailInputItems[2].address,
                getString(model.mailInputItems[2].mailType.labelRes)
            )
            val noticeMethod = model.confirmNumberNotice.getDisplayText(requireContext())
            userInfoView.setConfirmMail(noticeMethod)
            userInfoView.setBadEmailList(
                if (model.isMailBounced) {
                    getString(R.string.confirm_mail_enable)
                } else {
                    getString(R.string.confirm_mail_disable)
                }
            )
            if (model.isCardRegistrationPending) {
                userInfoView.setSecurityCode("")
                userInfoView.setAuthorize("")
                userInfoView.setSecurityCodeConsent(
                    if (model.isCardRegistered) {
                        getString(R.string.confirm_mail_enable)
                    } else {
                        getString(R.string.confirm_mail_disable)
                    }
                )
            } else {
                userInfoView.setSecurityCode(
                    if (model.isEditing) {
                        getString(R.string.confirm_mail_enable)
                    } else {
                        getString(R.string.confirm_mail_disable)
                    }
                )
                userInfoView.setAuthorize(
                    if (model.isVerified) {
                        getString(R.string.confirm_mail_enable)
                    } else {
                        getString(R.string.confirm_mail_disable)
                    }
                )
                userInfoView.setSecurityCodeConsent(
                    ""
                )
            }
            if (model.isHasCardNumber) {
                userInfoView.setPasswordAuth(
                    if (model.isSmsVerified) {
                        getString(R.string.confirm_mail_enable)
                    } else {
                        getString(R.string.confirm_mail_disable)
                    }
                )
            } else {
                userInfoView.setPasswordAuth("")
            }
        }
        trainDelayInfoView.setNotificationDeliveries(
            if (model.isNewsletter) {
                getString(R.string.confirm_mail_enable)
            } else {
                getString(R.string.confirm_mail_disable)
            }
        )
        // Promotional mail is not shown overseas, and the notice check below ignores it there as
        // well.
        if (isOverseasMode()) {
            trainDelayInfoView.setPromotionalMail("")
        } else {
            trainDelayInfoView.setPromotionalMail(
                if (model.isPromotionMail) {
                    getString(R.string.confirm_mail_enable)
                } else {
                    getString(R.string.confirm_mail_disable)
                }
            )
        }
        // && binds tighter than ||, so this is newsletter or (domestic and promotion). For
        // example, newsletter off with promotion on gives true domestically but false overseas,
        // which blanks both numbers.
        val hasDelayNotice = model.isNewsletter || !isOverseasMode() && model.isPromotionMail
        if (!hasDelayNotice) {
            trainDelayInfoView.setTrainPhoneNumber("")
            trainDelayInfoView.setTrainMobileNumber("")
        } else {
            trainDelayInfoView.setTrainPhoneNumber(
                NotificationTrainDelay.getPhoneNumberDisplayText(
                    context,
                    model.phoneNumber
                )
            )
            trainDelayInfoView.setTrainMobileNumber(
                NotificationTrainDelay.getMobileNumberDisplayText(
                    context,
                    model.mobileNumber
                )
            )
        }
        passwordInfoView.setPassword(model.lastName)
        // The credit card section is filled only in this path. The express path hides it instead.
        creditCardInfoView.setCompany(model.cardNumberFirst)
        creditCardInfoView.setNumber(model.cardNumberSecond)
        creditCardInfoView.setCardholderName(model.cardSerialNumber)
        creditCardInfoView.setDate(model.expirationDate)
        creditCardInfoView.setAuthenticated(model.isCardValid)
        // Shows the formatted IC card number when the model has passenger info. Otherwise it shows
        // the unregistered label.
        val icFareNumber = if (model.hasPassengerInfo()) {
            model.getIcCardNumberFormatted()
        } else {
            getString(R.string.ic_card_unregistered)
        }
        icInfoView.setNumber(icFareNumber)
    }

    companion object {
        /**
         * The only shown way to set the arguments. Both values are stored under their class simple
         * names, which are the keys that credentialType and onCreate read back.
         */
        fun create(
            credentialType: CredentialType,
            viewModel: UserInfoViewModel
        ): RegisterConfirmFragment =
            RegisterConfirmFragment().apply {
                arguments = bundleOf(
                    CredentialType::class.java.simpleName to credentialType,
                    UserInfoViewModel::class.java.simpleName to viewModel
                )
            }
    }
}
