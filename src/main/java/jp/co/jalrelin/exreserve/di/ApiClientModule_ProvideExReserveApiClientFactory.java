/*
 * Dagger provider that produces an ExReserveApiClient through the ApiClientModule's
 * createExReserveApiClient. The static proxy allows calling the module directly, and
 * checkNotNullFromProvides rejects a null result with an exception.
 */
package jp.co.jalrelin.exreserve.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.jalrelin.exreserve.api.exreserve.ExReserveApiClient;

public final class ApiClientModule_ProvideExReserveApiClientFactory implements Provider<ExReserveApiClient> {
   private final ApiClientModule module;

   public ApiClientModule_ProvideExReserveApiClientFactory(ApiClientModule module) {
      this.module = module;
   }

   public static ApiClientModule_ProvideExReserveApiClientFactory create(ApiClientModule module) {
      return new ApiClientModule_ProvideExReserveApiClientFactory(module);
   }

   public static ExReserveApiClient proxyProvideExReserveApiClient(ApiClientModule module) {
      return Preconditions.checkNotNullFromProvides(module.createExReserveApiClient());
   }

   /**
    * No result is kept, so every get invokes the module once more.
    */
   @Override
   public ExReserveApiClient get() {
      return proxyProvideExReserveApiClient(this.module);
   }
}
