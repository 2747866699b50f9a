/*
 * Stand-in for the Tencent IM chat-room client (com.tencent.im, the IM SDK's room helper; not served)
 * that the live room uses for its barrage. No IM server can be reached here: login and join answer
 * with an error, logout succeeds, and no message ever arrives to the listeners it keeps.
 */
package com.tencent.im;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

import java.util.ArrayList;
import java.util.List;

public class IMManager {
    private static final int ERR_NO_SERVER = 6014;

    private final List<V2TIMSimpleMsgListener> listeners = new ArrayList<>();

    public IMManager(Context context, int sdkAppId, String groupId) {
    }

    public void initIMSdk() {
    }

    public void login(String userId, String userSig, V2TIMCallback callback) {
        callback.onError(ERR_NO_SERVER, "IM service unavailable");
    }

    public void join(String message, V2TIMCallback callback) {
        callback.onError(ERR_NO_SERVER, "IM service unavailable");
    }

    public void logout(V2TIMCallback callback) {
        listeners.clear();
        callback.onSuccess();
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        listeners.add(listener);
    }
}
