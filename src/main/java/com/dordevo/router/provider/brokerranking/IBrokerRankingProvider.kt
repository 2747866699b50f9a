package com.dordevo.router.provider.brokerranking

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 排行榜 模块跨业务通路
 */
interface IBrokerRankingProvider: IProvider {

    /**
     * 打开排行榜页面
     *
     * @param context 上下文
     * @param firstTab 一级tab索引
     * @param secondTab 二级tab索引
     * @param from 来源标识（可选）
     */
    fun openBrokerRanking(context: Context?, firstTab: Int, secondTab: Int, from: String?)

    /**
     * 打开排行榜页面（Bundle 入口）
     *
     * @param context 上下文
     * @param firstTab 一级tab索引
     * @param secondTab 二级tab索引
     * @param bundle 扩展参数
     */
    fun openBrokerRankingWithBundle(context: Context?, firstTab: Int, secondTab: Int, bundle: Bundle?)
}
