package com.altaren.sharkpick.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5 supports utilities.
 */
public class Md5Util {
    public static final String TAG = Md5Util.class.getCanonicalName();

    /**
     * Generate md5 hash for a string value.
     * @param value for which to generate the hash
     * @return the resulting hash.  Empty string if an error occurred.
     */
    public static String hash(String value) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // A null value throws NullPointerException here; it is not caught.
            digester.update(value.getBytes());
            byte[] hashBytes = digester.digest();
            StringBuilder hashValue = new StringBuilder();
            for (byte b: hashBytes) {
                // Masking with 0xFF stops sign extension, and each byte takes two digits. Byte -1
                // gives "ff" rather than "ffffffff", and byte 5 gives "05".
                hashValue.append(String.format("%02x", b & 0xFF));
            }
            return hashValue.toString();

        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            Log.e(TAG, "MD5 algorithm unavailable?", e);
        }
        // Won't happen
        return "";
    }

}
