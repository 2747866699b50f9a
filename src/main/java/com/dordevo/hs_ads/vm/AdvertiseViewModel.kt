/*
 * Loads the ad for one position and publishes it to observers as an AdvertiseWrapper. The wrapper
 * pairs the ad with a show flag, decided from per-position values kept in UserSettings.
 * fetchAdvertise sets that flag through shouldShowAdvertise. markClosedToday records the day a
 * slot was last closed or skipped, and the close-type rules later read that day back.
 */
package com.dordevo.hs_ads.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import app.api2.ApiProvider
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import user.settings.UserSettings

class AdvertiseViewModel : ViewModel() {
    private val advertiseInfo = MutableLiveData<AdvertiseWrapper>()
    fun getAdvertiseInfo(): MutableLiveData<AdvertiseWrapper> {
        return advertiseInfo
    }

    /**
     * Both keys include positionId, so each ad slot keeps its own close day and update time.
     */
    private fun closeTimeKey(positionId: Int) = "close_time_${positionId}"
    private fun updateTimeKey(positionId: Int) = "update_time_${positionId}"

    /**
     * 记录关闭或则是否变化
     */
    private fun shouldShowAdvertise(
        data: TeachAdvertiseBean,
        positionId: Int,
    ): Boolean {
        val updateTimeKey = updateTimeKey(positionId)
        val updatedTime: String? = data.updatedTime
        // A changed updatedTime (a new or edited ad) shows the ad whatever its close type and
        // stores the new value, so the close rules only apply to an ad already seen.
        if (UserSettings.getInstance().getStringValue(updateTimeKey) != updatedTime) {
            UserSettings.getInstance().putValue(updateTimeKey, updatedTime ?: 0)
            return true
        }
        //1: 每次都显示
        //2: 每天显示一次
        //3: 只弹出一次
        if (1 == data.showCloseType) {
            return true
        } else {
            val closeKey = closeTimeKey(positionId)
            // Close days are yyyyMMdd strings parsed to longs, so they grow from one day to the
            // next; 0 means never closed.
            val lastClose = (UserSettings.getInstance().getValue(closeKey, 0L) as Number).toLong()
            if (2 == data.showCloseType) {
                if (lastClose == 0L) {
                    return true
                }
                val todayDateStr = DateUtil2.formatNow("yyyyMMdd")
                val todayDate = TextFormatUtils.parseLongOrZero(todayDateStr)
                // Any stored close day earlier than today gives a smaller number, so the ad shows
                // again from the next day.
                return todayDate > lastClose
            } else if (3 == data.showCloseType) {
                return lastClose == 0L
            }
        }
        // A showCloseType other than 1, 2 or 3 hides the ad.
        return false
    }

    fun fetchAdvertise(positionId: Int) {
        ApiProvider.getHomeApi().fetchTeachAdvertise(positionId).execute(object : ResultObserver<TeachAdvertiseBean>() {
            override fun onResult(data: TeachAdvertiseBean) {
                val old = advertiseInfo.value
                // Emits only when updatedTime differs from the current wrapper's, so refetching
                // the same ad does not re-notify observers; with no wrapper yet, a null
                // updatedTime also matches and nothing is emitted.
                if (old?.data?.updatedTime != data.updatedTime) {
                    val show = shouldShowAdvertise(data, positionId)
                    if (!show) {
                        // A skipped ad stamps today as its close day, which keeps type 3 hidden
                        // and holds type 2 off until tomorrow.
                        markClosedToday(positionId)
                    }
                    advertiseInfo.value = AdvertiseWrapper(data, show)
                }
            }

            override fun onFailed(code: String?, msg: String?) {
                // A default hidden wrapper is set only when nothing was published yet, so a failed
                // refresh keeps the current ad.
                if (advertiseInfo.value == null) {
                    //给默认值
                    advertiseInfo.value = AdvertiseWrapper(TeachAdvertiseBean(), false)
                }
            }
        })
    }


    fun markClosedToday(positionId: Int) {
        val closeKey = closeTimeKey(positionId)
        val todayDateStr = DateUtil2.formatNow("yyyyMMdd")
        UserSettings.getInstance().putValue(closeKey, TextFormatUtils.parseLongOrZero(todayDateStr))
    }

    class AdvertiseWrapper(val data: TeachAdvertiseBean, val needShow: Boolean)

    companion object
}
