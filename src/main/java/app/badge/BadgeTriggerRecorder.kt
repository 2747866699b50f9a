/*
 * Saves badge interaction state to UserCache based on a string trigger type. Type "1" stores the
 * current epoch-millis click time, and type "3" stores a read flag.
 */
package app.badge

import com.hs.kmp.biz.login_vb.cache.UserCache
import kotlinx.datetime.Clock

/**
 * 记录用户触发角标的状态。
 */
object BadgeTriggerRecorder {

    fun recordBadgeTrigger(badgeTriggerType: String?, hasUnreadRed: Boolean) {
        // A null or any other trigger type writes nothing. For "3", a false hasUnreadRed leaves
        // the stored flag unchanged.
        when (badgeTriggerType) {
            "1" -> {
                // 记录新股申购的点击时间
                UserCache.putLong(
                    "new_stock_subscription_click_time",
                    Clock.System.now().toEpochMilliseconds()
                )
            }

            "3" -> {
                // 有未读的小红点时，将已读标记设为true
                if (hasUnreadRed) UserCache.putBoolean(
                    "credit_quota_limit_read",
                    true
                )
            }
        }
    }
}
