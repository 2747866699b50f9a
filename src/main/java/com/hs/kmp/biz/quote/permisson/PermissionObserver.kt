/*
 * Registers itself with PermissionManager on construction and then receives each permission change
 * through onChanged. Each change is first logged with a Hong Kong or US label if its type is in
 * one of the listed groups. It is then filtered against the targetTypes bit mask before the
 * callback runs, and a targetTypes of zero lets every change through. cancel() calls the base
 * class cancel and then unregisters the listener.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.quote.callback.PermissionCallback
import kotlinx.coroutines.CoroutineScope

/**
 * 行情权限观察者，用于统一处理行情权限变化回调。
 *
 * 作用说明：
 * - 封装了对行情权限变化的监听；
 * - 通过传入的 targetTypes 掩码，支持只响应某些特定权限变化；
 * - 对具体权限类型进行日志打印和分发；
 * - 在 cancel() 中取消订阅。
 *
 * @param coroutineScope 协程作用域。
 * @param targetTypes 需要监听的权限类型掩码，支持多个权限按位或组合。
 * @param callback 当权限发生变化且符合监听条件时的回调函数。
 */
class PermissionObserver(
    coroutineScope: CoroutineScope?,
    private val targetTypes: Int,
    private var callback: (PermissionType, Boolean) -> Unit
) : CommonVM(coroutineScope),
    PermissionCallback {
    /**
     * Subscribing here means each instance listens from construction onward, with no separate
     * start call.
     */
    init {
        subscribe()  // 初始化后立即订阅行情权限变化
    }

    /** 输出港股行情相关的权限变化日志 */
    private fun logHkPermission(type: PermissionType, available: Boolean) {
        // The when also acts as a filter: any type outside the five Hong Kong cases returns before
        // anything is logged.
        val permissionText = when (type) {
            PermissionType.AccountHkLv1 -> "港股Server LV1"
            PermissionType.AccountHkLv2 -> "港股Server LV2"
            PermissionType.CurrentHkLv1 -> "港股Current LV1"
            PermissionType.CurrentHkLv2 -> "港股Current LV2"
            PermissionType.HkFutures -> "港股期货"
            else -> return
        }
        val statusText = if (available) "已启用" else "已禁用"
        HSKLog.d("permissionM", "$permissionText 权限$statusText")
    }

    /** 输出美股行情相关的权限变化日志 */
    private fun logUsPermission(type: PermissionType, available: Boolean) {
        // The eleven US cases include GlobalFutures and SgpFutures; any other type returns without
        // logging.
        val permissionText = when (type) {
            PermissionType.AccountUsBasic -> "美股Server Basic"
            PermissionType.AccountUsAll -> "美股Server All US"
            PermissionType.CurrentUsBasic -> "美股Current Basic"
            PermissionType.CurrentUsAll -> "美股Current All US"
            PermissionType.AccountUsOption -> "美股Server Option"
            PermissionType.CurrentUsOption -> "美股Current Option"
            PermissionType.GlobalFutures -> "美股期货"
            PermissionType.SgpFutures -> "新加坡期货"
            PermissionType.DepthOrderBookNsdq -> "美股NSDQ深度摆盘"
            PermissionType.DepthOrderBookArca -> "美股ARCA深度摆盘"
            PermissionType.CboeIndex -> "CBOE实时行情"
            else -> return
        }
        val statusText = if (available) "已启用" else "已禁用"
        HSKLog.d("permissionM", "$permissionText 权限$statusText")
    }

    /**
     * 根据权限类型分发对应日志（港股/美股）
     *
     * @param type 权限类型
     * @param available 是否启用
     */
    private fun dispatchPermissionLog(type: PermissionType, available: Boolean) {
        // Routes by the same case lists the two log helpers use, so a type added here must also be
        // added to its helper, or it is silently skipped.
        when (type) {
            PermissionType.AccountHkLv1,
            PermissionType.AccountHkLv2,
            PermissionType.CurrentHkLv1,
            PermissionType.CurrentHkLv2,
            PermissionType.HkFutures -> logHkPermission(type, available)

            PermissionType.AccountUsBasic,
            PermissionType.AccountUsAll,
            PermissionType.CurrentUsBasic,
            PermissionType.CurrentUsAll,
            PermissionType.AccountUsOption,
            PermissionType.CurrentUsOption,
            PermissionType.GlobalFutures,
            PermissionType.SgpFutures,
            PermissionType.CboeIndex,
            PermissionType.DepthOrderBookNsdq,
            PermissionType.DepthOrderBookArca -> logUsPermission(type, available)

            else -> Unit
        }
    }

    /** 订阅权限变化，注册当前观察者到 PermissionManager */
    private fun subscribe() {
        HSKLog.d("permissionM", "PermissionObserver 订阅行情权限变化")
        PermissionManager.addPermissionListener(this)
    }

    /**
     * 权限变化回调：根据目标类型筛选并执行回调
     *
     * @param type 权限类型
     * @param available 是否启用
     */
    override fun onChanged(
        type: PermissionType,
        available: Boolean,
    ) {
        /**
         * 监听到权限变化时执行对应的权限逻辑
         */
        HSKLog.d("permissionM", "监听到行情权限变化 $targetTypes,$type")
        dispatchPermissionLog(type, available)
        // Bitwise test: with targetTypes = 0b0110 and a bitMask of 0b0100, the AND is 0b0100,
        // which is non-zero, so the callback runs; a bitMask of 0b0001 gives zero and falls
        // through to the next branch.
        if (targetTypes and type.bitMask != 0) {
            HSKLog.d("permissionM", "执行行情权限回调 $targetTypes , $available")
            callback(type, available)  // 满足掩码条件时执行回调
        } else if (targetTypes == 0) {
            HSKLog.d("permissionM", "当 targetTypes == 0，则任何权限发生变化都执行回调")
            // Reached only after the mask test failed; with targetTypes zero the AND is always
            // zero, so this branch delivers every change.
            callback(type, available)  // 特殊情况：targetTypes 为 0，任何权限变化都回调
        }
    }

    /**
     * 取消订阅权限变化监听
     * - 移除当前对象注册的权限监听器
     */
    override fun cancel() {
        super.cancel()
        HSKLog.d("permissionM", "PermissionObserver 取消订阅行情权限变化")
        // Nothing else in this class removes the listener, so the callback stays registered until
        // cancel runs.
        PermissionManager.removePermissionListener(this)
    }
}
