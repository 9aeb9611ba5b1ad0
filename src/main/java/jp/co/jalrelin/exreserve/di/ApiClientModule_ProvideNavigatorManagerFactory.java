/*
 * Dagger provider that builds a NavigatorManager from an ExReserveApiClient and a
 * LocalizeMessageRepository. It holds providers rather than values, so each dependency is fetched
 * only when get runs. Both are then passed to the module's createNavigatorManager, and
 * checkNotNullFromProvides turns a null result into an exception.
 */
package jp.co.jalrelin.exreserve.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.jalrelin.exreserve.api.exreserve.ExReserveApiClient;
import jp.co.jalrelin.exreserve.manager.NavigatorManager;
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository;

public final class ApiClientModule_ProvideNavigatorManagerFactory implements Provider<NavigatorManager> {
   private final Provider<ExReserveApiClient> exReserveApiClientProvider;
   private final Provider<LocalizeMessageRepository> localizeMessageRepositoryProvider;
   private final ApiClientModule module;

   /**
    * Only references are stored; none of the providers is called here, so construction succeeds
    * even before the dependencies can produce values.
    */
   public ApiClientModule_ProvideNavigatorManagerFactory(ApiClientModule module, Provider<ExReserveApiClient> exReserveApiClientProvider, Provider<LocalizeMessageRepository> localizeMessageRepositoryProvider) {
      this.module = module;
      this.exReserveApiClientProvider = exReserveApiClientProvider;
      this.localizeMessageRepositoryProvider = localizeMessageRepositoryProvider;
   }

   public static ApiClientModule_ProvideNavigatorManagerFactory create(ApiClientModule module, Provider<ExReserveApiClient> exReserveApiClientProvider, Provider<LocalizeMessageRepository> localizeMessageRepositoryProvider) {
      return new ApiClientModule_ProvideNavigatorManagerFactory(module, exReserveApiClientProvider, localizeMessageRepositoryProvider);
   }

   /**
    * Takes resolved values rather than providers, so a caller holding the instances can build the
    * manager without this factory.
    */
   public static NavigatorManager proxyProvideNavigatorManager(ApiClientModule module, ExReserveApiClient exReserveApiClient, LocalizeMessageRepository localizeMessageRepository) {
      return Preconditions.checkNotNullFromProvides(module.createNavigatorManager(exReserveApiClient, localizeMessageRepository));
   }

   @Override
   public NavigatorManager get() {
      // Each call pulls from both providers again; the API client is requested before the
      // repository, following Java's left-to-right argument evaluation.
      return proxyProvideNavigatorManager(this.module, this.exReserveApiClientProvider.get(), this.localizeMessageRepositoryProvider.get());
   }
}
