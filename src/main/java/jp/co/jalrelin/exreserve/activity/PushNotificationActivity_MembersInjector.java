/*
 * Sets the four dependencies of a PushNotificationActivity. The navigator client and user account
 * manager are written through BaseRegisterActivity_MembersInjector's static setters. The app
 * config and action bar manager are written by this class's own setters. Each injectMembers call
 * asks every stored provider for exactly one value.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.manager.ActionBarManager;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;
import jp.co.jalrelin.exreserve.model.config.AppConfig;

/**
 * Dagger injector for PushNotificationActivity. The navigator client and user account manager it
 * inherits are set through BaseRegisterActivity_MembersInjector, then its own app config and
 * action bar manager.
 */
public final class PushNotificationActivity_MembersInjector implements MembersInjector<PushNotificationActivity> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<ActionBarManager> actionBarManagerProvider;

  public PushNotificationActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<UserAccountManager> userAccountManagerProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<ActionBarManager> actionBarManagerProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
    this.appConfigProvider = appConfigProvider;
    this.actionBarManagerProvider = actionBarManagerProvider;
  }

  @Override
  public void injectMembers(PushNotificationActivity instance) {
    // Base-class fields are set before the subclass's own fields. Here the app config is set
    // before the action bar manager, the reverse of the password reminder injector.
    BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
    BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, userAccountManagerProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    injectActionBarManager(instance, actionBarManagerProvider.get());
  }

  /**
   * The static setters assign the field directly, so the activity's field must be visible from
   * this package.
   */
  public static void injectAppConfig(PushNotificationActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectActionBarManager(PushNotificationActivity instance,
      ActionBarManager actionBarManager) {
    instance.actionBarManager = actionBarManager;
  }
}
