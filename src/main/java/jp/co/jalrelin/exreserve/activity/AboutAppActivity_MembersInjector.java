/*
 * Copies a UserAccountManager from the provider into an AboutAppActivity's field, asking the
 * provider once on each injectMembers call.
 */
package jp.co.jalrelin.exreserve.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.manager.UserAccountManager;

/**
 * Dagger injector that fills the activity's one injected field: user account manager.
 */
public final class AboutAppActivity_MembersInjector implements MembersInjector<AboutAppActivity> {
  /**
   * Held unresolved so the value is taken at injection time, and the provider's scope decides
   * whether activities share one manager.
   */
  private final Provider<UserAccountManager> userAccountManagerProvider;

  public AboutAppActivity_MembersInjector(Provider<UserAccountManager> userAccountManagerProvider) {
    this.userAccountManagerProvider = userAccountManagerProvider;
  }

  @Override
  public void injectMembers(AboutAppActivity instance) {
    injectUserAccountManager(instance, userAccountManagerProvider.get());
  }

  /**
   * Public and static so the field can be set with no injector instance.
   */
  public static void injectUserAccountManager(AboutAppActivity instance,
      UserAccountManager userAccountManager) {
    instance.userAccountManager = userAccountManager;
  }
}
