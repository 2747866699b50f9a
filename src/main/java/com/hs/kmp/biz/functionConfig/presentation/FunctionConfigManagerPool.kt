package com.hs.kmp.biz.functionConfig.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [FunctionConfigManager] 实例池。
 *
 * ## 角色
 * [FunctionConfigManager] 是可被创建多次的普通类（每个业务页面一份），
 * 本池负责：
 * 1. **复用**：同一 key 第二次请求时返回已缓存的实例
 * 2. **唯一入口**：业务页面统一通过本池获取管理器，避免误创建
 * 3. **工厂**：`autoRequestFirstData=true` 时自动在未加载完成时触发异步请求
 */
object FunctionConfigManagerPool {

    /** key→Manager 映射（LinkedHashMap 保持插入顺序） */
    private val managers: LinkedHashMap<String, FunctionConfigManager> = LinkedHashMap()

    /**
     * 构建 key：
     * - 无 groupId：`"{positionCode}"`
     * - 有 groupId：`"{positionCode}_{groupId}"`
     */
    private fun buildKey(positionCode: String, groupId: String?): String {
        // An empty groupId gives the same key as null, so both share one manager.
        return if (groupId.isNullOrEmpty()) {
            positionCode
        } else {
            "${positionCode}_$groupId"
        }
    }

    /**
     * 获取 [FunctionConfigManager] 实例。
     *
     * ## 行为
     * - 同一 key 第二次请求时**直接返回已缓存的实例**
     * - 实例首次创建后由池持有，调用方不需要缓存
     * - `autoRequestFirstData=true` 时，在实例尚未加载完成时自动在主线程发起异步请求
     * - `autoRequestFirstData=false` 时，由调用方手动决定何时触发数据加载（用于 UI 初始化时序控制）
     *
     * @param functionCode 功能码（包含 positionCode + 可选 groupId）
     * @param autoRequestFirstData 实例尚未加载数据时是否自动触发一次数据加载。
     * @return 缓存的或新建的 [FunctionConfigManager] 实例
     */
    fun getManager(
        functionCode: FunctionCode,
        autoRequestFirstData: Boolean = false,
    ): FunctionConfigManager {
        val key = buildKey(functionCode.positionCode, functionCode.groupId)
        // Managers are never removed, so each key keeps one instance for the life of the process.
        val manager = managers.getOrPut(key) {
            FunctionConfigManager(functionCode.positionCode, functionCode.groupId)
        }

        // isLoaded stays false until a non-null config arrives, so every call before then starts
        // another request.
        if (autoRequestFirstData && !manager.isLoaded()) {
            // A new scope is made for each request, and the job is not tied to any caller's
            // lifecycle.
            CoroutineScope(Dispatchers.Main).launch {
                manager.getFunctionConfig()
            }
        }

        return manager
    }
}
