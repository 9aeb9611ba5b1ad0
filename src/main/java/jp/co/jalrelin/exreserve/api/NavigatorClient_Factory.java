package jp.co.jalrelin.exreserve.api;

import dagger.internal.Factory;
import dagger.internal.Provider;

import jp.co.jalrelin.exreserve.manager.NavigatorManager;

/**
 * Factory for NavigatorClient's @Inject constructor. Each get() builds a new client over the
 * provider's NavigatorManager; the component wraps it in DoubleCheck to share one client.
 */
public final class NavigatorClient_Factory implements Factory<NavigatorClient> {
  private final Provider<NavigatorManager> navigatorManagerProvider;

  public NavigatorClient_Factory(Provider<NavigatorManager> navigatorManagerProvider) {
    this.navigatorManagerProvider = navigatorManagerProvider;
  }

  @Override
  public NavigatorClient get() {
    return newInstance(navigatorManagerProvider.get());
  }

  public static NavigatorClient_Factory create(Provider<NavigatorManager> navigatorManagerProvider) {
    return new NavigatorClient_Factory(navigatorManagerProvider);
  }

  public static NavigatorClient newInstance(NavigatorManager navigatorManager) {
    return new NavigatorClient(navigatorManager);
  }
}
