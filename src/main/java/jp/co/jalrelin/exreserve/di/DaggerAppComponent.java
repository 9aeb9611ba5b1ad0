/*
 * Builds the app's object graph with Dagger and fills the dependencies of the screens passed to
 * it. The Builder collects the modules, and AppComponentImpl wraps one cached provider around each
 * shared service. Each inject call then sets fields on the given activity or fragment. The
 * context, action bar manager, API clients, localized message repository, navigator manager,
 * navigator client and user preference are each created at most once per component, on first use,
 * and then shared. AppConfig and UserAccountManager are not cached, so every injection that needs
 * them gets newly built ones. A caller must build the component, with an AppModule set, before any
 * inject call.
 */
package jp.co.jalrelin.exreserve.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.jalrelin.exreserve.App;
import jp.co.jalrelin.exreserve.activity.AboutAppActivity;
import jp.co.jalrelin.exreserve.activity.AboutAppActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.AccountActivity;
import jp.co.jalrelin.exreserve.activity.AccountActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.BaseRegisterActivity;
import jp.co.jalrelin.exreserve.activity.BaseRegisterActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.BusyCounterActivity;
import jp.co.jalrelin.exreserve.activity.BusyCounterActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.CustomSearchActivity;
import jp.co.jalrelin.exreserve.activity.CustomSearchActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.DashBoardActivity;
import jp.co.jalrelin.exreserve.activity.DashBoardActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.DelayHelpActivity;
import jp.co.jalrelin.exreserve.activity.DelayHelpActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.DetailActivity;
import jp.co.jalrelin.exreserve.activity.DetailActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.EditUserActivity;
import jp.co.jalrelin.exreserve.activity.EditUserActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.ErrorActivity;
import jp.co.jalrelin.exreserve.activity.ErrorActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.ExIcCardListActivity;
import jp.co.jalrelin.exreserve.activity.ExIcCardListActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.ExternalServiceLinkActivity;
import jp.co.jalrelin.exreserve.activity.ExternalServiceLinkActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.ExternalServiceLinkCallbackActivity;
import jp.co.jalrelin.exreserve.activity.HistoryActivity;
import jp.co.jalrelin.exreserve.activity.HistoryActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.IDReminderActivity;
import jp.co.jalrelin.exreserve.activity.IDReminderActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.LoginActivity;
import jp.co.jalrelin.exreserve.activity.LoginActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.NewPreOrderActivity;
import jp.co.jalrelin.exreserve.activity.NewPreOrderActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.PasswordReminderActivity;
import jp.co.jalrelin.exreserve.activity.PasswordReminderActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.PreOrderActivity;
import jp.co.jalrelin.exreserve.activity.PreOrderActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.PushNotificationActivity;
import jp.co.jalrelin.exreserve.activity.PushNotificationActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.PushNotificationHistoryListActivity;
import jp.co.jalrelin.exreserve.activity.PushNotificationHistoryListActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.RegisterActivateActivity;
import jp.co.jalrelin.exreserve.activity.RegisterActivateActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.RegisterUserActivity;
import jp.co.jalrelin.exreserve.activity.RegisterUserActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.ReserveActivity;
import jp.co.jalrelin.exreserve.activity.ReserveActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.ReserveInfoActivity;
import jp.co.jalrelin.exreserve.activity.ReserveInfoActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.RideICActivity;
import jp.co.jalrelin.exreserve.activity.RideICActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.RideIcCardListActivity;
import jp.co.jalrelin.exreserve.activity.RideIcCardListActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.RideQrActivity;
import jp.co.jalrelin.exreserve.activity.RideQrActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.RouteSearchActivity;
import jp.co.jalrelin.exreserve.activity.SearchActivity;
import jp.co.jalrelin.exreserve.activity.SearchActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.SettingActivity;
import jp.co.jalrelin.exreserve.activity.SettingActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.TicketingQrActivity;
import jp.co.jalrelin.exreserve.activity.TicketingQrActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.TravelRecommendationActivity;
import jp.co.jalrelin.exreserve.activity.TravelRecommendationActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.UnReachMailActivity;
import jp.co.jalrelin.exreserve.activity.UnReachMailActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.UnsubscribeActivity;
import jp.co.jalrelin.exreserve.activity.UnsubscribeActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.terms.ForeignTermsActivity;
import jp.co.jalrelin.exreserve.activity.terms.ForeignTermsActivity_MembersInjector;
import jp.co.jalrelin.exreserve.activity.terms.TermsActivity;
import jp.co.jalrelin.exreserve.activity.terms.TermsActivity_MembersInjector;
import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.api.NavigatorClient_Factory;
import jp.co.jalrelin.exreserve.api.config.AppConfigClient;
import jp.co.jalrelin.exreserve.api.exreserve.ExReserveApiClient;
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardAuthWebViewFragment;
import jp.co.jalrelin.exreserve.fragment.creditcard.CreditCardAuthWebViewFragment_MembersInjector;
import jp.co.jalrelin.exreserve.manager.ActionBarManager;
import jp.co.jalrelin.exreserve.manager.ActionBarManager_Factory;
import jp.co.jalrelin.exreserve.manager.NavigatorManager;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;
import jp.co.jalrelin.exreserve.model.config.AppConfig;
import jp.co.jalrelin.exreserve.model.preference.UserPreference;
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository;

public final class DaggerAppComponent {
  /**
   * Returns a fresh builder on every call, so two components built this way hold separate sets of
   * shared services.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The preference, API client and repository modules are optional: they stay null until set,
     * and build replaces any null one with a new default instance.
     */
    private PreferenceModule preferenceModule;

    private ApiClientModule apiClientModule;

    private RepositoryModule repositoryModule;

    /**
     * Required: build has no default for this module, and the application context comes only from
     * it.
     */
    private AppModule appModule;

    /**
     * Private, so builders are obtained only through DaggerAppComponent.builder().
     */
    private Builder() {}

    /**
     * A null argument throws NullPointerException here rather than letting build fall back to a
     * default; each setter returns this so calls can be chained.
     */
    public Builder preferenceModule(PreferenceModule preferenceModule) {
      this.preferenceModule = Preconditions.checkNotNull(preferenceModule);
      return this;
    }

    public Builder apiClientModule(ApiClientModule apiClientModule) {
      this.apiClientModule = Preconditions.checkNotNull(apiClientModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * Must be called before build; setting it twice keeps the last module passed.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Checks the required module first, so a missing AppModule throws IllegalStateException before
     * any default module is made. It then fills each unset optional module and passes all four to
     * the component. Example: builder().appModule(m).build() gives a component using m plus three
     * default modules, while builder().build() throws.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (preferenceModule == null) {
        this.preferenceModule = new PreferenceModule();
      }
      if (apiClientModule == null) {
        this.apiClientModule = new ApiClientModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      return new AppComponentImpl(
          preferenceModule, apiClientModule, repositoryModule, appModule);
    }
  }

  /**
   * Each provider field is written once in initialize and only read after that; every field is
   * wrapped so its service is built on the first get() and reused.
   */
  private static final class AppComponentImpl implements AppComponent {
    private Provider<UserPreference> userPreferenceProvider;

    /**
     * The one config client shared by the localized message repository, every AppConfig and the
     * screens that take the client directly.
     */
    private Provider<AppConfigClient> appConfigClientProvider;

    private Provider<LocalizeMessageRepository> localizeMessageRepositoryProvider;

    /**
     * Built from the ExReserve API client and the localized message repository; here only
     * NavigatorClient consumes it.
     */
    private Provider<NavigatorManager> provideNavigatorManagerProvider;

    private Provider<ExReserveApiClient> exReserveApiClientProvider;

    /**
     * Every screen with an injector method here except AboutAppActivity receives this same client
     * instance.
     */
    private Provider<NavigatorClient> navigatorClientProvider;

    /**
     * Root of the graph: the action bar manager, the user preference and each UserAccountManager
     * read their context from here.
     */
    private Provider<Context> provideApplicationContextProvider;

    /**
     * The same instance goes to every screen that takes an action bar manager.
     */
    private Provider<ActionBarManager> actionBarManagerProvider;

    private final AppComponentImpl appComponentImpl = this;

    /**
     * Reachable only through Builder.build, which ensures all four modules are non-null before
     * initialize stores them in factories.
     */
    private AppComponentImpl(
        PreferenceModule preferenceModuleParam,
        ApiClientModule apiClientModuleParam,
        RepositoryModule repositoryModuleParam,
        AppModule appModuleParam) {

      initialize(preferenceModuleParam, apiClientModuleParam, repositoryModuleParam, appModuleParam);
    }

    /**
     * Builds a new AppConfig on every call instead of caching one. Its three arguments come from
     * the shared providers, so the first call may also create the config client, the message
     * repository and the user preference. Two screens injected in turn get different AppConfig
     * objects that wrap the same three services.
     */
    private AppConfig createAppConfig() {
      return new AppConfig(appConfigClientProvider.get(), localizeMessageRepositoryProvider.get(), userPreferenceProvider.get());
    }

    /**
     * Also uncached: each injected screen gets its own UserAccountManager, while the context and
     * UserPreference inside it are the single shared ones.
     */
    private UserAccountManager createUserAccountManager() {
      return new UserAccountManager(provideApplicationContextProvider.get(), userPreferenceProvider.get());
    }

    /**
     * Only wraps factories and constructs no service: each DoubleCheck defers the factory call to
     * its first get() and returns that same object afterwards.
     */
    private void initialize(
        final PreferenceModule preferenceModuleParam,
        final ApiClientModule apiClientModuleParam,
        final RepositoryModule repositoryModuleParam,
        final AppModule appModuleParam) {

      // Each provider is built after the providers it depends on.
      this.provideApplicationContextProvider = DoubleCheck.provider(AppModule_ProvideApplicationContext$app_jpProductReleaseFactory.create(appModuleParam));
      // Reads the context provider field, so it must follow that assignment; a field still null at
      // this point would be stored in the factory and fail on the first get().
      this.actionBarManagerProvider = DoubleCheck.provider(ActionBarManager_Factory.create(provideApplicationContextProvider));
      // Needs nothing but the API client module, so its place among these steps is set only by the
      // services that depend on it.
      this.exReserveApiClientProvider = DoubleCheck.provider(ApiClientModule_ProvideExReserveApiClientFactory.create(apiClientModuleParam));
      this.appConfigClientProvider = DoubleCheck.provider(ApiClientModule_ProvideAppConfigClientFactory.create(apiClientModuleParam));
      // Captures the config client provider assigned just above; moving this line up would capture
      // null.
      this.localizeMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideLocalizeMessageRepositoryFactory.create(repositoryModuleParam, appConfigClientProvider));
      // Depends on both the ExReserve API client and the localized message repository, so it comes
      // after both of them.
      this.provideNavigatorManagerProvider = DoubleCheck.provider(ApiClientModule_ProvideNavigatorManagerFactory.create(apiClientModuleParam, exReserveApiClientProvider, localizeMessageRepositoryProvider));
      // Wraps the navigator manager provider, which is the end of the API client chain started
      // three lines above.
      this.navigatorClientProvider = DoubleCheck.provider(NavigatorClient_Factory.create(provideNavigatorManagerProvider));
      // Needs only the context, and nothing in initialize reads it; its first get() happens in
      // createAppConfig or createUserAccountManager.
      this.userPreferenceProvider = DoubleCheck.provider(PreferenceModule_ProvideUserPreferenceFactory.create(preferenceModuleParam, provideApplicationContextProvider));
    }

    /**
     * Sets only the account manager; this is the one screen here that gets no navigator client.
     */
    private AboutAppActivity injectAboutAppActivityMembers(AboutAppActivity instance) {
      AboutAppActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    /**
     * Each private injector sets fields through the screen's MembersInjector and returns the same
     * instance, which the public inject method then ignores.
     */
    private AccountActivity injectAccountActivityMembers(AccountActivity instance) {
      AccountActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      AccountActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    private BaseRegisterActivity injectBaseRegisterActivityMembers(BaseRegisterActivity instance) {
      BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    /**
     * The instance goes through BaseRegisterActivity's injector as a BaseRegisterActivity for the
     * navigator client and account manager. Only then does its own injector set the action bar
     * manager, so the base-level fields are filled first.
     */
    private BusyCounterActivity injectBusyCounterActivityMembers(BusyCounterActivity instance) {
      BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      BusyCounterActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    /**
     * The only fragment injected here; it receives just the shared navigator client, so no
     * per-call object is built for it.
     */
    private CreditCardAuthWebViewFragment injectCreditCardAuthWebViewFragmentMembers(
        CreditCardAuthWebViewFragment instance) {
      CreditCardAuthWebViewFragment_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      return instance;
    }

    private CustomSearchActivity injectCustomSearchActivityMembers(CustomSearchActivity instance) {
      CustomSearchActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      CustomSearchActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    private DashBoardActivity injectDashBoardActivityMembers(DashBoardActivity instance) {
      DashBoardActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      DashBoardActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    /**
     * Takes no account manager, so injecting it builds no UserAccountManager.
     */
    private DelayHelpActivity injectDelayHelpActivityMembers(DelayHelpActivity instance) {
      DelayHelpActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      return instance;
    }

    private DetailActivity injectDetailActivityMembers(DetailActivity instance) {
      DetailActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      DetailActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    private EditUserActivity injectEditUserActivityMembers(EditUserActivity instance) {
      EditUserActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      EditUserActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      EditUserActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    /**
     * Takes only shared services, so after their first creation this injection creates no new
     * objects.
     */
    private ErrorActivity injectErrorActivityMembers(ErrorActivity instance) {
      ErrorActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      ErrorActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    private ExIcCardListActivity injectExIcCardListActivityMembers(ExIcCardListActivity instance) {
      ExIcCardListActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      ExIcCardListActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      ExIcCardListActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    private ExternalServiceLinkActivity injectExternalServiceLinkActivityMembers(
        ExternalServiceLinkActivity instance) {
      ExternalServiceLinkActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      ExternalServiceLinkActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      ExternalServiceLinkActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    /**
     * Receives the shared AppConfigClient and also a new AppConfig that wraps that same client
     * instance.
     */
    private ForeignTermsActivity injectForeignTermsActivityMembers(ForeignTermsActivity instance) {
      ForeignTermsActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      ForeignTermsActivity_MembersInjector.injectAppConfigClient(instance, appConfigClientProvider.get());
      ForeignTermsActivity_MembersInjector.injectAppConfig(instance, createAppConfig());
      return instance;
    }

    private HistoryActivity injectHistoryActivityMembers(HistoryActivity instance) {
      HistoryActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      HistoryActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    /**
     * Because it needs an AppConfig, its first injection may be what first creates the config
     * client, the message repository and the user preference.
     */
    private IDReminderActivity injectIDReminderActivityMembers(IDReminderActivity instance) {
      IDReminderActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      IDReminderActivity_MembersInjector.injectAppConfig(instance, createAppConfig());
      return instance;
    }

    /**
     * Takes two shared services and two objects built for this call: a new UserAccountManager and
     * a new AppConfig.
     */
    private LoginActivity injectLoginActivityMembers(LoginActivity instance) {
      LoginActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      LoginActivity_MembersInjector.injectAppConfigClient(instance, appConfigClientProvider.get());
      LoginActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      LoginActivity_MembersInjector.injectAppConfig(instance, createAppConfig());
      return instance;
    }

    /**
     * The three fields are fetched independently of one another, so their order does not change
     * what the screen receives.
     */
    private NewPreOrderActivity injectNewPreOrderActivityMembers(NewPreOrderActivity instance) {
      NewPreOrderActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      NewPreOrderActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      NewPreOrderActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    /**
     * Base-level fields first through BaseRegisterActivity's injector, then its own action bar
     * manager and a newly built AppConfig.
     */
    private PasswordReminderActivity injectPasswordReminderActivityMembers(
        PasswordReminderActivity instance) {
      BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      PasswordReminderActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      PasswordReminderActivity_MembersInjector.injectAppConfig(instance, createAppConfig());
      return instance;
    }

    private PreOrderActivity injectPreOrderActivityMembers(PreOrderActivity instance) {
      PreOrderActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      PreOrderActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    /**
     * Same pattern as the reminder screen: base-level fields, then an AppConfig and the shared
     * action bar manager.
     */
    private PushNotificationActivity injectPushNotificationActivityMembers(
        PushNotificationActivity instance) {
      BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      PushNotificationActivity_MembersInjector.injectAppConfig(instance, createAppConfig());
      PushNotificationActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    private PushNotificationHistoryListActivity injectPushNotificationHistoryListActivityMembers(
        PushNotificationHistoryListActivity instance) {
      PushNotificationHistoryListActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      PushNotificationHistoryListActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    /**
     * Gets a new AppConfig but, unlike RegisterUserActivity, no account manager.
     */
    private RegisterActivateActivity injectRegisterActivateActivityMembers(
        RegisterActivateActivity instance) {
      RegisterActivateActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      RegisterActivateActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      RegisterActivateActivity_MembersInjector.injectAppConfig(instance, createAppConfig());
      return instance;
    }

    /**
     * Receives every dependency kind except the config client itself; the AppConfig it gets wraps
     * the shared client anyway.
     */
    private RegisterUserActivity injectRegisterUserActivityMembers(RegisterUserActivity instance) {
      RegisterUserActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      RegisterUserActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      RegisterUserActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      RegisterUserActivity_MembersInjector.injectAppConfig(instance, createAppConfig());
      return instance;
    }

    private ReserveActivity injectReserveActivityMembers(ReserveActivity instance) {
      ReserveActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      ReserveActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      ReserveActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    private ReserveInfoActivity injectReserveInfoActivityMembers(ReserveInfoActivity instance) {
      ReserveInfoActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      ReserveInfoActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      ReserveInfoActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    /**
     * Needs the same three fields as the reserve, search and setting screens: the navigator
     * client, a new account manager and the shared action bar manager.
     */
    private RideICActivity injectRideICActivityMembers(RideICActivity instance) {
      RideICActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      RideICActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      RideICActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    private RideIcCardListActivity injectRideIcCardListActivityMembers(RideIcCardListActivity instance) {
      RideIcCardListActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      RideIcCardListActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      RideIcCardListActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    /**
     * Navigator client and a new account manager only, with no action bar manager.
     */
    private RideQrActivity injectRideQrActivityMembers(RideQrActivity instance) {
      RideQrActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      RideQrActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    private SearchActivity injectSearchActivityMembers(SearchActivity instance) {
      SearchActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      SearchActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      SearchActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    private SettingActivity injectSettingActivityMembers(SettingActivity instance) {
      SettingActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      SettingActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      SettingActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    /**
     * Base-level fields, then the shared config client; unlike ForeignTermsActivity it gets no
     * AppConfig.
     */
    private TermsActivity injectTermsActivityMembers(TermsActivity instance) {
      BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      TermsActivity_MembersInjector.injectAppConfigClient(instance, appConfigClientProvider.get());
      return instance;
    }

    private TicketingQrActivity injectTicketingQrActivityMembers(TicketingQrActivity instance) {
      TicketingQrActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      TicketingQrActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      return instance;
    }

    /**
     * Base-level fields through BaseRegisterActivity's injector, then the shared action bar
     * manager.
     */
    private TravelRecommendationActivity injectTravelRecommendationActivityMembers(
        TravelRecommendationActivity instance) {
      BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      TravelRecommendationActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    /**
     * Base-level fields, then the action bar manager and a newly built AppConfig.
     */
    private UnReachMailActivity injectUnReachMailActivityMembers(UnReachMailActivity instance) {
      BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      UnReachMailActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      UnReachMailActivity_MembersInjector.injectAppConfig(instance, createAppConfig());
      return instance;
    }

    /**
     * Navigator client, a new account manager and the shared action bar manager, each set through
     * this screen's own injector.
     */
    private UnsubscribeActivity injectUnsubscribeActivityMembers(UnsubscribeActivity instance) {
      UnsubscribeActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
      UnsubscribeActivity_MembersInjector.injectUserAccountManager(instance, createUserAccountManager());
      UnsubscribeActivity_MembersInjector.injectActionBarManager(instance, actionBarManagerProvider.get());
      return instance;
    }

    /**
     * Sets nothing on the application object, so calling it has no effect.
     */
    @Override
    public void inject(App app) {
    }

    /**
     * Each public inject method delegates to the matching private injector. Calling it twice on
     * one screen sets the fields again, giving new UserAccountManager or AppConfig objects but the
     * same shared services.
     */
    @Override
    public void inject(AboutAppActivity activity) {
      injectAboutAppActivityMembers(activity);
    }

    @Override
    public void inject(AccountActivity activity) {
      injectAccountActivityMembers(activity);
    }

    @Override
    public void inject(BaseRegisterActivity activity) {
      injectBaseRegisterActivityMembers(activity);
    }

    @Override
    public void inject(BusyCounterActivity activity) {
      injectBusyCounterActivityMembers(activity);
    }

    /**
     * Fragments go through the same path as activities, with one overload per type.
     */
    @Override
    public void inject(CreditCardAuthWebViewFragment fragment) {
      injectCreditCardAuthWebViewFragmentMembers(fragment);
    }

    @Override
    public void inject(CustomSearchActivity activity) {
      injectCustomSearchActivityMembers(activity);
    }

    @Override
    public void inject(DashBoardActivity activity) {
      injectDashBoardActivityMembers(activity);
    }

    @Override
    public void inject(DelayHelpActivity activity) {
      injectDelayHelpActivityMembers(activity);
    }

    @Override
    public void inject(DetailActivity activity) {
      injectDetailActivityMembers(activity);
    }

    @Override
    public void inject(EditUserActivity activity) {
      injectEditUserActivityMembers(activity);
    }

    @Override
    public void inject(ErrorActivity activity) {
      injectErrorActivityMembers(activity);
    }

    @Override
    public void inject(ExIcCardListActivity activity) {
      injectExIcCardListActivityMembers(activity);
    }

    @Override
    public void inject(ExternalServiceLinkActivity activity) {
      injectExternalServiceLinkActivityMembers(activity);
    }

    /**
     * No fields are set for this screen, so the call does nothing.
     */
    @Override
    public void inject(ExternalServiceLinkCallbackActivity activity) {
    }

    @Override
    public void inject(ForeignTermsActivity activity) {
      injectForeignTermsActivityMembers(activity);
    }

    @Override
    public void inject(HistoryActivity activity) {
      injectHistoryActivityMembers(activity);
    }

    @Override
    public void inject(IDReminderActivity activity) {
      injectIDReminderActivityMembers(activity);
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivityMembers(activity);
    }

    @Override
    public void inject(NewPreOrderActivity activity) {
      injectNewPreOrderActivityMembers(activity);
    }

    @Override
    public void inject(PasswordReminderActivity activity) {
      injectPasswordReminderActivityMembers(activity);
    }

    @Override
    public void inject(PreOrderActivity activity) {
      injectPreOrderActivityMembers(activity);
    }

    @Override
    public void inject(PushNotificationActivity activity) {
      injectPushNotificationActivityMembers(activity);
    }

    @Override
    public void inject(
        PushNotificationHistoryListActivity activity) {
      injectPushNotificationHistoryListActivityMembers(activity);
    }

    @Override
    public void inject(RegisterActivateActivity activity) {
      injectRegisterActivateActivityMembers(activity);
    }

    @Override
    public void inject(RegisterUserActivity activity) {
      injectRegisterUserActivityMembers(activity);
    }

    @Override
    public void inject(ReserveActivity activity) {
      injectReserveActivityMembers(activity);
    }

    @Override
    public void inject(ReserveInfoActivity activity) {
      injectReserveInfoActivityMembers(activity);
    }

    @Override
    public void inject(RideICActivity activity) {
      injectRideICActivityMembers(activity);
    }

    @Override
    public void inject(RideIcCardListActivity activity) {
      injectRideIcCardListActivityMembers(activity);
    }

    @Override
    public void inject(RideQrActivity activity) {
      injectRideQrActivityMembers(activity);
    }

    /**
     * Like the callback screen, this overload sets nothing.
     */
    @Override
    public void inject(RouteSearchActivity activity) {
    }

    @Override
    public void inject(SearchActivity activity) {
      injectSearchActivityMembers(activity);
    }

    @Override
    public void inject(SettingActivity activity) {
      injectSettingActivityMembers(activity);
    }

    @Override
    public void inject(TermsActivity activity) {
      injectTermsActivityMembers(activity);
    }

    @Override
    public void inject(TicketingQrActivity activity) {
      injectTicketingQrActivityMembers(activity);
    }

    @Override
    public void inject(TravelRecommendationActivity activity) {
      injectTravelRecommendationActivityMembers(activity);
    }

    @Override
    public void inject(UnReachMailActivity activity) {
      injectUnReachMailActivityMembers(activity);
    }

    /**
     * Last overload; the set of types accepted is fixed by the AppComponent interface this class
     * implements.
     */
    @Override
    public void inject(UnsubscribeActivity activity) {
      injectUnsubscribeActivityMembers(activity);
    }
  }
}
