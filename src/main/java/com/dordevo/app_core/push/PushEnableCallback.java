/*
 * Single-method callback through which PushRegistry passes a push-enable flag.
 */
package com.dordevo.app_core.push;

public interface PushEnableCallback {
    void setNotificationPushEnable(boolean enable);
}
