/*
 * Sets a DelayHelpActivity's navigator client, asking the provider once on each injectMembers
 * call.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;

/**
 * Dagger injector that fills the activity's one injected field: navigator client.
 */
public final class DelayHelpActivity_MembersInjector implements MembersInjector<DelayHelpActivity> {
  /**
   * Kept unresolved until injection time, so the provider's scope decides whether the client is
   * shared.
   */
  private final Provider<NavigatorClient> navigatorClientProvider;

  public DelayHelpActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
  }

  @Override
  public void injectMembers(DelayHelpActivity instance) {
    injectNavigatorClient(instance, navigatorClientProvider.get());
  }

  /**
   * Public and static so the field can be set without an injector instance.
   */
  public static void injectNavigatorClient(DelayHelpActivity instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }
}
