package com.dordevo.router.provider

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.draledor.fragment.BaseFragment

/**
 * Topic 模块跨业务通路
 */
interface ITopicProvider : IProvider {


    /**
     * 用于发帖
     */
    class TopicParamsBean {
        /**
         * This defaults to an empty string rather than null, but callers may still set it to null.
         */
        var tag: String? = ""
        /**
         * The data is untyped, so the receiving side must cast it to whatever type the tag
         * implies.
         */
        var data: Any? = null

    }

    /**
     * 用于发帖
     *
     * @param context { @link Context}
     * @param paramsBean  { @link TopicParamsBean}
     */
    fun openTopicWithParams(context: Context?, paramsBean: TopicParamsBean?)

    /**
     * 浏览页
     */
    class BrowseParams {
        /**
         * 分类
         */
        var categoryCode = ""

        /**
         * 是否启用
         */
        var isEnabled: Boolean = true
    }

    /**
     * 浏览页
     *
     * @param context { @link Context}
     * @param paramsBean    { @link BrowseParams}
     */
    fun openTopicBrowse(context: Context?, paramsBean: BrowseParams?)


    /**
     * 获取 热点帖 Fragment
     */
    fun getSocialHotTopicFragment(): BaseFragment

    /**
     * 获取 我关注的 Fragment
     */
    fun getFocusTopicFragment(): BaseFragment
}
