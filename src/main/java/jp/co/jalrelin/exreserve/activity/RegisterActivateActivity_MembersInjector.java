/*
 * Injects three dependencies into a RegisterActivateActivity. The providers are held from
 * construction. injectMembers takes one value from each, in the order action bar manager,
 * navigator client, app config, and passes each to a static setter that writes the activity's
 * field.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.manager.ActionBarManager;
import jp.co.jalrelin.exreserve.model.config.AppConfig;

/**
 * Dagger injector that fills the activity's three injected fields: action bar manager, navigator
 * client, app config.
 */
public final class RegisterActivateActivity_MembersInjector implements MembersInjector<RegisterActivateActivity> {
  /**
   * The three providers are final and only read, so one injector can serve many activities; each
   * injection asks them again.
   */
  private final Provider<ActionBarManager> actionBarManagerProvider;

  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<AppConfig> appConfigProvider;

  public RegisterActivateActivity_MembersInjector(Provider<ActionBarManager> actionBarManagerProvider,
      Provider<NavigatorClient> navigatorClientProvider,
      Provider<AppConfig> appConfigProvider) {
    this.actionBarManagerProvider = actionBarManagerProvider;
    this.navigatorClientProvider = navigatorClientProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public void injectMembers(RegisterActivateActivity instance) {
    injectActionBarManager(instance, actionBarManagerProvider.get());
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  /**
   * Assigns without any check, so a null value is stored as it is.
   */
  public static void injectActionBarManager(RegisterActivateActivity instance,
      ActionBarManager actionBarManager) {
    instance.actionBarManager = actionBarManager;
  }

  public static void injectNavigatorClient(RegisterActivateActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }

  /**
   * Like the other setters, it overwrites whatever value the field held before.
   */
  public static void injectAppConfig(RegisterActivateActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
