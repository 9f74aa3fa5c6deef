/*
 * Wraps AES in CBC mode with PKCS5 padding. encrypt turns UTF-8 text into one-line Base64
 * ciphertext and decrypt reverses it. Both build the key from the UTF-8 bytes of the key string
 * and use the same block-sized IV, so text only round-trips with the identical key string. Any
 * failure is rethrown as an unchecked RuntimeException.
 */
package com.brataren.moyinbianshengqi.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 类描述：加密算法工具类
 */

public class EncryptionUtils {
    /**
     * 对data以key为密钥，采用AES/CBC/PKCS5Padding模式加密
     * @param data 要加密的数据
     * @param key 密钥
     * @return 加密后的数据，采用Base64编码
     */
    public static String encrypt(String data, String key) {
        try {
            //密钥格式转换
            SecretKeySpec sKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            //加密引擎初始化
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // getBlockSize is 16 for AES, so the IV is 16 zero bytes; decrypt builds the identical
            // IV so the first block decrypts correctly.
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec,
                    new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] encryptResult = cipher.doFinal(data.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 on one line; decrypt decodes with DEFAULT, which also reads
            // this form.
            return Base64.encodeToString(encryptResult, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException("AES加密异常", e);
        }
    }

    /**
     * 对data以key为密钥，采用AES/CBC/PKCS5Padding模式解密
     * @param data 待解密数据
     * @param key  密钥
     * @return 解密后的数据
     */
    public static String decrypt(String data, String key) {
        try {
            //密钥格式转换
            SecretKeySpec sKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            //解密引擎初始化
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec,
                    new IvParameterSpec(new byte[cipher.getBlockSize()]));
            // A wrong key or altered data usually fails the padding check in doFinal and is
            // wrapped like any other error.
            byte[] decryptResult = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(decryptResult, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException("AES解密异常", e);
        }
    }
}
