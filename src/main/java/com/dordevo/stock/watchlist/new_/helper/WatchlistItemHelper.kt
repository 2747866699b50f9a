/*
 * Handles taps, long presses and menu actions on rows of one watchlist group shown by the given
 * adapter. A tap goes through checks in order: an unavailable row prompts deletion, a future
 * without permission shows a dialog, and a row with type 50000 opens bond details. Any other row
 * opens quote details, with a list of the adapter's available rows put in the bundle. A long press
 * opens a popup whose listener sends each action to watchlist calls, dialogs or other screens,
 * with group "4" barred from the menu and the delete prompt. The last popup is kept so
 * dismissPopup can close it.
 */
package com.dordevo.stock.watchlist.new_.helper

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.quotes.ui.detail.util.putDetailList
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.group.DisableStocksFragment
import com.dordevo.stock.watchlist.group.StockManagerFragment
import com.dordevo.stock.watchlist.new_.adapter.WatchlistRecyclerAdapter
import com.dordevo.stock.watchlist.widget.WatchlistItemPopup
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.market.PageContentBundles
import com.dordevo.trade.common.manager.StockInfoNavigator
import hr.ResultCallback
import app.chart2.SupportedTypes
import app.chart2.WatchlistHelper
import stock.watchlist.WatchListManager
import router.ProviderHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class WatchlistItemHelper(
    private val activity: Activity,
    val groupId: String?,
    val adapter: WatchlistRecyclerAdapter?
) {
    /**
     * Replaced on every long press, so dismissPopup closes only the most recent menu.
     */
    private var popup: WatchlistItemPopup? = null

    val context: Activity get() = activity

    /**
     * Copies code, name and type of each row not flagged unavailable, keeping adapter order; a
     * null adapter or data gives an empty list.
     */
    private fun buildStockInfoList(): ArrayList<StockBaseInfo> {
        val allData = ArrayList<StockBaseInfo>()
        adapter?.data?.forEach { item ->
            if (!item.isUnavailableWatchlistQuote) {
                val info = StockBaseInfo()
                info.dataType = item.dataType
                info.stockCode = item.securityCode
                info.stockName = item.stockName
                allData.add(info)
            }
        }
        return allData
    }

    /**
     * Confirming deletes the row without the manager's own confirmation flag; cancelling or
     * touching outside just closes the dialog.
     */
    private fun showDeleteConfirmDialog(item: QuotesSnapshot) {
        val dialog = DialogWidget(activity)
        val inflater = LayoutInflater.from(activity)
        val dialogLayoutView = inflater.inflate(R.layout.delete_optional_dialog, null)
        dialogLayoutView.findViewById<TextView>(R.id.remove_stocks).setText(R.string.hasDelist_is_cancel)
        dialog.setCanceledOnTouchOutside(true)
        dialog.showCustomView("", true, true, dialogLayoutView)
        dialog.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) { dialog.dismiss() }
        dialog.setRightButton(ResourceUtils.getStringById(R.string.confirm)) {
            deleteStock(item, false)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The outcome is reported only by toasts from DeleteCallback; the list itself is not touched
     * here.
     */
    private fun deleteStock(item: QuotesSnapshot, withConfirm: Boolean) {
        WatchListManager.deleteByCodeWithFlag(groupId, item.securityCode, item.dataType, withConfirm, DeleteCallback())
    }

    private fun showItemMenu(itemView: View, item: QuotesSnapshot, position: Int, fragmentManager: FragmentManager) {
        val isInvalid = item.isDisabledWatchlistQuote
        // With five rows, position 4 is last; a null adapter makes the count 0, so the last index
        // is -1 and no position matches.
        val isLastOne = position == (adapter?.dataCount ?: 0) - 1
        val isFirstOne = position == 0
        val popup = WatchlistItemPopup(activity, item, isInvalid, isFirstOne, isLastOne, true)
        popup.setListener(object : WatchlistItemPopup.ItemMenuListener {
            override fun onStickToTop(item: QuotesSnapshot) {
                // Stick, group, remind and add actions run only when needLogin returns false;
                // note, delete and disabled-stock actions skip that check.
                if (!LoginStateUtil.needLogin()) {
                    stickToTop(item.securityCode, item.dataType, groupId)
                }
            }

            override fun onStickToBottom(item: QuotesSnapshot) {
                if (!LoginStateUtil.needLogin()) {
                    stickToBottom(item.securityCode, item.dataType, groupId)
                }
            }

            override fun onManageGroup(item: QuotesSnapshot) {
                if (!LoginStateUtil.needLogin()) {
                    StockManagerFragment.start(context, groupId, WatchlistBean.obtain(item.stockCode, item.dataType, item.stockName))
                }
            }

            override fun onRemind(item: QuotesSnapshot) {
                if (!LoginStateUtil.needLogin()) {
                    // Only types that StockTypeUtil accepts for this code open the alert screen;
                    // the rest get a toast.
                    val quotesDataType = StockTypeUtil.isSupported(item.dataType, item.securityCode)
                    if (quotesDataType) {
                        StockInfoNavigator.openAlert(context, item.name, item.securityCode, item.dataType)
                    } else {
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.stock_type_noremind))
                    }
                }
            }

            override fun onNote(item: QuotesSnapshot) {
                // The notes screen receives name, code, type and a fixed "from" value of "3";
                // nothing opens when the provider is null.
                val notesModel = Bundle().apply {
                    putString("stock_name", item.stockName)
                    putString("stock_code", item.stockCode)
                    putInt("stock_type", item.dataType)
                    putString("from", "3")
                }
                ProviderHub.getNotesProvider()?.openNotes(context, notesModel)
            }

            override fun onAddToGroup(item: QuotesSnapshot) {
                if (!LoginStateUtil.needLogin()) {
                    WatchlistHelper.showAddToGroupDialog(fragmentManager, item.securityCode, item.dataType, item.stockName)
                }
            }

            override fun onDelete(item: QuotesSnapshot) {
                // A type 20005 row in a group the checker supports gets its own confirm dialog
                // before deleting. Every other row is deleted at once, with the confirmation flag
                // set only when the group is not supported.
                if (item.dataType == 20005 && SupportedTypes.checker.isSupported(groupId)) {
                    val dialog = DialogWidget(context)
                    dialog.addNoTitleView(MR.strings.options_app_2_46.toLocal(), true)
                    dialog.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) { dialog.dismiss() }
                    dialog.setRightButton(ResourceUtils.getStringById(R.string.confirm)) {
                        deleteStock(item, false)
                        dialog.dismiss()
                    }
                    dialog.show()
                    return
                }
                deleteStock(item, !SupportedTypes.checker.isSupported(groupId))
            }

            override fun onDisabledStocks(item: QuotesSnapshot) {
                showDisabledStocks()
            }
        })
        popup.show(activity, itemView)
        // Stored after show so dismissPopup can reach the menu now on screen.
        this.popup = popup
    }

    /**
     * Returns true for an unavailable row so the caller stops handling it; in group "4" the tap is
     * consumed without a dialog.
     */
    fun interceptUnavailableClick(item: QuotesSnapshot): Boolean {
        if (!item.isUnavailableWatchlistQuote) return false
        if ("4" != groupId) {
            showDeleteConfirmDialog(item)
        }
        return true
    }

    fun dismissPopup() {
        popup?.dismiss()
    }

    fun onItemClick(view: View?, item: QuotesSnapshot, position: Int) {
        if (interceptUnavailableClick(item)) return
        // Futures lacking permission stop here, before any detail bundle is built.
        if (FutureDataTypeUtil.isFutureDataType(item.dataType) && !DataTypePermissionUtil.hasPermission(item.dataType)) {
            val tips = ResourceUtils.getStringById(R.string.qt_future_permission_out_date)
            WatchlistHelper.createNotBuyDialog(activity, tips, false)
            return
        }

        val stockInfo = StockBaseInfo().apply {
            stockCode = TextFormatUtils.orDoubleDash(item.securityCode)
            stockName = TextFormatUtils.orDoubleDash(item.name)
            dataType = item.dataType
        }
        // Bond rows leave before the detail list is built, so they carry no list of other rows.
        if (50000 == item.dataType) {
            ProviderHub.openBondDetails(activity, stockInfo)
            return
        }

        // The available rows go into the bundle with putDetailList and travel to the detail screen
        // with it.
        val allData = buildStockInfoList()
        val bundle = Bundle()
        bundle.putDetailList(allData)

        val stringById = ResourceUtils.getStringById(R.string.qt_option_list)
        val group = WatchList.getGroup(groupId)
        // The name is the list label, a dash, then the group name; an unknown group gives the text
        // null after the dash.
        bundle.putString("extra_stock_list_name", "$stringById-${group?.groupName}")
        val group2 = WatchList.getGroup(groupId)
        PageContentBundles.putContent(bundle, "quotes", "自选", group2?.groupName, "个股模块")

        // Only for US options with pre-market permission: a row whose preTrade is "1" is recorded
        // as tradeable, and the state is then prefetched on a new IO scope. That coroutine runs
        // alongside, so the detail screen opens without waiting for it.
        if (MarketTypeChecker.isUsOption(item.dataType.toString())) {
            if (KmpQuotesPermissionUtil.hasPreMarketOptionPermission()) {
                if (item.preTrade == "1") {
                    KmpQuotesPermissionUtil.recordOptionPreTradeableAsync(item.securityCode ?: "", true)
                }
                // 异步预取盘前期权可交易状态
                CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                    KmpQuotesPermissionUtil.prefetchOptionPreTradeable(
                        listOf(TextFormatUtils.orDoubleDash(item.securityCode))
                    )
                }
            }
        }
        ProviderHub.openQuotesDetail(activity, stockInfo, bundle)
    }

    /**
     * Always returns true, so the long press is consumed even when group "4" only shows a toast.
     */
    fun onItemLongClick(view: View, item: QuotesSnapshot, position: Int, fragmentManager: FragmentManager): Boolean {
        if ("4" != groupId) {
            showItemMenu(view, item, position, fragmentManager)
        } else {
            ToastUtil.showShortToast(R.string.can_not_change_personal)
        }
        return true
    }

    /**
     * Collects only rows flagged disabled, copying code, type, name and status, and passes them to
     * the disabled-stocks screen.
     */
    private fun showDisabledStocks() {
        val stocks = ArrayList<WatchlistBean>()
        adapter?.data?.forEach { item ->
            if (item.isDisabledWatchlistQuote) {
                stocks.add(WatchlistBean().apply {
                    securityCode = item.securityCode
                    dataType = item.dataType
                    name = item.name
                    status = item.status
                })
            }
        }
        DisableStocksFragment.start(activity, stocks)
    }

    private fun stickToBottom(stockCode: String, dataType: Int, groupId: String?) {
        WatchList.stickyStockToBottom(groupId, stockCode, dataType, object : ResultCallback<Any> {
            override fun onSuccess(result: Any?) {
                // The toast text depends only on whether the adapter config pair's second value is
                // null, which also covers a null adapter or config.
                val isCompactMode = adapter?.config?.pair()?.second
                if (isCompactMode == null) {
                    ToastUtil.showShortToast(R.string.has_stick_bottom_msg)
                } else {
                    ToastUtil.showShortToast(R.string.has_stick_bottom)
                }
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                // A failure shows the message given by the callback as it is.
                ToastUtil.showShortText(errorMessage)
            }
        })
    }

    private fun stickToTop(stockCode: String, dataType: Int, groupId: String?) {
        // Mirrors stickToBottom; the same null test picks between the two top-pin messages.
        WatchList.stickyStock(groupId, stockCode, dataType, object : ResultCallback<Any> {
            override fun onSuccess(result: Any?) {
                val isCompactMode = adapter?.config?.pair()?.second
                if (isCompactMode == null) {
                    ToastUtil.showShortToast(R.string.has_stick)
                } else {
                    ToastUtil.showShortToast(R.string.has_stick_top)
                }
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                ToastUtil.showShortText(errorMessage)
            }
        })
    }

    /**
     * A nested class, not an inner one, so it keeps no reference to the helper or its activity and
     * only shows toasts.
     */
    class DeleteCallback : ResultCallback<Any> {
        override fun onSuccess(result: Any?) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.delete_stock_success))
        }

        override fun onFailed(errorCode: String, errorMessage: String) {
            ToastUtil.showShortText(errorMessage)
        }
    }
}
