/*
 * Loads the native "signature" library once, when the class is initialised. Encryption and
 * decryption are done in native code. decrypt turns hex text into bytes, builds a key from the
 * native getKey plus a fixed suffix, runs channelDecode, and reads the output as US-ASCII.
 */
package com.dordevo.lib.basekit.encrypt;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EncryptUtil {
    private static final Charset charset;

    static{
        System.loadLibrary("signature");
        charset = StandardCharsets.US_ASCII;
    }
    public  static native String encrypt(String content, String keyStr);
    private static native byte[] channelDecode(byte[] secret, byte[] key);

    private static native String getKey();

    public static String decrypt(String encryptData){
        return toText(channelDecode(hexToBytes(encryptData), buildKey()));
    }
    private static byte[] toBytes(String str){
        return str.getBytes(charset);
    }
    /**
     * The key is the native key text followed by the suffix, encoded as US-ASCII.
     */
    protected static byte[] buildKey(){
        return toBytes(getKey()+"KEY_SUFFIX_PLACEHOLDER");
    }
    private static String toText(byte[] bytes){
        return new String(bytes, charset);
    }
    /**
     * Each pair of characters becomes one byte, so "0aff" gives {0x0a, (byte)0xff}. An odd length
     * drops the last character, and a non-hex pair throws NumberFormatException. Null input
     * returns null, and empty input returns an empty array.
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString == null) return null;
        int len = hexString.length();
        if (len == 0) return new byte[0];
        byte[] ret = new byte[len / 2];
        for (int i = 0; i < ret.length; ++i) {
            int pos = i * 2;
            ret[i] = (byte) Integer.parseInt(hexString.substring(pos, pos + 2), 16);
        }
        return ret;
    }

}
