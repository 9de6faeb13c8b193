/*
 * Resolves a numeric sender id for a FirebaseApp once, at construction, and reads two values from
 * a private SharedPreferences file. One is a cached id string. The other is a stored public key,
 * which deriveAppId turns into a short id. Both readers lock the same prefs object, so they never
 * run at the same time as each other or as other code that locks it.
 */
package app.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class AppIdStore {

    public static final String[] SCOPES = {"*", "FCM", "GCM", ""};
    public final SharedPreferences prefs;
    public final String appId;

    public AppIdStore(FirebaseApp firebaseApp) {
        // The same SharedPreferences instance is the monitor that both getCachedId and deriveAppId
        // synchronize on.
        prefs = firebaseApp.getApplicationContext().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        FirebaseOptions options = firebaseApp.getOptions();
        String projectId = options.getGcmSenderId();
        if (projectId == null) {
            // No sender id: take the number from an application id of the form "1:<number>:..." or "2:<number>:..."
            projectId = options.getApplicationId();
            if (projectId.startsWith("1:") || projectId.startsWith("2:")) {
                String[] split = projectId.split(":");
                // Example with no sender id: application id 1:1234:android:abc splits into four
                // parts, so appId becomes 1234. 1:1234 has two parts and gives null, and 1::a:b
                // has an empty number and gives null. An application id that starts with neither
                // prefix is kept whole as appId.
                if (split.length != 4) {
                    projectId = null;
                } else {
                    String number = split[1];
                    projectId = number.isEmpty() ? null : number;
                }
            }
        }
        appId = projectId;
    }

    public final String getCachedId() {
        synchronized (prefs) {
            SharedPreferences sharedPreferences = prefs;
            return sharedPreferences.getString("|S|id", null);
        }
    }

    public final String deriveAppId() {
        synchronized (prefs) {
            SharedPreferences sharedPreferences = prefs;
            String string = sharedPreferences.getString("|S||P|", null);
            if (string == null) {
                return null;
            }
            // Any of the three caught exceptions leaves publicKey null, and the method then
            // returns null just as it does for a missing key.
            Key publicKey = null;
            try {
                // The stored key is read in the URL-safe alphabet.
                byte[] decode = Base64.decode(string, Base64.URL_SAFE);
                publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decode));
            } catch (IllegalArgumentException e) {
                e.toString();
            } catch (InvalidKeySpecException e2) {
                e2.toString();
            } catch (NoSuchAlgorithmException e3) {
                e3.toString();
            }
            if (publicKey == null) {
                return null;
            }
            // The digest is taken over the key's own X.509 encoding from getEncoded, not over the
            // stored string.
            byte[] encoded = publicKey.getEncoded();
            try {
                MessageDigest instance = MessageDigest.getInstance("SHA1");
                // Example: a first byte of 0xA5 keeps its low bits 0x5 and gains 0x70, giving
                // 0x75.
                byte[] digest = instance.digest(encoded);
                // The top four bits of the first byte become 0111; the id is the first 8 bytes, URL-safe Base64.
                digest[0] = (byte) ((digest[0] & 15) + 112);
                // Eight bytes are 64 bits, which make 11 characters with no "=" padding.
                return Base64.encodeToString(digest, 0, 8, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
    }
}
