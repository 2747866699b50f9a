package com.dordevo.router.provider

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import app.router.RouterUtils

/**
 * Trade Analysis 模块跨业务通路
 */
interface ITradeAnalysisProvider : IProvider {

    /**
     * 启动账户分析页面
     *
     * @param activity 当前Activity
     * @param typeTabIndex 类型Tab索引
     * @param marketTabIndex 市场Tab索引
     * @param dateType 时间类型
     * @param searchCondition 搜索条件
     * @param locating 定位参数
     */
    fun startAccountAnalysis(
        activity: Activity,
        typeTabIndex: Int,
        marketTabIndex: Int,
        dateType: Int,
        searchCondition: String?,
        locating: String?
    )

    companion object {
        // This lets Java callers use ITradeAnalysisProvider.getTradeAnalysisProvider() without
        // going through Companion.
        @JvmStatic
        fun getTradeAnalysisProvider(): ITradeAnalysisProvider? {
            // The path must match the route the implementation is registered under. The result is
            // nullable, so callers must handle the case where no provider is returned.
            return RouterUtils.getProvider("/trade_analysis/provider", ITradeAnalysisProvider::class.java)
        }
    }
}
