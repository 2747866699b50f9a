package com.dordevo.router.provider

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * PositionChange 模块跨业务通路
 */
interface IPositionChangeProvider : IProvider {

    /**
     * 打开持仓变动页面
     *
     * @param context 上下文
     */
    fun openPositionChange(context: Context?)

    /**
     * 打开持仓变动页面（带参数）
     *
     * @param context 上下文
     * @param bundle 参数bundle
     */
    fun openPositionChangeWithParams(context: Context?, bundle: Bundle?)

    /**
     * 启动经纪商持仓页面
     *
     * @param context 上下文
     * @param bundle 携带的参数
     */
    fun startBrokerHold(context: Context?, bundle: Bundle)

    /**
     * 启动经纪商股票页面
     *
     * @param context 上下文
     * @param bundle 携带的参数
     */
    fun startBrokerStock(context: Context?, bundle: Bundle)

    /**
     * 打开持仓变动入口
     *
     * @param context 触发入口时的context
     */
    fun openPositionChangeHome(context: Context?)
}
