/*
 * Sets up an already created IDReminderActivity with its dependencies. The providers given to the
 * constructor are kept unchanged. Each injectMembers call draws one value from each provider and
 * hands it to a static setter, which assigns the activity's field directly.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.model.config.AppConfig;

/**
 * Dagger injector that fills the activity's two injected fields: navigator client, app config.
 */
public final class IDReminderActivity_MembersInjector implements MembersInjector<IDReminderActivity> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<AppConfig> appConfigProvider;

  public IDReminderActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<AppConfig> appConfigProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(IDReminderActivity instance) {
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  public static void injectNavigatorClient(IDReminderActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }

  /**
   * Stores the given config as is, with no check, replacing any earlier value. No provider is
   * needed when this is called directly.
   */
  public static void injectAppConfig(IDReminderActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
