/*
 * Sets the three dependency fields of a NewPreOrderActivity. The constructor keeps one
 * javax.inject Provider per dependency. injectMembers asks each provider for a value in a fixed
 * order (navigator client, action bar manager, user account manager) and passes it to the matching
 * static method, which writes the field directly. The static methods can also be called alone to
 * set one field without any provider.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.manager.ActionBarManager;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;

public final class NewPreOrderActivity_MembersInjector implements MembersInjector<NewPreOrderActivity> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<ActionBarManager> actionBarManagerProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  public NewPreOrderActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<ActionBarManager> actionBarManagerProvider,
      Provider<UserAccountManager> userAccountManagerProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.actionBarManagerProvider = actionBarManagerProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
  }

  @Override
  public void injectMembers(NewPreOrderActivity instance) {
    // A value is fetched from each provider on every injectMembers call, so injecting twice
    // fetches again and replaces the fields.
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectActionBarManager(instance, actionBarManagerProvider.get());
    injectUserAccountManager(instance, userAccountManagerProvider.get());
  }

  public static void injectNavigatorClient(NewPreOrderActivity instance,
      NavigatorClient navigatorClient) {
    // There is no null check, so a null from the provider is stored as is.
    instance.navigatorClient = navigatorClient;
  }

  public static void injectActionBarManager(NewPreOrderActivity instance,
      ActionBarManager actionBarManager) {
    instance.actionBarManager = actionBarManager;
  }

  public static void injectUserAccountManager(NewPreOrderActivity instance,
      UserAccountManager userAccountManager) {
    instance.userAccountManager = userAccountManager;
  }
}
