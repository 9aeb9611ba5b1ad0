/*
 * Builds the account menu screen from a MenuViewModel and CredentialType handed in as Serializable
 * arguments by newInstance. In onViewCreated it fills in the user name and status, then shows or
 * hides each menu row from the view model's flags. Taps go to the host Activity through
 * OnAccountFragmentInteractionListener, and most taps also log a select_content analytics event.
 * The QR ticketing row does not call the host directly: it opens a confirmation dialog, and only
 * the dialog's onQrInvalidationConfirmed callback asks the host to start ticketing. The binding is
 * valid only between onCreateView and onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentAccountBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.fragment.dialog.ConfirmQrInvalidatingDialogFragment
import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.formatPoint
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel

class AccountFragment : BaseFragment(), ConfirmQrInvalidatingDialogFragment.ConfirmQrInvalidatingListener {

    /**
     * For the items that get logged, each label is sent as the analytics content_type.
     * EXTERNAL_SERVICE_LINK has an empty label but is never logged, because onMenuItemClicked
     * leaves it out.
     */
    enum class MenuItem(val label: String) {
        GREEN_PROGRAM("グリーンプログラム"),
        HISTORY("購入履歴・領収書"),
        SETTING("設定"),
        CUSTOMER_INFO("お客様情報"),
        RIDE_IC_CARD("ICカードリスト"),
        PASSWORD_CHANGE("パスワード変更"),
        EXTERNAL_SERVICE_LINK(""),
        UNSUBSCRIBE("退会手続き"),
        APP_INFO("このアプリについて"),
        LOGOUT("ログアウト")
    }

    /**
     * The host Activity must implement this to receive events; if it doesn't, listener stays null
     * and every tap is quietly ignored.
     */
    interface OnAccountFragmentInteractionListener {
        fun onGreenProgramSelected()

        fun onTicketingRequested()

        fun onLogout()

        fun onMenuItemSelected(item: MenuItem)
    }

    companion object {
        /**
         * Always create the fragment through this factory. The lazy properties below read these
         * two argument keys and cast them to non-null types.
         */
        fun newInstance(viewModel: MenuViewModel, credentialType: CredentialType) = AccountFragment().apply {
            arguments = bundleOf(
                ARG_VIEW_MODEL to viewModel,
                ARG_CREDENTIAL_TYPE to credentialType
            )
        }

        private const val ARG_VIEW_MODEL = "arg_view_model"
        private const val ARG_CREDENTIAL_TYPE = "arg_credential_type"
    }

    private var listener: OnAccountFragmentInteractionListener? = null

    /**
     * If the arguments are missing, the null fails the cast to a non-null type and throws on first
     * access, which happens in onViewCreated.
     */
    private val menuViewModel: MenuViewModel by lazy { arguments?.getSerializable(ARG_VIEW_MODEL) as MenuViewModel }
    private val credentialType: CredentialType by lazy { arguments?.getSerializable(ARG_CREDENTIAL_TYPE) as CredentialType }

    private var _binding: FragmentAccountBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding: FragmentAccountBinding
        get() = _binding!!
    private var userNameView: TextView? = null
    private var logoutButton: Button? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken from the Context only when it implements the interface; any other
        // host is accepted without error.
        if (context is OnAccountFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the view hierarchy so the fragment does not keep views whose
        // lifetime has ended.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The confirmation dialog calls this through its target fragment once the user agrees, so
     * ticketing is requested only after that consent.
     */
    override fun onQrInvalidationConfirmed() {
        listener?.onTicketingRequested()
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume so the title is applied again every time this fragment comes back to the
        // foreground.
        setupToolbarTitle(getString(R.string.user_info_title), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 会員名を表示する
        userNameView = binding.navHeaderUserName.apply {
            text = menuViewModel.userName.displayName
        }

        // ステータスを表示する
        menuViewModel.membershipStatus?.let { membershipStatus ->
            binding.membershipStatusText.visibility = View.VISIBLE
            // This when covers exactly the three MembershipStatusType values. A null status goes
            // to the run branch below and hides the text.
            binding.membershipStatusText.text = when (membershipStatus) {
                MembershipStatusType.CANCELED -> binding.membershipStatusText.context.getString(R.string.withdrawn)
                MembershipStatusType.LEFT -> binding.membershipStatusText.context.getString(R.string.leave)
                MembershipStatusType.ACCEPTING_TO_LEAVE -> binding.membershipStatusText.context.getString(R.string.accepting_leave)
            }
        } ?: run {
            binding.membershipStatusText.visibility = View.GONE
        }

        // QR券売スタート可能な場合
        binding.navQrTicketing.visibility = if (menuViewModel.showCampaign) View.VISIBLE else View.GONE
        // The divider follows the QR row: it is visible only when showCampaign made the row
        // visible.
        binding.qrTicketingDivider.root.visibility = if (binding.navQrTicketing.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        if (binding.navQrTicketing.visibility == View.VISIBLE) {
            binding.navQrTicketing.setOnClickListener { onQrTicketingClicked() }
        }

        // グリーンプログラムカードの設定
        binding.greenProgramLayout.visibility = if (menuViewModel.showReservationLink) View.VISIBLE else View.GONE
        if (binding.greenProgramLayout.visibility == View.VISIBLE) {
            val greenProgram = menuViewModel.greenProgram
            // The point text and card click are set only for GreenProgram.HasPoint. Any other
            // value keeps the layout's default text, and the card gets no click handler.
            if (greenProgram is GreenProgram.HasPoint) {
                binding.greenProgramPoint.text = greenProgram.point.formatPoint(requireContext())
                binding.greenProgramCard.setOnClickListener { openGreenProgram() }
            }
        }

        binding.navUnsubscribe.visibility = if (menuViewModel.showTicketBanner) View.VISIBLE else View.GONE
        if (binding.navUnsubscribe.visibility == View.VISIBLE) {
            // The row's title depends on the credential: EXPRESS_RESERVE and J_WEST get
            // initialization_title, SMART_EX gets cancel_membership_title.
            binding.navUnsubscribe.text = when (credentialType) {
                CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> getString(R.string.initialization_title)
                CredentialType.SMART_EX -> getString(R.string.cancel_membership_title)
            }
        }

        binding.navHistoryList.visibility = if (menuViewModel.showNoticeBadge) View.VISIBLE else View.GONE
        binding.navCustomer.visibility = if (menuViewModel.showStampCard) View.VISIBLE else View.GONE
        binding.navRideIcCard.visibility = if (menuViewModel.showCampaign) View.VISIBLE else View.GONE
        binding.navPasswrodChange.visibility = if (menuViewModel.showMyPage) View.VISIBLE else View.GONE
        binding.navExternalServiceLink.visibility = if (menuViewModel.showSettings) View.VISIBLE else View.GONE
        // The divider shows if any one of these five flags is true. showNoticeBadge, which
        // controls the history row, is not among them.
        binding.menuDivider.root.visibility =
            if (menuViewModel.showStampCard || menuViewModel.showCampaign || menuViewModel.showMyPage || menuViewModel.showSettings || menuViewModel.showTicketBanner) View.VISIBLE else View.GONE
        // リスナーを設定する
        listOf(
            binding.navHistoryList,
            binding.naviSetting,
            binding.navCustomer,
            binding.navRideIcCard,
            binding.navPasswrodChange,
            binding.navExternalServiceLink,
            binding.navUnsubscribe,
            binding.navAboutApp
        ).forEach { button ->
            button.setOnClickListener { onMenuItemClicked(button) }
        }
        // Logout is wired separately from the list above, so it calls onLogout directly rather
        // than going through onMenuItemClicked and onMenuItemSelected.
        binding.navLogoutButton.setOnClickListener { onLogoutClicked() }
        logoutButton = binding.navLogoutButton
    }

    private fun showQrInvalidatingDialog() {
        // With no FragmentManager the method returns and no dialog appears, so no ticketing
        // request can follow.
        val manager = fragmentManager ?: return
        ConfirmQrInvalidatingDialogFragment.newInstance().apply {
            // Setting this fragment as the target is how the dialog reaches
            // onQrInvalidationConfirmed; the request code is 0.
            setTargetFragment(this@AccountFragment, 0)
            show(manager)
        }
    }

    private fun openGreenProgram() {
        listener?.onGreenProgramSelected()
        logSelectContent(bundleOf("content_type" to MenuItem.GREEN_PROGRAM.label))
    }

    private fun onMenuItemClicked(v: View) {
        // Maps the clicked view's ID to a MenuItem, and any unmatched ID becomes LOGOUT. For
        // example, nav_about_app gives APP_INFO, which is logged with its label and then
        // forwarded.
        val menuItem = when (v.id) {
            R.id.nav_ride_ic_card -> MenuItem.RIDE_IC_CARD
            R.id.nav_history_list -> MenuItem.HISTORY
            R.id.nav_customer -> MenuItem.CUSTOMER_INFO
            R.id.navi_setting -> MenuItem.SETTING
            R.id.nav_about_app -> MenuItem.APP_INFO
            R.id.nav_passwrod_change -> MenuItem.PASSWORD_CHANGE
            R.id.nav_unsubscribe -> MenuItem.UNSUBSCRIBE
            R.id.nav_external_service_link -> MenuItem.EXTERNAL_SERVICE_LINK
            else -> MenuItem.LOGOUT
        }
        // 外部サービス連携・退会・ログアウトは計測しない
        val contentType = when (menuItem) {
            // These three items are forwarded without logging. For example, UNSUBSCRIBE gives a
            // null contentType, so the let block is skipped but onMenuItemSelected still runs.
            MenuItem.EXTERNAL_SERVICE_LINK, MenuItem.UNSUBSCRIBE, MenuItem.LOGOUT -> null
            else -> menuItem.label
        }
        contentType?.let { logSelectContent(bundleOf("content_type" to it)) }
        listener?.onMenuItemSelected(menuItem)
    }

    private fun logSelectContent(bundle: Bundle) {
        // Every analytics event from this screen uses the name select_content; only content_type
        // in the bundle differs.
        logAnalyticsEvent("select_content", bundle)
    }

    private fun onQrTicketingClicked() {
        // QR券売Web画面に遷移するとQR券売は使用でき無くなる旨のダイアログを表す
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_ACCOUNT_TICKETING_QR.value)
        )
        // The click is logged before the dialog opens, so the event is recorded even if the user
        // then cancels.
        showQrInvalidatingDialog()
    }

    private fun onLogoutClicked() {
        // Unlike the other menu taps, logout logs no analytics event.
        listener?.onLogout()
    }
}
