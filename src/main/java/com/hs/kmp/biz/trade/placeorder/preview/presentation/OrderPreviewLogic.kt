/*
 * Drives the order preview screen. Every public call goes through requestPreview, which records
 * the direction and the request, publishes Loading, cancels any running query and launches a new
 * one on the given scope. The use case runs on the IO dispatcher. Its result becomes Success or
 * Failed only if no later request has started in the meantime, which is tracked by a counter.
 * Callers read state only through uiState, which starts as Loading for BUY.
 */
package com.hs.kmp.biz.trade.placeorder.preview.presentation

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.trade.placeorder.preview.data.repository.OrderPreviewRepositoryImpl
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreview
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewRequest
import com.hs.kmp.biz.trade.placeorder.preview.domain.usecase.OrderPreviewUseCase
import com.hs.kmp.biz.util.MarketTypeChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderPreviewLogic(
    private val viewModelScope: CoroutineScope,
    private val useCase: OrderPreviewUseCase
) {

    private val _uiState =
        MutableStateFlow<OrderPreviewUiState>(OrderPreviewUiState.Loading(OrderPreviewVisibleDirection.BUY))
    val uiState: StateFlow<OrderPreviewUiState> = _uiState.asStateFlow()
    /**
     * Kept so that retryLastRequest can reuse the side that was last asked for.
     */
    private var currentDirection = OrderPreviewVisibleDirection.BUY
    /**
     * Stays null until the first request; both retryLastRequest and the check in changeDirection
     * read it.
     */
    private var lastRequest: OrderPreviewRequest? = null
    private var job: Job? = null
    /**
     * Raised once per request. For example, after two calls a late result from the first sees v=1
     * against version=2 and is dropped.
     */
    private var version: Int = 0

    private fun requestPreview(direction: OrderPreviewVisibleDirection, request: OrderPreviewRequest) {
        currentDirection = direction
        lastRequest = request
        _uiState.value = OrderPreviewUiState.Loading(direction)
        // Cancelling alone may not stop a result that has already come back, so the version check
        // below is still needed.
        job?.cancel()
        val v = ++version
        job = viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { useCase.queryOrderPreview(request) }
            // A newer request has been started; drop this stale result
            if (v != version) return@launch
            _uiState.value = when {
                result.isSuccess() -> (result as Result.Success<OrderPreview>).value.toSuccessUiState(direction, request)
                else -> OrderPreviewUiState.Failed(direction, request)
            }
        }
    }

    fun changeDirection(direction: OrderPreviewVisibleDirection, request: OrderPreviewRequest) {
        // Looks at the previous request's dataType, not the new one, and skips the direction
        // change when MarketTypeChecker matches it.
        if (MarketTypeChecker.isUsOptionCompose(lastRequest?.dataType)) return
        requestPreview(direction = direction, request = request)
    }

    /**
     * 重试上次请求
     */
    fun retryLastRequest() {
        // Does nothing until some request has been made.
        val request = lastRequest ?: return
        requestPreview(direction = currentDirection, request = request)
    }

    /**
     * 加载默认订单预览
     */
    fun loadDefault(request: OrderPreviewRequest, direction: OrderPreviewVisibleDirection) {
        requestPreview(direction = direction, request = request)
    }

}

/**
 * Builds a new repository and use case on each call.
 */
internal fun createOrderPreviewLogic(viewModelScope: CoroutineScope): OrderPreviewLogic {
    val repository = OrderPreviewRepositoryImpl()
    val useCase = OrderPreviewUseCase(repository)
    return OrderPreviewLogic(viewModelScope = viewModelScope, useCase = useCase)
}
