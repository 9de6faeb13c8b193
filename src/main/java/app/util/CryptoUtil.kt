/*
 * encrypt turns any key text into a 16-byte AES key and returns the ciphertext as one line of
 * Base64.
 */
package app.util

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Encrypts the API credentials sent in the Basic authorization header (AES, Base64 text). */
object CryptoUtil {

    // The key is the app's package name, known to both ends.
    val key: String get() = app.base.BaseApplication.instance.packageName

    fun encrypt(text: String, key: String): String {
        // SHA-256 gives 32 bytes and copyOf(16) keeps the first 16, an AES-128 key, whatever the
        // key text's length.
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).copyOf(16)
        // PKCS5 padding rounds up to whole 16-byte blocks. A 20-byte text becomes 32 bytes, which
        // is 44 Base64 characters.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
