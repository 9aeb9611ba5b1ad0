/*
 * Dagger provider that produces an AppConfigClient by calling the ApiClientModule's
 * createAppConfigClient. The static proxy lets callers use the module directly, and
 * checkNotNullFromProvides turns a null result into an exception.
 */
package jp.co.jalrelin.exreserve.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.jalrelin.exreserve.api.config.AppConfigClient;

public final class ApiClientModule_ProvideAppConfigClientFactory implements Provider<AppConfigClient> {
   private final ApiClientModule module;

   public ApiClientModule_ProvideAppConfigClientFactory(ApiClientModule module) {
      this.module = module;
   }

   public static ApiClientModule_ProvideAppConfigClientFactory create(ApiClientModule module) {
      return new ApiClientModule_ProvideAppConfigClientFactory(module);
   }

   public static AppConfigClient proxyProvideAppConfigClient(ApiClientModule module) {
      return Preconditions.checkNotNullFromProvides(module.createAppConfigClient());
   }

   /**
    * Nothing is cached here, so each get calls the module method again.
    */
   @Override
   public AppConfigClient get() {
      return proxyProvideAppConfigClient(this.module);
   }
}
