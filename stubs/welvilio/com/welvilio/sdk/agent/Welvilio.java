/*
 * Stand-in for the vendor APM SDK's entry class (com.welvilio.sdk.agent.Welvilio), which no registry
 * serves: only the member the app calls. No APM server is here, so a custom exception is only logged.
 */
package com.welvilio.sdk.agent;

import android.util.Log;

public final class Welvilio {
    private Welvilio() {
    }

    public static void setCustomException(Throwable e) {
        Log.w("Welvilio", "custom exception", e);
    }
}
