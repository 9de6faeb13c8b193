/*
 * Provides a property delegate that stores one primitive value under the key given as name in a
 * single app-wide EncryptedSharedPreferences file. The companion first checks the library's
 * AES256-GCM master key spec and creates that key in the Android keystore if absent; the encrypted
 * prefs are then opened lazily on the first get or set. Reads pick the typed getter from the
 * default's runtime type, writes pick the putter from the written value's type. Every delegate
 * shares the one prefs instance, so only distinct names keep values apart.
 */
package app.security.prefs

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.solnonia.mytracker.MyApplication
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.ProviderException
import java.util.Arrays
import javax.crypto.KeyGenerator
import kotlin.reflect.KProperty

/**
 * defaultValue is the default returned when name is unset; its runtime type picks the storage type, so
 * only Long, String, Int, Boolean and Float work.
 */
class EncryptedPrefDelegate<T>(
        private val name: String,
        private val defaultValue: T
) {
    /** The stored value, read and written without a delegated property. */
    var value: T
        get() = getValue(null, this::value)
        set(value) = setValue(null, this::value, value)

    /**
     * The getter follows defaultValue's runtime type, not T: EncryptedPrefDelegate("count", 0)
     * reads with getInt. A null default matches no branch and throws, so a delegate with a null
     * default cannot be read.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return with(prefsLazy.value) {
            @Suppress("UNCHECKED_CAST")
            (when (defaultValue) {
                is Long -> getLong(name, defaultValue)
                is String -> getString(name, defaultValue)
                is Int -> getInt(name, defaultValue)
                is Boolean -> getBoolean(name, defaultValue)
                is Float -> getFloat(name, defaultValue)
                else -> throw IllegalArgumentException("This type can be saved into Preferences")
            } as T)
        }
    }

    /**
     * The putter follows the written value's own type, which may differ from defaultValue's. A
     * null value skips the whole block, so nothing is removed and the old value stays; apply()
     * writes asynchronously.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        prefsLazy.value.edit().run {
            value?.let {
                when (it) {
                    is Long -> putLong(name, it)
                    is String -> putString(name, it)
                    is Int -> putInt(name, it)
                    is Boolean -> putBoolean(name, it)
                    is Float -> putFloat(name, it)
                    else -> throw IllegalArgumentException("This type can be saved into Preferences")
                }.apply()
            }
        }
    }

    companion object {

        // AES256 key for prefs
        private val masterKeyAlias: String = run {
            // Runs once when the companion is initialized, not lazily like prefsLazy, so these
            // checks and any key generation happen on first use of the class.
            val spec = MasterKeys.AES256_GCM_SPEC
            if (spec.keySize != 256) {
                throw IllegalArgumentException("invalid key size, want 256 bits got " + spec.keySize + " bits")
            }
            if (!Arrays.equals(spec.blockModes, arrayOf("GCM"))) {
                throw IllegalArgumentException("invalid block mode, want GCM got "
                        + Arrays.toString(spec.blockModes))
            }
            // 3 is PURPOSE_ENCRYPT | PURPOSE_DECRYPT (1 | 2), so the key must allow both.
            if (spec.purposes != 3) {
                throw IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got "
                        + spec.purposes)
            }
            if (!Arrays.equals(spec.encryptionPaddings, arrayOf("NoPadding"))) {
                throw IllegalArgumentException("invalid padding mode, want NoPadding got "
                        + Arrays.toString(spec.encryptionPaddings))
            }
            // Keys that need user authentication are accepted only with a validity window of at
            // least one second.
            if (spec.isUserAuthenticationRequired && spec.userAuthenticationValidityDurationSeconds < 1) {
                throw IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)")
            }
            val keystoreAlias = spec.keystoreAlias
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // Create the master key only when the keystore does not hold it yet
            if (!keyStore.containsAlias(keystoreAlias)) {
                try {
                    val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
                    keyGenerator.init(spec)
                    keyGenerator.generateKey()
                } catch (e: ProviderException) {
                    throw GeneralSecurityException(e.message, e)
                }
            }
            spec.keystoreAlias
        }

        // Getting encrypted shared prefs
        private val prefsLazy = lazy<SharedPreferences> {
            // Kotlin's lazy defaults to synchronized mode, so every delegate on every thread gets
            // this one instance.
            val alias = masterKeyAlias
            // MyApplication.instance must already be available at the first get or set, since the
            // prefs are opened here.
            val appContext = MyApplication.instance.applicationContext
            val keyScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
            val valueScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            val context = appContext.applicationContext
            // These keyset names (kept by the library) and the prefs file name locate existing
            // data; changing any of them leaves previously stored values unreachable.
            EncryptedSharedPreferences.create("encrypted_shared_prefs", alias, context, keyScheme, valueScheme)
        }

    }

}
