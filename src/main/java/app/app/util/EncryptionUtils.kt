/*
 * Decrypts Base64 AES text with a key derived from CryptoUtil.key, and returns the input unchanged
 * whenever that fails.
 */
package app.app.util

import android.util.Base64
import app.util.CryptoUtil
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Turns the phone number the login API returns back into text for display. It undoes
 * CryptoUtil.encrypt (AES/ECB with the app's key, Base64 text); a value that is not such a cipher
 * text (for example a number the server sent in the clear) is shown as it came.
 */
object EncryptionUtils {

    fun decrypt(text: String): String {
        if (text.isEmpty()) {
            return text
        }
        return try {
            // The key is the first 16 bytes of the SHA-256 digest of the key string's UTF-8 bytes,
            // which gives AES-128.
            val keyBytes = MessageDigest.getInstance("SHA-256").digest(CryptoUtil.key.toByteArray()).copyOf(16)
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
            String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)))
        } catch (e: Exception) {
            text
        }
    }
}
