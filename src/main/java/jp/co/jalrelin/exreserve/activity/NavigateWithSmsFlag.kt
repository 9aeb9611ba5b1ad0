/*
 * Turns each screen into the observable that requestOnetimeNumberByEmail returns. The Boolean
 * argument is true only for an SmsAuthenticationScreen and false for any other screen, including
 * RideICInputOneTimeScreen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen

/**
 * SMS認証画面かどうかを渡して、ワンタイムパスワードを要求します。
 *
 */
internal class NavigateWithSmsFlag(private val client: NavigatorClient) :
  Function<NormalScreen, ObservableSource<out NormalScreen>> {
  override fun apply(screen: NormalScreen): ObservableSource<out NormalScreen> {
    return navigateWithSmsFlag(screen)
  }

  private fun navigateWithSmsFlag(screen: NormalScreen): ObservableSource<out NormalScreen> {
    // The flag is worked out again for each screen, so screens in the same flatMap can lead to
    // differently flagged requests.
    return client.requestOnetimeNumberByEmail(screen is SmsAuthenticationScreen)
  }
}
