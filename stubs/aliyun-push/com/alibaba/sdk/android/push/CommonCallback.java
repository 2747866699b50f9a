// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served by any registry here): the
// result callback of CloudPushService calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
