/*
 * Collects an IC card number, either typed or filled in from a camera scan, and hands it to the
 * host activity through ICCardInputListener. The arguments bundle built by newInstance sets the
 * mode. An optional UserInfoViewModel pre-fills the number and turns a submit into an update, and
 * boolean flags show the name field and the register checkbox. Views are bound in onViewCreated
 * and cached in lateinit fields, so click handlers only work while the view exists. A scan goes
 * from onScanClick through a camera permission request and a Play services check to
 * ICCardScanActivity, whose result in onActivityResult overwrites the number field.
 */
package jp.co.jalrelin.exreserve.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import com.evernote.android.state.State
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.tbruyelle.rxpermissions3.RxPermissions
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.DetailActivity
import jp.co.jalrelin.exreserve.activity.ICCardScanActivity
import jp.co.jalrelin.exreserve.databinding.FragmentIcCardInputBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showMessageDialog
import jp.co.jalrelin.exreserve.model.DetailScreenType
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.view.IconButton
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

/**
 *
 * IC Card Input
 */
class ICCardInputFragment : DetectPopBackStackFragment() {

    /**
     * Kept nullable so the view tree can be released in onDestroyView while the fragment object
     * lives on.
     */
    private var _binding: FragmentIcCardInputBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding

    /**
     * Listener
     */
    interface ICCardInputListener {
        /**
         * Called on submit when no model was passed and neither the name flag nor the check flag
         * is set; the number arrives upper-cased.
         */
        fun onIcCardNumberEntered(cardNumber: String)
        /**
         * Called on submit when a model was passed and neither the name flag nor the check flag is
         * set.
         */
        fun onIcCardNumberUpdated(cardNumber: String)
        /**
         * Called on submit when the name flag or the check flag is set. It receives the name field
         * text and the checkbox state, even when that view is hidden.
         */
        fun onIcCardRegistered(cardNumber: String, cardName: String, isRegisterIc: Boolean)
    }

    private var listener: ICCardInputListener? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the host context is checked, not a parent fragment. If the host doesn't implement
        // the interface, listener stays null and every submit call is dropped without notice.
        if (context is ICCardInputListener) {
            listener = context
        }
    }

    private lateinit var icCardNumberText: AppCompatEditText
    private lateinit var icCardNameText: AppCompatEditText
    private lateinit var icCardRegistCheck: CheckBox
    private lateinit var descriptionText: TextView
    lateinit var descriptionImage: ImageView
    lateinit var icCardScroll: NestedScrollView
    private lateinit var icCardinputButton: Button
    private var scanIcCardButton: IconButton? = null
    private var userInfoViewModel: UserInfoViewModel? = null

    @State var isCorrect: Boolean = false
    @State var isCheckedRegisterIC: Boolean = false
    /**
     * These flags read false unless newInstance was given them.
     */
    private val registerUser by lazy { arguments?.getBoolean(ARG_FROM_IS_REGISTER_USER, false) ?: false }
    private val inputIcCardName by lazy { arguments?.getBoolean(ARG_FROM_IS_INPUT_IC_CARD_NAME, false) ?: false }
    private val inputIcCardCheck by lazy { arguments?.getBoolean(ARG_FROM_IS_INPUT_IC_CARD_CHECK, false) ?: false }
    private val enableInputIcCardCheck by lazy { arguments?.getBoolean(ARG_FROM_IS_ENABLE_INPUT_IC_CARD_CHECK, false) ?: false }

    // Init Action Bar Style
    private var actionBarStyle: ActionBarStyle = ActionBarStyle.NORMAL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentIcCardInputBinding.inflate(inflater, container, false)
        // Non-null here because the line above has just assigned it.
        return binding!!.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // A missing entry, or one of another type, gives null through the safe cast, which puts
        // the fragment in new-entry mode.
        userInfoViewModel = bundle?.getSerializable(UserInfoViewModel::class.java.simpleName) as? UserInfoViewModel
        isCorrect = userInfoViewModel != null
        // The register checkbox starts checked exactly when it is enabled.
        isCheckedRegisterIC = enableInputIcCardCheck
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.requestFocus()

        /* Action Bar */
        setupActionBarWithStyle(
                actionBarStyle,
                getString(R.string.ic_card_input_title)
        )

        binding!!.apply {

            // ScrollView
            this@ICCardInputFragment.icCardScroll = icCardScroll
            // The lambda returns false from onTouchHideKeyboard, so the touch is not consumed and
            // scrolling still works.
            icCardScroll.setOnTouchListener { _: View?, _: MotionEvent? -> onTouchHideKeyboard() }

            // Description
            descriptionImage = icCardInputDescription
            descriptionImage.setOnClickListener { openIcDetail() }

            // Submit Button
            icCardinputButton = icCardInputButton
            icCardinputButton.setOnClickListener { submitIcCard() }

            // IC Card
            icCardNumberText = icCardInputText

            // IC Card Regist check
            icCardRegistCheck = icCardInputCheck
            // Visibility follows inputIcCardCheck, while the checked and enabled states follow
            // enableInputIcCardCheck. For example, check=true and enable=false gives a box that is
            // shown, unchecked and disabled.
            icCardRegistCheck.visibility = if (inputIcCardCheck) View.VISIBLE else View.GONE
            icCardRegistCheck.isChecked = isCheckedRegisterIC
            icCardRegistCheck.isEnabled = enableInputIcCardCheck
            // On every toggle the keyboard is hidden and focus moves to the root view, so no text
            // field keeps focus. The name layout is then shown only while the box is checked.
            icCardRegistCheck.setOnCheckedChangeListener { _, isChecked ->
                icCardRegistCheck.hideSoftwareKeyboard()
                icCardRegistCheck.rootView?.requestFocus()
                isCheckedRegisterIC = isChecked
                // IC Card name
                icCardInputNameLayout.visibility = if (isChecked) View.VISIBLE else View.GONE
            }

            // IC Card Text
            icCardNameText = icCardInputNameText
            // This governs the name text field itself, separately from the icCardInputNameLayout
            // that the checkbox toggles.
            icCardNameText.visibility = if (inputIcCardName) View.VISIBLE else View.GONE

            // Description IC
            descriptionText = icCardDescriptionText

            // ScanIcCard
            this@ICCardInputFragment.scanIcCardButton = scanIcCardButton
            scanIcCardButton.setOnClickListener { onScanClick() }

            // Last IC Card Number
            if (userInfoViewModel != null) {
                // In update mode the previously stored number pre-fills the field and the
                // description text is hidden.
                icCardNumberText.setText(userInfoViewModel!!.icCardNumber)
                descriptionText.visibility = View.GONE
                icCardinputButton.setText(if (registerUser) R.string.completion else R.string.completion)
            }
        }
    }

    /**
     * Opens DetailActivity with the ICDetail screen type, which is reached by tapping the
     * description image.
     */
    private fun openIcDetail() {
        // Show IC Card Detail
        startActivity(DetailActivity.createIntent(requireContext(), DetailScreenType.ICDetail))
    }

    /**
     * Submit IC card number
     */
    private fun submitIcCard() {
        // Hide keyboard
        activity?.hideSoftwareKeyboard()

        // Locale.ROOT keeps upper-casing independent of the device language. For example, "ab12x"
        // becomes "AB12X".
        val icCardNumber = icCardNumberText.text.toString().uppercase(Locale.ROOT)
        // The branch order sets priority: the name and check flags win over the presence of a
        // model, so a model with either flag set still calls onIcCardRegistered.
        if (inputIcCardName || inputIcCardCheck) {
            listener?.onIcCardRegistered(icCardNumber, icCardNameText.text.toString(), icCardRegistCheck.isChecked)
        } else if (userInfoViewModel != null) {
            listener?.onIcCardNumberUpdated(icCardNumber)
        } else {
            listener?.onIcCardNumberEntered(icCardNumber)
        }
    }

    private fun onTouchHideKeyboard(): Boolean {
        // Hide keyboard
        activity?.hideSoftwareKeyboard()
        // Returning false lets the touch continue to the scroll view.
        return false
    }

    /**
     * Scan Button on Click event listener
     */
    private fun onScanClick() {
        // At most one of these two events is logged, and enableInputIcCardCheck is tested first.
        // When neither flag is set, only the scan event below is logged.
        when {
            enableInputIcCardCheck -> {
                logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_READ_CAMERA_RIDE_IC.value))
            }
            inputIcCardName -> {
                logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_READ_CAMERA_ACCOUNT.value))
            }
        }
        requestCameraPermissionAndScan()
    }

    private fun requestCameraPermissionAndScan() {
        // When the fragment is detached, nothing is logged and no permission is requested.
        val activity = this.activity ?: return
        logAnalyticsEvent("select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SCAN_CAMERA_IC_CARD.value))
        // The result comes back asynchronously. If granted, the scan screen starts only when Play
        // services are usable; if denied, a message dialog explains that the camera is not
        // allowed.
        RxPermissions(activity)
                .request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        if (checkPlayServices()) {
                            startActivityForResult(
                                    ICCardScanActivity.createIntent(activity),
                                    REQUEST_IC_CARD_CONFIRMATION
                            )
                        }
                    } else {
                        showMessageDialog(getString(R.string.not_arrow_camera_permission))
                    }
                }
    }

    /**
     * Check Play Services
     */
    private fun checkPlayServices(): Boolean {
        // Any result other than SUCCESS blocks the scan. A user-resolvable error also shows
        // Google's error dialog, with request code 0.
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(requireContext())
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 0)?.show()
            }
            return false
        }
        return true
    }

    /**
     * onActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null intent is ignored, whatever the request or result code; super is still called
        // afterwards.
        if (data != null) {
            when (requestCode) {
                REQUEST_IC_CARD_CONFIRMATION -> if (Activity.RESULT_OK == resultCode) {
                    // A missing extra gives null, and TextView turns that into an empty field.
                    val icCardNumber = data.getStringExtra(ICCardScanActivity.getResultKey())
                    icCardNumberText.setText(icCardNumber)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs when the back stack returns to this fragment, restoring the title that a screen pushed
     * above it may have replaced.
     */
    override fun onPopBackStack() {
        // Reset Action Bar Style
        setupActionBarWithStyle(
                actionBarStyle,
                getString(R.string.ic_card_input_title)
        )
    }

    companion object {

        /**
         * Request code for ICCardScanActivity, matched in onActivityResult.
         */
        private const val REQUEST_IC_CARD_CONFIRMATION = 1

        /**
         * Argument keys shared between newInstance and the lazy flag readers above.
         */
        const val ARG_FROM_IS_REGISTER_USER = "ARG_FROM_IS_REGISTER_USER"
        const val ARG_FROM_IS_INPUT_IC_CARD_NAME = "ARG_FROM_IS_INPUT_IC_CARD_NAME"
        const val ARG_FROM_IS_INPUT_IC_CARD_CHECK = "ARG_FROM_IS_INPUT_IC_CARD_CHECK"
        const val ARG_FROM_IS_ENABLE_INPUT_IC_CARD_CHECK = "ARG_FROM_IS_ENABLE_INPUT_IC_CARD_CHECK"

        /**
         * IC Card Fragment
         * @return A new instance of fragment ICCardInputFragment.
         */
        fun newInstance(
                model: UserInfoViewModel? = null,
                isRegisterUser: Boolean = false,
                isInputIcCardName: Boolean = false,
                isInputIcCardCheck: Boolean = false,
                isEnableInputIcCardCheck: Boolean = false
        ): ICCardInputFragment {
            // The model is stored under its class simple name, the same key onCreate reads back
            // with getSerializable.
            val fragment = ICCardInputFragment()
            // Without a model the model entry is null; the flags passed alongside are kept either
            // way.
            fragment.arguments = bundleOf(
                    UserInfoViewModel::class.java.simpleName to model,
                    ARG_FROM_IS_REGISTER_USER to isRegisterUser,
                    ARG_FROM_IS_INPUT_IC_CARD_NAME to isInputIcCardName,
                    ARG_FROM_IS_INPUT_IC_CARD_CHECK to isInputIcCardCheck,
                    ARG_FROM_IS_ENABLE_INPUT_IC_CARD_CHECK to isEnableInputIcCardCheck
            )
            return fragment
        }
    }
}
