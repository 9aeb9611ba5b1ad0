/*
 * Stores two providers and, on each injectMembers call, writes one value from each into the
 * activity's navigator client and user account manager fields.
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
public final class TicketingQrActivity_MembersInjector implements MembersInjector<TicketingQrActivity> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  public TicketingQrActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<UserAccountManager> userAccountManagerProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
  }

  @Override
  public void injectMembers(TicketingQrActivity instance) {
    // Each call asks the providers again; for the singleton-scoped NavigatorClient that yields the
    // shared navigator, so the QR screens act on the same current screen as the rest of the app.
    injectNavigatorClient(instance, navigatorClientProvider.get());
    injectUserAccountManager(instance, userAccountManagerProvider.get());
  }

  /**
   * Also usable alone to set the navigator client on an instance without the providers.
   */
  public static void injectNavigatorClient(TicketingQrActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }

  public static void injectUserAccountManager(TicketingQrActivity instance,
      UserAccountManager userAccountManager) {
    instance.userAccountManager = userAccountManager;
  }
}
