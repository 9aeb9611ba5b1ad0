/*
 * Each injectMembers call asks the three stored providers for a navigator client, an app config
 * client and an app config, and writes them into the activity in that order.
 */
package jp.co.jalrelin.exreserve.activity.terms;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.api.config.AppConfigClient;
import jp.co.jalrelin.exreserve.model.config.AppConfig;

/**
 * Dagger injector that fills the activity's three injected fields: navigator client, app config
 * client, app config.
 */
public final class ForeignTermsActivity_MembersInjector implements MembersInjector<ForeignTermsActivity> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<AppConfigClient> appConfigClientProvider;

  private final Provider<AppConfig> appConfigProvider;

  public ForeignTermsActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<AppConfigClient> appConfigClientProvider,
      Provider<AppConfig> appConfigProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.appConfigClientProvider = appConfigClientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(ForeignTermsActivity instance) {
    // Unlike TermsActivity_MembersInjector it writes every field itself, with no base injector and
    // no user account manager; a provider failure leaves the fields after it unset.
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectAppConfigClient(instance, appConfigClientProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  public static void injectNavigatorClient(ForeignTermsActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }

  public static void injectAppConfigClient(ForeignTermsActivity instance,
      AppConfigClient appConfigClient) {
    instance.appConfigClient = appConfigClient;
  }

  /**
   * The config is stored as provided, null included; the activity sees whatever the AppConfig
   * binding yields at injection time.
   */
  public static void injectAppConfig(ForeignTermsActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
