/*
 * Provides two helpers: a 12-character id that mixes a random int with the current time, and an
 * MD5 hex digest.
 */
package com.milevio.client.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Random;

public class CryptoUtils {

    private static final String urlSafeChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
    
    /**
     * Generates a 12-character URL-safe id from a random number and the current time.
     */
    public static String randomId() {
        StringBuffer buf = new StringBuffer();
        int length = 8;
        Random rand = new Random();
        // The remainder keeps the sign of nextInt, so r can be negative; the 0x3f masks below
        // still keep each index in 0..63.
        int r = rand.nextInt() % 0x0fffffff;
        long t = (new Date()).getTime();

        // Places the low four bits of r at bits 44-47 of the time, inside the six bits that the
        // first time character reads.
        t = t | (long)(r & 0x0f) << 44;
        for (int i = 1; i <= length / 2; ++i) {
            // Shifts of 22, 16, 10 and 4 take four 6-bit groups from bits 4-27 of r.
            buf.append(urlSafeChars.charAt((r >> 28 - i*6) & 0x03f));
        }
        for (int i = 1; i <= length; ++i) {
            // Shifts from 42 down to 0 in steps of 6 turn bits 0-47 of t into eight characters.
            buf.append(urlSafeChars.charAt((int)(t >> 48 - i*6) & 0x03f));
        }

        return buf.toString();
    }
    
    /**
     * @param bytes data to hash
     * @return hex string of 32-length md5 signature, or an empty string if MD5 is unavailable
     */
    public static String md5Hex(byte[] bytes) {
        String sigHex = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);

            StringBuilder sb = new StringBuilder(40);
            for (byte b : messageDigest.digest()) {
                // Bytes below 0x10 get a leading zero, so 0x0a becomes "0a" and the 16 digest
                // bytes always give 32 characters.
                if ((b & 0xFF) >> 4 == 0) {
                    sb.append("0");
                    sb.append(Integer.toHexString((b & 0xFF)));

                } else {
                    sb.append(Integer.toHexString((b & 0xFF)));
                }
            }
            sigHex = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sigHex;

    }
}
