/*
 * Shows a popup of entrust price types for a market data type and passes the picked item to a
 * callback. A cold flow first decides whether the market's quote permission holds, then maps that
 * flag onto the item list's enabled states. Each list is then turned into a callbackFlow that
 * shows the popup and ends on a selection or a dismiss. Collection runs in the activity's
 * lifecycleScope.
 */
package com.dordevo.trade.placeorder.component.entrustpricetype

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.utils.isAShare
import com.dordevo.trade.common.utils.isHkStock
import com.dordevo.trade.common.utils.isDataTypeCode20009
import com.dordevo.trade.common.utils.isUsStock
import com.draledor.common.config.QuotesConfig
import com.draledor.stock.tool.FutureDataTypeUtil
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

object TransEntrustPriceViewKt {

    /**
     * 获取委托价格类型列表
     */
    private fun getEntrustPriceTypes(dataType: Int, stockCode: String?): Flow<List<EntrustPriceTypeItem>> = flow {
        // The permission check runs only when the flow is collected inside the launched coroutine,
        // not when this method is called.
        emit(checkPriceTypeAccess(dataType, stockCode))
    }.map {
        val list = EntrustPriceTypeUtil.getEntrustPriceTypeItems(dataType)
        // 无权限时仅类型 1 和 2 可用
        list.forEach { item -> item.enabled = it || item.type == 1 || item.type == 2 }
        list
    }

    /**
     * 检查委托类型
     */
    private fun checkPriceTypeAccess(dataType: Int, stockCode: String?): Boolean = when {
        // Branches are tried in order and the first match wins. A data type matching none of them
        // yields false, so only types 1 and 2 stay enabled.
        FutureDataTypeUtil.isFutureDataType(dataType) -> true
        dataType.isAShare() -> true
        // A Hong Kong stock counts as permitted if either the Hong Kong or the US realtime flag is
        // set.
        dataType.isHkStock() -> QuotesConfig.isHkRealtime || QuotesConfig.isUsRealtime
        MarketTypeChecker.isCrypto(dataType.toString()) -> QuotesPermissionUtil.hasQuotePermission(dataType.toString(), stockCode)
        MarketTypeChecker.isUsOption(dataType.toString()) -> true
        MarketTypeChecker.isUsOptionCompose(dataType.toString()) -> true
        // Because this branch comes before isUsStock, a type matching both is decided by the OTC
        // bitmask.
        dataType.isDataTypeCode20009() -> PermissionManager.checkPermissionBits(FunctionPermissions.USOtcCurrentPermission.bitMask)
        dataType.isUsStock() -> QuotesPermissionUtil.checkQuotePermission(dataType.toString(), stockCode)
        else -> false
    }

    /**
     * 弹出委托类型
     */
    @JvmStatic
    fun showEntrustTypePopup(
        activity: FragmentActivity,
        popup: TransPriceFollowPopWindow,
        view: View,
        pre: EntrustPriceTypeItem?,
        dataType: Int,
        stockCode: String?,
        callback: (EntrustPriceTypeItem) -> Unit
    ) {
        // The coroutine is cancelled with the activity's lifecycle, which also closes the popup
        // flow and runs awaitClose.
        activity.lifecycleScope.launch {
            val entrustTypeFlow = getEntrustPriceTypes(dataType, stockCode)
            // emitAll suspends until the inner callbackFlow closes, so collection lasts as long as
            // the popup is open.
            val popupFlow = entrustTypeFlow.transform { list ->
                emitAll(callbackFlow {
                    // 显示弹窗
                    popup.show(activity, list, view, pre) { _: Int, result: EntrustPriceTypeItem ->
                        trySend(result)
                        // Closing after the first result means the callback runs at most once per
                        // showing. Dismissing without a pick ends the flow with no callback.
                        close()
                    }
                    // 窗口关闭
                    popup.getPopupWindow()?.setOnDismissListener { close() }
                    // 流关闭时移除监听
                    awaitClose {
                        // Clearing the listener stops later dismisses from reaching this closed
                        // flow.
                        popup.getPopupWindow()?.setOnDismissListener(null)
                    }
                })
            }
            // 收集弹窗结果
            popupFlow.collect { callback.invoke(it) }
        }
    }
}
