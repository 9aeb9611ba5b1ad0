/*
 * Fills a PasswordReminderActivity's four dependencies. Two of its fields are set through the base
 * injector's static setters, and then this class's own setters write the action bar manager and
 * the app config. The providers are stored at construction, and each is asked for one value per
 * injectMembers call.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.manager.ActionBarManager;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;
import jp.co.jalrelin.exreserve.model.config.AppConfig;

/**
 * Dagger injector for PasswordReminderActivity. The navigator client and user account manager it
 * inherits are set through BaseRegisterActivity_MembersInjector, then its own action bar manager
 * and app config.
 */
public final class PasswordReminderActivity_MembersInjector implements MembersInjector<PasswordReminderActivity> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  private final Provider<ActionBarManager> actionBarManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  public PasswordReminderActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<UserAccountManager> userAccountManagerProvider,
      Provider<ActionBarManager> actionBarManagerProvider,
      Provider<AppConfig> appConfigProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
    this.actionBarManagerProvider = actionBarManagerProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(PasswordReminderActivity instance) {
    // Base-class fields are set first, through the setters the base injector exposes, because this
    // class has no setters of its own for them.
    BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
    BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, userAccountManagerProvider.get());
    injectActionBarManager(instance, actionBarManagerProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  /**
   * Writes the field directly, so the method is static and needs no providers; it can set a single
   * field on an activity built elsewhere.
   */
  public static void injectActionBarManager(PasswordReminderActivity instance,
      ActionBarManager actionBarManager) {
    instance.actionBarManager = actionBarManager;
  }

  public static void injectAppConfig(PasswordReminderActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
