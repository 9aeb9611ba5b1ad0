/*
 * Dagger provider that supplies a Context by calling the AppModule's provideAppContext. The static
 * proxy allows a direct module call, and checkNotNullFromProvides raises an exception if the
 * module returns null.
 */
package jp.co.jalrelin.exreserve.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideApplicationContext$app_jpProductReleaseFactory implements Provider<Context> {
   private final AppModule module;

   public AppModule_ProvideApplicationContext$app_jpProductReleaseFactory(AppModule module) {
      this.module = module;
   }

   public static AppModule_ProvideApplicationContext$app_jpProductReleaseFactory create(AppModule module) {
      return new AppModule_ProvideApplicationContext$app_jpProductReleaseFactory(module);
   }

   public static Context proxyProvideApplicationContext(AppModule module) {
      return Preconditions.checkNotNullFromProvides(module.provideAppContext());
   }

   /**
    * Nothing is stored between calls, so each get asks the module again.
    */
   @Override
   public Context get() {
      return proxyProvideApplicationContext(this.module);
   }
}
