/*
 * Injection pulls a value from each of three stored providers when injectMembers runs and writes
 * the two inherited fields before the activity's own app config client; the providers are only
 * queried there, not at construction.
 */
package jp.co.jalrelin.exreserve.activity.terms;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.jalrelin.exreserve.activity.BaseRegisterActivity_MembersInjector;
import jp.co.jalrelin.exreserve.api.NavigatorClient;
import jp.co.jalrelin.exreserve.api.config.AppConfigClient;
import jp.co.jalrelin.exreserve.manager.UserAccountManager;

/**
 * Dagger injector for TermsActivity. The navigator client and user account manager it inherits are
 * set through BaseRegisterActivity_MembersInjector, then its own app config client.
 */
public final class TermsActivity_MembersInjector implements MembersInjector<TermsActivity> {
  private final Provider<NavigatorClient> navigatorClientProvider;

  private final Provider<UserAccountManager> userAccountManagerProvider;

  private final Provider<AppConfigClient> appConfigClientProvider;

  public TermsActivity_MembersInjector(Provider<NavigatorClient> navigatorClientProvider,
      Provider<UserAccountManager> userAccountManagerProvider,
      Provider<AppConfigClient> appConfigClientProvider) {
    this.navigatorClientProvider = navigatorClientProvider;
    this.userAccountManagerProvider = userAccountManagerProvider;
    this.appConfigClientProvider = appConfigClientProvider;
  }

  @Override
  public void injectMembers(TermsActivity instance) {
    // BaseRegisterActivity_MembersInjector sits in the parent package, so these calls rely on its
    // setters being public and static and on TermsActivity being assignable to their parameter
    // type.
    BaseRegisterActivity_MembersInjector.injectNavigatorClient(instance, navigatorClientProvider.get());
    BaseRegisterActivity_MembersInjector.injectUserAccountManager(instance, userAccountManagerProvider.get());
    // Set last; if either earlier get() throws, the app config client stays unset.
    injectAppConfigClient(instance, appConfigClientProvider.get());
  }

  public static void injectAppConfigClient(TermsActivity instance,
      AppConfigClient appConfigClient) {
    instance.appConfigClient = appConfigClient;
  }
}
