/*
 * Collects a credit card number, an expiry month and year, and a cardholder name, then hands them
 * to the host activity as either an update or a new registration. Two companion factories put the
 * entry-screen enum, and optionally a user info view model, into the arguments. onCreate reads
 * those arguments, and the presence of the view model later picks the callback in submitCardInfo.
 * Binding views and touch handlers are wired in onViewCreated. The scan button asks for camera
 * permission, opens the scan activity, and onActivityResult copies the scanned number and expiry
 * back into the same views that submitCardInfo reads.
 */
package jp.co.jalrelin.exreserve.fragment.creditcard

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputEditText
import com.tbruyelle.rxpermissions3.RxPermissions
import io.card.payment.CreditCard
import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.CreditCardScanActivity
import jp.co.jalrelin.exreserve.databinding.FragmentCreditCardInputBinding
import jp.co.jalrelin.exreserve.extension.hideSoftwareKeyboard
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.extension.showMessageDialog
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.fragment.reserve.TrainTimeSearchFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.view.CreditCardInputSpinner
import jp.co.jalrelin.exreserve.view.CreditCardSpinnerDialogFragment
import jp.co.jalrelin.exreserve.view.input.CreditCardNumberInputView
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class CreditCardInputFragment : DetectPopBackStackFragment() {

    /**
     * Only used to choose which analytics content type is logged when the scan button is pressed.
     */
    enum class TransitionSourceScreen {
        FROM_EDIT_USER_INFO,  // ユーザー情報編集
        FROM_REGISTER_USER   // 新規ユーザー登録
    }

    private var userInfoViewModel: UserInfoViewModel? = null
    /**
     * Stays null unless the host context implements the interface; then submitting only clears the
     * form.
     */
    private var creditCardInputListener: CreditCardInputListener? = null

    /**
     * Mirrors whether a view model arrived in the arguments, so callers can ask through
     * getHasUserInfoModel.
     */
    private var hasUserInfoModel: Boolean = false
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentCreditCardInputBinding? = null

    private lateinit var cardNumberInputView: CreditCardNumberInputView
    private lateinit var cardholderNameInputEditText: TextInputEditText
    private lateinit var creditCardInputSpinner: CreditCardInputSpinner
    private lateinit var inputButton: Button

    /**
     * The same style is applied on view creation and again on returning from the back stack.
     */
    private var actionBarStyle: ActionBarStyle = ActionBarStyle.NORMAL
    private val transitionSourceScreenLazy = lazy {
        // Read once on first access and then cached; the fragment must be built by one of the
        // companion factories, because the cast is not a safe cast and fails if the argument is
        // absent.
        this.arguments?.getSerializable(ARG_TRANSITION_SOURCE_SCREEN) as TransitionSourceScreen
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the result of the scan activity.
         */
        private const val REQUEST_CARD_SCAN_CODE = 1
        private const val ARG_TRANSITION_SOURCE_SCREEN = "ARG_TRANSITION_SOURCE_SCREEN"

        fun newInstance(transitionSourceScreen: TransitionSourceScreen): CreditCardInputFragment {
            return CreditCardInputFragment().apply {
                arguments = bundleOf(ARG_TRANSITION_SOURCE_SCREEN to transitionSourceScreen)
            }
        }

        /**
         * The view model is stored under its class's simple name, the same key onCreate reads;
         * passing it puts the fragment in update mode.
         */
        fun newInstanceWithUserInfo(
            viewModel: UserInfoViewModel, transitionSourceScreen: TransitionSourceScreen
        ): CreditCardInputFragment {
            return CreditCardInputFragment().apply {
                this.arguments =
                    bundleOf(
                        UserInfoViewModel::class.java.simpleName to viewModel,
                        ARG_TRANSITION_SOURCE_SCREEN to transitionSourceScreen
                    )
            }
        }
    }

    /**
     * Returns false so that the touch listeners using it do not consume the event, and scrolling
     * and other touch handling still proceed.
     */
    private fun hideKeyboard(): Boolean {
        activity?.let {
            it.hideSoftwareKeyboard()
        }
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CreditCardInputListener) {
            this.creditCardInputListener = context
        }
    }

    /**
     * クレジットカード入力・更新時を時のレシーバを定義
     */
    interface CreditCardInputListener {
        /**
         * Year and month arrive either as exactly two digits or as empty strings, as filtered in
         * submitCardInfo.
         */
        fun onCardInfoUpdated(
            cardNumber: String, year: String, month: String, cardholderName: String
        )

        fun onCardInfoRegistered(
            cardNumber: String, year: String, month: String, cardholderName: String
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast yields null when the key is missing, which selects the registration path.
        this.userInfoViewModel =
            arguments?.getSerializable(UserInfoViewModel::class.java.simpleName) as? UserInfoViewModel

        this.hasUserInfoModel = (this.userInfoViewModel != null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreditCardInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means the binding getter throws if used after the view is
        // destroyed.
        this._binding = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.cardNumberInputView =
            binding.creditCardInputInputView
        this.cardholderNameInputEditText = binding.creditCardholderNameInputEditText
        this.creditCardInputSpinner =
            binding.creditCardInputDateSpinner.apply spinner@{
                // The dialog opens on the spinner's current month and year and writes the chosen
                // values straight back into the spinner.
                this.setOnCreditCardSpinnerViewTouchListener {
                    CreditCardSpinnerDialogFragment.newInstance(this@spinner.month, this@spinner.year)
                        .apply {
                            this.setOnCreditCardSelectedListener { monthValue, yearValue ->
                                this@spinner.month = monthValue
                                this@spinner.year = yearValue
                            }
                        }.also {
                            it.show(
                                parentFragmentManager,
                                TrainTimeSearchFragment::class.java.simpleName
                            )
                        }
                }
            }
        this.inputButton = binding.creditCardInputButton.apply {
            this.setOnClickListener {
                submitCardInfo()
            }
        }

        binding.scanCreditCardButton.setOnClickListener {
            // The when covers both enum values, so the analytics value is always set.
            val scanButtonContentType = when (this.transitionSourceScreen) {
                TransitionSourceScreen.FROM_EDIT_USER_INFO ->
                    AnalyticsConstants.TOUCH_SCAN_CAMERA_CREDIT_CARD_CHANGE.value
                TransitionSourceScreen.FROM_REGISTER_USER ->
                    AnalyticsConstants.TOUCH_SCAN_CAMERA_CREDIT_CARD_REGISTER.value
            }
            logAnalyticsEvent(
                "select_content",
                bundleOf("content_type" to scanButtonContentType)
            )
            // The analytics event is logged before the permission request, so it is recorded even
            // if permission is later denied.
            requestCameraPermission()
        }

        // Touching the scroll area or the root view dismisses the keyboard.
        binding.creditCardInputScroll.setOnTouchListener { _, _ ->
            this.hideKeyboard()
        }
        view.apply {
            this.requestFocus()
            this.setOnTouchListener { _, _ ->
                this@CreditCardInputFragment.hideKeyboard()
            }
        }

        this.setupActionBarWithStyle(
            this.actionBarStyle,
            getString(R.string.credit_card_input_title)
        )
    }

    private val transitionSourceScreen: TransitionSourceScreen
        get() {
            return this.transitionSourceScreenLazy.value
        }

    private val binding get() = this._binding!!

    /**
     * Restores this screen's title and style when the user comes back to it through the back
     * stack.
     */
    override fun onPopBackStack() {
        super.onPopBackStack()
        this.setupActionBarWithStyle(
            this.actionBarStyle,
            getString(R.string.credit_card_input_title)
        )
    }

    /**
     * 「登録」「更新」ボタン押下時のリスナー.
     */
    private fun submitCardInfo() {
        activity?.hideSoftwareKeyboard()

        // matches needs the whole string to be two digits: "07" passes, while "7" or an unselected
        // value becomes "".
        val month = this.creditCardInputSpinner.month.let {
            if (it.matches("[0-9]{2}".toRegex())) {
                it
            } else ""
        }
        val year = this.creditCardInputSpinner.year.let {
            if (it.matches("[0-9]{2}".toRegex())) {
                it
            } else ""
        }

        // An argument view model means the card is being changed, so onCardInfoUpdated is used;
        // otherwise onCardInfoRegistered.
        if (this.userInfoViewModel != null) {
            creditCardInputListener?.onCardInfoUpdated(
                this.cardNumberInputView.cardNumber,
                year, month, this.cardholderNameInputEditText.text.toString()
            )
        } else {
            creditCardInputListener?.onCardInfoRegistered(
                this.cardNumberInputView.cardNumber,
                year, month, this.cardholderNameInputEditText.text.toString()
            )
        }

        // The form, including the cardholder name, is cleared after every submit, whether or not a
        // listener received it.
        this.clearInputs()
    }

    // region カード読み取り
    /**
     * カード読み取り機能を使用するためカメラへのアクセスを求める
     */
    private fun requestCameraPermission() {
        // Without an attached activity there is nothing to request permission from, so the call is
        // a no-op.
        val activity = activity ?: return
        (RxPermissions(activity)
            .request(Manifest.permission.CAMERA)).subscribe(object : Consumer<Boolean> {
            override fun accept(isGranted: Boolean) {
                if (isGranted) {
                    val cameraIntent = CreditCardScanActivity.newIntent(activity)
                    startActivityForResult(cameraIntent, REQUEST_CARD_SCAN_CODE)
                    // Number and date are cleared before scanning, but the typed name is kept; a
                    // scan that returns no expiry leaves the date blank.
                    clearInputs(false)
                } else {
                    // A denial only shows a message; the form is left as it was.
                    this@CreditCardInputFragment.showMessageDialog(
                        getString(R.string.not_arrow_camera_permission)
                    )
                }
            }
        })
    }

    /**
     * カード読み取り画面 -> クレジットカード入力画面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CARD_SCAN_CODE -> {
                // Without data or the card extra, the method returns before reaching super.
                data ?: return
                val scanCardInfo: CreditCard =
                    data.getParcelableExtra(CreditCardScanActivity.extraKey()) ?: return


                // The result code is not consulted; any result carrying a card extra fills the
                // number field.
                this.cardNumberInputView.cardNumber = scanCardInfo.cardNumber
                // Invalid expiry data is skipped, so the spinner keeps the cleared state set
                // before scanning.
                if (scanCardInfo.isExpiryValid) {
                    // "%02d" pads to at least two digits, for example 3 becomes "03".
                    // submitCardInfo only forwards values that are exactly two digits, so the
                    // scanner's four-digit year is cut to its last two.
                    this.creditCardInputSpinner.year =
                        String.format(
                            "%02d",
                            scanCardInfo.expiryYear % 100
                        )
                    // A month of 9 becomes "09", which then passes the two-digit check on submit.
                    this.creditCardInputSpinner.month =
                        String.format(
                            "%02d",
                            scanCardInfo.expiryMonth
                        )
                }
            }
        }
        // Other request codes fall through to the default handling.
        super.onActivityResult(requestCode, resultCode, data)
    }
    // endregion

    fun clearInputs(clearCardholderName: Boolean = true) {
        // The default clears everything; the scan flow passes false to keep the cardholder name.
        this.cardNumberInputView.clear()
        this.creditCardInputSpinner.clearSelection()
        if (clearCardholderName) {
            this.cardholderNameInputEditText.setText("")
        }
    }

    /**
     * True only when the fragment was built with a user info view model, in other words when it is
     * in update mode.
     */
    fun getHasUserInfoModel(): Boolean {
        return this.hasUserInfoModel
    }
}
