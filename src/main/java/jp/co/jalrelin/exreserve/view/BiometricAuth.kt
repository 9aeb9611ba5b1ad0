/*
 * Wraps the androidx BiometricPrompt for an activity. showPrompt builds a CryptoObject from the
 * Android keystore and shows the prompt. The overridden callbacks pass results to the activity,
 * but only if it implements BiometricAuthenticationCallback. The companion functions check device
 * state without an instance. checkBiometricAvailable runs only after showPrompt throws, to tell an
 * unusable device apart from an invalidated key. All prompt callbacks are posted to the main
 * thread through MainThreadExecutor.
 */
package jp.co.jalrelin.exreserve.view

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import java.security.InvalidKeyException
import java.security.KeyStore
import java.util.concurrent.Executor
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.createCryptoObject

internal class BiometricAuth(private val activity: FragmentActivity) : BiometricPrompt.AuthenticationCallback() {

    /**
     * Null when the activity does not implement the interface, and every notification then does
     * nothing.
     */
    private val callback: BiometricAuthenticationCallback? = activity as? BiometricAuthenticationCallback
    private val mainThreadExecutor = MainThreadExecutor()
    private var biometricPrompt: BiometricPrompt? = null

    companion object {
        // 生体認証がサポートされているか
        fun isBiometricSupported(context: Context): Boolean {
            // No enrolled biometrics counts as unsupported here. Any status not listed, such as
            // success or an unknown status, returns true.
            return when (BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK)) {
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED,
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> false
                else -> true
            }
        }

        // 生体認証が使用可能か
        fun isBiometricUsable(context: Context): Boolean {
            // Unlike isBiometricSupported, no enrolled biometrics still counts as usable. Only
            // missing or unavailable hardware returns false.
            return when (BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK)) {
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> false
                else -> true
            }
        }

        // 生体認証の準備ができているか
        fun isBiometricReady(context: Context): Boolean {
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // Both conditions must hold: a secure lock screen (PIN, pattern or password) and a
            // BIOMETRIC_SUCCESS status.
            return keyguardManager.isKeyguardSecure
                    && (BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS)
        }
    }

    // 生体認証が利用可能な状態か調べ、利用できない場合はコールバックに通知する
    private fun checkBiometricAvailable(context: Context): Boolean {

        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The permission is checked first, so a denial is reported before any hardware or
        // enrollment state. Each path sends at most one callback.
        if (context.checkSelfPermission(Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
            callback?.onPermissionDenied()
            return false
        }

        when (BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK)) {
            // 生体認証未設定
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                callback?.onBiometricNotEnrolled()
                return false
            }
            // ハードウェアなし or 使用不可
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                callback?.onBiometricUnavailable()
                return false
            }
            else -> {
                // The lock-screen check is reached only when the biometric status is not one of
                // the listed errors.
                if (!keyguardManager.isKeyguardSecure) {
                    callback?.onCredentialNotSet()
                    return false
                }
            }
        }

        return true
    }

    /**
     * Only these two error codes are passed on. Cancellation, lockout and all other errors reach
     * no callback.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)

        // エラーごとに必要な処理を行う
        when (errorCode) {
            // エラー11: 生体認証情報未登録
            BiometricPrompt.ERROR_NO_BIOMETRICS -> {
                callback?.onBiometricNotEnrolled()
            }
            // エラー1: 認証にハードウェアが使えない
            BiometricPrompt.ERROR_HW_UNAVAILABLE -> {
                callback?.onBiometricUnavailable()
            }
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)

        // Null if the result carries no CryptoObject or no cipher. The callback receives that
        // null.
        val encryptCipher = result.cryptoObject?.cipher
        callback?.onAuthSucceeded(encryptCipher)
    }

    // CryptoObjectを生成して認証する
    fun showPrompt() {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            val cryptoObject = keyStore.createCryptoObject()

            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(activity.getString(R.string.biometric_auth_dialog_title))
                    .setNegativeButtonText(activity.getString(R.string.cancel))
                    .build()

            // A new prompt is built on each call, with this object as its callback and the
            // main-thread executor running the callbacks.
            biometricPrompt = BiometricPrompt(activity, mainThreadExecutor, this)
            biometricPrompt?.authenticate(promptInfo, cryptoObject)

        } catch (e: Exception) {
            // 認証可能な状態でInvalidKeyExceptionが発生した場合は鍵の無効化を通知する
            if (!checkBiometricAvailable(activity) || e !is InvalidKeyException) {
                return
            }
            callback?.onKeyInvalidated()
        }
    }

    /**
     * Posts each runnable to the main looper's handler, so prompt results and activity callbacks
     * run on the UI thread.
     */
    internal class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(runnable: Runnable) {
            handler.post(runnable)
        }
    }
}
