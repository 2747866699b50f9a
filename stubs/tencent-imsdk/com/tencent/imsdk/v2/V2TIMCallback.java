/*
 * Stand-in for the Tencent IM SDK's result callback (com.tencent.imsdk.v2, not served; a chat
 * service): success, or an error code and text.
 */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
