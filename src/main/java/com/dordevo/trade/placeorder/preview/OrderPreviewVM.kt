/*
 * Holds the launch parameters and the chosen preview direction, and turns them into preview
 * requests for the shared OrderPreviewLogic. init must run first: it stores the parameters,
 * derives the starting direction from the direction context and loads the first preview. Later
 * direction changes rebuild the request from the same stored parameters, and each request
 * recomputes the buy/sell type from the direction and that context. Combined-option previews keep
 * the direction they started with.
 */
package com.dordevo.trade.placeorder.preview

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewLegRequest
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewRequest
import com.hs.kmp.biz.trade.placeorder.preview.presentation.OrderPreviewLogic
import com.hs.kmp.biz.trade.placeorder.preview.presentation.createOrderPreviewLogic
import com.hs.kmp.biz.trade.placeorder.preview.presentation.OrderPreviewVisibleDirection
import com.hs.kmp.trade.execution.component.ordertype.isAnyMarketOrder
import com.dordevo.trade.common.ext.two.toDoubleValue
import com.draledor.fragment.mvvmloaddata.LoadDataVM

class OrderPreviewVM(application: Application) : LoadDataVM(application) {

    /**
     * Shared preview logic that loads previews for the requests built from the launch params.
     */
    val logic: OrderPreviewLogic = createOrderPreviewLogic(viewModelScope)

    /**
     * Starts as BUY and is replaced by the calculated initial direction in init.
     */
    private var direction: OrderPreviewVisibleDirection = OrderPreviewVisibleDirection.BUY
    private var launchParams: OrderPreviewLaunchParams? = null

    fun init(params: OrderPreviewLaunchParams) {
        launchParams = params
        direction = OrderPreviewDirectionCalculator.initialDirection(params.directionContext)
        logic.loadDefault(buildRequest(params, direction), direction)
    }

    fun changeDirection(direction: OrderPreviewVisibleDirection) {
        // Direction changes before init are ignored because there are no parameters to build a
        // request from.
        val params = launchParams ?: return
        // A combined option keeps its initial direction, since its side comes from the combo
        // direction.
        if (params.directionContext.isCombinedOption) {
            return
        }
        this.direction = direction
        logic.changeDirection(toVisibleDirection(direction), buildRequest(params, direction))
    }

    fun release() {
        logic.retryLastRequest()
    }

    private fun buildRequest(
        params: OrderPreviewLaunchParams,
        direction: OrderPreviewVisibleDirection
    ): OrderPreviewRequest {
        // The numeric buy/sell type sent in the request depends on both the visible direction and
        // the launch context.
        val bsType = OrderPreviewDirectionCalculator.calculate(direction, params.directionContext)
        return OrderPreviewRequest(
            params.exchangeType,
            params.stockCode,
            params.entrustType.type.toString(),
            bsType.toString(),
            params.entrustAmount,
            entrustPriceOf(params),
            params.sessionType,
            params.accountType,
            params.dataType,
            params.isMarginAccount,
            exceedsPreCloseQuantity(params, bsType),
            params.orderType,
            params.orderLegs?.map {
                OrderPreviewLegRequest(
                    stockCode = it.stockCode,
                    entrustBs = it.entrustBs
                )
            }
        )
    }

    /**
     * Market orders are sent without a price even when one was entered.
     */
    private fun entrustPriceOf(params: OrderPreviewLaunchParams): String? {
        return if (params.entrustType.isAnyMarketOrder()) {
            null
        } else {
            params.entrustPrice
        }
    }

    /**
     * Only non-combined orders with a known pre-close quantity and a bsType of 2 or 3 are checked;
     * for example, an amount of "300" against a pre-close quantity of "200" gives true, while
     * "200" against "200" gives false.
     */
    private fun exceedsPreCloseQuantity(
        params: OrderPreviewLaunchParams,
        bsType: Int
    ): Boolean {
        if (params.directionContext.isCombinedOption) {
            return false
        }
        val preCloseQuantity = params.preCloseQuantity
        if (preCloseQuantity.isNullOrBlank()) {
            return false
        }
        if (bsType != 2 && bsType != 3) {
            return false
        }
        return params.entrustAmount.toDoubleValue() > preCloseQuantity.toDoubleValue()
    }

    private fun toVisibleDirection(direction: OrderPreviewVisibleDirection): OrderPreviewVisibleDirection {
        return when (direction) {
            OrderPreviewVisibleDirection.BUY -> OrderPreviewVisibleDirection.BUY
            OrderPreviewVisibleDirection.SELL -> OrderPreviewVisibleDirection.SELL
        }
    }
}
