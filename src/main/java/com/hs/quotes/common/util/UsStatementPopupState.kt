/*
 * Keeps process-wide state for the US statement popup: a server flag cached once FlagsCallback
 * receives a result, and a one-shot guard so the local user-flag check can return true at most
 * once.
 */
package com.hs.quotes.common.util

import com.hs.kmp.biz.login_vb.HSUserManager
import com.draledor.stock.bean.FlagsBean
import net.melberio.AccountApi
import net.valnelor.JsonResponseCallback
import callback.ResultCallback
import router.ProviderHub

/**
 * 美股对账单弹窗在本进程内的检查与缓存状态（同一进程内只检查一次，并缓存接口结果）。
 */
object UsStatementPopupState {
    /**
     * 接口缓存结果：null=未获取，其余 = 缓存值（true 弹窗，false 不弹）
     */
    var cachedPopupFlag: Boolean? = null
    private var hasCheckedPopupFlag: Boolean = false

    /**
     * 异步获取美股对账单弹窗标志。
     * 首次调用时请求接口并缓存，后续调用直接返回缓存结果。
     */
    fun fetchPopupFlag(callback: ResultCallback<Boolean>?) {
        val cached = cachedPopupFlag
        // Until a response is cached the flag stays null, so each call made before then sends its
        // own request.
        if (cached != null) {
            callback?.onResult(cached)
            return
        }
        // 首次调用，请求接口
        AccountApi.queryUsStockPopup(FlagsCallback(callback))
    }

    /**
     * 判断是否应该显示美股对账单弹窗（同步判断，不保存用户状态）。
     */
    fun shouldShowUsStatement(): Boolean {
        // 每个进程只检查一次
        if (hasCheckedPopupFlag) {
            return false
        }
        // Set before the flags are read and never cleared here, so even a false result or a
        // missing user uses up the single check.
        hasCheckedPopupFlag = true

        // 对应标志存在且未签署时显示
        return when {
            // The US-all statement is checked ahead of the Nasdaq basic one; no current user or
            // flags means no popup.
            ProviderHub.getQuotesCommonProvider().shouldCheckUsAllStatement() -> {
                val flags = HSUserManager.instance.getCurrentUser()?.getFlags()
                flags != null && !flags.npuHqStmUsStockAllus()
            }
            ProviderHub.getQuotesCommonProvider().shouldCheckNsdqBasicStatement() -> {
                val flags = HSUserManager.instance.getCurrentUser()?.getFlags()
                flags != null && !flags.npuHqStmUsStockNsdqBasic()
            }
            else -> false
        }
    }

    private class FlagsCallback(private val callback: ResultCallback<Boolean>?) :
        JsonResponseCallback<FlagsBean>() {
        override fun onResult(bean: FlagsBean?) {
            // A null bean or needToPopup is cached as false, which stops further requests.
            cachedPopupFlag = bean?.needToPopup ?: false
            callback?.onResult(cachedPopupFlag)
        }
    }
}
