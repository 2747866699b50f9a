/*
 * Defines the data-source contract that the preview use case relies on to fetch an order preview.
 */
package com.hs.kmp.biz.trade.placeorder.preview.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreview
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewRequest
import com.hs.kmp.datacenter.HsNetworkException

/** 查询委托预览，失败时返回 [HsNetworkException]。 */
interface OrderPreviewRepository {
    /**
     * A call suspends until done and reports either outcome as a Result value, so callers branch
     * on success or failure.
     */
    suspend fun queryOrderPreview(request: OrderPreviewRequest): Result<OrderPreview, HsNetworkException>
}
