/*
 * Supplies the LocalizeMessageRepository binding by passing the AppConfigClient from its provider
 * to RepositoryModule.
 */
package jp.co.jalrelin.exreserve.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.jalrelin.exreserve.api.config.AppConfigClient;
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository;

public final class RepositoryModule_ProvideLocalizeMessageRepositoryFactory implements Provider<LocalizeMessageRepository> {
  private final RepositoryModule module;

  private final Provider<AppConfigClient> appConfigClientProvider;

  public RepositoryModule_ProvideLocalizeMessageRepositoryFactory(
      RepositoryModule module, Provider<AppConfigClient> appConfigClientProvider) {
    this.module = module;
    this.appConfigClientProvider = appConfigClientProvider;
  }

  @Override
  public LocalizeMessageRepository get() {
    // Fetches the config client on each call; in the component that provider is cached, so the
    // repository and every AppConfig share one client.
    return provideLocalizeMessageRepository(module, appConfigClientProvider.get());
  }

  public static RepositoryModule_ProvideLocalizeMessageRepositoryFactory create(
      RepositoryModule module, Provider<AppConfigClient> appConfigClientProvider) {
    return new RepositoryModule_ProvideLocalizeMessageRepositoryFactory(module, appConfigClientProvider);
  }

  public static LocalizeMessageRepository provideLocalizeMessageRepository(
      RepositoryModule instance, AppConfigClient apiClient) {
    // A null from the module throws NullPointerException here instead of reaching the navigator
    // manager or AppConfig that take the repository.
    return Preconditions.checkNotNullFromProvides(instance.createLocalizeMessageRepository(apiClient));
  }
}
