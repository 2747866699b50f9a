/*
 * Loads the native HsSafeAES library on class load and exposes one native method.
 */
package com.dordevo.encrypt;

public class HsSafeAES {
    static {
        System.loadLibrary("HsSafeAES");
    }

    /**
     * 随机打散算法
     */
    public native String randomBreakup(byte[] date);
}
