/*
 * Fills a RegisterUserActivity's four injected fields from four Providers. The constructor only
 * stores the providers; each injectMembers call then asks every provider for one instance and
 * hands it to the matching static inject method. Those methods assign the value straight to the
 * activity field, so they can also set a single field without an injector instance.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.manager.ActionBarManager;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;
import jp.co.jalrelin.exreserve.model.config.AppConfig;

/**
 * Dagger injector that fills the activity's four injected fields: action bar manager, navigator
 * client, user account manager, app config.
 */
public final class RegisterUserActivity_MembersInjector implements MembersInjector<RegisterUserActivity> {
  private final Provider<ActionBarManager> actionBarManagerProvider;

  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * Nothing is fetched here; the providers are asked only when injectMembers runs, once per
   * activity instance that is injected.
   */
  public RegisterUserActivity_MembersInjector(Provider<ActionBarManager> actionBarManagerProvider,
      Provider<NavigatorClient> navigatorClientProvider,
      Provider<UserAccountManager> userAccountManagerProvider,
      Provider<AppConfig> appConfigProvider) {
    this.actionBarManagerProvider = actionBarManagerProvider;
    this.navigatorClientProvider = navigatorClientProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(RegisterUserActivity instance) {
    // Fields are filled in a fixed order: action bar manager, navigator client, user account
    // manager, then app config. Each provider's get() is called exactly once per call.
    injectActionBarManager(instance, actionBarManagerProvider.get());
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectUserAccountManager(instance, userAccountManagerProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  public static void injectActionBarManager(RegisterUserActivity instance,
      ActionBarManager actionBarManager) {
    // A plain field write with no check, so the activity field must be visible to this package.
    // Whatever the provider returned is stored as is.
    instance.actionBarManager = actionBarManager;
  }

  public static void injectNavigatorClient(RegisterUserActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }

  public static void injectUserAccountManager(RegisterUserActivity instance,
      UserAccountManager userAccountManager) {
    instance.userAccountManager = userAccountManager;
  }

  public static void injectAppConfig(RegisterUserActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
