package com.hs.kmp.biz.quote.paginglist.interfaces

import com.hs.kmp.baselib.net.url.HSBaseUrl

/**
 * 分页配置接口
 * 定义分页请求的参数构建策略
 */
interface PagingConfig {


    /** 请求的URL地址 */
    val url: String?

    /** 请求的基础URL配置 */
    val baseUrl: HSBaseUrl?

    /**
     * 构建刷新请求参数
     * @return 刷新请求参数Map，可能为null
     */
    fun buildRefreshParam(): Map<String, Any>?

    /**
     * 构建加载更多请求参数
     * @return 加载更多请求参数Map
     * @description 用于加载下一页数据，根据当前分页状态构建参数
     */
    fun buildNextParam(): Map<String, Any>

    /**
     * 构建重置分页请求参数
     * @return 分页请求参数Map
     * @description 用于重置分页参数
     */
    fun resetPageParam(): Map<String, Any>

    /**
     * 是否有下一页
     */
    val hasNextPage: Boolean?

    /**
     * 获取当前位置
     */
    val currentOffset: Int

    /**
     * 更新pageinfo 数据
     * @param response 接口返回数据
     */
    fun handleResponse(response: List<*>)


    /**
     * 处理定时查询返回数据
     * @param response: 定时查询数据
     */
    fun handleTimerResponse(response: List<*>)

    /**
     * 更新分页状态
     * @param offset : 查询位置
     * @param hasNextPage : 是否还有下一页
     */
    fun restorePageState(offset: Int, hasNextPage: Boolean?)
}
