package com.hs.kmp.biz.quote.option.gex

import co.touchlab.skie.configuration.annotations.SuspendInterop
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeSimpleBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

private const val TAG = "GexAIAnalyzeAPI"

/**
 * GEX AI分析API
 */
class GexAIAnalyzeAPI(viewModelScope: CoroutineScope? = null) : CommonVM(viewModelScope){

    /**
     * GEX AI分析详细数据
     */
    private val detailState = MutableStateFlow<GexAiAnalyzeDetailBean?>(null)
    val gexAnalyzeDetailFlow: StateFlow<GexAiAnalyzeDetailBean?> = detailState.asStateFlow()

    /**
     * No replay or buffer, so statuses emitted while nothing collects are dropped and late
     * collectors never see the last one.
     */
    private val mutableStatusFlow: MutableSharedFlow<GexAIAnalyzeStatus> = MutableSharedFlow()
    /**
     * 状态信息
     */
    private val statusFlow: SharedFlow<GexAIAnalyzeStatus> = mutableStatusFlow.asSharedFlow()
    val gexAIAnalyzeStateFlow: SharedFlow<GexAIAnalyzeStatus>
        get() = statusFlow

    /**
     * 请求GEX AI分析详细数据
     */
    private suspend fun requestDetailData(
        securityCode: String?,
        dataType: String?
    ): Result<GexAiAnalyzeDetailBean, HsNetworkException> {
        return Result.requestNotNull {
            gexAIAnalyzeDetailDataBlock(securityCode, dataType)
        }
    }

    @SuspendInterop.Disabled
    suspend fun getGexAIAnalyzeDetailData(
        securityCode: String?,
        dataType: String?
    ): Result<GexAiAnalyzeDetailBean, HsNetworkException> {
        // Loading goes out before the request, so collectors can show progress for its whole
        // duration.
        mutableStatusFlow.emit(GexAIAnalyzeStatus.Loading)
        return requestDetailData(securityCode, dataType).also {
            when (it) {
                is Result.Success -> {
                    // The detail is stored before Success is emitted, so a collector reacting to
                    // Success reads the new value.
                    detailState.value = it.value
                    mutableStatusFlow.emit(GexAIAnalyzeStatus.Success)
                }

                is Result.Failure -> {
                    // A failure clears the previous detail instead of leaving stale data in the
                    // state flow.
                    detailState.value = null
                    mutableStatusFlow.emit(GexAIAnalyzeStatus.NetWorkError(it.error.msg))
                }
            }
        }
    }

    /**
     * GEX AI分析卡片数据
     */
    private val mutableSimpleFlow: MutableSharedFlow<GexAiAnalyzeSimpleBean?> = MutableSharedFlow()

    /**
     * GEX AI分析卡片数据
     */
    val gexAnalyzeSimpleFlow: SharedFlow<GexAiAnalyzeSimpleBean?> = mutableSimpleFlow.asSharedFlow()

    /**
     * 请求GEX AI分析卡片数据
     */
    @SuspendInterop.Disabled
    suspend fun getGexAIAnalyzeSimpleData(
        securityCode: String?,
        dataType: String?
    ) {
        queryGexAIAnalyzeSimpleData(securityCode, dataType).also {
            when (it) {
                is Result.Success -> {
                    it.value?.apply {
                        // Stamps the requested code on the card so collectors can tell which
                        // security each emission belongs to.
                        this.securityCode = securityCode
                    }
                    mutableSimpleFlow.emit(it.value)
                    HSKLog.i(TAG, "_gexAnalyzeSimpleFlow onSuccess : ${it.value?.securityCode}")
                }

                is Result.Failure -> {
                    // Emits null so collectors can clear the card; nothing is replayed to later
                    // collectors.
                    mutableSimpleFlow.emit(null)
                    HSKLog.i(TAG, "_gexAnalyzeSimpleFlow onFailure : ${it.error.msg}")
                }
            }
        }
    }

    /**
     * Returns the result without touching any flow.
     */
    suspend fun queryGexAIAnalyzeSimpleData(
        securityCode: String?,
        dataType: String?
    ): Result<GexAiAnalyzeSimpleBean, HsNetworkException> {
        return Result.requestNotNull {
            gexAIAnalyzeSimpleDataBlock(securityCode, dataType)
        }
    }
}
