package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentAboutAppBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.model.ExternalLink
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.retrofit.code.MemberType

class AboutAppFragment : BaseFragment() {

    /**
     * 主要な View
     */
    private var _binding: FragmentAboutAppBinding? = null

    /**
     * These lateinit views are assigned in onViewCreated. Any code that touches them before that
     * point throws.
     */
    private lateinit var termItemTextView: AppCompatTextView
    private lateinit var privacyItemLayout: LinearLayout
    private lateinit var memberShipItemLayout: LinearLayout
    private lateinit var faqItemLayout: LinearLayout
    private lateinit var howToItemLayout: LinearLayout
    private lateinit var contactItemLayout: LinearLayout
    private lateinit var copyRightItem: TextView

    /**
     * 会員種別
     */
    private val memberType by lazy { readMemberType() }

    /**
     * 利用方法
     */
    private val howToUrl = when (Binary.isForeign) {
        // This is chosen once, when the fragment is constructed. openHowTo uses it both for
        // foreign users and for EXPRESS members.
        false -> R.string.about_app_how_to_url
        true -> R.string.about_app_how_to_url_or
    }

    /**
     * スマートEX
     */
    private val howToUrlSmartex = R.string.about_app_how_to_url_smartex

    /**
     * お問い合わせ
     */
    private val informationUrl = R.string.about_app_information_url

    /**
     * お問い合わせSmartex
     */
    private val informationUrlSmartex = R.string.about_app_information_url_smartex


    /**
     *  FAQ
     */
    private val faqUrl = R.string.about_app_faq_url

    /**
     * 会員規則
     */
    private val rulesUrl = R.string.about_app_rules_url

    /**
     * 会員規則 Smartex
     */
    private val rulesSmartexUrl = R.string.about_app_rules_smartex_url


    /**
     * This throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding
        get() = _binding!!

    /**
     * The cast is non-null, so the fragment must be created through newInstance, otherwise the
     * first row tap that needs memberType throws. It is reached lazily, only from the URL-opening
     * methods.
     */
    private fun readMemberType() = arguments?.getSerializable(ARG_MEMBER_TYPE) as MemberType

    private var settingListener: OnSettingListener? = null


    interface OnSettingListener {

        /**
         * 利用規約が選択されました
         */
        fun onTermsClicked()

        /**
         * クレジットが選択されました
         */
        fun onCopyRightClicked()
    }

    override fun onResume() {
        super.onResume()

        val title = getString(R.string.about_app_title)
        // The title is set in onResume, so it is applied again each time this screen comes back to
        // the front.
        setupToolbarTitle(title, displayBackButton = true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnSettingListener) {
            settingListener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        termItemTextView = binding.aboutAppTermsItem
        privacyItemLayout = binding.aboutAppPrivacyItem
        memberShipItemLayout = binding.aboutAppMembershipItem
        faqItemLayout = binding.aboutAppFaqItemLayout
        howToItemLayout = binding.aboutAppHowToItem
        contactItemLayout = binding.aboutAppContactItemLayout
        copyRightItem = binding.aboutAppCopyrightItem

        binding.versionTextView.text = "Ver.9.0.2"

        // Foreign users see the FAQ row but not the terms or contact rows. Everyone else sees
        // terms and contact but not FAQ.
        when {
            // 外国語ユーザー
            Binary.isForeign -> {
                termItemTextView.visibility = View.GONE
                contactItemLayout.visibility = View.GONE
                faqItemLayout.visibility = View.VISIBLE
            }
            else -> {
                faqItemLayout.visibility = View.GONE
            }
        }

        termItemTextView.setOnClickListener(::onTermsItemClicked)

        privacyItemLayout.setOnClickListener(::onPrivacyItemClicked)

        memberShipItemLayout.setOnClickListener(::onMemberShipItemClicked)

        faqItemLayout.setOnClickListener(::onFaqItemClicked)

        howToItemLayout.setOnClickListener(::onHowToItemClicked)

        contactItemLayout.setOnClickListener(::onContactItemClicked)

        copyRightItem.setOnClickListener(::onCopyRightItemClicked)
    }

    /**
     * The `?: Unit` keeps this expression-bodied handler returning Unit when no listener is
     * attached.
     */
    private fun onTermsItemClicked(view: View) =
        settingListener?.onTermsClicked() ?: Unit

    private fun onPrivacyItemClicked(view: View) = openPrivacyPolicy()

    private fun onMemberShipItemClicked(view: View) = openMembershipRules()

    private fun onFaqItemClicked(view: View) = openFaq()

    private fun onHowToItemClicked(view: View) = openHowTo()

    private fun onContactItemClicked(view: View) = openContact()

    private fun onCopyRightItemClicked(view: View) =
        settingListener?.onCopyRightClicked() ?: Unit

    /**
     * プライバシーポリシーを開きます
     */
    private fun openPrivacyPolicy() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(ExternalLink.privacyPolicyUrl())
        )
        startActivity(intent)
    }

    /**
     * 会員規則を開きます
     */
    private fun openMembershipRules() {
        val intent = when {
            Binary.isForeign -> Intent(
                Intent.ACTION_VIEW,
                Uri.parse(ExternalLink.privacyPolicyUrl())
            )

            // EXPRESS members get rulesUrl. Every other member type falls through to
            // rulesSmartexUrl.
            memberType == MemberType.EXPRESS -> {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(rulesUrl))
                )
            }
            else -> Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(rulesSmartexUrl))
            )
        }

        startActivity(intent)
    }

    /**
     * FAQを開きます
     */
    private fun openFaq() {
        val faqIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(getString(faqUrl))
        )
        startActivity(faqIntent)
    }

    /**
     * 具体的な利用方法を開きます
     */
    private fun openHowTo() {
        val intent = when {
            // For example, a non-foreign user who is not an EXPRESS member gets howToUrlSmartex.
            // An EXPRESS member or any foreign user gets howToUrl, which is itself the foreign
            // variant when Binary.isForeign is true.
            memberType == MemberType.EXPRESS || Binary.isForeign ->
                Intent(Intent.ACTION_VIEW, Uri.parse(getString(howToUrl)))

            else -> Intent(
                Intent.ACTION_VIEW, Uri.parse(getString(howToUrlSmartex))
            )
        }

        startActivity(intent)
    }

    /**
     * お問い合わせ先を開きます
     */
    private fun openContact() {
        // The contact row is hidden for foreign users, so this choice depends only on the member
        // type: EXPRESS opens informationUrl, and any other type opens informationUrlSmartex.
        when(memberType){
            MemberType.EXPRESS -> {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(informationUrl))
                )
                startActivity(intent)
            }

            else -> {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(informationUrlSmartex))
                )
                startActivity(intent)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentAboutAppBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from holding the old view hierarchy after
        // it is destroyed.
        _binding = null
    }

    companion object {
        private const val ARG_MEMBER_TYPE = "ARG_MEMBER_TYPE"

        /**
         * The member type is stored as a Serializable under ARG_MEMBER_TYPE, which is the key
         * readMemberType reads back.
         */
        fun newInstance(memberType: MemberType) = AboutAppFragment().apply {
            arguments = bundleOf(
                ARG_MEMBER_TYPE to memberType
            )
        }
    }
}
