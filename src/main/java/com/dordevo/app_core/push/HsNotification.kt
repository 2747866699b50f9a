/*
 * Sets up the push notification channel and offers a way to trigger a sample push through
 * NotificationService. On Android O and later, init registers one channel under
 * HeadsUpManager.CHANNEL_ID with default importance, no sound, no vibration, a red light,
 * lock-screen visibility set to secret and a request to bypass Do Not Disturb. testNotification
 * posts a ParsedInt event, then starts NotificationService with a fixed title, content and
 * redirect extras, but only while the app is in the foreground.
 */
package com.dordevo.app_core.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import app.bus.ParsedInt
import com.dordevo.settings.widget.headsup.HeadsUpManager
import com.draledor.stock.global.AppGlobals
import org.greenrobot.eventbus.EventBus

object HsNotification {
    fun init(context: Context) {
        // Notification channels exist only from API 26, so on older versions init does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                HeadsUpManager.CHANNEL_ID,
                "Push",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.canBypassDnd()
            channel.enableLights(true)
            // A null sound makes the channel silent.
            channel.setSound(null, null)
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
            channel.setLightColor(Color.RED)
            channel.canShowBadge()
            channel.enableVibration(false)
            channel.setBypassDnd(true)
            channel.shouldShowLights()
            // Android keeps most settings of a channel that already exists under this id, so
            // changes to the values above may not reach current installs.
            mNotificationManager.createNotificationChannel(channel)
        }
    }

    fun testNotification(context: Context) {
        EventBus.getDefault().post(ParsedInt("1"))
        val service = Intent(context, NotificationService::class.java)
        service.putExtra("notification_title", "通知")
        service.putExtra(
            "notification_content",
            "推送内容推送内容推送内容推送内容推送内容推送内容"
        )
        // The redirect type and value travel as strings in the extras, alongside the title and
        // content.
        service.putExtra("redirect_type", "1")
        service.putExtra("redirect_value", "222")
        // Starting a service while the app is in the background can throw IllegalStateException on
        // newer Android, and that exception is caught and ignored.
        if (AppGlobals.isInForeground()) {
            try {
                AppGlobals.getContext().startService(service)
            } catch (e: IllegalStateException) {
            }
        }
    }
}
