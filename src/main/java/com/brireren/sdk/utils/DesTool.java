/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.brireren.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名与解密
 */
public class DesTool {

    /**
     * MD5（小写16进制，UTF-8）
     */
    public static String Md5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns a negative byte such as -1 into 255, so %02x prints "ff"; %02x
                // also pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so the checked exception is rethrown unchecked
            // rather than handled.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 隐藏的备用域名列表不在此解码：总是返回 null，XmRequest.setUrl 因此保持当前域名
     */
    public static String decrypt(String data, String key) {
        return null;
    }
}
