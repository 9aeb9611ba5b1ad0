package jp.co.jalrelin.exreserve.extension

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricPrompt
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import javax.crypto.Cipher

/** 生体認証用の鍵のエイリアス */
private const val BIOMETRIC_KEY_ALIAS = "biometric_auth_key"

/** 生体認証用の鍵で使う変換方式 */
private const val BIOMETRIC_CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding"

/**
 * 生体認証用の鍵のアルゴリズム.
 */
fun keyAlgorithm(): String = KeyProperties.KEY_ALGORITHM_RSA

/**
 * 生体認証用の鍵ペアをAndroidKeyStoreに生成する. An earlier pair under the same alias is
 * replaced. The private key can only be used after the user authenticates.
 */
fun KeyPairGenerator.initializeWith(context: Context) {
    val builder = KeyGenParameterSpec.Builder(
        BIOMETRIC_KEY_ALIAS,
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
    )
        .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        .setUserAuthenticationRequired(true)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // A newly enrolled biometric invalidates the key, so the stored credential must be set
        // again with the password.
        builder.setInvalidatedByBiometricEnrollment(true)
    }
    initialize(builder.build())
    generateKeyPair()
}

/**
 * 生体認証用の秘密鍵で初期化した暗号オブジェクトを生成する. Throws InvalidKeyException
 * (KeyPermanentlyInvalidatedException) when the key was invalidated.
 */
fun KeyStore.createCryptoObject(): BiometricPrompt.CryptoObject {
    load(null)
    val key = getKey(BIOMETRIC_KEY_ALIAS, null) as PrivateKey
    val cipher = Cipher.getInstance(BIOMETRIC_CIPHER_TRANSFORMATION)
    cipher.init(Cipher.DECRYPT_MODE, key)
    return BiometricPrompt.CryptoObject(cipher)
}

/**
 * UTF-8のバイト列をBase64文字列にする.
 */
fun String.toBase64(): String = Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
