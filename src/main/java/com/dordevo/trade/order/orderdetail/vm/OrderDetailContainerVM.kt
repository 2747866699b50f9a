/*
 * Decides which order detail page to show and publishes the launch bundle paired with page index 0
 * or 1 on pageBuilder. parseTargetPage reads the exchange type, entry mode, order id and sequence
 * number from the bundle. Some cases emit at once. The rest first query the trade finance API for
 * related order ids, write the resolved id and flag back into the bundle, then pick the index from
 * how many ids came back. Each call emits at most once.
 */
package com.dordevo.trade.order.orderdetail.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.coroutine.convertOf
import com.dordevo.trade.order.orderdetail.bean.OrderIdsResp
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import api2.TradeApiFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class OrderDetailContainerVM(application: Application) : LoadDataVM(application) {

    /**
     * Has no replay or buffer, so a pair emitted while no collector is subscribed is dropped.
     */
    private val pageBuilderFlow = MutableSharedFlow<Pair<Bundle, Int>>()
    val pageBuilder = pageBuilderFlow.asSharedFlow()

    fun parseTargetPage(args: Bundle?) {
        val bundle = args ?: return
        viewModelScope.launch {
            var exchangeType = OrderDetailLauncher.getExchangeType(bundle)
            // Falls back to the display exchange type; if both are null or blank, nothing is
            // emitted.
            if (exchangeType.isNullOrBlank()) exchangeType = OrderDetailLauncher.getDisplayExchangeType(bundle)
            if (exchangeType.isNullOrBlank()) return@launch

            if (exchangeType == "F") {
                pageBuilderFlow.emit(bundle to 0)
                return@launch
            }

            // A blank order id becomes null so that later checks treat it as absent.
            val sourceOrderId = OrderDetailLauncher.getOrderId(bundle).orEmpty().ifBlank { null }
            val entryMode = OrderDetailLauncher.getEntryMode(bundle)
            if (entryMode == OrderDetailLauncher.EntryMode.ORDER_DETAIL) {
                pageBuilderFlow.emit(bundle to 0)
                return@launch
            }

            if (entryMode == OrderDetailLauncher.EntryMode.COMBINED_DETAIL && sourceOrderId != null) {
                pageBuilderFlow.emit(bundle to 1)
                return@launch
            }

            val sequenceNo = OrderDetailLauncher.getSequenceNo(bundle)
            // The part before the first underscore, so "12_3" gives "12"; a blank or "0" part
            // means there is no combine id.
            val combineId = sequenceNo?.substringBefore('_')?.takeIf { it.isNotBlank() && it != "0" }

            val hsDataFlag = when {
                // "12_3" gives 3 and a non-numeric suffix gives 0; a sequence number without an
                // underscore falls back to the bundle flag, and a null flag ends with no emission.
                sequenceNo?.contains('_') == true -> sequenceNo.substringAfter('_').toIntOrNull() ?: 0
                else -> OrderDetailLauncher.getHsDataFlag(bundle) ?: return@launch
            }

            // The combine id takes precedence over the order id; with neither, no request is made.
            val orderIdsResult: OrderIdsResp? = when {
                combineId != null -> TradeApiFactory.tradeFinanceApi()
                    .queryTradeViewIdOrOrderId(exchangeType, hsDataFlag, null, combineId, null)
                    .convertOf()

                sourceOrderId != null -> TradeApiFactory.tradeFinanceApi()
                    .queryTradeViewIdOrOrderId(exchangeType, hsDataFlag, sourceOrderId, null, null)
                    .convertOf()

                else -> null
            }

            // "a, b,,a" gives [a, b].
            val orderIds = (orderIdsResult?.orderIds ?: "")
                .split(',')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()

            if (orderIdsResult != null) {
                // The bundle is changed in place only when a response arrived; the incoming order
                // id wins over the first looked-up id.
                OrderDetailLauncher.withOrderId(bundle, sourceOrderId ?: orderIds.firstOrNull())
                OrderDetailLauncher.withHsDataFlag(bundle, hsDataFlag)
            }

            // Only resolve mode depends on the id count; every other mode reaching here gets index
            // 1.
            if (entryMode == OrderDetailLauncher.EntryMode.RESOLVE_COMBINED_ORDER) {
                if (orderIds.size > 1) {
                    pageBuilderFlow.emit(bundle to 1)
                } else {
                    pageBuilderFlow.emit(bundle to 0)
                }
            } else {
                pageBuilderFlow.emit(bundle to 1)
            }
        }
    }
}
