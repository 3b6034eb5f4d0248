/*
 * Encrypts and decrypts strings with Blowfish in CBC mode with PKCS5 padding, using one fixed key
 * and IV from the constants, and carries ciphertext as Base64 text. Because both methods use the
 * same key, IV, mode and platform default charset, decryption(encryption(s)) returns s. Cipher
 * errors are printed, not thrown.
 */
package com.torrinix.alawaelPro;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class encryptdecrypt {
    private static final String ALGORITHM = "Blowfish";
    private static final String KEY = "YOUR_BLOWFISH_KEY";
    private static final String IV = "abcdefgh";
    private static final String MODE ="Blowfish/CBC/PKCS5Padding";

    /**
     * Returns Base64.DEFAULT text, which breaks lines every 76 characters and ends with a newline.
     * If doFinal fails, cipherText stays an empty array.
     */
    public static String encryption(String strNormalText) {
        Key key = new SecretKeySpec(KEY.getBytes(), ALGORITHM);

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(MODE);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        try {
            // IV.getBytes() must give 8 bytes, Blowfish's block size, or init rejects the IV.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE,key,ivParameterSpec);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        byte[] cipherText = new byte[0];

        try {
            cipherText = cipher.doFinal(strNormalText.getBytes());
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }
    public static String decryption(String strEncryptedText) {
        // the input is returned unchanged when it cannot be decrypted
        String strDecryptedText = strEncryptedText;

        // Input that is not valid Base64 makes decode throw IllegalArgumentException, which is not
        // caught here. The book loop in currculmsTable catches it and skips that row.
        byte[] cipherText = Base64.decode(strEncryptedText,Base64.DEFAULT);
        Key key = new SecretKeySpec(KEY.getBytes(), ALGORITHM);
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(MODE);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE,key,ivParameterSpec);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        try {
            // new String uses the platform default charset, the same one getBytes uses in
            // encryption.
            strDecryptedText = new String(cipher.doFinal(cipherText));
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return strDecryptedText;

    }
}
