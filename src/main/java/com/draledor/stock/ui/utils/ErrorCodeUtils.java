/*
 * Sorts numeric error codes into two classes. The ten listed codes give 3, and every other code,
 * including 0 and negative values, gives 2.
 */
package com.draledor.stock.ui.utils;

public final class ErrorCodeUtils {
    public static int classifyErrorCode(int errorCode) {
        if (errorCode == 20009 || errorCode == 10016 || errorCode == 10000 || errorCode == 30002 || errorCode == 20000 || errorCode == 20002 || errorCode == 10002 || errorCode == 10003 || errorCode == 10004 || errorCode == 10005) {
            return 3;
        }

        return 2;
    }
}
