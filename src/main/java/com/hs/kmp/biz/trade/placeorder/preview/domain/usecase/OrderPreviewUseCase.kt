/*
 * Gives the presentation layer order-preview lookups by forwarding each request unchanged to the
 * injected repository and returning its Result as is.
 */
package com.hs.kmp.biz.trade.placeorder.preview.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreview
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewRequest
import com.hs.kmp.biz.trade.placeorder.preview.domain.repository.OrderPreviewRepository
import com.hs.kmp.datacenter.HsNetworkException

class OrderPreviewUseCase(
    private val repository: OrderPreviewRepository,
) {
    /**
     * Adds no validation or mapping, so any request checks must happen before calling.
     */
    suspend fun queryOrderPreview(request: OrderPreviewRequest): Result<OrderPreview, HsNetworkException> =
        repository.queryOrderPreview(request)
}
