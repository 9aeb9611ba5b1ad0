/*
 * Drives the biometric login from a password login to a fingerprint login under Robolectric, with
 * the shadow biometric manager, keyguard and prompt standing in for the device. The @Before method
 * makes biometrics available and the keyguard secure, and installs DeviceKeyStore so the app's
 * "AndroidKeyStore" requests reach it. The @After method removes that provider and empties its key
 * map, so each test starts with no keys. Inside DeviceKeyStore, Generator and Store share nothing
 * but the companion keys map: a generated pair is filed under the alias from the
 * KeyGenParameterSpec, and the store answers every lookup from that map.
 */
package jp.co.jalrelin.exreserve.signin

import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import jp.co.jalrelin.exreserve.activity.LoginActivity
import jp.co.jalrelin.exreserve.manager.BiometricAuthManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * Job 4: login with biometrics. The device: Robolectric's biometric manager, keyguard and prompt,
 * and [DeviceKeyStore] for the AndroidKeyStore.
 */
class BiometricLoginTest : SignInAppTest() {

    @Before
    fun device() {
        // The shadow is taken from the platform BiometricManager, so the app's capability check is
        // told that biometrics can authenticate.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        // A secure keyguard is set as well, as on a device with a screen lock.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        // Position 1 puts the provider first in the JCA list, and lookups that name
        // "AndroidKeyStore" find it by the name given to its constructor.
        Security.insertProviderAt(DeviceKeyStore(), 1)
    }

    @After
    fun putDeviceAway() {
        // The provider is removed by that same name; insertProviderAt returns -1 and adds nothing
        // when a provider of that name is already installed, so a provider left behind would stay
        // the one used.
        Security.removeProvider("AndroidKeyStore")
        // keys lives in a companion object and so outlasts a single test in the same JVM; clearing
        // it keeps one test's key pair out of the next.
        DeviceKeyStore.keys.clear()
    }

    @Test
    fun switchedOnAtAPasswordLoginItLogsInWithTheFingerprint() {
        login("9000000002")
        waitFor("the biometric guidance") { shows("生体認証を利用しますか") }
        clickText("利用する")
        home("サトウ ハナコ")
        // After a password login with biometrics switched on, the flag is set and a credential is
        // stored, and the stored text must not contain the typed password.
        assertTrue(BiometricAuthManager.isActivated(app))
        val stored = BiometricAuthManager.getEncryptedCredential(app)
        assertFalse(stored.isNullOrEmpty())
        assertFalse(stored!!.contains("pass1234"))

        // A fresh login screen with a stored credential raises the prompt by itself; the shadow
        // then completes that session as a successful authentication.
        launch(LoginActivity::class.java)
        waitFor("the biometric prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        home("サトウ ハナコ")
        assertTrue(server.signedIn("9000000002"))
    }

    @Test
    fun afterALogoutTheFingerprintIsNotAskedOnItsOwn() {
        login("9000000002")
        waitFor("the biometric guidance") { shows("生体認証を利用しますか") }
        clickText("利用する")
        home("サトウ ハナコ")
        click(jp.co.jalrelin.exreserve.R.id.toolbar_account_image)
        next("the account menu")
        click(jp.co.jalrelin.exreserve.R.id.nav_logout_button)
        clickText("OK")
        next("login")
        waitFor("the login form") { loginFormShown() }
        // After a logout the login form comes back with no prompt, even though biometrics were
        // switched on before.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
    }

    @Test
    fun withoutAStoredCredentialThereIsNoPrompt() {
        // The flag is set but no credential is stored, so login shows only the form.
        BiometricAuthManager.setActivated(true, app)
        returningUser()
        launch(LoginActivity::class.java)
        waitFor("the login form") { loginFormShown() }
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
    }

    /** The device's key store: keeps the key pairs made for an alias, as AndroidKeyStore does. */
    class DeviceKeyStore : Provider("AndroidKeyStore", 1.0, "the device's key store") {
        /**
         * Each Service overrides newInstance and builds the nested class directly, so the JCA does
         * not have to load it by class name; the pairs KeyPairGenerator/RSA and
         * KeyStore/AndroidKeyStore are the only ones this provider answers.
         */
        init {
            putService(object : Service(this, "KeyPairGenerator", "RSA", Generator::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = Generator()
            })
            putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = Store()
            })
        }

        class Generator : KeyPairGeneratorSpi() {
            /**
             * Holds the alias from the last spec-based initialize; generateKeyPair files its pair
             * under that alias.
             */
            private var alias = ""

            /**
             * The key-size form is accepted but has no effect; every pair is 2048-bit RSA.
             */
            override fun initialize(keysize: Int, random: SecureRandom?) = Unit

            override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
                // The cast expects a KeyGenParameterSpec and throws ClassCastException for any
                // other spec.
                alias = (params as android.security.keystore.KeyGenParameterSpec).keystoreAlias
            }

            /**
             * The real pair comes from the JDK's SunRsaSign provider, so encryption with it works;
             * it replaces any earlier pair under the same alias.
             */
            override fun generateKeyPair(): KeyPair =
                KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(2048) }.generateKeyPair()
                    .also { keys[alias] = it }
        }

        class Store : KeyStoreSpi() {
            /**
             * Only the private half is returned, and an unknown alias gives null.
             */
            override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.private
            override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
            override fun engineGetCertificate(alias: String): Certificate? = null
            override fun engineGetCreationDate(alias: String): Date? = null
            override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) = Unit
            override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = Unit
            override fun engineSetCertificateEntry(alias: String, cert: Certificate) = Unit
            /**
             * Deleting an alias drops its pair, so containsAlias and getKey no longer find it.
             */
            override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
            /**
             * The enumeration runs over the live key set of the shared map.
             */
            override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
            override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
            override fun engineSize(): Int = keys.size
            override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
            override fun engineIsCertificateEntry(alias: String): Boolean = false
            override fun engineGetCertificateAlias(cert: Certificate): String? = null
            override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
            /**
             * Loading and storing do nothing, because the entries exist only in the in-memory map.
             */
            override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
        }

        companion object {
            /**
             * A plain HashMap with no locking, shared by every Generator and Store instance.
             */
            val keys = HashMap<String, KeyPair>()
        }
    }
}
