/*
 * Supplies the UserPreference binding by asking PreferenceModule to create one from the Context
 * its provider returns.
 */
package jp.co.jalrelin.exreserve.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import jp.co.jalrelin.exreserve.model.preference.UserPreference;

public final class PreferenceModule_ProvideUserPreferenceFactory implements Provider<UserPreference> {
  private final PreferenceModule module;

  private final Provider<Context> contextProvider;

  public PreferenceModule_ProvideUserPreferenceFactory(
      PreferenceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserPreference get() {
    // Calls the context provider and the module on every get(); caching comes only from the
    // DoubleCheck the component wraps around this factory.
    return provideUserPreference(module, contextProvider.get());
  }

  public static PreferenceModule_ProvideUserPreferenceFactory create(
      PreferenceModule module, Provider<Context> contextProvider) {
    return new PreferenceModule_ProvideUserPreferenceFactory(module, contextProvider);
  }

  public static UserPreference provideUserPreference(PreferenceModule instance, Context context) {
    // Throws NullPointerException if the module returns null, so a missing preference fails here
    // and not later in a screen.
    return Preconditions.checkNotNullFromProvides(instance.createUserPreference(context));
  }
}
