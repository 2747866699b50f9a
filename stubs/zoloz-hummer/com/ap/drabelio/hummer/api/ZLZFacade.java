/*
 * Stand-in for the ZOLOZ identity-check SDK (com.ap.drabelio.hummer.api, the hummer facade), which no
 * registry serves: a remote ID-document and face check service, not rebuilt. Only the members the app
 * calls; no check can run here, so every start ends interrupted.
 */
package com.ap.drabelio.hummer.api;

import android.content.Context;
import android.os.Build;

/** Entry of the SDK. */
public final class ZLZFacade {
    /** The code the stand-in reports: the check could not be started. */
    public static final String RET_CODE_UNAVAILABLE = "1003";
    private static final ZLZFacade INSTANCE = new ZLZFacade();

    private ZLZFacade() {
    }

    public static ZLZFacade getInstance() {
        return INSTANCE;
    }

    /** The device description the server needs to set a check up. */
    public static String getMetaInfo(Context context) {
        return "{\"apdidToken\":\"\",\"appName\":\"" + context.getPackageName() + "\",\"deviceModel\":\""
                + Build.MODEL + "\",\"osVersion\":\"" + Build.VERSION.RELEASE + "\",\"deviceType\":\"android\"}";
    }

    public void start(ZLZRequest request, IZLZCallback callback) {
        callback.onInterrupted(new ZLZResponse(RET_CODE_UNAVAILABLE));
    }
}
