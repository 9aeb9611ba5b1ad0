/*
 * Fills a BusyCounterActivity's three injected fields, asking each provider once on every
 * injectMembers call. The two inherited fields go through BaseRegisterActivity_MembersInjector's
 * static setters, and only the action bar manager has a setter here.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.manager.ActionBarManager;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;

/**
 * Dagger injector for BusyCounterActivity. The navigator client and user account manager it
 * inherits are set through BaseRegisterActivity_MembersInjector, then its own action bar manager.
 */
public final class BusyCounterActivity_MembersInjector implements MembersInjector<BusyCounterActivity> {
  /**
   * This injector holds providers for the inherited fields too, because the base injector's static
   * setters take values, not providers.
   */
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  private final Provider<ActionBarManager> actionBarManagerProvider;

  public BusyCounterActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<UserAccountManager> userAccountManagerProvider,
      Provider<ActionBarManager> actionBarManagerProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
    this.actionBarManagerProvider = actionBarManagerProvider;
  }

  @Override
  public void injectMembers(BusyCounterActivity instance) {
    // The inherited fields are set before the subclass's own field, in the same order the base
    // injector uses.
    BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
    BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, userAccountManagerProvider.get());
    injectActionBarManager(instance, actionBarManagerProvider.get());
  }

  /**
   * Public and static so the action bar manager can be set without the other two fields.
   */
  public static void injectActionBarManager(BusyCounterActivity instance,
      ActionBarManager actionBarManager) {
    instance.actionBarManager = actionBarManager;
  }
}
