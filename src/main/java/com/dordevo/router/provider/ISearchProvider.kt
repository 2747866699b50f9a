package com.dordevo.router.provider

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Search 模块跨业务通路
 */
interface ISearchProvider: IProvider {

    /**
     * 打开搜索首页
     *
     * @param context 上下文
     */
    fun openSearchHome(context: Context?)

    /**
     * 启动搜索Activity
     *
     * @param context 当前Activity
     * @param customTransition 是否使用自定义转场
     * @param keywords 搜索关键词
     */
    fun startSearchActivity(context: Activity, customTransition: Boolean, keywords: String?)
}
