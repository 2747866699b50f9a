/*
 * Wraps construction of a platform Notification.Builder, passing the given context and channel id
 * through unchanged.
 */
package com.dordevo.post.post.service;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilders {

    /**
     * @return 获取创建的Notification.Builder对象
     */
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
