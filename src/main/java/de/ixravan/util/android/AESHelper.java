package de.ixravan.util.android;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts ids (AES/CBC/PKCS5Padding, Base64 without line breaks) before they are handed to the
 * panel app. Every call draws a new IV; getIV() gives the IV of the latest call. The key is made
 * once per process.
 */
public class AESHelper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static SecretKey key;
    private static String lastIV = "";

    public static synchronized String encrypt(String value) throws Exception {
        if (key == null) {
            final KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128, RANDOM);
            key = generator.generateKey();
        }
        final byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        final byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
        lastIV = Base64.encodeToString(iv, Base64.NO_WRAP);
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static synchronized String getIV() {
        return lastIV;
    }
}
