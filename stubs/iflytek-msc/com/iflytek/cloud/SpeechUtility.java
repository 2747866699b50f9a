/*
 * Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud, not served): the engine's one-time set-up with the
 * app's parameters ("appid=..."); there is no engine or cloud service to register with.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
