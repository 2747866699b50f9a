package com.hs.kmp.biz.trade.tradelogin.manager

import com.hs.kmp.biz.trade.tradelogin.dsl.TransLoginCallback
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * 交易登录拦截器
 *
 * 流程说明：
 * 1. 调用 intercept() 时：
 *    - 已登录：直接执行块代码，返回
 *    - 未登录：保存块代码，触发 ensureLoggedIn()
 * 2. 登录状态变为未解锁时，同样触发 ensureLoggedIn()
 * 3. ensureLoggedIn() 在未解锁时于协程中执行保存的块代码，执行后清空
 */
class TransLoginInterceptor(
    private val loginHandler: TransLoginCallback,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * 待执行的操作
     */
    private var pendingAction: (suspend () -> Unit)? = null

    /**
     * 正在执行的操作
     */
    private var runningAction: (suspend () -> Unit)? = null

    /**
     * 初始化：监听登录状态变化
     */
    init {
        coroutineScope.launch {
            // 监听登录状态流
            TransLoginDataManager.transLoginStatusFlow
                .collect(LoginStatusCollector())
        }
    }

    private inner class LoginStatusCollector : FlowCollector<TransLoginStatus> {
        override suspend fun emit(value: TransLoginStatus) {
            // Unlocked statuses are ignored; every other status re-checks the saved action.
            if (!value.isUnlocked) {
                // 未解锁，触发登录流程
                ensureLoggedIn()
            }
        }
    }

    /**
     * 拦截器：已登录时直接执行代码块，否则保存代码块并触发登录流程
     *
     * @param action 需要执行的操作
     */
    suspend fun intercept(action: suspend () -> Unit) {
        // The status is read once here, so a login completing later does not run action through
        // this branch; a logged-in state runs it directly in the caller's coroutine.
        when {
            TransLoginDataManager.transLoginStatusFlow.value.isLoggedIn -> action.invoke()
            else -> {
                // Only one action is held, so a later call replaces an earlier one that has not
                // run yet.
                pendingAction = action
                // 触发登录
                ensureLoggedIn()
            }
        }
    }

    /**
     * 确保已登录（触发登录流程）
     *
     * 未解锁时，在协程中执行待执行的操作，执行完成后将其清空
     */
    private suspend fun ensureLoggedIn() {
        // 已解锁，不需要额外操作
        if (TransLoginDataManager.transLoginStatusFlow.value.isUnlocked) return
        val action = pendingAction ?: return
        if (action === runningAction) return
        runningAction = action
        // The action is launched so the caller does not wait. pendingAction is cleared only after
        // it completes and only if no newer action replaced it, and stays set if it throws.
        coroutineScope.launch {
            try {
                action.invoke()
                if (pendingAction === action) pendingAction = null
            } finally {
                if (runningAction === action) runningAction = null
            }
        }
    }
}
