/*
 * Decides whether a screen is a one-time-password entry screen. It returns true for instances of
 * SmsAuthenticationScreen or RideICInputOneTimeScreen, and for their subclasses, and false for
 * every other NormalScreen.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICInputOneTimeScreen

/**
 * ワンタイムパスワードの認証画面かどうかを判定するフィルターです。
 *
 */

internal object AuthenticationScreenFilter: Function<NormalScreen, Boolean> {
  override fun apply(screen: NormalScreen): Boolean {
    return isAuthenticationScreen(screen)
  }

  private fun isAuthenticationScreen(screen: NormalScreen) : Boolean{
    return ( screen is SmsAuthenticationScreen) || (screen is RideICInputOneTimeScreen)
  }
}
