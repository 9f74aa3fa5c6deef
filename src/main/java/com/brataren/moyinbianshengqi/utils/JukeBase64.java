package com.brataren.moyinbianshengqi.utils;

import android.util.Base64;

/**
 * Standard Base64 for EncryptionUtils. Encoded text has no line breaks, so it can travel in a
 * request header.
 */
public class JukeBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
