/*
 * Keeps one order count LiveData per business type and account number, created on first request
 * and seeded from the use case's latest flow value. Pushed summaries reach every cached LiveData
 * through OrderCountSummaryCollector, while a refresh fetches one account's summary and posts it
 * only to that account's entry. A refresh for a key is skipped while its earlier job is still
 * active. Conditional-order counts are fetched and collected here, but nothing from them is
 * posted.
 */
package com.dordevo.trade.core.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.data.remote.dto.OrderCountSummaryDto
import com.hs.kmp.trade.account.secondtab.domain.usecase.OrderCountUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 数量统计(OrderCount) ViewModel
 *
 * 1. 客户端主动刷新（同一账户刷新进行中时不重复发起）
 * 2. 内部订阅数量统计推送，实时更新各账户的 LiveData
 *
 */
class OrderCountViewModel : ViewModel(), KoinComponent {

    // Koin 注入，懒加载
    private val orderCountUseCase: OrderCountUseCase by inject()

    // 全局唯一缓存，key = 业务类型_账户号
    private val orderCountLiveDataMap = mutableMapOf<String, MutableLiveData<OrderCountSummaryDto>>()
    // 限频刷新任务缓存
    private val refreshJobMap = mutableMapOf<String, Job>()

    // 生成唯一缓存key
    private fun buildCacheKey(businessType: String, accountNo: String): String {
        // For example, businessType "X" and accountNo "1001" give the key "X_1001".
        return "${businessType}_${accountNo}"
    }

    /**
     * 外部获取 LiveData
     * 返回指定【业务类型+账户】的数量统计LiveData
     *
     * @param businessType 业务类型
     * @param accountNo    账户号
     * @return LiveData<OrderCountSummaryDto> 数量统计汇总数据
     */
    fun getOrderCountSummaryLD(businessType: String, accountNo: String): MutableLiveData<OrderCountSummaryDto> {
        val key = buildCacheKey(businessType, accountNo)
        // getOrPut builds an entry only once per key, so every caller for the same account shares
        // one LiveData and later calls skip the seeding.
        return orderCountLiveDataMap.getOrPut(key) {
            MutableLiveData<OrderCountSummaryDto>().apply {
                // 优先读取缓存，没有则空
                orderCountUseCase.orderCountFlow.value?.let { value = it }
            }
        }
    }

    /**
     * 主动刷新数量统计 → 限流
     *
     * @param accountType 账号类型
     * @param accountNo   账户号
     */
    fun refreshOrderCountSummary(accountType: AccountType, accountNo: String) {
        if (accountNo.isEmpty()) return
        // Uses accountType.code as the business type, so observers must pass that same code to
        // getOrderCountSummaryLD to see the refresh result.
        val targetKey = buildCacheKey(accountType.code, accountNo)
        // 防止并发刷新
        if (refreshJobMap[targetKey]?.isActive == true) return
 
        // Finished jobs stay in the map until overwritten; their isActive is false, so the check
        // above lets a new refresh start.
        refreshJobMap[targetKey] = viewModelScope.launch {
            when (val result = orderCountUseCase.getOrderCount(accountType, accountNo)) {
                is Result.Success -> {
                    // Goes through getOrderCountSummaryLD so the entry is created even if nobody
                    // has requested it yet.
                    getOrderCountSummaryLD(accountType.code, accountNo).postValue(result.value)
                }
                is Result.Failure -> {
                    result.error
                }
            }
        }
    }

    /**
     * Both subscriptions are cancelled with viewModelScope when the ViewModel is cleared.
     */
    init {
        // 订阅Cache,将推送过来的更新过来
        viewModelScope.launch {
            orderCountUseCase.orderCountFlow.collect(
                OrderCountSummaryCollector(this@OrderCountViewModel),
            )
        }

        viewModelScope.launch {
            orderCountUseCase.condOrderCountFlow.collect(
                CondOrderCountSummaryCollector,
            )
        }
    }

    /**
     * 主动刷新条件单数量统计
     *
     * @param accountType 账号类型
     * @param accountNo   账户号
     */
    fun refreshCondOrderCountSummary(accountType: AccountType, accountNo: String) {
        if (accountNo.isEmpty()) return
        // No job is tracked here, so repeated calls each start a separate request.
        viewModelScope.launch {
            // 结果暂不使用
            orderCountUseCase.getCondOrderCount(
                accountType,
                accountNo
            )
        }
    }

    companion object {
        /**
         * Gives OrderCountSummaryCollector, a separate class, access to the private LiveData map.
         */
        internal fun getLiveDataMap(model: OrderCountViewModel) = model.orderCountLiveDataMap
    }

}
