/*
 * Shows a login screen for a user ID and credential type that come in through the newInstance
 * arguments, so the user types only the password. On submit it hides the keyboard, builds
 * LoginUserData, logs a "login" analytics event named by credential type, and passes everything to
 * the host through OnLoginListener, together with the reservation number and the debug API number
 * text. The listener is set in onAttach only if the activity implements the interface, and it is
 * cleared in onDetach. The view fields are assigned in onViewCreated, so submitLogin and
 * clearPasswordField work only after that.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputEditText
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentLoginViaPushNotificationBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.model.LoginUserData
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.CredentialType

/**
 * プッシュ通知経由のログイン画面
 */
class LoginViaPushNotificationFragment : BaseFragment() {

    /**
     * Stays null if the host does not implement OnLoginListener, so submitting then sends nothing.
     */
    private var listener: OnLoginListener? = null
    private var binding: FragmentLoginViaPushNotificationBinding? = null
    private lateinit var scrollView: ScrollView
    private lateinit var baseLayout: ConstraintLayout
    private lateinit var userIDText: TextView
    private lateinit var passwordEditText: TextInputEditText
    private lateinit var messageText: TextView
    /**
     * Its text is sent with every login request, even when empty.
     */
    private lateinit var debugApiNumber: EditText

    /**
     * Null if the arguments lack "user_id"; submitLogin then throws at userId!!.
     */
    private val userId: String? by lazy { arguments?.getString("user_id") }
    private val credentialType: CredentialType by lazy {
        arguments?.getSerializable("credential_type") as CredentialType
    }
    /**
     * Bundle.getInt gives 0 for a missing key, so this is null only when the arguments themselves
     * are null.
     */
    private val reservationNumber: Int? by lazy { arguments?.getInt("reservation_number") }

    interface OnLoginListener {
        fun onLoginRequested(
            credentialType: CredentialType,
            loginUserData: LoginUserData,
            reservationNumber: Int,
            debugApiNumber: String?
        )
    }

    companion object {
        /**
         * All three values must be given here, because the lazy properties read them back by these
         * same keys.
         */
        fun newInstance(userId: String, credentialType: CredentialType, reservationNumber: Int) =
            LoginViaPushNotificationFragment().apply {
                arguments = bundleOf(
                    "user_id" to userId,
                    "credential_type" to credentialType,
                    "reservation_number" to reservationNumber
                )
            }
    }

    private fun getBinding() = binding!!

    private fun onLoginButtonClick(view: View): Unit = submitLogin()

    /**
     * Returning false leaves the touch unconsumed, so the ScrollView still scrolls while the
     * keyboard is hidden.
     */
    private fun onScrollViewTouch(view: View, event: MotionEvent): Boolean = hideKeyboard()

    private fun hideKeyboard(): Boolean {
        activity?.let { it.hideSoftwareKeyboard() }
        return false
    }


    private fun submitLogin() {
        activity?.let { it.hideSoftwareKeyboard() }

        // The user ID comes from the arguments and not from input; only the password is taken from
        // the field.
        val loginUserData = LoginUserData(
            userID = userId!!,
            enabled = false,
            password = passwordEditText.text.toString()
        )

        // The event's "method" value depends on the credential type and, for SMART_EX, on the
        // overseas mode.
        logAnalyticsEvent(
            "login",
            bundleOf("method" to loginMethodName(credentialType))
        )

        // ログイン処理を開始
        listener?.onLoginRequested(credentialType, loginUserData, reservationNumber!!, debugApiNumber.text.toString())
    }

    /**
     * The when has no else, so a new CredentialType value needs a branch here. SMART_EX is checked
     * against isOverseasMode at submit time.
     */
    private fun loginMethodName(credentialType: CredentialType): String =
        when (credentialType) {
            CredentialType.EXPRESS_RESERVE -> "ex_login"
            CredentialType.J_WEST -> "ex_jwest_login"
            CredentialType.SMART_EX -> if (isOverseasMode()) {
                "or_smart_login"
            } else {
                "smart_login"
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnLoginListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginViaPushNotificationBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Hides the keyboard in case it was left open when the screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.let { it.hideSoftwareKeyboard() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so a detached fragment cannot call back into it.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the action bar shows the login title again after another screen
        // changes it.
        setupActionBarWithStyle(
            ActionBarStyle.NORMAL,
            getString(R.string.login_title),
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scrollView = getBinding().loginScrollView
        baseLayout = getBinding().loginBaseArea
        userIDText = getBinding().loginUserIdText
        passwordEditText = getBinding().loginPasswordEditText

        // userIdを表示
        userIDText.text = userId

        // ScrollViewの高さに合わせて、Layoutの高さを設定する
        baseLayout.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Removes itself first so the height is set only once, after the first layout, when
            // scrollView.height is known.
            override fun onGlobalLayout() {
                baseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                val params = baseLayout.layoutParams
                // Makes the content exactly as tall as the ScrollView so it fills the visible
                // area.
                params.height = scrollView.height
                baseLayout.layoutParams = params
            }
        })

        getBinding().loginButton.setOnClickListener(::onLoginButtonClick)
        // Tapping the scroll area outside the fields hides the keyboard.
        scrollView.setOnTouchListener(::onScrollViewTouch)

        // Both are assigned after the listeners, but before any tap can call submitLogin.
        messageText = getBinding().debugBuildType
        debugApiNumber = getBinding().debugApiNumber
    }

    /**
     * Public so the host can empty the password; it throws if called before onViewCreated has set
     * passwordEditText.
     */
    fun clearPasswordField() {
        passwordEditText.setText("")
        passwordEditText.clearFocus()
    }
}
