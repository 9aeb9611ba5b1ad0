/*
 * Routes the groups of a Boolean-keyed grouped stream of screens. A group whose key is true has
 * each of its screens flat-mapped into a one-time-number request through NavigateWithSmsFlag. Any
 * other group is passed on without change.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.observables.GroupedObservable
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.screen.NormalScreen

/**
 * 認証画面のグループにはワンタイムパスワードの要求をフラットマップし、それ以外のグループはそのまま流します。
 *
 */
internal class AuthenticatedGroupSelector(private val client: NavigatorClient) :
  Function<GroupedObservable<Boolean, NormalScreen>, ObservableSource<out NormalScreen>> {
  override fun apply(it: GroupedObservable<Boolean, NormalScreen>): ObservableSource<out NormalScreen> {
    return selectAuthenticatedGroup(it)
  }

  private fun selectAuthenticatedGroup(it: GroupedObservable<Boolean, NormalScreen>): ObservableSource<out NormalScreen> {
    // The key comes from Java as a platform type, so comparing with true sends a null key to the
    // pass-through branch.
    if (it.key == true) {
      return it.flatMap(NavigateWithSmsFlag(client))
    } else {
      // hide() wraps the group so that downstream sees a plain observable of the same screens.
      return it.hide()
    }
  }
}
