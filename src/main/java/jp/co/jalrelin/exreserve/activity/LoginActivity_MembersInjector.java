/*
 * Writes four dependencies into a LoginActivity's fields. The constructor keeps one Provider per
 * dependency. injectMembers asks each provider for one value per call and passes it to the
 * matching static setter, which assigns the activity's field directly. The setters are static and
 * public, so a caller that already holds the values can set single fields without building this
 * object.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.api.config.AppConfigClient;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;
import jp.co.jalrelin.exreserve.model.config.AppConfig;

/**
 * Dagger injector that fills the activity's four injected fields: navigator client, app config
 * client, user account manager, app config.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  /**
   * The providers are read on each injectMembers call, not at construction, so a provider that
   * yields a new object per get() gives each activity its own client.
   */
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<AppConfigClient> appConfigClientProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  private final Provider<AppConfig> appConfigProvider;

  public LoginActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<AppConfigClient> appConfigClientProvider,
      Provider<UserAccountManager> userAccountManagerProvider,
      Provider<AppConfig> appConfigProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.appConfigClientProvider = appConfigClientProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Providers are asked in this order, one get() each, and the activity must not read these
    // fields before this method returns.
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectAppConfigClient(instance, appConfigClientProvider.get());
    injectUserAccountManager(instance, userAccountManagerProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  public static void injectNavigatorClient(LoginActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }

  public static void injectAppConfigClient(LoginActivity instance,
      AppConfigClient appConfigClient) {
    instance.appConfigClient = appConfigClient;
  }

  public static void injectUserAccountManager(LoginActivity instance,
      UserAccountManager userAccountManager) {
    instance.userAccountManager = userAccountManager;
  }

  public static void injectAppConfig(LoginActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
