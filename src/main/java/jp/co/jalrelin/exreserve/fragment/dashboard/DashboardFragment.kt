/*
 * Builds the home screen from serialized view models in the arguments: a required MenuViewModel,
 * an optional ReserveListViewModel and AdControlViewModel, and an ExtraErrorType. onViewCreated
 * fills each section once through a fixed series of setup calls. The recommendation banners load
 * in onResume instead, so they are refreshed each time the screen returns. Taps only call
 * OnDashboardListener on the host, which onAttach sets and onDetach clears, so they do nothing
 * while the fragment is detached. The last campaign received is kept and passed back to
 * EvergageManager on each load.
 */
package jp.co.jalrelin.exreserve.fragment.dashboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.evergage.android.Campaign
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URL
import java.util.Locale
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentDashboardBinding
import jp.co.jalrelin.exreserve.extension.formatDate
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.manager.EvergageAdInfo
import jp.co.jalrelin.exreserve.manager.EvergageManager
import jp.co.jalrelin.exreserve.model.ExternalLink
import jp.co.jalrelin.exreserve.model.Information
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.viewmodel.menu.AdControlViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

/**
 * ホーム画面. Member, alerts, the top notice, reservations, saved searches, advertisements,
 * notices, service status and the portal link, from the home view models; every choice goes to
 * the host.
 */
class DashboardFragment : BaseFragment() {

    /**
     * Implemented by the host activity, which decides where each choice leads. The fragment opens
     * no screen or URL itself.
     */
    interface OnDashboardListener {
        fun onNewReservationSelected()
        fun onReservationListSelected()
        fun onCustomSearchSelected()
        fun onTopInformationSelected()
        fun onInformationSelected(information: Information)
        fun onInformationListSelected()
        fun onMaasLinkSelected()
        fun onTripLinkSelected()
        fun onUrlSelected(url: String)
    }

    companion object {
        private const val ARG_MENU_VIEW_MODEL = "arg_menu_view_model"
        private const val ARG_RESERVE_LIST_VIEW_MODEL = "arg_reserve_list_view_model"
        private const val ARG_AD_CONTROL_VIEW_MODEL = "arg_ad_control_view_model"
        private const val ARG_EXTRA_ERROR_TYPE = "arg_extra_error_type"

        fun newInstance(
            menuViewModel: MenuViewModel,
            reserveListViewModel: ReserveListViewModel?,
            adControlViewModel: AdControlViewModel?,
            extraErrorType: ExtraErrorType
        ) = DashboardFragment().apply {
            // Null view models go into the bundle as null values, and the lazy readers below turn
            // them back into null.
            arguments = bundleOf(
                ARG_MENU_VIEW_MODEL to menuViewModel,
                ARG_RESERVE_LIST_VIEW_MODEL to reserveListViewModel,
                ARG_AD_CONTROL_VIEW_MODEL to adControlViewModel,
                ARG_EXTRA_ERROR_TYPE to extraErrorType
            )
        }
    }

    private var listener: OnDashboardListener? = null

    private var _binding: FragmentDashboardBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding: FragmentDashboardBinding
        get() = _binding!!

    private val menuViewModel: MenuViewModel by lazy {
        arguments?.getSerializable(ARG_MENU_VIEW_MODEL) as MenuViewModel
    }
    private val reserveListViewModel: ReserveListViewModel? by lazy {
        arguments?.getSerializable(ARG_RESERVE_LIST_VIEW_MODEL) as ReserveListViewModel?
    }
    private val adControlViewModel: AdControlViewModel? by lazy {
        arguments?.getSerializable(ARG_AD_CONTROL_VIEW_MODEL) as AdControlViewModel?
    }
    private val extraErrorType: ExtraErrorType by lazy {
        // A missing error type falls back to NONE, which hides the alert box.
        arguments?.getSerializable(ARG_EXTRA_ERROR_TYPE) as ExtraErrorType? ?: ExtraErrorType.NONE
    }

    /**
     * The home campaign shown now; a campaign equal to it is not shown again.
     */
    private var campaign: Campaign? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnDashboardListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUserInformation()
        setupAlert()
        setupTopInformation()
        setupReservation()
        setupInformation()
        setupServiceStatus()
        setupPortalSiteLink()
    }

    override fun onResume() {
        super.onResume()
        loadRecommendBanners()
    }

    // 会員名・前回ログイン日時・会員ステータス
    private fun setupUserInformation() {
        binding.userInformationLayout.apply {
            dashboardUserInfoName.text = menuViewModel.userName.displayName
            honorificPrefix.text = getString(R.string.dashboard_honorific)
            dashboardLastLoginTitle.text = getString(R.string.dashboard_last_login_title)
            // With no last login date the label is left empty rather than hidden.
            dashboardLastLoginDate.text =
                menuViewModel.lastLoginDate.getDate()?.formatDate(getString(R.string.dashboard_last_login_format)) ?: ""
            membershipStatus.visibility = if (menuViewModel.membershipStatus != null) View.VISIBLE else View.GONE
            // Visibility and text both follow membershipStatus. As an expression, this when must
            // cover every enum value plus null, so a new status type must be handled here before
            // it compiles.
            membershipStatus.text = when (menuViewModel.membershipStatus) {
                MembershipStatusType.CANCELED -> getString(R.string.withdrawn)
                MembershipStatusType.LEFT -> getString(R.string.leave)
                MembershipStatusType.ACCEPTING_TO_LEAVE -> getString(R.string.accepting_leave)
                null -> ""
            }
        }
    }

    // クレジットカード有効期限切れ・予約件数上限、カード名義(ローマ字)未登録のお知らせ
    private fun setupAlert() {
        // The pair holds a title resource id and a message resource id. NONE gives null, which
        // hides the whole alert layout and leaves its texts as they were.
        val texts = when (extraErrorType) {
            ExtraErrorType.CREDIT_CARD_EXPIRED -> R.string.dashboard_alert_credit_card_expired_title to
                R.string.dashboard_alert_credit_card_expired_message
            ExtraErrorType.RESERVATION_LIMIT -> R.string.dashboard_alert_reservation_limit_title to
                R.string.dashboard_alert_reservation_limit_message
            ExtraErrorType.NONE -> null
        }
        binding.dashboardAlertLayout.visibility = if (texts != null) View.VISIBLE else View.GONE
        texts?.let {
            binding.alertTitleText.text = getString(it.first)
            binding.dashboardAlertMessageText.text = getString(it.second)
        }

        binding.cardholderNameMsgLayout.apply {
            // The cardholder name guide is independent of the alert above and shows whenever
            // menuViewModel.showGuide is true.
            root.visibility = if (menuViewModel.showGuide) View.VISIBLE else View.GONE
            titleText.text = menuViewModel.loginHint
            messageText.text = menuViewModel.helpText
        }
    }

    private fun setupTopInformation() {
        val topInformation = menuViewModel.topInformation
        binding.topInformationLayout.apply {
            root.visibility = if (topInformation != null) View.VISIBLE else View.GONE
            topInformationTitleText.text = topInformation?.title
            root.setOnClickListener { listener?.onTopInformationSelected() }
        }
    }

    // 予約・予約一覧・マイ検索、MaaS・旅行サイトへのリンク
    private fun setupReservation() {
        binding.reservationAndLinksLayout.apply {
            newReservationButton.setOnClickListener { listener?.onNewReservationSelected() }
            // The MaaS link follows showAds and the trip link follows adBannerVisible. Without an
            // ad control view model both are hidden.
            maasLinkText.visibility = if (adControlViewModel?.showAds == true) View.VISIBLE else View.GONE
            maasLinkText.setOnClickListener { listener?.onMaasLinkSelected() }
            tripLinkText.visibility = if (adControlViewModel?.adBannerVisible == true) View.VISIBLE else View.GONE
            tripLinkText.setOnClickListener { listener?.onTripLinkSelected() }
        }
        binding.reservationListLayout.apply {
            // With no reserve list view model the count reads 0, the same as with an empty ticket
            // list.
            reservationCountText.text = getString(
                R.string.dashboard_reservation_count_format,
                reserveListViewModel?.tickets?.size ?: 0
            )
            reservationListButton.setOnClickListener { listener?.onReservationListSelected() }
        }
        binding.searchFromSavedConditionLayout.searchFromSavedConditionButton.setOnClickListener {
            listener?.onCustomSearchSelected()
        }
    }

    // インフォメーション: the newest notice, and the whole list from the title
    private fun setupInformation() {
        // The first element of informationList is shown as the newest. An empty list leaves the
        // date and title blank, while a tap on the section title still opens the full list.
        val latest = menuViewModel.informationList.firstOrNull()
        binding.informationLayout.apply {
            informationTitleText.text = getString(R.string.dashboard_information)
            informationTitleText.setOnClickListener { listener?.onInformationListSelected() }
            latestInformationDateText.text =
                latest?.getDate()?.formatDate(getString(R.string.information_date_format)) ?: ""
            latestInformationTitleText.text = latest?.getTitle() ?: ""
            // The listener is set even when there is no notice, and the tap then does nothing.
            latestInformationTitleText.setOnClickListener {
                latest?.let { listener?.onInformationSelected(it) }
            }
        }
    }

    // 運行状況
    private fun setupServiceStatus() {
        binding.serviceStatusLayout.apply {
            serviceStatusCentralAndWestText.setOnClickListener {
                // The locale is read at tap time, so the URL follows the locale that is current
                // when the user taps.
                listener?.onUrlSelected(ExternalLink.TrafficInfoCentralAndWest.getUrl(Locale.getDefault()))
            }
            serviceStatusKyushuText.setOnClickListener {
                listener?.onUrlSelected(ExternalLink.TrafficInfoKyushu.getUrl(Locale.getDefault()))
            }
        }
    }

    private fun setupPortalSiteLink() {
        val adControl = adControlViewModel
        binding.portalSiteLinkLayout.root.apply {
            // The link is shown only for hasAdLink true. A null ad control hides it, and its click
            // then sends nothing.
            visibility = if (adControl?.hasAdLink == true) View.VISIBLE else View.GONE
            setOnClickListener { adControl?.let { listener?.onUrlSelected(it.adLinkUrl) } }
        }
    }

    /**
     * おすすめバナー: the articles of the home campaign, one per banner the ad control allows.
     */
    private fun loadRecommendBanners() {
        // With no ad control, or with no host activity, nothing is loaded and the banners keep
        // their current visibility.
        val adControl = adControlViewModel ?: return
        val activity = activity ?: return
        // The stored campaign is passed in. The callback then saves the campaign it receives, so
        // the next onResume can pass it back.
        EvergageManager.loadHomeArticles(activity, adControl.adMessage, campaign) { newCampaign, articles ->
            campaign = newCampaign
            // Banners pair with articles by position. Banner 1 takes the first article and
            // adNoticeVisible, banner 2 the second and adPopupVisible, banner 3 the third and
            // adFullScreenVisible. For example, with two articles and all flags true, banners 1
            // and 2 load and banner 3 is hidden.
            val banners = listOf(
                binding.recommendBanner1 to adControl.adNoticeVisible,
                binding.recommendBanner2 to adControl.adPopupVisible,
                binding.recommendBanner3 to adControl.adFullScreenVisible
            )
            banners.forEachIndexed { index, (banner, isVisible) ->
                val article = articles.getOrNull(index)
                if (isVisible && article != null) {
                    showBanner(banner, article)
                } else {
                    banner.visibility = View.GONE
                }
            }
        }
    }

    private fun showBanner(banner: ImageView, article: EvergageAdInfo) {
        // The image is downloaded and decoded on the io scheduler, and the result is applied on
        // the main thread. A failed download or an undecodable image ends in the error branch,
        // because fromCallable turns a null bitmap into an error. The stream is composed with the
        // base fragment's bindToLifecycle.
        Observable.fromCallable<Bitmap> { URL(article.imageUrl).openStream().use { BitmapFactory.decodeStream(it) } }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                banner.setImageBitmap(it)
                // The banner is made visible only once its image is set.
                banner.visibility = View.VISIBLE
                // A tap opens the article's url, which is separate from the imageUrl used for the
                // picture.
                banner.setOnClickListener { listener?.onUrlSelected(article.url) }
            }, {
                // Any failure hides just this banner. The other banners load on their own streams.
                banner.visibility = View.GONE
            })
    }
}
