package jp.co.jalrelin.exreserve.manager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Factory for ActionBarManager's @Inject constructor. Each get() builds a new manager over the
 * provider's Context; the component wraps it in DoubleCheck to share one manager.
 */
public final class ActionBarManager_Factory implements Factory<ActionBarManager> {
  private final Provider<Context> contextProvider;

  public ActionBarManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActionBarManager get() {
    return newInstance(contextProvider.get());
  }

  public static ActionBarManager_Factory create(Provider<Context> contextProvider) {
    return new ActionBarManager_Factory(contextProvider);
  }

  public static ActionBarManager newInstance(Context context) {
    return new ActionBarManager(context);
  }
}
