package com.draledor.stock.ui.market.optionchain

import kotlin.jvm.JvmStatic

/**
 * [PreMarketFilterController] 共享 Registry
 *
 * 同一 stockCode 共享唯一 controller 实例:
 * - 调用方通过 [acquire] 拿到(或新建) controller, 不再使用时通过 [release] 释放
 * - 引用计数降到 0 时从 Registry 移除
 */
object PreMarketFilterRegistry {

    /**
     * 引用计数包装类。
     *
     * @param controller 持有的 controller 实例
     * @param refCount 当前引用计数
     */
    private data class Entry(val controller: PreMarketFilterController, var refCount: Int)

    /**
     * 内部存储, 按 stockCode 索引。
     */
    private val entries: MutableMap<String, Entry> = LinkedHashMap()

    /**
     * 获取或创建指定 stockCode 的 controller, 并累加引用计数。
     *
     * @param stockCode 标的代码
     * @return 已有或新建的 [PreMarketFilterController]
     */
    @JvmStatic
    fun acquire(stockCode: String): PreMarketFilterController {
        /**
         * Every caller with the same stockCode gets the same instance and so shares its checked
         * and visibility state.
         */
        val existing = entries[stockCode]
        if (existing != null) {
            existing.refCount++
            return existing.controller
        }
        /**
         * Built with the default providers only, so registry controllers always read the session
         * and permission utilities.
         */
        val controller = PreMarketFilterController(stockCode = stockCode)
        entries[stockCode] = Entry(controller, 1)
        return controller
    }

    /**
     * 读取已创建的 controller, 不递增引用计数。未找到返 null.
     *
     * @param stockCode 标的代码
     * @return 已存在的 controller, 或 null
     */
    @JvmStatic
    fun peek(stockCode: String): PreMarketFilterController? = entries[stockCode]?.controller

    /**
     * 递减引用计数, 降到 0 及以下时移除 entry.
     *
     * @param stockCode 标的代码
     */
    @JvmStatic
    fun release(stockCode: String) {
        // Releasing an unknown or already removed code is ignored.
        val existing = entries[stockCode] ?: return
        existing.refCount--
        if (existing.refCount <= 0) {
            // Removal only drops the map entry. Holders keep their reference, and the next acquire
            // builds a new controller with fresh state.
            entries.remove(stockCode)
        }
    }
}
