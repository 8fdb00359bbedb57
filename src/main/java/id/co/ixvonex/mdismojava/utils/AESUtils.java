/*
 * Encrypts and decrypts strings with AES, turning UTF-8 text into Base64 ciphertext and back. Both
 * directions build the same key through getKey, so text from encrypt decrypts with decrypt as long
 * as SECRET_KEY is unchanged. Errors are printed and reported as a null return instead of being
 * thrown, so callers must check for null.
 */
package id.co.ixvonex.mdismojava.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    // Enkripsi
    public static String encrypt(String plainText) {
        try {
            // ECB mode takes no IV, so init needs only the key; PKCS5 padding lets input of any
            // length be encrypted.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec key = getKey();
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 output on one line, matching the flag decrypt uses when
            // decoding.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Dekripsi
    public static String decrypt(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            SecretKeySpec key = getKey();
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decoded = Base64.decode(cipherText, Base64.NO_WRAP);
            // Malformed Base64 or bad padding after decryption throws inside the try and ends as a
            // null return.
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Bangun key AES dari SECRET_KEY
    private static SecretKeySpec getKey() throws Exception {
        byte[] keyBytes = SECRET_KEY.getBytes(StandardCharsets.UTF_8);
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        // SHA-256 turns a secret of any length into exactly 32 bytes, which SecretKeySpec then
        // uses as an AES-256 key.
        keyBytes = sha.digest(keyBytes); // hasil 32 byte
        return new SecretKeySpec(keyBytes, "AES");
    }
}
