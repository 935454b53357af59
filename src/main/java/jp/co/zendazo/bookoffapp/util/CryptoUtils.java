/*
 * AES in CBC mode with PKCS5 padding, using a Base64 key read from a system property and a Base64
 * IV supplied by the caller. generateIv makes a fresh IV, and a message only round-trips if
 * encrypt and decrypt get the same IV string. Every method returns null rather than throwing when
 * anything fails.
 */
package jp.co.zendazo.bookoffapp.util;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * The Base64 AES key shared with the member API, from the setting member_app.aes_key.
     */
    private static String aesKey() {
        // The property is read on every call, so a value set after startup takes effect on the
        // next encrypt, decrypt or generateIv.
        return System.getProperty("member_app.aes_key", "BASE64_AES_KEY_PLACEHOLDER");
    }

    /**
     * All inputs are decoded with Base64.DEFAULT, which also accepts the NO_WRAP output of encrypt
     * and generateIv. A wrong key, wrong IV or bad padding lands in the catch and yields null.
     */
    public static String decrypt(@NonNull String encryptedMessage, @NonNull String strIv) {
        try {
            AlgorithmParameterSpec iv = new IvParameterSpec(Base64.decode(strIv, Base64.DEFAULT));
            SecretKeySpec key = new SecretKeySpec(Base64.decode(aesKey(), Base64.DEFAULT), "AES");
            byte[] decoded = Base64.decode(encryptedMessage, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] secret = cipher.doFinal(decoded);
            // The bytes become text in the platform default charset, the same charset encrypt uses
            // through getBytes().
            return new String(secret);
        } catch (Exception e) {
        }
        return null;
    }

    public static String encrypt (@NonNull String plainText, @NonNull String strIv) {
        try {
            Key secretKey = new SecretKeySpec (Base64.decode(aesKey(), Base64.DEFAULT), "AES");
            AlgorithmParameterSpec iv = new IvParameterSpec(Base64.decode(strIv, Base64.DEFAULT));
            Cipher cipher = Cipher.getInstance ("AES/CBC/PKCS5Padding");
            cipher.init (Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] enc = cipher.doFinal (plainText.getBytes());
            // NO_WRAP keeps the output on one line with no trailing newline.
            return Base64.encodeToString(enc , Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return null;
    }

    public static String generateIv() {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Initialising encrypt mode without an IV makes the cipher create a random one, which
            // getIV then reads back. The key is needed only so that init succeeds.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(aesKey(), Base64.DEFAULT), "AES"));
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
