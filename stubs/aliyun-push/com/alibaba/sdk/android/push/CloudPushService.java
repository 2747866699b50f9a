// Stand-in for Aliyun mobile push's CloudPushService (see CommonCallback): the calls the app makes.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void setPushIntentService(Class<? extends AliyunMessageIntentService> service);

    void setLogLevel(int level);
}
