// Stand-in for Aliyun mobile push's PushServiceFactory (see CommonCallback). There is no Aliyun push
// server here: registration fails, so no device id is given and no message arrives.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public final class PushServiceFactory {
    private static final Service SERVICE = new Service();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class Service implements CloudPushService {
        private Class<? extends AliyunMessageIntentService> intentService;
        private int logLevel;

        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onFailed("-1", "no push server");
        }

        @Override
        public String getDeviceId() {
            return null;
        }

        @Override
        public void setPushIntentService(Class<? extends AliyunMessageIntentService> service) {
            intentService = service;
        }

        @Override
        public void setLogLevel(int level) {
            logLevel = level;
        }
    }
}
