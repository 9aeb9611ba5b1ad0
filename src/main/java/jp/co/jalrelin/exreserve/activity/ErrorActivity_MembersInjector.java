/*
 * Sets up an already created ErrorActivity with its dependencies. The constructor stores a
 * provider for each field. Every injectMembers call draws a value from both providers and passes
 * each to a static setter, which assigns the activity's field directly.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.manager.ActionBarManager;

/**
 * Dagger injector that fills the activity's two injected fields: navigator client, action bar
 * manager.
 */
public final class ErrorActivity_MembersInjector implements MembersInjector<ErrorActivity> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<ActionBarManager> actionBarManagerProvider;

  public ErrorActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<ActionBarManager> actionBarManagerProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.actionBarManagerProvider = actionBarManagerProvider;
  }

  @Override
  public void injectMembers(ErrorActivity instance) {
    // A provider that throws stops the call before the next field is written. Each call performs
    // new lookups, so a second injection can replace the earlier objects.
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectActionBarManager(instance, actionBarManagerProvider.get());
  }

  public static void injectNavigatorClient(ErrorActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }

  public static void injectActionBarManager(ErrorActivity instance,
      ActionBarManager actionBarManager) {
    instance.actionBarManager = actionBarManager;
  }
}
