/*
 * RSA helpers that build a public key from the Base64 X.509 text in publicKey on every call and
 * run RSA/ECB/PKCS1Padding with it, taking and producing Base64. Failures are printed and reported
 * as null, or as an empty string from decryptToString.
 */
package com.draledor.common.tools;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

  /**
   * Must hold the Base64 text of an X.509-encoded RSA public key before either method is called.
   */
  public static String publicKey = "";

  public static byte[] decryptToBytes(String data) {
    try {
      X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      PublicKey pubKey = keyFactory.generatePublic(publicKeySpec);
      // The input is Base64-decoded before the cipher runs in DECRYPT_MODE; any failure yields
      // null.
      return runRsa(Base64.decode(data, Base64.DEFAULT), pubKey, Cipher.DECRYPT_MODE);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String decryptToString(String data) {
    byte[] bytes = decryptToBytes(data);
    // Maps null to an empty string and decodes the bytes with the platform default charset.
    return bytes == null ? "" : new String(bytes);
  }

  public static String encryptToBase64(final String data) {
    try {
      X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      PublicKey pubKey = keyFactory.generatePublic(publicKeySpec);
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, pubKey);
      // PKCS#1 padding limits plaintext to the key size in bytes minus 11, so a 2048-bit key takes
      // at most 245 bytes of data.getBytes() output.
      byte[] encrypted = cipher.doFinal(data.getBytes());
      // Base64.DEFAULT inserts line breaks into long output.
      return Base64.encodeToString(encrypted, Base64.DEFAULT);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static byte[] runRsa(byte[] buffer, Key key, int mode) {
    try {
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(mode, key);
      return cipher.doFinal(buffer);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
