/*
 * Sets the navigator client and user account manager fields of a PreOrderActivity. The constructor
 * stores a provider for each dependency. injectMembers takes one value from each provider and
 * hands it to the static method, which assigns the field. Unlike the NewPreOrderActivity injector,
 * this one sets no action bar manager.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;

public final class PreOrderActivity_MembersInjector implements MembersInjector<PreOrderActivity> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  public PreOrderActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<UserAccountManager> userAccountManagerProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
  }

  @Override
  public void injectMembers(PreOrderActivity instance) {
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectUserAccountManager(instance, userAccountManagerProvider.get());
  }

  public static void injectNavigatorClient(PreOrderActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }

  public static void injectUserAccountManager(PreOrderActivity instance,
      UserAccountManager userAccountManager) {
    // Plain assignment with no checks, so calling it again overwrites the earlier value.
    instance.userAccountManager = userAccountManager;
  }
}
