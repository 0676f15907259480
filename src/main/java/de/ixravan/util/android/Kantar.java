/*
 * Builds a persisted per-install identifier. A random uppercase UUID is created once and kept in
 * private shared preferences, then hashed with the caller's chosen digest algorithm, encoded and
 * cut to 16 characters. Any failure is logged and yields null.
 */
package de.ixravan.util.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.common.io.BaseEncoding;

import java.security.MessageDigest;
import java.util.UUID;

public class Kantar {

    /**
     * Encoding selectors for getKantarId; any other value matches no branch and returns null.
     */
    public static final int BASE_16 = 0;
    public static final int BASE_32 = 1;
    public static final int BASE_64 = 2;

    /**
     * Names passed to MessageDigest.getInstance; an unsupported name throws, which is caught and
     * gives null.
     */
    public static final String MD5 = "MD5";
    public static final String SHA_1 = "SHA-1";
    public static final String SHA_256 = "SHA-256";
    public static final String SHA_512 = "SHA-512";
    public static final String SHA3_256 = "SHA3-256";

    private static final String PREFERENCES_FILE = "Kantar";
    private static final String UUID_PREFERENCE = "UUID";

    public static String getKantarId(Context context, String algorithm, int encoding) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
            String uuid = preferences.getString(UUID_PREFERENCE, null);
            if (uuid == null) {
                // Genarate a uuid if not previously done
                uuid = UUID.randomUUID().toString().toUpperCase();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(UUID_PREFERENCE, uuid);
                // apply writes in the background, while the in-memory uuid is hashed right away in
                // this call.
                editor.apply();
            }

            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] bytes = messageDigest.digest(uuid.getBytes());
            if (encoding == BASE_16) {
                // Sixteen hex characters cover the first 8 digest bytes.
                String result = base16(bytes);
                return result
                        .substring(0, 16)
                        .toLowerCase();
            }
            if (encoding == BASE_32) {
                String s = BaseEncoding
                        .base32()
                        .encode(bytes);
                // Lowercased, unlike the base 64 branch, whose letter case carries information.
                return s
                        .substring(0, 16)
                        .toLowerCase();
            }
            if (encoding == BASE_64) {
                String res = BaseEncoding
                        .base64Url()
                        .encode(bytes);
                // An MD5 digest of 16 bytes encodes to 24 characters, so the cut always keeps the
                // first 16.
                return res
                        .substring(0, 16);
            }
        } catch (Exception e) {
            Log.e(PREFERENCES_FILE, "Failed to generate the value of the 'kid' Identifier", e);
        }
        return null;
    }

    private static String base16(byte[] value) {
        StringBuilder builder = new StringBuilder(value.length * 2);
        for (int i = 0; i < value.length; ++i) {
            // High nibble first, then low; for example byte 0xAF appends "a" then "f".
            builder.append(Character.forDigit((value[i] & 0xF0) >> 4, 16));
            builder.append(Character.forDigit((value[i] & 0xF), 16));
        }
        return builder.toString();
    }
}
