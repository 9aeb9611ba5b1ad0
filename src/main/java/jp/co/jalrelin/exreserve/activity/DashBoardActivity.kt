/*
 * Reads serializable view models from the intent into inherited fields, shows DashboardFragment
 * from them, and can then start the reservation list, a reservation detail or the train search
 * above it. onCreate and onNewIntent both go through handleIntent, and the toolbar icons read the
 * fields at click time. Each OnDashboardListener callback either starts an activity from models
 * already held or fetches a screen or link from navigatorClient on the IO scheduler, shows a
 * progress dialog while waiting, and hands failures to errorConsumer. A reservation list missing
 * from the intent is fetched only when the list is opened.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ActivityDashBoardBinding
import jp.co.jalrelin.exreserve.extension.createInformationIntent
import jp.co.jalrelin.exreserve.fragment.dashboard.DashboardFragment
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.DetailScreenType
import jp.co.jalrelin.exreserve.model.Information
import jp.co.jalrelin.exreserve.model.InformationList
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.parameter.BaseSearchParameter
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.viewmodel.information.TopInformationViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.AdControlViewModel
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel
import jp.co.jalrelin.exreserve.viewmodel.push_notification.PushNotificationHistoryInfoViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveDetailViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNonReservedSeatSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainNumberSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reserve.TrainTimeSearchViewModel
import jp.co.jalrelin.exreserve.viewmodel.reservelist.ReserveListViewModel

/**
 * ホーム画面. Shows DashboardFragment built from the home view models, and opens the search, the
 * reservation list, the notices, the push history and the account menu from it. The view models
 * come with the intent; without a menu view model the home screens are loaded again.
 */
class DashBoardActivity : BaseRegisterActivity(), DashboardFragment.OnDashboardListener {

    /**
     * Keys for the flag and error extras; every view model extra is keyed by its class's simple
     * name instead.
     */
    companion object {
        private const val BUNDLE_EXTRA_ERROR_TYPE = "BUNDLE_EXTRA_ERROR_TYPE"
        private const val BUNDLE_SHOW_RESERVE_LIST = "BUNDLE_SHOW_RESERVE_LIST"

        fun createIntent(
            context: Context,
            menuViewModel: MenuViewModel?,
            reserveListViewModel: ReserveListViewModel? = null,
            extraErrorType: ExtraErrorType = ExtraErrorType.NONE
        ): Intent {
            return Intent(context, DashBoardActivity::class.java).apply {
                // handleIntent reads each extra back with the same simple-name key, so renaming a
                // view model class changes the key on both sides together.
                putExtra(MenuViewModel::class.java.simpleName, menuViewModel)
                putExtra(ReserveListViewModel::class.java.simpleName, reserveListViewModel)
                // Always present in intents built here; handleIntent still falls back to NONE when
                // it is missing.
                putExtra(BUNDLE_EXTRA_ERROR_TYPE, extraErrorType)
            }
        }

        /**
         * With the ad control and push history view models of a fresh login.
         */
        fun createIntent(
            context: Context,
            menuViewModel: MenuViewModel,
            reserveListViewModel: ReserveListViewModel?,
            adViewModel: AdControlViewModel,
            pushNotificationHistoryInfoViewModel: PushNotificationHistoryInfoViewModel,
            extraErrorType: ExtraErrorType = ExtraErrorType.NONE
        ): Intent {
            // Builds on the base intent, so these two extras are added after the menu, list and
            // error extras.
            return createIntent(context, menuViewModel, reserveListViewModel, extraErrorType).apply {
                putExtra(AdControlViewModel::class.java.simpleName, adViewModel)
                putExtra(PushNotificationHistoryInfoViewModel::class.java.simpleName, pushNotificationHistoryInfoViewModel)
            }
        }

        /**
         * The home screen opens with the reservation list on top of it.
         */
        fun createReserveListIntent(
            context: Context,
            menuViewModel: MenuViewModel,
            reserveListViewModel: ReserveListViewModel?,
            errorType: ExtraErrorType
        ): Intent {
            // handleIntent honours this flag only when the intent carries no reservation detail.
            return createIntent(context, menuViewModel, reserveListViewModel, errorType).apply {
                putExtra(BUNDLE_SHOW_RESERVE_LIST, true)
            }
        }

        /**
         * The home screen opens with the reservation list and the given reservation's detail on
         * top of it.
         */
        fun createReservationDetailIntent(
            context: Context,
            menuViewModel: MenuViewModel,
            reserveListViewModel: ReserveListViewModel?,
            reserveDetailViewModel: ReserveDetailViewModel,
            extraErrorType: ExtraErrorType
        ): Intent {
            // A detail extra wins over the list flag and the search models in handleIntent's when,
            // so the list opens with this detail.
            return createIntent(context, menuViewModel, reserveListViewModel, extraErrorType).apply {
                putExtra(ReserveDetailViewModel::class.java.simpleName, reserveDetailViewModel)
            }
        }

        fun createReservationDetailIntent(
            context: Context,
            menuViewModel: MenuViewModel,
            reserveListViewModel: ReserveListViewModel,
            adViewModel: AdControlViewModel,
            pushNotificationHistoryInfoViewModel: PushNotificationHistoryInfoViewModel,
            reserveDetailViewModel: ReserveDetailViewModel,
            extraErrorType: ExtraErrorType
        ): Intent {
            // Goes through the overload with ad and push models, so the dashboard gets fresh ones
            // along with the detail.
            return createIntent(
                context, menuViewModel, reserveListViewModel, adViewModel,
                pushNotificationHistoryInfoViewModel, extraErrorType
            ).apply {
                putExtra(ReserveDetailViewModel::class.java.simpleName, reserveDetailViewModel)
            }
        }

        /**
         * The home screen opens with the train search on top of it (route search), filled with
         * the parameter when one is given. Without ad control and push history view models the
         * ones the home screen has are kept.
         */
        fun createSearchIntent(
            context: Context,
            menuViewModel: MenuViewModel,
            reserveListViewModel: ReserveListViewModel?,
            adViewModel: AdControlViewModel?,
            pushNotificationHistoryInfoViewModel: PushNotificationHistoryInfoViewModel?,
            trainTimeSearchViewModel: TrainTimeSearchViewModel,
            trainNumberSearchViewModel: TrainNumberSearchViewModel,
            trainNonReservedSeatSearchViewModel: TrainNonReservedSeatSearchViewModel,
            searchParameter: BaseSearchParameter? = null
        ): Intent {
            // Uses the default error type NONE. The ad and push extras may be null; handleIntent
            // skips null ones and keeps the models it already has.
            return createIntent(context, menuViewModel, reserveListViewModel).apply {
                putExtra(AdControlViewModel::class.java.simpleName, adViewModel)
                putExtra(PushNotificationHistoryInfoViewModel::class.java.simpleName, pushNotificationHistoryInfoViewModel)
                putExtra(TrainTimeSearchViewModel::class.java.simpleName, trainTimeSearchViewModel)
                putExtra(TrainNumberSearchViewModel::class.java.simpleName, trainNumberSearchViewModel)
                putExtra(TrainNonReservedSeatSearchViewModel::class.java.simpleName, trainNonReservedSeatSearchViewModel)
                // May be null; the search then opens without a preset parameter.
                putExtra(BaseSearchParameter::class.java.simpleName, searchParameter)
            }
        }
    }

    /**
     * Set in onCreate before any listener or handleIntent call touches the views.
     */
    private lateinit var binding: ActivityDashBoardBinding

    /**
     * Passed to each new DashboardFragment; reset from every handled intent, so an intent without
     * the extra clears an earlier error.
     */
    private var extraErrorType: ExtraErrorType = ExtraErrorType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before reading userAccountManager below, because the injector is what sets
        // that field.
        appComponent.inject(this)

        binding = ActivityDashBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        credentialType = userAccountManager.lastLoginCredentialType

        // The listener reads menuViewModel at click time, so it sees models set later by
        // handleIntent; with none set, the click does nothing.
        binding.toolbarAccountImage.setOnClickListener {
            menuViewModel?.let { startActivity(AccountActivity.createIntent(this, it)) }
        }
        binding.toolbarPushNotificationImage.setOnClickListener {
            pushNotificationHistoryInfoViewModel?.let {
                startActivity(PushNotificationHistoryListActivity.createIntent(this, it))
            }
        }

        // After recreation the view models come back through the saved state and the fragment
        // manager restores the fragment.
        if (savedInstanceState == null) {
            // handleIntent updates the toolbar through showDashboard, so only the recreation
            // branch needs the explicit call.
            handleIntent(intent)
        } else {
            // Makes the push icon match the restored push model without rebuilding the fragment.
            updateToolbar()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the newest intent, since the activity may be recreated
        // after onNewIntent.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // The menu model is the marker of a complete intent; without it nothing else in the intent
        // is read.
        val menu = intent.getSerializableExtra(MenuViewModel::class.java.simpleName) as MenuViewModel?
        if (menu == null) {
            // ホーム画面の情報を取得しなおす
            loadHomeScreen()
            return
        }
        menuViewModel = menu
        // Unlike the ad and push models, the list is overwritten even with null, and
        // openReserveList then fetches a new one when it is opened.
        reserveListViewModel =
            intent.getSerializableExtra(ReserveListViewModel::class.java.simpleName) as ReserveListViewModel?
        // The ad and push history models are kept from an earlier intent when this one has none.
        (intent.getSerializableExtra(AdControlViewModel::class.java.simpleName) as AdControlViewModel?)?.let {
            adViewModel = it
        }
        (intent.getSerializableExtra(PushNotificationHistoryInfoViewModel::class.java.simpleName)
            as PushNotificationHistoryInfoViewModel?)?.let {
            pushNotificationHistoryInfoViewModel = it
        }
        // A missing or null extra becomes NONE, so a later dashboard never shows the previous
        // intent's error.
        extraErrorType =
            intent.getSerializableExtra(BUNDLE_EXTRA_ERROR_TYPE) as ExtraErrorType? ?: ExtraErrorType.NONE

        // Shown before any activity is started on top, so going back from that activity lands on
        // the rebuilt dashboard.
        showDashboard()

        val detail = intent.getSerializableExtra(ReserveDetailViewModel::class.java.simpleName) as ReserveDetailViewModel?
        val timeViewModel =
            intent.getSerializableExtra(TrainTimeSearchViewModel::class.java.simpleName) as TrainTimeSearchViewModel?
        when {
            // Checked in order: detail, then the list flag, then search. For example, an intent
            // from createReservationDetailIntent opens the list with the detail, and one from
            // createSearchIntent falls through to the search.
            detail != null -> openReserveList(detail)
            intent.getBooleanExtra(BUNDLE_SHOW_RESERVE_LIST, false) -> openReserveList(null)
            // The number and non-reserved models are cast as non-null; createSearchIntent always
            // puts them together with the time model.
            timeViewModel != null -> startActivity(
                SearchActivity.createIntent(
                    this,
                    timeViewModel,
                    intent.getSerializableExtra(TrainNumberSearchViewModel::class.java.simpleName) as TrainNumberSearchViewModel,
                    intent.getSerializableExtra(TrainNonReservedSeatSearchViewModel::class.java.simpleName) as TrainNonReservedSeatSearchViewModel,
                    intent.getSerializableExtra(BaseSearchParameter::class.java.simpleName) as BaseSearchParameter?,
                    menu.greenProgram,
                    null,
                    menu
                )
            )
        }
    }

    private fun showDashboard() {
        updateToolbar()
        // menuViewModel!! holds because handleIntent, the only caller, sets it just before, and
        // each handled intent replaces the dashboard with a new fragment.
        replaceFragment(
            R.id.container,
            DashboardFragment.newInstance(
                menuViewModel!!,
                reserveListViewModel,
                adViewModel,
                extraErrorType
            ),
            true
        )
    }

    private fun updateToolbar() {
        // The push icon is shown only while a push history model is held, which also makes its
        // click listener do something.
        binding.toolbarPushNotificationImage.visibility =
            if (pushNotificationHistoryInfoViewModel != null) View.VISIBLE else View.GONE
    }

    /**
     * The list comes from the navigator when the intent brought none.
     */
    private fun openReserveList(detail: ReserveDetailViewModel?) {
        // Without a menu model there is no green program flag, so nothing opens.
        val menu = menuViewModel ?: return
        // Copied to a local so the null check and its use see the same value.
        val list = reserveListViewModel
        if (list != null) {
            startActivity(
                if (detail != null) {
                    ReserveInfoActivity.createDetailIntent(this, list, menu.greenProgram, detail)
                } else {
                    ReserveInfoActivity.createIntent(this, list, menu.greenProgram)
                }
            )
            return
        }
        // Fetch path: after the result is stored, the call below takes the branch above, so it
        // recurses only one level, e.g. first call with detail D fetches, the second opens the
        // detail for D.
        showProgressDialog()
        // bindToLifecycle ends the request with the activity, so a late response does not start an
        // activity after it is gone.
        navigatorClient.reservationListScreen
            .map { ReserveListViewModel(it) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                reserveListViewModel = it
                openReserveList(detail)
            }, errorConsumer)
    }

    // region DashboardFragment.OnDashboardListener

    /**
     * The search view models are built from the train search screens, as CustomSearchActivity
     * does.
     */
    override fun onNewReservationSelected() {
        // The green program flag comes from the menu, so without it no search is built.
        val menu = menuViewModel ?: return
        showProgressDialog()
        // The time search screen is fetched first, then the train number screen; zip pairs the one
        // time screen with the number screen's result.
        navigatorClient.trainSearchScreen()
            .flatMap { screen ->
                Observable.zip(
                    Observable.just(screen),
                    navigatorClient.trainNumberInputScreen(),
                    { trainSearchScreen: TrainTimeSearchScreen, trainNumberInputScreen: TrainNumberSearchScreen ->
                        val locale = LocalizeLanguageManager.detectLanguage()
                        // The time screen feeds both the time and the non-reserved models, and the
                        // null parameter opens the search with no preset route.
                        SearchActivity.createIntent(
                            this,
                            TrainTimeSearchViewModel(this, trainSearchScreen, locale),
                            TrainNumberSearchViewModel(this, trainNumberInputScreen, locale),
                            TrainNonReservedSeatSearchViewModel(this, trainSearchScreen, locale),
                            null,
                            menu.greenProgram,
                            null,
                            menu
                        )
                    }
                )
            }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                // Started on the main thread, after the dialog is gone.
                startActivity(it)
            }, errorConsumer)
    }

    override fun onReservationListSelected() {
        openReserveList(null)
    }

    override fun onCustomSearchSelected() {
        val menu = menuViewModel ?: return
        // Needs the menu for the green program flag and passes the menu itself along.
        startActivity(CustomSearchActivity.createIntent(this, menu.greenProgram, true, menu))
    }

    override fun onTopInformationSelected() {
        // Quietly does nothing when there is no menu or it holds no top information.
        val topInformation = menuViewModel?.topInformation ?: return
        startActivity(
            DetailActivity.createIntent(
                this,
                DetailScreenType.TopInformation(TopInformationViewModel(topInformation))
            )
        )
    }

    override fun onInformationSelected(information: Information) {
        startActivity(information.createInformationIntent(this))
    }

    override fun onInformationListSelected() {
        val menu = menuViewModel ?: return
        // Wraps the menu's list in an InformationList so it fits the intent extra.
        startActivity(InformationListActivity.createIntent(this, InformationList(menu.informationList)))
    }

    override fun onMaasLinkSelected() {
        showProgressDialog()
        // The link target is fetched from the server on each tap, then opened like any other URL
        // through onUrlSelected.
        navigatorClient.externalMaasLink()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                onUrlSelected(it.url)
            }, errorConsumer)
    }

    override fun onTripLinkSelected() {
        showProgressDialog()
        // Same flow as the MaaS link: fetch the URL, dismiss the dialog, open it.
        navigatorClient.externalTripSiteLink()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissProgressDialog()
                onUrlSelected(it.url)
            }, errorConsumer)
    }

    override fun onUrlSelected(url: String) {
        // Leaves the choice of app to the system by using a plain view intent.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    // endregion
}
