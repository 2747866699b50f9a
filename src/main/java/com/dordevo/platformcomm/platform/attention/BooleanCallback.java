/*
 * Receives a single success-or-failure result as a boolean.
 */
package com.dordevo.platformcomm.platform.attention;

public interface BooleanCallback {
    void onResult(boolean isOk);
}
