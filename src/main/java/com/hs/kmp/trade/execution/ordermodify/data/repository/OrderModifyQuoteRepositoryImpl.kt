/*
 * Looks up order-modify quote info for one security, choosing the network query by the target's
 * data type and keeping only the list entry whose security code matches. The two query functions
 * are constructor parameters that default to OrderModifyQuoteApi calls, so they can be swapped
 * out. Both helpers turn a successful list into the matching entry in domain form and leave
 * failures unchanged.
 */
package com.hs.kmp.trade.execution.ordermodify.data.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.execution.ordermodify.data.mapper.toDomain
import com.hs.kmp.trade.execution.ordermodify.data.remote.api.OrderModifyQuoteApi
import com.hs.kmp.trade.execution.ordermodify.data.remote.dto.OrderModifyInfoDto
import com.hs.kmp.trade.execution.ordermodify.data.remote.dto.OrderModifySimpleQuoteDto
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyInfo
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyQuoteTarget
import com.hs.kmp.trade.execution.ordermodify.domain.repository.OrderModifyQuoteRepository
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * 주문정정견적 데이터 저장소 구현체.
 */
class OrderModifyQuoteRepositoryImpl(
    private val queryOrderModifyInfo: suspend (OrderModifyQuoteTarget) -> Result<List<OrderModifyInfoDto?>, HsNetworkException> = OrderModifyQuoteApi::queryOrderModifyInfo,
    private val querySimpleQuote: suspend (OrderModifyQuoteTarget) -> Result<List<OrderModifySimpleQuoteDto?>, HsNetworkException> = OrderModifyQuoteApi::querySimpleQuote,
) : OrderModifyQuoteRepository {

    override suspend fun query(target: OrderModifyQuoteTarget): Result<OrderModifyInfo?, HsNetworkException> {
        // Throws if the caller is already cancelled, so no request is sent.
        coroutineContext.ensureActive()
        // A blank code or type gives success with null, not a failure, and makes no network call.
        if (target.securityCode.isBlank() || target.dataType.isBlank()) {
            return Result.success(null)
        }

        return if (MarketTypeChecker.isUsOptionCompose(target.dataType)) {
            queryUsOptionInfo(target)
        } else {
            queryNormalInfo(target)
        }.also {
            // Checked again after the suspending call so a cancelled caller does not receive the
            // result.
            coroutineContext.ensureActive()
        }
    }

    /**
     * 정정 정보 조회 결과에서 대상 종목의 정정견적 정보를 찾는다.
     */
    private suspend fun queryNormalInfo(target: OrderModifyQuoteTarget): Result<OrderModifyInfo?, HsNetworkException> {
        // Null entries never match because target.securityCode is non-blank here; when nothing
        // matches, the result is success with null.
        return queryOrderModifyInfo(target).map { list ->
            val dto = list.firstOrNull { it?.securityCode == target.securityCode }
            dto?.toDomain(target.securityCode)
        }
    }

    /**
     * 간단 시세 조회 결과에서 대상 종목의 정정견적 정보를 찾는다.
     */
    private suspend fun queryUsOptionInfo(target: OrderModifyQuoteTarget): Result<OrderModifyInfo?, HsNetworkException> {
        return querySimpleQuote(target).map { list ->
            val dto = list.firstOrNull { it?.securityCode == target.securityCode }
            dto?.toDomain(target.securityCode)
        }
    }
}
