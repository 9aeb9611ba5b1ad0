/*
 * Drives the login screen: it binds the ID and password fields, a saved-ID popup, and the
 * reminder, sign-up and external-ID entries, and reports each user action to the host through
 * OnLoginListener. newInstance packs the saved accounts, the save-ID flag, a default ID and the
 * integrative-login flag into arguments, which are read lazily on first use. On login, integrative
 * mode submits at once, an ID matching a saved account uses that account's service, and any other
 * ID opens a service-selection dialog first. When Binary.isForeign is set, the dialogs are skipped
 * and SMART_EX is used. Views are bound in onViewCreated, so the public methods must not be called
 * before it.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputEditText
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentLoginBinding
import jp.co.jalrelin.exreserve.databinding.ViewUserRegistrationDescriptionBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.preventDoubleClick
import jp.co.jalrelin.exreserve.model.LoginUserData
import jp.co.jalrelin.exreserve.model.SaveAccount
import jp.co.jalrelin.exreserve.model.UserAccounts
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType

/**
 * ログイン画面
 */
class LoginFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if it is read
     * outside that window.
     */
    private var _binding: FragmentLoginBinding? = null
    private val binding get() = _binding!!
    /**
     * The lateinit view fields are assigned in onViewCreated; calling clearPassword, setUserId,
     * clearUserId or fillAndLogin earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var scrollView: ScrollView
    private lateinit var baseLayout: ConstraintLayout
    private lateinit var userIDEditText: TextInputEditText
    private lateinit var userIdListButton: ImageButton
    private lateinit var userIDCheckbox: CheckBox
    private lateinit var passwordEditText: TextInputEditText
    private lateinit var extraLayout: LinearLayout
    private lateinit var idReminderView: TextView
    private lateinit var passwordReminderView: TextView
    private lateinit var serviceHintView: TextView
    private lateinit var debugApiNumber: EditText
    private lateinit var registerUserDescriptionView: TextView
    /**
     * Created in setupUserId and anchored to the ID field.
     */
    private var idPopupWindow: ListPopupWindow? = null
    /**
     * Stays null when the host context does not implement OnLoginListener; every listener?. call
     * is then a silent no-op.
     */
    private var listener: OnLoginListener? = null
    /**
     * Casting to the non-null type means missing arguments throw on first access instead of
     * yielding null.
     */
    private val userAccounts by lazy { arguments?.getSerializable(USER_ACCOUNT_BUNDLE) as UserAccounts }
    private val defaultUserId by lazy { arguments?.getString(DEFAULT_USER_ID) }
    /**
     * getBoolean returns false for an absent key, so only a null arguments bundle makes this cast
     * throw.
     */
    private val isSaveId by lazy { arguments?.getBoolean(IS_SAVE_ID) as Boolean }
    private val isIntegrativeLogin by lazy { arguments?.getBoolean(DO_INTEGRATIVE_LOGIN) ?: false }

    /**
     * Callbacks through which the fragment hands all navigation and login work to its host; the
     * fragment itself performs no network or account logic.
     */
    interface OnLoginListener {
        fun onLoginSubmitted(loginUserData: LoginUserData, debugApiNumber: String?)
        fun onRegister()
        fun onSignUpSelected(credentialType: CredentialType, debugApiNumber: String?)
        fun onDebugLogin(credentialType: CredentialType, debugApiNumber: String?)
        fun onButtonClicked()
        fun onIdReminder(credentialType: CredentialType)
        fun onPasswordReminder(credentialType: CredentialType)
        fun onServiceLogin(credentialType: CredentialType, loginUserData: LoginUserData, debugApiNumber: String?)
    }

    companion object {
        private const val USER_ACCOUNT_BUNDLE = "user_account_bundle"
        private const val IS_SAVE_ID = "is_save_id"
        private const val DEFAULT_USER_ID = "default_user_id"
        private const val DO_INTEGRATIVE_LOGIN = "do_integrative_login"

        /**
         * Use this factory instead of the constructor; the lazy properties above depend on these
         * exact argument keys.
         */
        fun newInstance(isSaveId: Boolean, userBundle: UserAccounts, defaultUserId: String?, doIntegrativeLogin: Boolean) =
            LoginFragment().apply {
                arguments = bundleOf(
                    USER_ACCOUNT_BUNDLE to userBundle,
                    IS_SAVE_ID to isSaveId,
                    DEFAULT_USER_ID to defaultUserId,
                    DO_INTEGRATIVE_LOGIN to doIntegrativeLogin
                )
            }
    }

    fun clearPassword() {
        passwordEditText.setText("")
        passwordEditText.clearFocus()
    }

    fun setUserId(id: String) = userIDEditText.setText(id)

    /**
     * A checked save-ID box protects the ID from being cleared, so a remembered ID survives a
     * failed login.
     */
    fun clearUserId() {
        if (!userIDCheckbox.isChecked) {
            userIDEditText.setText("")
            userIDEditText.clearFocus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scrollView = binding.loginScrollView
        baseLayout = binding.loginBaseArea
        userIDEditText = binding.loginUserIdEditText
        // The list button only opens the popup; setupIdPopup hides it when there are no saved
        // accounts.
        userIdListButton = binding.idListButton.apply {
            setOnClickListener { view ->
                // ID一覧ボタン
                preventDoubleClick(this)
                showIdPopup()
            }
        }
        userIDCheckbox = binding.loginUserIdCheckbox
        passwordEditText = binding.loginPasswordEditText
        extraLayout = binding.underGuideLayout
        idReminderView = binding.loginIdReminderButton
        passwordReminderView = binding.loginPasswordReminderButton
        serviceHintView = binding.debugBuildType
        debugApiNumber = binding.debugApiNumber
        // The registration description is shown only in the foreign build.
        registerUserDescriptionView = binding.loginRegisterUserDescription.apply {
            visibility = if (Binary.isForeign) View.VISIBLE else View.GONE
        }

        setupUserId()

        // Runs once after the first layout pass. It removes itself first so that its own height
        // change does not trigger it again, then makes the base layout exactly as tall as the
        // scroll view's viewport.
        baseLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // レイアウトが完了した後の処理
                    baseLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // 高さを調整する
                    val params = baseLayout.layoutParams
                    params.height = scrollView.height
                    baseLayout.layoutParams = params
                }
            })

        /*ログインボタン*/
        binding.loginButton.setOnClickListener { view ->
            listener?.onButtonClicked()
            // onButtonClicked is sent to the host before the login path runs.
            attemptLogin()
        }
        /*ScrollViewのタッチリスナー*/
        scrollView.setOnTouchListener { v, event ->
            //キーボード隠す処理
            hideKeyboard()
        }
        /**
         * IDのリマインダー
         */
        idReminderView.setOnClickListener { view ->
            listener?.onButtonClicked()
            // Both reminders go through the service dialog so the host receives the service the
            // user chose.
            showServiceSelectDialog(ButtonType.ID_REMINDER)
        }
        /**
         * パスワードのリマインダー
         */
        passwordReminderView.setOnClickListener { view ->
            listener?.onButtonClicked()
            showServiceSelectDialog(ButtonType.PASSWORD_REMINDER)
        }
        binding.registerAccountButton.setOnClickListener { view ->
            listener?.onButtonClicked()
            startRegistration()
        }
        // The external-ID login area appears only in the domestic build.
        binding.loginWithExternalIdLayout.visibility = if (Binary.isForeign) View.GONE else View.VISIBLE
        binding.loginWithExternalId.setOnClickListener {
            startDebugLogin()

        }
        binding.loginWithExternalIdHelp.setOnClickListener {
            listener?.onButtonClicked()
            requestRegistration()
        }

    }

    /**
     * The keyboard is hidden on destroy so it does not stay open over the next screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.let {
            it.hideSoftwareKeyboard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The listener is taken from the attaching context only, not from a parent fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnLoginListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Fills both fields, checks save-ID and submits. type must be a decimal ordinal into
     * CredentialType.values(): "1" selects values()[1], non-numeric text throws
     * NumberFormatException and an out-of-range index throws. type is ignored in integrative mode.
     */
    fun fillAndLogin(id: String, pass: String, type: String) {
        userIDCheckbox.isChecked = true
        userIDEditText.setText(id, TextView.BufferType.NORMAL)
        passwordEditText.setText(pass, TextView.BufferType.NORMAL)
        if (isIntegrativeLogin) {
            submitLogin()
        } else {
            submitLoginWithService(CredentialType.values()[type.toInt()])
        }
    }

    /**
     * The initial ID is chosen in priority order: defaultUserId if present, else the first saved
     * account's id when isSaveId is set, else an empty string.
     */
    private fun setupUserId() {
        when {
            defaultUserId != null -> userIDEditText.setText(defaultUserId)
            else -> {
                val userId = if (isSaveId) userAccounts.getFirstAccount()?.id else ""
                userIDEditText.setText(userId)
            }
        }

        userIDCheckbox.isChecked = isSaveId

        idPopupWindow = ListPopupWindow(requireContext()).apply {
            anchorView = userIDEditText
        }

        setupIdPopup()

        // position indexes a fresh getAccountsCopy(), so the rows depend on it returning accounts
        // in the same order as the copy given to the adapter.
        idPopupWindow?.setOnItemClickListener{ parent, view, position, rowId ->
            onIdSelected(position)
        }

        // Must run after the popup setup because it only positions the list button, whose
        // visibility setupIdPopup has just decided.
        alignUserIdListButton()
    }

    /**
     * With an empty account list no adapter is set and the button is hidden, so an empty popup can
     * never be opened.
     */
    private fun setupIdPopup() {
        val accounts = userAccounts.getAccountsCopy()
        val adapter = if (accounts.isNotEmpty()) {
            IdPopupAdapter(context!!, R.layout.list_login_id_item, accounts).also {
                idPopupWindow?.setAdapter(it)
            }
        } else null
        userIdListButton.visibility = if (adapter != null) View.VISIBLE else View.GONE
    }

    /**
     * Centers the list button vertically against the edit text. Example: layout height 120 and
     * edit text height 80 give a top margin of (120 - 80) / 2 = 20. Before the first layout the
     * heights are not final, so the work waits for one layout change and then removes its
     * listener.
     */
    private fun alignUserIdListButton() {
        val idInputLayout = binding.idInputLayout
        if (idInputLayout.isLaidOut && !idInputLayout.isLayoutRequested) {
            val margin = (idInputLayout.height - userIDEditText.height) / 2
            val params = userIdListButton.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = margin
            userIdListButton.layoutParams = params
        } else {
            idInputLayout.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    idInputLayout.removeOnLayoutChangeListener(this)
                    val margin = (idInputLayout.height - userIDEditText.height) / 2
                    val params = userIdListButton.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin = margin
                    userIdListButton.layoutParams = params
                }
            })
        }
    }

    /**
     * Records which action should follow once a service is known.
     */
    private enum class ButtonType {
        LOGIN,
        ID_REMINDER,
        PASSWORD_REMINDER
    }

    /**
     * The foreign build skips the dialog and acts for SMART_EX. Otherwise the choice starts at
     * EXPRESS_RESERVE, each tap on a list item updates it, OK dispatches it and Cancel does
     * nothing.
     */
    private fun showServiceSelectDialog(buttonType: ButtonType) {
        if (Binary.isForeign) {
            return dispatchButtonAction(buttonType, CredentialType.SMART_EX)
        }

        var credentialType: CredentialType = CredentialType.EXPRESS_RESERVE
        val builder = AlertDialog.Builder(requireContext(), R.style.ServiceSelectDialog)
        builder.setView(R.layout.view_service_select_description)
        // The order of this list defines the dialog indexes; index 0 must stay EXPRESS_RESERVE to
        // match the preselected item and the initial value above.
        val serviceArray = listOf(CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST, CredentialType.SMART_EX)
        builder.setSingleChoiceItems(serviceArray.map { getString(it.resourceId) }.toTypedArray(), 0) { _, i ->
            credentialType = serviceArray[i]
        }
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dispatchButtonAction(buttonType, credentialType)
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.cancel), null)
        builder.show()
    }

    /**
     * Uses the first saved account's service, falling back to EXPRESS_RESERVE when there are no
     * accounts, and SMART_EX in the foreign build.
     */
    private fun startDebugLogin() {
        val credentialType = if (Binary.isForeign) {
            CredentialType.SMART_EX
        } else {
            userAccounts.getFirstAccount()?.credentialType ?: CredentialType.EXPRESS_RESERVE
        }
        listener?.onDebugLogin(credentialType, debugApiNumber.text.toString())
    }

    /**
     * Maps a service to the analytics "method" value. SMART_EX is split by whether overseas mode
     * is on.
     */
    private fun getLoginScreenName(credentialType: CredentialType) = when(credentialType) {
        CredentialType.EXPRESS_RESERVE -> "ex_login"
        CredentialType.J_WEST -> "ex_jwest_login"
        CredentialType.SMART_EX -> {
            if (isOverseasMode()) {
                "or_smart_login"
            } else {
                "smart_login"
            }
        }
    }

    /**
     * Reads the current field values into LoginUserData and logs a "login" analytics event before
     * handing the data to the host.
     */
    private fun submitLoginWithService(credentialType: CredentialType) {
        val loginUserId = userIDEditText.text.toString()
        val isChecked = userIDCheckbox.isChecked
        val password = passwordEditText.text.toString()
        val loginUserData = LoginUserData(loginUserId, isChecked, password)
        logAnalyticsEvent("login", bundleOf(
            "method" to getLoginScreenName(credentialType)
        ))
        listener?.onServiceLogin(credentialType, loginUserData, debugApiNumber.text.toString())
    }

    /**
     * Unlike submitLoginWithService, this logs no analytics event and passes no service, leaving
     * the service choice to the host.
     */
    private fun submitLogin() {
        val loginUserId = userIDEditText.text.toString()
        val isChecked = userIDCheckbox.isChecked
        val password = passwordEditText.text.toString()
        val loginUserData = LoginUserData(loginUserId, isChecked, password)
        listener?.onLoginSubmitted(loginUserData, debugApiNumber.text.toString())
    }

    /**
     * Central routing point, so the dialog and the foreign shortcut trigger the same actions.
     */
    private fun dispatchButtonAction(buttonType: ButtonType, credentialType: CredentialType) {
        when (buttonType) {
            ButtonType.LOGIN -> submitLoginWithService(credentialType)
            ButtonType.ID_REMINDER -> requestIdReminder(credentialType)
            ButtonType.PASSWORD_REMINDER -> requestPasswordReminder(credentialType)
        }
    }

    /**
     * Looks for an exact string match between the typed ID and a saved account. Example: typing an
     * ID saved under J_WEST submits with J_WEST without a dialog. Integrative mode is checked
     * first and overrides any match.
     */
    private fun attemptLogin() {
        activity?.let {
            it.hideSoftwareKeyboard()
        }
        val account = userAccounts.getAccountsCopy().find { it.id == userIDEditText.text.toString() }
        val credentialType = account?.credentialType

        when {
            isIntegrativeLogin -> submitLogin()
            credentialType != null -> submitLoginWithService(credentialType)
            else -> showServiceSelectDialog(ButtonType.LOGIN)
        }
    }

    /**
     * Reached from the external-ID help link, not from the register button.
     */
    private fun requestRegistration() {
        listener?.onRegister()
    }

    private fun startRegistration() {
        showSignUpDialog()
    }

    private fun requestIdReminder(credentialType: CredentialType) {
        listener?.onIdReminder(credentialType)
    }

    private fun requestPasswordReminder(credentialType: CredentialType) {
        listener?.onPasswordReminder(credentialType)
    }

    /**
     * The foreign build logs the sign-up touch and goes straight to SMART_EX. Otherwise a custom
     * dialog lets the user choose one of three services.
     */
    private fun showSignUpDialog() {
        if (Binary.isForeign){
            logAnalyticsEvent("select_content", bundleOf(
                "content_type" to AnalyticsConstants.TOUCH_LOGIN_SCREEN_SIGN_UP.value,
                "item_id" to AnalyticsConstants.TOUCH_LOGIN_SCREEN_SIGN_UP.itemId!!.foreignId,
            ))
            listener?.onSignUpSelected(CredentialType.SMART_EX, debugApiNumber.text.toString())
            return
        }
        var credentialType: CredentialType = CredentialType.EXPRESS_RESERVE

        val layoutInflater = LayoutInflater.from(requireContext())
        // The root view is passed only for layout parameters and the dialog view is not attached
        // to it; the cast fails if the fragment's root is not a ViewGroup.
        val dialogLayout = ViewUserRegistrationDescriptionBinding.inflate(
            layoutInflater,
            view as ViewGroup,
            false
        )
        // The initial check matches the EXPRESS_RESERVE default held in credentialType.
        dialogLayout.radioExpress.isChecked = true
        // The radios are kept mutually exclusive by hand: tapping a row stores its service and
        // checks exactly one radio.
        dialogLayout.radioExpressAgent.setOnClickListener {
            credentialType = CredentialType.EXPRESS_RESERVE
            dialogLayout.radioExpress.isChecked = true
            dialogLayout.radioJwest.isChecked = false
            dialogLayout.radioSmartEx.isChecked = false
        }
        dialogLayout.radioJwestAgent.setOnClickListener {
            credentialType = CredentialType.J_WEST
            dialogLayout.radioExpress.isChecked = false
            dialogLayout.radioJwest.isChecked = true
            dialogLayout.radioSmartEx.isChecked = false
        }
        dialogLayout.radioSmartExAgent.setOnClickListener {
            credentialType = CredentialType.SMART_EX
            dialogLayout.radioExpress.isChecked = false
            dialogLayout.radioJwest.isChecked = false
            dialogLayout.radioSmartEx.isChecked = true
        }

        val builder = AlertDialog.Builder(requireContext(), R.style.ServiceSelectDialog)
        builder.setView(dialogLayout.root)
        // Logs a per-service analytics event for the final choice, then passes the service to the
        // host.
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            when (credentialType) {
                CredentialType.EXPRESS_RESERVE -> {
                    logAnalyticsEvent("select_content", bundleOf(
                        "content_type" to AnalyticsConstants.TOUCH_SIGN_UP_SERVICE_EX.value,
                        "item_id" to AnalyticsConstants.TOUCH_SIGN_UP_SERVICE_EX.itemId!!.expressReserveId,
                    ))
                }
                CredentialType.J_WEST -> {
                    logAnalyticsEvent("select_content", bundleOf(
                        "content_type" to AnalyticsConstants.TOUCH_SIGN_UP_SERVICE_J_WEST.value,
                        "item_id" to AnalyticsConstants.TOUCH_SIGN_UP_SERVICE_J_WEST.itemId!!.expressReserveId,
                    ))
                }
                CredentialType.SMART_EX -> {
                    logAnalyticsEvent("select_content", bundleOf(
                        "content_type" to AnalyticsConstants.TOUCH_SIGN_UP_SERVICE_SMART_EX.value,
                        "item_id" to AnalyticsConstants.TOUCH_SIGN_UP_SERVICE_SMART_EX.itemId!!.smartExId,
                    ))
                }
            }
            listener?.onSignUpSelected(credentialType, debugApiNumber.text.toString())
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.cancel), null)

        builder.show()
    }

    /**
     * The stale selection is cleared before showing so no previously highlighted row stays
     * selected.
     */
    private fun showIdPopup() {
        idPopupWindow?.clearListSelection()
        idPopupWindow?.show()
    }

        /**
         * Returns false so the scroll view still receives the touch and scrolls after the keyboard
         * is hidden.
         */
        private fun hideKeyboard(): Boolean {
        activity?.let {
            it.hideSoftwareKeyboard()
        }
        return false
    }

    /**
     * Inner class so each row can compare its id with the live text in the ID field.
     */
    inner class IdPopupAdapter(
        context: Context, resource: Int, private val list: List<SaveAccount>
    ) : ArrayAdapter<SaveAccount>(context, resource, list) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycled row views are reused when they are available.
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_login_id_item, parent, false) 

            val idTextView = view.findViewById<TextView>(R.id.login_id_text)
            val logoImageView = view.findViewById<ImageView>(R.id.login_service_image)
            // The row whose id equals the current field text gets the separator color. Other rows
            // reset their background explicitly because a recycled view may still carry the
            // highlight.
            if (userIDEditText.text.toString() == list[position].id) {
                view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.bg_separator))
            } else {
                view.background = null
            }
            idTextView?.text = list[position].id
            logoImageView?.apply {
                visibility = if (Binary.isForeign) View.GONE else View.VISIBLE
                setImageResource(list[position].credentialType.serviceLogoId)
            }
            return view
        }
    }

    /**
     * Inside with(userIDEditText), setText targets the ID field. The password is cleared because
     * it belonged to the previous ID, and save-ID is checked because the ID came from the saved
     * list.
     */
    private fun onIdSelected(position: Int) = with (userIDEditText) {
        val account = userAccounts.getAccountsCopy()[position]
        setText(account.id)
        passwordEditText.setText("")
        userIDCheckbox.isChecked = true
        idPopupWindow?.dismiss()
    }
}
