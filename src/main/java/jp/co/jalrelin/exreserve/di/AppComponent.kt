/*
 * Declares the Dagger component that joins the app, API client, repository and preference modules
 * and injects dependencies into the application, activities and one fragment. Because it is
 * @Singleton, each @Singleton provider, such as the two HTTP clients, yields one shared instance
 * per component instance. Each inject method sets the @Inject members of the object passed in.
 * Callers must invoke it before those members are read, or they stay uninitialized.
 */
package jp.co.jalrelin.exreserve.di

import dagger.Component
import javax.inject.Singleton
import jp.co.jalrelin.exreserve.App
import jp.co.jalrelin.exreserve.activity.AboutAppActivity
import jp.co.jalrelin.exreserve.activity.AccountActivity
import jp.co.jalrelin.exreserve.activity.BaseRegisterActivity
import jp.co.jalrelin.exreserve.activity.BusyCounterActivity
import jp.co.jalrelin.exreserve.activity.CustomSearchActivity
import jp.co.jalrelin.exreserve.activity.DashBoardActivity
import jp.co.jalrelin.exreserve.activity.DelayHelpActivity
import jp.co.jalrelin.exreserve.activity.DetailActivity
import jp.co.jalrelin.exreserve.activity.EditUserActivity
import jp.co.jalrelin.exreserve.activity.ErrorActivity
import jp.co.jalrelin.exreserve.activity.ExIcCardListActivity
import jp.co.jalrelin.exreserve.activity.ExternalServiceLinkActivity
import jp.co.jalrelin.exreserve.activity.ExternalServiceLinkCallbackActivity
import jp.co.jalrelin.exreserve.activity.HistoryActivity
import jp.co.jalrelin.exreserve.activity.IDReminderActivity
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.activity.NewPreOrderActivity
import jp.co.jalrelin.exreserve.activity.PasswordReminderActivity
import jp.co.jalrelin.exreserve.activity.PreOrderActivity
import jp.co.jalrelin.exreserve.activity.PushNotificationActivity
import jp.co.jalrelin.exreserve.activity.PushNotificationHistoryListActivity
import jp.co.jalrelin.exreserve.activity.RegisterActivateActivity
import jp.co.jalrelin.exreserve.activity.RegisterUserActivity
import jp.co.jalrelin.exreserve.activity.ReserveActivity
import jp.co.jalrelin.exreserve.activity.ReserveInfoActivity
import jp.co.jalrelin.exreserve.activity.RideICActivity
import jp.co.jalrelin.exreserve.activity.RideIcCardListActivity
import jp.co.jalrelin.exreserve.activity.RideQrActivity
import jp.co.jalrelin.exreserve.activity.RouteSearchActivity
import jp.co.jalrelin.exreserve.activity.SearchActivity
import jp.co.jalrelin.exreserve.activity.SettingActivity
import jp.co.jalrelin.exreserve.activity.TicketingQrActivity
import jp.co.jalrelin.exreserve.activity.TravelRecommendationActivity
import jp.co.jalrelin.exreserve.activity.UnReachMailActivity
import jp.co.jalrelin.exreserve.activity.UnsubscribeActivity
import jp.co.jalrelin.exreserve.activity.terms.ForeignTermsActivity
import jp.co.jalrelin.exreserve.activity.terms.TermsActivity
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardAuthWebViewFragment

// dagger コンポーネント
@Component(modules = [AppModule::class, ApiClientModule::class, RepositoryModule::class, PreferenceModule::class])
@Singleton
interface AppComponent {
    /**
     * The same component instance must be used for every target so that singleton-scoped objects
     * are shared between the application and its screens.
     */
    fun inject(target: App)
    fun inject(target: LoginActivity)
    fun inject(target: UnsubscribeActivity)
    fun inject(target: DashBoardActivity)
    fun inject(target: RegisterActivateActivity)
    fun inject(target: IDReminderActivity)
    fun inject(target: RegisterUserActivity)
    fun inject(target: PasswordReminderActivity)
    fun inject(target: AccountActivity)
    fun inject(target: EditUserActivity)
    fun inject(target: RouteSearchActivity)
    fun inject(target: SettingActivity)
    fun inject(target: AboutAppActivity)
    fun inject(target: TermsActivity)
    fun inject(target: ForeignTermsActivity)
    fun inject(target: UnReachMailActivity)
    fun inject(target: ReserveActivity)
    fun inject(target: HistoryActivity)
    fun inject(target: ReserveInfoActivity)
    fun inject(target: DetailActivity)
    fun inject(target: SearchActivity)
    fun inject(target: CustomSearchActivity)
    fun inject(target: ErrorActivity)
    /**
     * Fragments are injected through the same component as activities, so they share the
     * activity's singleton clients.
     */
    fun inject(target: CreditCardAuthWebViewFragment)
    fun inject(target: ExternalServiceLinkActivity)
    fun inject(target: BaseRegisterActivity)
    fun inject(target: PushNotificationActivity)
    fun inject(target: TicketingQrActivity)
    fun inject(target: RideQrActivity)
    fun inject(target: RideICActivity)
    fun inject(target: TravelRecommendationActivity)
    fun inject(target: BusyCounterActivity)
    fun inject(target: ExIcCardListActivity)
    fun inject(target: RideIcCardListActivity)
    fun inject(target: ExternalServiceLinkCallbackActivity)
    fun inject(target: PushNotificationHistoryListActivity)
    fun inject(target: DelayHelpActivity)
    fun inject(target: NewPreOrderActivity)
    fun inject(target: PreOrderActivity)
}
