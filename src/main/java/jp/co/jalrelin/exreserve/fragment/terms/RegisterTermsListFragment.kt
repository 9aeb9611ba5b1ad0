/*
 * Lists terms documents from a serialized TermsLinkList in a RecyclerView. The user agrees through
 * a button that is enabled only while a checkbox is checked. Tapping an item passes that item's
 * agreementLinkUrl to the host's onTermsLinkOpened. Tapping agree calls onTermsAgreed and, in the
 * sign-up flow, also logs a Firebase Analytics SELECT_CONTENT event whose item ID depends on the
 * credential type. newInstance stores the list and checkbox text. newInstanceForSignUp stores the
 * sign-up flag, credential type and list, so its checkbox text falls back to the default. Lazy
 * properties read these arguments on first access. The listener is captured in onAttach and
 * dropped in onDetach.
 */
package jp.co.jalrelin.exreserve.fragment.terms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentRegisterTermsListBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.model.TermsInfo
import jp.co.jalrelin.exreserve.model.TermsLinkList
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.view.adapter.TermsLinkListAdapter

class RegisterTermsListFragment : DetectPopBackStackFragment() {

    private var listener: OnTermsListener? = null

    private var _binding: FragmentRegisterTermsListBinding? = null

    private val binding get() = _binding!!

    /**
     * True only for fragments built with newInstanceForSignUp.
     */
    private val fromSignUp: Boolean by lazy {
        readFromSignUp()
    }

    /**
     * Only newInstanceForSignUp stores this; being lazy, it is read only inside reportAgreement
     * when fromSignUp is true, so newInstance fragments never touch the missing key.
     */
    private val credentialType: CredentialType by lazy {
        readCredentialType()
    }

    private val termsLinkList: TermsLinkList by lazy {
        readTermsLinkList()
    }

    private val checkBoxTextRes: Int by lazy {
        readCheckBoxText()
    }

    interface OnTermsListener {
        fun onTermsLinkOpened(url: String)
        fun onTermsAgreed()
    }

    companion object {

        private const val ARG_FROM_SIGN_UP = "ARG_FROM_SIGN_UP"
        private const val ARG_CREDENTIAL_TYPE = "ARG_CREDENTIAL_TYPE"
        private const val ARG_TERMS_LINK_LIST = "ARG_TERMS_LINK_LIST"
        private const val ARG_CHECK_BOX_TEXT = "ARG_CHECK_BOX_TEXT"

        /**
         * Without an explicit text, the checkbox shows R.string.accept_to_terms.
         */
        fun newInstance(
            termsLinkList: TermsLinkList,
            @StringRes checkBoxTextRes: Int = R.string.accept_to_terms
        ): RegisterTermsListFragment =
            RegisterTermsListFragment().apply {
                arguments = bundleOf(
                    ARG_TERMS_LINK_LIST to termsLinkList,
                    ARG_CHECK_BOX_TEXT to checkBoxTextRes
                )
            }

        /**
         * No checkbox text is stored, so readCheckBoxText supplies R.string.accept_to_terms.
         */
        fun newInstanceForSignUp(
            credentialType: CredentialType,
            termsLinkList: TermsLinkList
        ): RegisterTermsListFragment =
            RegisterTermsListFragment().apply {
                arguments = bundleOf(
                    ARG_FROM_SIGN_UP to true,
                    ARG_CREDENTIAL_TYPE to credentialType,
                    ARG_TERMS_LINK_LIST to termsLinkList
                )
            }
    }

    private fun reportAgreement() {
        // The host is notified first and regardless of the flow; analytics is logged only
        // afterwards and only for sign-up.
        listener?.onTermsAgreed()
        if (fromSignUp) {
            credentialType.run {
                when (this) {
                    // EXPRESS_RESERVE and J_WEST both report expressReserveId, and SMART_EX
                    // reports smartExId, all under the same content type. Any CredentialType not
                    // listed in this when logs nothing.
                    CredentialType.EXPRESS_RESERVE,
                    CredentialType.J_WEST -> {
                        logAnalyticsEvent(
                            event = FirebaseAnalytics.Event.SELECT_CONTENT,
                            params = bundleOf(
                                FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_AGREE_TERMS_OF_SERVICE_JP.value,
                                FirebaseAnalytics.Param.ITEM_ID to AnalyticsConstants.TOUCH_AGREE_TERMS_OF_SERVICE_JP.itemId!!.expressReserveId
                            )
                        )
                    }

                    CredentialType.SMART_EX -> {
                        logAnalyticsEvent(
                            event = FirebaseAnalytics.Event.SELECT_CONTENT,
                            params = bundleOf(
                                FirebaseAnalytics.Param.CONTENT_TYPE to AnalyticsConstants.TOUCH_AGREE_TERMS_OF_SERVICE_JP.value,
                                FirebaseAnalytics.Param.ITEM_ID to AnalyticsConstants.TOUCH_AGREE_TERMS_OF_SERVICE_JP.itemId!!.smartExId
                            )
                        )
                    }
                }
            }
        }
    }

    private fun readFromSignUp(): Boolean {
        // getBoolean without a default returns false when the key is absent.
        return arguments?.getBoolean(ARG_FROM_SIGN_UP) ?: false
    }

    private fun readCredentialType(): CredentialType {
        // The cast to a non-null type throws if the bundle or key is missing, so this must only be
        // reached for sign-up fragments.
        return arguments?.getSerializable(ARG_CREDENTIAL_TYPE) as CredentialType
    }

    private fun readTermsLinkList(): TermsLinkList {
        // Both factories store the list, so fragments built through them can read it; any other
        // construction throws here.
        return arguments?.getSerializable(ARG_TERMS_LINK_LIST) as TermsLinkList
    }

    private fun readCheckBoxText(): Int {
        return arguments?.getInt(ARG_CHECK_BOX_TEXT, R.string.accept_to_terms) ?: R.string.accept_to_terms
    }

    private fun onTermsLinkSelected(termsInfo: TermsInfo) {
        // The URL is passed on unchanged; opening it is left to the host.
        listener?.onTermsLinkOpened(termsInfo.agreementLinkUrl)
    }

    private fun onTermsItemClick(item: TermsInfo) {
        onTermsLinkSelected(item)
    }

    private fun onAgreeButtonClicked(view: View) {
        reportAgreement()
    }

    private fun onAgreeCheckChanged(button: CompoundButton, checked: Boolean) {
        // Mirrors the checkbox state, so unchecking it disables agreement again.
        binding.agreeButton.isEnabled = checked
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTermsListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRegisterTermsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarTitle(getString(R.string.terms_agreement), true)

        binding.apply {
            termsRecyclerView.run {
                layoutManager = LinearLayoutManager(activity)
                // This is the first access to termsLinkList, which triggers the arguments read;
                // each item click is routed to onTermsItemClick.
                adapter = TermsLinkListAdapter(termsLinkList, termsLinkClickListener = { onTermsItemClick(it) })
            }

            agreeButton.run {
                // Starts disabled, so agreement always requires the checkbox first.
                isEnabled = false
                setOnClickListener(this@RegisterTermsListFragment::onAgreeButtonClicked)
            }

            agreeCheckBox.run {
                setText(checkBoxTextRes)
                setOnCheckedChangeListener(this@RegisterTermsListFragment::onAgreeCheckChanged)
            }
        }
    }

    override fun onPopBackStack() {
        // Restores the same toolbar title set in onViewCreated.
        setupToolbarTitle(getString(R.string.terms_agreement), true)
    }
}
