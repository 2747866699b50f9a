/*
 * Fetches main-index chart data for one stock code and data type through MainIndexLogic, running
 * each query in the caller's lifecycle scope and delivering only the newest result to the
 * observer. Each call bumps the shared token and cancels the previous job, so a superseded
 * response never reaches its callback.
 */
package com.draledor.stock.ui.market.fragment.consult.finance

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import callback.ResultObserver
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.biz.financial.bean.MainIndexChartBean
import com.hs.kmp.biz.quote.biz.financial.core.MainIndexLogic
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MainIndexVM(stockCode: String?, dataType: String?) {
    private val logic = MainIndexLogic(stockCode, dataType)

    // 单调递增令牌：每次发起新请求时 +1，收到响应回来后比对，
    // 如果 token 已经变了说明已有更新的请求，旧响应直接丢弃。
    private var requestToken: Long = 0L

    // 当前在途的请求协程，发起新请求时需要 cancel 它
    private var refreshJob: Job? = null

    fun queryMainIndexChart(
        lifecycleOwner: LifecycleOwner,
        type: String?,
        callback: ResultObserver<MainIndexChartBean>
    ) {
        // A null type returns before the token bump and cancel, so any request already in flight
        // still delivers its result.
        if (type == null) return

        // 发起前先 +1 并取当前 token；即使 launch 还没执行到 suspend 返回，token 也已经是最新的
        requestToken++
        val currentToken = requestToken
        // 取消上一个未完成的请求协程，避免它继续跑完后再回调污染 UI
        refreshJob?.cancel()
        refreshJob = lifecycleOwner.lifecycleScope.launch {
            val resultInfo = logic.queryMainIndexChart(type)
            // 两层防护：
            // 1. isActive：如果协程在 suspend 点被 cancel，直接返回，不触达 callback
            // 2. currentToken == requestToken：兜底，万一 cancel 未及时生效，靠 token 比对丢弃旧响应
            if (!isActive || currentToken != requestToken) return@launch
            if (resultInfo.isSuccess) {
                // A successful result holding null is reported as an empty MainIndexChartBean
                // rather than as a failure.
                callback.onResult(resultInfo.getOrNull() ?: MainIndexChartBean())
            } else {
                // Every failure reaches the observer with code "-1" and an empty message.
                callback.onFailed("-1", "")
            }
        }
    }
}
