// Stand-in for com.androidyuan.aesjni.AESEncrypt (a JNI library with a native signing key, not on Maven Central): sign() returns
// the hex MD5 of its input, which the stand-in server does not check; it holds and decodes no secret.
package com.androidyuan.aesjni;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AESEncrypt {
    public static String sign(Context context, String str) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
