/*
 * Sets a DashBoardActivity's navigator client and user account manager, asking each provider once
 * on every injectMembers call.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;

/**
 * Dagger injector that fills the activity's two injected fields: navigator client, user account
 * manager.
 */
public final class DashBoardActivity_MembersInjector implements MembersInjector<DashBoardActivity> {
  /**
   * Held unresolved, so each injection asks again and the provider's scope decides whether the
   * client is shared.
   */
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  public DashBoardActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<UserAccountManager> userAccountManagerProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
  }

  @Override
  public void injectMembers(DashBoardActivity instance) {
    // DashBoardActivity.onCreate reads userAccountManager right after appComponent.inject, so both
    // fields must be set by the time this returns.
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectUserAccountManager(instance, userAccountManagerProvider.get());
  }

  /**
   * Public and static so a field can be set without an injector instance.
   */
  public static void injectNavigatorClient(DashBoardActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }

  public static void injectUserAccountManager(DashBoardActivity instance,
      UserAccountManager userAccountManager) {
    instance.userAccountManager = userAccountManager;
  }
}
