/*
 * Builds upload notifications for a Service and ends the service once the upload is over. On
 * Android O and later it creates a notification channel when constructed.
 * startForegroundNotification shows an uploading notification. notify replaces it, under the same
 * id, with the given text. When notify gets one of the two final texts, success or failure, it
 * also takes the service out of the foreground, keeping the notification visible, and stops it.
 */
package com.dordevo.post.post.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.post.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

@Instrumented
class NotificationHelper(private val notificationId: Int, val service: Service) {

    companion object

    /**
     * One channel id is shared by every notification this helper builds.
     */
    private val channelId = "1001"

    init {
        // Channels exist only from API 26, and the channel must exist before a channel-based
        // notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
    }

    private fun buildNotification(
        builder: Notification.Builder,
        contentText: String
    ): Notification.Builder {
        // The title is fixed; only the content text changes between the progress and final
        // notifications.
        val iconBuilder = builder.setContentTitle("新建图文微博")
            .setContentText(contentText)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactoryInstrumentation.decodeResource((service.resources), R.mipmap.ic_launcher))
        // An empty Intent serves as the tap target.
        val intent = Intent()
        // Uses FLAG_IMMUTABLE on API 23 and later and 0 below that; for example, SDK 30 gives
        // FLAG_IMMUTABLE and SDK 21 gives 0.
        val flags = 23.compat({ PendingIntent.FLAG_IMMUTABLE }) {
            0
        }
        // The Sensors analytics hooks surround the real getActivity call and receive the same
        // arguments.
        PushAutoTrackHelper.hookIntentGetActivity(service, 0, intent, flags)
        val pendingIntent = PendingIntent.getActivity(service, 0, intent, flags)
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, service, 0, intent, flags)
        return iconBuilder.setContentIntent(pendingIntent)
    }

    private fun buildProgressNotification(): Notification {
        return createNotification("上传视频中..")
    }

    private fun createNotification(contentText: String): Notification {
        // API 26 and later need the channel-id builder; older versions read the deprecated
        // notification field instead of calling build.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildNotification(
                Notification.Builder(
                    service,
                    channelId
                ), contentText
            ).build()
        } else {
            @Suppress("DEPRECATION")
            buildNotification(
                Notification.Builder(service.applicationContext),
                contentText
            ).notification
        }
    }

    private fun getNotificationManager(): NotificationManager {
        return service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @TargetApi(26)
    private fun createChannel() {
        val channel = NotificationChannel(channelId, "视频上传", NotificationManager.IMPORTANCE_HIGH)
        getNotificationManager().createNotificationChannel(channel)
    }

    /**
     * Exact string match: only these two texts end the service, and any other text just updates
     * the notification.
     */
    private fun isFinalState(contentText: String) =
        contentText == "上传失败" || contentText == "上传成功"

    /**
     * stopForeground(false) leaves the final notification on screen, then stopSelf ends the
     * service.
     */
    private fun stopService() {
        @Suppress("DEPRECATION")
        service.stopForeground(false)
        service.stopSelf()
    }

    fun startForegroundNotification() {
        // From API 29 the foreground start declares the data-sync service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(notificationId, buildProgressNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            service.startForeground(notificationId, buildProgressNotification())
        }
    }

    /**
     * Reuses notificationId, so each call replaces the previous notification instead of adding
     * another.
     */
    fun notify(contextText: String) {
        val notification = createNotification(contextText)
        val manager = getNotificationManager()
        manager.notify(notificationId, notification)
        PushAutoTrackHelper.onNotify(manager, notificationId, notification)
        // For example, notify("上传成功") also stops the service, while "上传视频中.." only updates the
        // notification.
        if (isFinalState(contextText)) {
            stopService()
        }
    }
}
