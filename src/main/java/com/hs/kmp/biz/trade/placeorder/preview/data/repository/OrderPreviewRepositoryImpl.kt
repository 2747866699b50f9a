package com.hs.kmp.biz.trade.placeorder.preview.data.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.biz.trade.placeorder.preview.data.mapper.toDomain
import com.hs.kmp.biz.trade.placeorder.preview.data.remote.api.OrderPreviewApi
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreview
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewRequest
import com.hs.kmp.biz.trade.placeorder.preview.domain.repository.OrderPreviewRepository
import com.hs.kmp.datacenter.HsNetworkException

class OrderPreviewRepositoryImpl : OrderPreviewRepository {
    override suspend fun queryOrderPreview(request: OrderPreviewRequest): Result<OrderPreview, HsNetworkException> {
        // Named arguments tie each request field to its parameter by name, so the mapping does not
        // depend on parameter order.
        return OrderPreviewApi.queryOrderPreview(
            exchangeType = request.exchangeType,
            stockCode = request.stockCode,
            entrustType = request.entrustType,
            entrustBs = request.entrustBs,
            entrustAmount = request.entrustAmount,
            entrustPrice = request.entrustPrice,
            sessionType = request.sessionType,
            accountType = request.accountType,
            orderType = request.orderType,
            orderLegs = request.orderLegs,
        ).map { response -> response.toDomain() }
    }
}
