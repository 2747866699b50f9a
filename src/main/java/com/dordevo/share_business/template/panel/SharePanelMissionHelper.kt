/*
 * Decides whether a channel cell shows a point badge, and fills it in. init chooses a lookup from
 * the withMissionPoint flag, the missionPointId and the configured language code. The code zh-rCN
 * checks WEIXIN and WEIXIN_CIRCLE, and any other code checks FACEBOOK and TWITTER. Matching
 * channels get their number from a navigator callback, and other channels have the badge hidden.
 */
package com.dordevo.share_business.template.panel

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.providers.ProvidersFacade
import com.dordevo.share_business.template.bean.SharePanelChannelItem
import com.draledor.stock.ui.share.entity.ShareChannel

class SharePanelMissionHelper(
    private val context: Context,
    private val withMissionPoint: Boolean?,
    private val missionPointId: String?
) {
    private fun loadMissionPoint(tvPoint: TextView) {
        // Passes missionPointId and false to the navigator's pickImage, and writes the value
        // delivered to the callback into the badge.
        ProvidersFacade.getNavigator().pickImage(context, missionPointId, false) { pointNum ->
            tvPoint.applyPointText(pointNum)
        }
    }

    /**
     * Makes the badge visible and puts a plus before the number, so a callback value of 5 displays
     * "+5".
     */
    private fun TextView.applyPointText(point: Int?) {
        visibility = View.VISIBLE
        text = "+$point"
    }

    /**
     * 查询默认任务分享积分
     */
    private fun loadDefaultPoint(tvPoint: TextView) {
        ProvidersFacade.getNavigator().checkLogin(context, false) { point ->
            tvPoint.applyPointText(point)
        }
    }

    /**
     * Runs for each channel cell as it is bound. When withMissionPoint is true, the default-point
     * lookup is used. Otherwise the mission lookup is considered only when missionPointId equals
     * "51".
     */
    fun init(item: SharePanelChannelItem, tvPoint: TextView) {
        if (withMissionPoint == true) { // 有任务的原生分享
            if ("zh-rCN" == ProvidersFacade.getConfig2().languageCode) {
                when (item.channel) {
                    ShareChannel.WEIXIN,
                    ShareChannel.WEIXIN_CIRCLE -> {
                        loadDefaultPoint(tvPoint)
                    }
                    else -> {
                        tvPoint.visibility = View.GONE
                    }
                }
            } else { // 国际版
                when (item.channel) {
                    ShareChannel.FACEBOOK,
                    ShareChannel.TWITTER -> {
                        loadDefaultPoint(tvPoint)
                    }
                    else -> {
                        tvPoint.visibility = View.GONE
                    }
                }
            }
        } else { // 无任务的原生分享
            if (TextUtils.equals("51",missionPointId)) {
                if ("zh-rCN" == ProvidersFacade.getConfig2().languageCode) {
                    when (item.channel) {
                        ShareChannel.WEIXIN,
                        ShareChannel.WEIXIN_CIRCLE -> {
                            loadMissionPoint(tvPoint)
                        }

                        else -> {
                            tvPoint.visibility = View.GONE
                        }
                    }
                } else { // 国际版
                    when (item.channel) {
                        ShareChannel.FACEBOOK,
                        ShareChannel.TWITTER -> {
                            loadMissionPoint(tvPoint)
                        }

                        else -> {
                            tvPoint.visibility = View.GONE
                        }
                    }
                }

            }
        }
    }
}
