/*
 * Whenever injectMembers runs, pulls one value from each of three stored providers and writes it
 * into the matching activity field; construction only stores the providers.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.manager.ActionBarManager;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;

/**
 * Dagger injector that fills the activity's three injected fields: navigator client, user account
 * manager, action bar manager.
 */
public final class UnsubscribeActivity_MembersInjector implements MembersInjector<UnsubscribeActivity> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  private final Provider<ActionBarManager> actionBarManagerProvider;

  public UnsubscribeActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<UserAccountManager> userAccountManagerProvider,
      Provider<ActionBarManager> actionBarManagerProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
    this.actionBarManagerProvider = actionBarManagerProvider;
  }

  @Override
  public void injectMembers(UnsubscribeActivity instance) {
    // Order is fixed: navigator client, then user account manager, then action bar manager. A
    // throwing provider stops the sequence, leaving later fields with whatever they held before.
    // The singleton-scoped NavigatorClient gives this activity the same navigator, and so the same
    // current screen, as the others.
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectUserAccountManager(instance, userAccountManagerProvider.get());
    injectActionBarManager(instance, actionBarManagerProvider.get());
  }

  public static void injectNavigatorClient(UnsubscribeActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }

  public static void injectUserAccountManager(UnsubscribeActivity instance,
      UserAccountManager userAccountManager) {
    instance.userAccountManager = userAccountManager;
  }

  /**
   * Public static so a ready value can be set without building the injector.
   */
  public static void injectActionBarManager(UnsubscribeActivity instance,
      ActionBarManager actionBarManager) {
    instance.actionBarManager = actionBarManager;
  }
}
