/*
 * Defines the provider's identity and key hooks, plus withThread, which DcApiProvider uses to
 * deliver callbacks on a chosen dispatcher.
 */
package com.hs.kmp.datacenter.provider

import com.hs.kmp.datacenter.util.globalLaunch
import kotlinx.coroutines.CoroutineDispatcher

/**
 * 数据提供者
 */
interface DcProvider {

    /**
     * 数据策略下的类型（唯一标识）
     */
    fun providerName(): String = "Provider"
    fun providerType(): Int = 1
    fun primaryKey(): String
    fun paraCodeKey(): String
    fun memoryKey(): String

    /**
     * 在指定调度器上执行回调；无调度器或未能启动时直接在当前线程执行
     */
    fun <T> withThread(block: T, dispatcher: CoroutineDispatcher?, callBack: (T) -> Unit) {
        // In either inline case the callback runs on the caller's thread, so it may arrive
        // synchronously inside request().
        val scope = globalLaunch(dispatcher ?: return callBack(block), {
            callBack(block)
        })
        if (scope == null) {
            callBack(block)
        }
    }
}
