package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of short texts. The key is a random 128-bit key made once per process.
 */
public final class Crypto {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static String key;

    public static synchronized String getKey() {
        if (key == null) {
            byte[] raw = new byte[16];
            RANDOM.nextBytes(raw);
            key = Base64.encodeToString(raw, Base64.NO_WRAP);
        }
        return key;
    }

    /**
     * Returns Base64 of a random 12-byte nonce followed by the ciphertext and its 16-byte tag.
     */
    public static String encrypt(String key, String data) throws Exception {
        byte[] nonce = new byte[12];
        RANDOM.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new GCMParameterSpec(128, nonce));
        byte[] body = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[nonce.length + body.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(body, 0, out, nonce.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
