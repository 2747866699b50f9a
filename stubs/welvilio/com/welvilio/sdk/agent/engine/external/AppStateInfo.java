/*
 * Stand-in for the vendor APM SDK's instrumentation wrapper (com.welvilio.sdk.agent.engine.external),
 * which no registry serves: only the members the app calls, each passing straight through to the
 * real Android or library API, with no measuring.
 */
package com.welvilio.sdk.agent.engine.external;

import android.content.Context;

public final class AppStateInfo {
    private AppStateInfo() {
    }

    public static void onCreateAppBegin(String appClass) {
    }

    public static void onCreateAppEnd(String appClass) {
    }

    public static void attachBaseContextBegin(Object app, Context base) {
    }

    public static void attachBaseContextEnd() {
    }
}
