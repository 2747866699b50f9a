/*
 * Gathers community analytics calls behind a few entry points keyed by tab position. A tab index
 * is resolved through HomeTabsNews to a tab name, and each known name maps to a fixed label sent
 * to the GrowingIO and Sensors managers. An unknown name or a missing tab sends nothing from the
 * name switch. The nested ModuleViewTracker measures how long a module stays visible, between
 * start and each duration report.
 */
package com.draledor.stock.ui.information.utils

import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.weibo.home.HomeTabsNews
import java.util.Locale

/**
 * 社区埋点逻辑收敛类
 */
class CommunityTabTracker {

    /**
     * 上报页面浏览埋点
     * @param module 模块名称
     */
    private fun trackPageView(module: String) {
        CommunitySensorManager.sqFieldPageView(module, null)
    }

    /**
     * 上报Tab选中埋点
     */
    fun reportTabSelected(index: Int) {
        // 上报当前用户类型
        if (!LoginStateUtil.isTokenEmpty()) {
            // The user-type label is sent only when a token is present; a null forum user or an
            // unlisted type code falls back to the same label as type 0.
            val type = when (AppSession.forumUser?.userType) {
                0 -> "普通用户"
                1 -> "官号"
                2 -> "大V"
                3 -> "媒体号"
                4 -> "企业号"
                else -> "普通用户"
            }
            CommunitySensorManager.reportCommunityTabClick(type)
        }

        // A null tab from getTab makes the when subject null, which matches no name and falls
        // through to the return branch.
        val tab = HomeTabsNews.getTab(index)
        when (tab?.getName()) {
            "community_home_recommend" -> {
                CommunityGrowingioManager.socialTabClick("推荐")
            }

            "community_home_course" -> {
                CommunityGrowingioManager.socialTabClick("课堂")
            }

            "community_home_live" -> {
                CommunityGrowingioManager.socialTabClick("直播")
            }

            "community_home_real" -> {
                CommunityGrowingioManager.socialTabClick("实盘空间")
            }

            "community_home_ai" -> {
                CommunityGrowingioManager.socialTabClick("投资机会")
            }

            "community_home_focus" -> {
                CommunityGrowingioManager.socialTabClick("关注")
            }

            else -> return
        }
    }

    /**
     * Handles a tap on the top tab. Five of the six known tabs send a top-tab click, a
     * community-tab click and a page view, all with the same label, while the AI tab sends only a
     * Sensors event.
     */
    fun reportTabTopClick(index: Int) {
        val tab = HomeTabsNews.getTab(index)
        when (tab?.getName()) {
            "community_home_recommend" -> {
                CommunityGrowingioManager.socialTopTabClick("推荐")
                CommunityGrowingioManager.communityTabClick("推荐")
                trackPageView("推荐")
            }

            "community_home_course" -> {
                CommunityGrowingioManager.socialTopTabClick("课堂")
                CommunityGrowingioManager.communityTabClick("课堂")
                trackPageView("课堂")
            }

            "community_home_live" -> {
                CommunityGrowingioManager.socialTopTabClick("直播")
                CommunityGrowingioManager.communityTabClick("直播")
                trackPageView("直播")
            }

            "community_home_real" -> {
                CommunityGrowingioManager.socialTopTabClick("实盘空间")
                CommunityGrowingioManager.communityTabClick("实盘空间")
                trackPageView("实盘空间")
            }

            "community_home_ai" -> {
                SensorsTracker.trackEventWithPairs(
                    "AI_invest_entrance_click",
                    "APP投资机会入口点击"
                )
            }

            "community_home_focus" -> {
                CommunityGrowingioManager.socialTopTabClick("关注")
                CommunityGrowingioManager.communityTabClick("关注")
                trackPageView("关注")
            }

            else -> return
        }
    }

    fun reportSearchClick() {
        SensorsTracker.trackEventWithProps(
            "Search_Search_Click",
            "搜索-搜索按钮点击",
            mapOf("From" to 3)
        )
    }

    class ModuleViewTracker(val accessModuleType: String) {
        /**
         * Zero means start has not been called yet, and reportDuration skips reporting in that
         * case.
         */
        private var lastTimestamp: Long = 0

        fun start() {
            lastTimestamp = System.currentTimeMillis()
        }

        fun reportDuration() {
            // 避免未初始化被上报
            if (lastTimestamp == 0L) return
            val now = System.currentTimeMillis()
            // Elapsed milliseconds become seconds with three decimals. For example, start at 10000
            // ms and report at 12345 ms gives "2.345". Locale.US keeps the dot as the decimal
            // separator.
            val duration = "%.3f".format(Locale.US, (now - lastTimestamp) / 1000f)
            CommunitySensorManager.reportModuleView(accessModuleType, duration)
            // Moving the mark forward makes each later report cover only the time since the
            // previous report, not since start.
            lastTimestamp = now
        }
    }
}
