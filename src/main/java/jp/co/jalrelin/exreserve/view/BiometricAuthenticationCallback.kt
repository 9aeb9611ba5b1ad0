/*
 * Interface that BiometricAuth calls on its host activity: one success callback carrying an
 * optional cipher, and five failure notifications.
 */
package jp.co.jalrelin.exreserve.view

import javax.crypto.Cipher

interface BiometricAuthenticationCallback {
    // AuthenticationSucceeded
    fun onAuthSucceeded(encryptCipher: Cipher?)

    // 生体認証未設定
    fun onBiometricNotEnrolled()

    // ハードウェアなど利用不可
    fun onBiometricUnavailable()

    // Permission未取得
    fun onPermissionDenied()

    // PIN／パターン／パスワード未設定
    fun onCredentialNotSet()

    // KeyInvalidated
    fun onKeyInvalidated()
}
