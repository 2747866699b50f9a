package com.dordevo.router.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import app.launch.WealthProviderDefaults

interface IWealthProvider:IProvider {

    /**
     * 初始化
     */
    @Deprecated("")
    override fun init(context: Context?) {
        // The default init hands this provider to the shared helper. Overriding init without
        // calling it bypasses that setup.
        WealthProviderDefaults.init(this, context)
    }
    /**
     * 跳转 理财 模块
     *
     * @param context
     * @param tabIndex tab索引
     */
    fun openWealthTab(context: Context?, tabIndex: Int)

    fun openWealthHome(context: Context?)

    /** The fund rankings page on this tab. */
    fun openFundRank(context: Context?, tab: Int)

    /** The bond market page. */
    fun openBondMarket(context: Context?)
}
