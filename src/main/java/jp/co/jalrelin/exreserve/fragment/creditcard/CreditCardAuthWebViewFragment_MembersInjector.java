/*
 * Sets the navigatorClient field of a CreditCardAuthWebViewFragment. injectMembers takes a fresh
 * value from the Provider on each call and hands it to the static injectNavigatorClient. A
 * component can also call injectNavigatorClient directly with a value it already holds.
 */
package jp.co.jalrelin.exreserve.fragment.creditcard;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;

/**
 * Dagger injector that fills the fragment's one injected field: navigator client.
 */
public final class CreditCardAuthWebViewFragment_MembersInjector implements MembersInjector<CreditCardAuthWebViewFragment> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  public CreditCardAuthWebViewFragment_MembersInjector(Provider<NavigatorClient> navigatorClientProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
  }

  @Override
  public void injectMembers(CreditCardAuthWebViewFragment instance) {
    injectNavigatorClient(instance, navigatorClientProvider.get());
  }

  public static void injectNavigatorClient(CreditCardAuthWebViewFragment instance,
      NavigatorClient navigatorClient) {
    instance.navigatorClient = navigatorClient;
  }
}
