/*
 * Encrypts a string with the key from Crypto.getKey and stores the ciphertext under one key
 * through SharedPrefs.saveAll.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class SharedPrefsHelper {

    public static synchronized void putEncrypted(Context context, String prefsName, String key, String data) {
        // Nothing is stored here, nor when encryption or saving throws.
        if (StringUtil.isEmpty(prefsName) || StringUtil.isEmpty(key) || context == null) {
            return;
        }

        try {
            String ciphertext = Crypto.encrypt(Crypto.getKey(), data);

            Map<String, String> storedData = new HashMap<String, String>();
            storedData.put(key, ciphertext);

            SharedPrefs.saveAll(context, prefsName, storedData);
        } catch (Throwable ignore) {

        }
    }

}
